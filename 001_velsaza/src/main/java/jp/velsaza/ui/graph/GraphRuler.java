/*
 * Holds the vertical-axis scale of one graph layer. It copies the layer's max, min and index scale
 * once, when built, and derives the tick step from that range and the division count. Only
 * visibility can change afterwards, and a step of 0 means no ticks are drawn.
 */
package jp.velsaza.ui.graph;

// ---------------------------------------------------------------------
/**
 * GraphRuler：レイヤーの縦軸目盛り
 */
public class GraphRuler {

    /**
     * 分割数が指定されていない場合の分割数
     */
    private static final int DEFAULT_DIV_COUNT = 5;

    /**
     * Starts true and is the only field that can change after construction.
     */
    private boolean m_visible;
    private final double m_max;
    private final double m_min;
    private final double m_step;
    private final int m_scale;

    // ------------------------------------------------------------------
    /**
     * コンストラクタ：レイヤーの範囲、分割数、インデックスの桁数から作成します。
     */
    public GraphRuler(GraphLayer p_layer) {
        //  初期値：表示
        m_visible = true;
        m_max = p_layer.getMax();
        m_min = p_layer.getMin();
        m_scale = p_layer.getIndexScale();

        //  分割数0は指定なし
        int divCount = p_layer.getDivCount();
        // A count of 0 or less means none was given, so range 0..100 with count 0 uses 5 divisions
        // and gives step 20.
        if (divCount <= 0) {
            divCount = DEFAULT_DIV_COUNT;
        }

        // A flat or unknown range gives step 0, which tells the panel to draw no ruler lines.
        double step = (m_max - m_min) / divCount;
        // Written as (step > 0) == false so that a NaN step, from a NaN max or min, also becomes
        // 0, as do a negative step (min above max) and an infinite one.
        if ((step > 0) == false || Double.isInfinite(step)) {
            step = 0d;
        }
        m_step = step;
    }

    // ------------------------------------------------------------------
    /**
     * 表示するかを取得します。
     */
    public boolean isVisible() {
        return m_visible;
    }

    public void setVisible(boolean p_visible) {
        m_visible = p_visible;
    }

    // ------------------------------------------------------------------
    /**
     * 目盛りの間隔を取得します。0は目盛りなし。
     */
    public double getStep() {
        return m_step;
    }

    // ------------------------------------------------------------------
    /**
     * 目盛りの最大値を取得します。
     */
    public double getMax() {
        return m_max;
    }

    // ------------------------------------------------------------------
    /**
     * 目盛りの最小値を取得します。
     */
    public double getMin() {
        return m_min;
    }

    // ------------------------------------------------------------------
    /**
     * 目盛り値の小数桁数を取得します。
     */
    public int getScale() {
        return m_scale;
    }
}
