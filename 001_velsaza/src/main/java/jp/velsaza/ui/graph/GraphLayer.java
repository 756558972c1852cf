/*
 * Represents one layer of a chart panel: it cuts its source index list down to the part on screen,
 * records the value range of that part and turns values into pixel Y positions. The constructor
 * checks the source, computes the index scale and runs init, which first picks main-layer or
 * sub-layer setup and then creates the ruler. A main layer keeps the newest points that fit the
 * panel width. A sub layer cuts its source using the main layer's first visible tag, so the
 * panel's main layer must already be built. Equality and hashing use the layer name only.
 */
package jp.velsaza.ui.graph;

import java.awt.Color;

import jp.velsaza.signal.CandleStickList;
import jp.velsaza.signal.IndexLine;
import jp.velsaza.signal.IndexObject;
import jp.velsaza.signal.IndexObjectList;
import jp.velsaza.signal.NmViewType;
import jp.velsaza.signal.Tag;
import jp.velsaza.signal.UtilSignal;

// ---------------------------------------------------------------------
/**
 * GraphLayer
 */
public class GraphLayer {

    private final String m_name;
    private final int m_layerNo;
    private final int m_indexScale;
    private GraphRuler m_ruler;
    private String m_title;
    /**
     * The on-screen cut of m_srcList built by init; m_max and m_min describe this cut, not the
     * whole source.
     */
    private IndexObjectList<?> m_paintSrcList;
    private double m_max;
    private double m_min;
    /**
     * Share of the panel height, in percent, that this layer gets; it is 100 until setHeightRatio
     * changes it.
     */
    private int m_heightRatio;
    private Tag m_prevTag;
    private Color m_foreColor;
    private boolean m_statusColor;
    /**
     * Pixel top of the layer; getTitleBarTop and getIndexTop add offsets to it.
     */
    private int m_top;
    private final int m_titleBarTopOffset;
    /**
     * Title bar height and index top offset start at 0; like the fixed offsets, they are
     * subtracted from the drawable height in getRatio.
     */
    private int m_titleBarHeight;
    private int m_indexTopOffset;
    private final int m_indexBottomOffset;
    private boolean m_syncRuler;
    private final boolean m_mainLayer;
    private final GraphPanel m_parent;
    private final IndexObjectList<?> m_srcList;
    private final int m_divCount;

    // ------------------------------------------------------------------
    /**
     * コンストラクタ
     */
    protected GraphLayer(
        GraphPanel pParent,
        String pName,
        boolean pMainLayer,
        IndexObjectList<?> pSrcList,
        int pLayerNo,
        int pDivCount,
        int pTitleBarTopOffset,
        int pIndexBottomOffset)
        throws GraphException {

        m_name = pName;
        //  初期値100%
        m_heightRatio = 100;
        m_layerNo = pLayerNo;
        m_titleBarTopOffset = pTitleBarTopOffset;
        //  標準文字色：黒
        m_foreColor = Color.BLACK;
        m_title = "";
        m_syncRuler = false;
        m_mainLayer = pMainLayer;
        m_parent = pParent;
        m_divCount = pDivCount;
        m_indexBottomOffset = pIndexBottomOffset;

        // The source must exist and hold at least two entries, or construction fails with the
        // layer name in the message.
        if (pSrcList == null) {
            throw new GraphException("SrcLine is Null: " + pName);

        } else {
            if (pSrcList.size() < 2) {
                throw new GraphException("Few SrcLine Values: " + pName);
            }
        }

        m_srcList = pSrcList;

        //  インデックスの最大桁数を求める
        m_indexScale = UtilSignal.maxScale(m_srcList);

        //  その他の処理初期化
        init();

    }

    // ------------------------------------------------------------------
    /**
     * 処理初期化
     *
     * @param   なし
     * @return  なし
     */
    protected void init()
        throws GraphException {

        // Because the constructor calls init, a subclass override runs before that subclass's own
        // fields are initialized.
        if (m_mainLayer) {
            initMainLayer();

        } else {
            initSubLayer();
        }

        // The ruler is created last, after the range and paint list are set, and receives this
        // layer itself.
        initRuler();
    }

