/*
 * Event object for graph updates that carries only its source, in the form GraphAdapter's updated
 * method receives.
 */
package jp.velsaza.ui.graph;

import java.util.EventObject;

// -------------------------------------------------------------------
/**
 * GraphEventは、グラフィックスイベントです。
 */
public class GraphEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    // ------------------------------------------------------------------
    /**
     * コンストラクタです。
     */
    public GraphEvent(Object pSrc) {
        super(pSrc);
    }
}
