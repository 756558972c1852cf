/*
 * Abstract serializable base that gives each trading component a label and an icon, both fixed in
 * the constructor, and makes subclasses implement two memory-saving methods.
 */
package jp.velsaza.signal;

import java.io.Serializable;

// ---------------------------------------------------------------------
/**
 * トレードコンポーネントは、トレードの部品単位で機能を持たせる抽象クラスです。
 */
public abstract class TradeComponent
    implements Serializable {

    //  BaseData
    private static final long serialVersionUID = 1L;
    private final String m_label;
    private final NmIcon m_iconName;

    //  Constructer
    public TradeComponent(String pLabel, NmIcon pIconName) {
        m_label = pLabel;
        m_iconName = pIconName;
    }

    //  Label
    public String getLabel() {
        return m_label;
    }

    //  IconName
    public NmIcon getIconName() {
        return m_iconName;
    }

    //  Economize
    public abstract void economizeMemory();
    /**
     * Subclasses decide how a capacity passed in combines with their own needs.
     */
    public abstract void economizeMemory(int pCapacity);
}