    // ------------------------------------------------------------------
    /**
     * ルーラー初期化
     *
     * @param   なし
     * @return  なし
     */
    protected void initRuler() {

        //  ルーラーを生成する
        m_ruler = new GraphRuler(this);
    }

    // ------------------------------------------------------------------
    /**
     * メインレイヤー初期化
     *
     * @param   なし
     * @return  なし
     */
    private void initMainLayer() {

        //  画面に表示可能なポイント数を計算する
        int viewPointCount = m_parent.getWidthPointCount();
        // The visible count is the panel's point capacity capped at the list size; for example,
        // room for 300 points over 120 entries gives 120.
        if (viewPointCount > m_srcList.size()) {
            viewPointCount = m_srcList.size();
        }

        if ((m_srcList instanceof CandleStickList) == true) {
            CandleStickList src = (CandleStickList)m_srcList;

            //  自身の全情報から最新の画面ポイント数で切り出したリストを作る
            CandleStickList srcTail = src.getTailList(viewPointCount);

            //  パーセンテージ表示は固定
            if (m_srcList.getViewType() == NmViewType.INDEXLINE_PERCENTAGE) {
                // A percentage view always spans 0 to 100, whatever values the cut holds.
                m_max = 100d;
                m_min = 0d;

            } else {
                m_max = srcTail.getMax();
                m_min = srcTail.getMin();
            }
            //  切り出し後のリストをペイントソースに
            m_paintSrcList = srcTail;

        } else if ((m_srcList instanceof IndexLine) == true) {

            IndexLine src = (IndexLine)m_srcList;
            // On a line, getMax and getMin return objects whose getValue gives the bound, while
            // the candle list returns the numbers directly.
            IndexLine srcTail = src.getTailLine(viewPointCount);

            if (m_srcList.getViewType() == NmViewType.INDEXLINE_PERCENTAGE) {
                m_max = 100d;
                m_min = 0d;

            } else {
                //  Maxを設定
                m_max = srcTail.getMax().getValue();
                //  Minを選定
                m_min = srcTail.getMin().getValue();
            }

            m_paintSrcList = srcTail;

        } else {
            // Other list types are painted whole with a range of 0 to 0, which makes getRatio
            // return 0 and puts every value at the index top.
            m_max = 0d;
            m_min = 0d;
            //  インデックス生のリストをペイントソースに
            m_paintSrcList = m_srcList;
        }
    }

    // ------------------------------------------------------------------
    /**
     * サブレイヤー初期化
     *
     * @param   なし
     * @return  なし
     */
    private void initSubLayer()
        throws GraphException {

        // Sub layers depend on the main layer; a missing main layer and one with an empty paint
        // list are reported with the same message.
        if (m_parent.getMainLayer() == null) {
            throw new GraphException("Not Found MainLayer");
        }

        if (m_parent.getMainLayer().getPaintSrcList().size() <= 0) {
            throw new GraphException("Not Found MainLayer");
        }

        //  メインレイヤーの先頭要素を取得する
        IndexObject idx = m_parent.getMainLayer().getPaintSrcList().get(0);

        // Both branches key the cut to the main layer's first visible tag rather than to a point
        // count, which keeps the layers aligned on tags.
        if ((m_srcList instanceof CandleStickList) == true) {
            CandleStickList src = (CandleStickList)m_srcList;

            //  メインレイヤーの先頭タグから切り出したリストを作る
            CandleStickList srcTail = src.getTailList(idx.getTag());

            //  パーセンテージ表示は固定
            if (m_srcList.getViewType() == NmViewType.INDEXLINE_PERCENTAGE) {
                m_max = 100d;
                m_min = 0d;

            } else {
                m_max = srcTail.getMax();
                m_min = srcTail.getMin();
            }
            //  切り出し後のリストをペイントソースに
            m_paintSrcList = srcTail;

        } else if ((m_srcList instanceof IndexLine) == true) {

            IndexLine src = (IndexLine)m_srcList;
            IndexLine srcTail = src.getTailLine(idx.getTag());

            if (m_srcList.getViewType() == NmViewType.INDEXLINE_PERCENTAGE) {
                m_max = 100d;
                m_min = 0d;

            } else {
                //  Maxを設定
                m_max = srcTail.getMax().getValue();
                //  Minを選定
                m_min = srcTail.getMin().getValue();
            }

            m_paintSrcList = srcTail;

        } else {
            m_max = 0d;
            m_min = 0d;
            //  インデックス生のリストをペイントソースに
            m_paintSrcList = m_srcList;
        }
    }

    // ------------------------------------------------------------------
    /**
     * HashCode
     */
    public int hashCode() {
        // The name alone identifies a layer, here and in equals, so two layers with the same name
        // count as equal whatever they show.
        return m_name.hashCode();
    }

    // ------------------------------------------------------------------
    /**
     * Equals
     */
    public boolean equals(Object pOther) {
        // A null argument fails the instanceof test and gives false.
        if ((pOther instanceof GraphLayer)== false) {
            //  判定不能
            return false;
        }

        GraphLayer other = (GraphLayer)pOther;
        //  名前比較
        if (m_name.equals(other.getName())) {
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------
    /**
     * レイヤー名を取得します。
     */
    public String getName() {
        return m_name;
    }

    // ------------------------------------------------------------------
    /**
     * Maxを設定します。<br>
     */
    protected double getMax() {
        return m_max;
    }

    /**
     * Replaces the bound init computed; getRatio and calcY read the field on each call, so the
     * change takes effect at once.
     */
    protected void setMax(double pMax) {
        m_max = pMax;
    }

    // ------------------------------------------------------------------
    /**
     * Minを設定します。<br>
     */
    protected double getMin() {
        return m_min;
    }

    protected void setMin(double pMin) {
        m_min = pMin;
    }

    // ------------------------------------------------------------------
    /**
     * ペイントソースリストを提供します。<br>
     */
    public IndexObjectList<?> getPaintSrcList() {
        // Returns the cut list built by init, not the full source; sub layers read the main
        // layer's cut through this method.
        return m_paintSrcList;
    }

    // ------------------------------------------------------------------
    /**
     * 比率を算出します。<br>
     */
    private double getRatio(int pPanelHeight) {
        //  インデックス表示領域の高さ：パネル高さ＊比率(％)からオフセット分を引く
        double indexViewHeight =
                (pPanelHeight * m_heightRatio / 100)
                - (m_titleBarTopOffset + m_titleBarHeight + m_indexTopOffset + m_indexBottomOffset);

        //  パネル高さから算出した比率で各インデックス領域内のＹ値を計算する
        double srcLineRange = m_max - m_min;
        // A flat range (all values equal) gives ratio 0, so every value is drawn at the top of the
        // index area instead of at an infinite offset.
        if (srcLineRange == 0) {
            return 0;
        }

        // Worked example: a panel of 450 at ratio 50 gives 225, with fractions dropped by integer
        // arithmetic. Subtracting offsets of 5, 20, 10 and 10 leaves 180 px, and a range of 90 to
        // 110 gives 9 px per unit.
        return (indexViewHeight / srcLineRange);
    }

    // ------------------------------------------------------------------
    /**
     * Topを設定します。<br>
     */
    protected void setTop(int pTop) {
        m_top = pTop;
    }

    protected int getTop() {
        return m_top;
    }

    // ------------------------------------------------------------------
    /**
     * タイトルバーTopを取得します。<br>
     */
    public int getTitleBarTop() {
        return m_top + m_titleBarTopOffset;
    }

    // ------------------------------------------------------------------
    /**
     * インデックステーブルTopを取得します。<br>
     */
    public int getIndexTop() {
        // With top 0 and offsets 5, 20 and 10, the index area begins at 35. With the range 90 to
        // 110 at 9 px per unit, calcY then places 110 at 35, 100 at 125 and 90 at 215.
        return getTitleBarTop() + m_titleBarHeight + m_indexTopOffset;
    }

    // ------------------------------------------------------------------
    /**
     * タグを保存します。<br>
     * 前方参照用です。<br>
     */
    protected void setPrevTag(Tag pPrevTag) {
        // Only stores the tag; within this class, only getPrevTag reads it.
        m_prevTag = pPrevTag;
    }

    protected Tag getPrevTag() {
        return m_prevTag;
    }

    // ------------------------------------------------------------------
    /**
     * ペイントY値を計算します。<br>
     */
    protected int calcY(double pValue, int pPanelHeight) {

        //  インデックステーブルの用紙内ポジションを合せる
        return (int)((getMax() - pValue) * getRatio(pPanelHeight)) + getIndexTop();
    }

    // ------------------------------------------------------------------
    /**
     * 高さ距離に対するペイントY値を計算します。<br>
     */
    protected int calcYDistance(double pDistance, int pPanelHeight) {
        // Uses the same scaling as calcY but without the max reference or the index top, for sizes
        // rather than positions; the cast truncates toward zero.
        return (int)(pDistance * getRatio(pPanelHeight));
    }

    // ------------------------------------------------------------------
    /**
     * インデックスの最大スケールです。<br>
     */
    public int getIndexScale() {
        return m_indexScale;
    }

    // ------------------------------------------------------------------
    /**
     * LayerNoを取得します。
     */
    public int getLayerNo() {
        return m_layerNo;
    }

    // ------------------------------------------------------------------
    /**
     * TitleBarHeightを設定します。
     */
    public int getTitleBarHeight() {
        return m_titleBarHeight;
    }

    public void setTitleBarHeight(int pTitleBarHeight) {
        // Changing it moves getIndexTop and changes the height that getRatio divides.
        m_titleBarHeight = pTitleBarHeight;
    }

    // ------------------------------------------------------------------
    /**
     * TitleBarTopOffsetを取得します。
     */
    protected int getTitleBarTopOffset() {
        return m_titleBarTopOffset;
    }

    // ------------------------------------------------------------------
    /**
     * IndexTopOffsetを設定します。
     */
    protected int getIndexTopOffset() {
        return m_indexTopOffset;
    }

    protected void setIndexTopOffset(int pIndexTopOffset) {
        // Like the title bar height, this moves the index top and changes the drawable height.
        m_indexTopOffset = pIndexTopOffset;
    }

    // ------------------------------------------------------------------
    /**
     * 文字色を設定します。
     */
    public Color getForeColor() {
        return m_foreColor;
    }

    public void setForeColor(Color pForeColor) {
        m_foreColor = pForeColor;
    }

    // ------------------------------------------------------------------
    /**
     * ステータスカラー判定フラグを設定します。
     */
    public boolean isStatusColor() {
        return m_statusColor;
    }

    public void setStatusColor(boolean pStatusColor) {
        m_statusColor = pStatusColor;
    }

    // ------------------------------------------------------------------
    /**
     * エリア全体に対する高さ比率（％）を設定します。
     *
     * @param   int pHeightRatio 高さ比率（％）
     */
    protected int getHeightRatio() {
        return m_heightRatio;
    }

    protected void setHeightRatio(int pHeightRatio) {
        // getRatio multiplies by this percentage and then divides by 100 in integers, so 33 on a
        // 100 px panel gives 33 px.
        m_heightRatio = pHeightRatio;
    }

    // ------------------------------------------------------------------
    /**
     * レイヤー所属のルーラーを提供します。<br>
     */
    protected GraphRuler getRuler() {
        return m_ruler;
    }

    // ------------------------------------------------------------------
    /**
     * タイトルを設定します。<br>
     */
    public String getTitle() {
        return m_title;
    }

    public void setTitle(String pTitle) {
        m_title = pTitle;
    }

    // ------------------------------------------------------------------
    /**
     * 他インデックスと縦軸を同期させるかフラグをセットします。<br>
     */
    public boolean isSyncRuler() {
        return m_syncRuler;
    }

    public void setSyncRuler(boolean pSyncRuler) {
        // Only stored here; this class does not read it.
        m_syncRuler = pSyncRuler;
    }

    // ------------------------------------------------------------------
    /**
     * インデックスの分割数を取得する。
     */
    protected int getDivCount() {
        return m_divCount;
    }

    // ------------------------------------------------------------------
    /**
     * メインレイヤフラグ
     */
    public boolean isMainLayer() {
        return m_mainLayer;
    }
}
