/*
 * Keeps the GraphLayer objects of one GraphPanel in an ordered list, along with the highest layer
 * number seen so far. add builds each GraphLayer and marks only the first one ever added as main.
 * It places a layer numbered 0 ahead of any non-zero layer and appends all others. syncRuler then
 * walks the numbers 0 through that maximum and gives every ruler-synced layer sharing a number one
 * common min and max. init forwards to each layer in list order, and getValues hands out the live
 * list itself.
 */
package jp.velsaza.ui.graph;

import java.util.ArrayList;

import jp.velsaza.signal.IndexObjectList;

public class GraphLayerList implements Cloneable {

    // Variables
    private final GraphPanel m_parent;
    /**
     * Highest layer number passed to add. It stays -1 until the first add, and while it is -1
     * syncRuler returns at once.
     */
    private int m_maxLayerNo;
    private ArrayList<GraphLayer> m_graphLayerList;

    public GraphLayerList(GraphPanel p_parent) {
        m_parent = p_parent;
        m_maxLayerNo = -1;
        m_graphLayerList = new ArrayList<GraphLayer>();
    }

    /**
     * オブジェクトのコピーを生成します。
     * 原則として、このメソッドは利用しないで下さい。
     */
    @Override
    public GraphLayerList clone() {
        // The copy gets its own list but holds the same GraphLayer objects, so changing a layer
        // through either list shows in both.
        GraphLayerList returnValue = new GraphLayerList(m_parent);
        returnValue.m_maxLayerNo = m_maxLayerNo;
        returnValue.m_graphLayerList = new ArrayList<GraphLayer>();
        for (GraphLayer graphLayer : m_graphLayerList) {
            returnValue.m_graphLayerList.add(graphLayer);
        }
        return returnValue;
    }

    /**
     * 非ゼロレイヤの最小Index位置値を返却します。
     * -1の場合は、List内に非ゼロレイヤが存在しないことを示します。
     *
     * @return 最小Index位置値
     * @throws GraphException
     */
    private int getNonZeroLayerMinIndex() throws GraphException {
        // Scans from the front and stops at the first non-zero layer, so layer numbers [0, 0, 2,
        // 1] give 2.
        int returnValue = -1;
        for (int i = 0; i < m_graphLayerList.size(); i++) {
            GraphLayer g = m_graphLayerList.get(i);
            if (g.getLayerNo() != 0) {
                returnValue = i;
                break;
            }
        }
        return returnValue;
    }

    public GraphLayer add(final String p_name, final IndexObjectList<?> p_srcList, final int p_layerNo,
            final int p_divCount, final int p_titleBarTopOffset, final int p_indexBottomOffset)
                    throws GraphException {
        GraphLayer returnValue = null;
        if (p_layerNo > m_maxLayerNo) {
            m_maxLayerNo = p_layerNo;
        }
        // Only the very first layer added becomes the main layer, whatever its layer number.
        if (m_graphLayerList.size() <= 0) {
            returnValue = new GraphLayer(m_parent,
                    p_name,
                    true,
                    p_srcList,
                    p_layerNo,
                    p_divCount,
                    p_titleBarTopOffset,
                    p_indexBottomOffset);
            m_graphLayerList.add(returnValue);
        } else {
            // A layerNo=0 layer is inserted before the first non-zero layer.
            returnValue = new GraphLayer(m_parent,
                    p_name,
                    false,
                    p_srcList,
                    p_layerNo,
                    p_divCount,
                    p_titleBarTopOffset,
                    p_indexBottomOffset);    // すでにMainGraphが定義されていた場合はfalse
            int nonzero_index = getNonZeroLayerMinIndex();
            // Example: with layer numbers [0, 1, 2], a new layer 0 goes in at index 1, giving [0,
            // new 0, 1, 2]. Any other number, or a list holding only 0 layers, appends at the end.
            if ((p_layerNo == 0) && (nonzero_index != -1)) {
                m_graphLayerList.add(getNonZeroLayerMinIndex(), returnValue);
            } else {
                m_graphLayerList.add(returnValue);
            }
        }
        return returnValue;
    }

    protected void syncRuler() {

        if (m_maxLayerNo < 0) {
            return;
        }

        // Layer numbers below 0 are never visited, so such layers keep their own range.
        for (int i = 0; i <= (m_maxLayerNo); i++) {
            // Starting at the opposite extremes lets the first synced layer's values win. If no
            // synced layer has number i, the second loop changes nothing.
            double vmax = -Double.MAX_VALUE;
            double vmin = Double.MAX_VALUE;
            for (final GraphLayer layer : m_graphLayerList) {
                if (layer.getLayerNo() == i) {
                    if (layer.isSyncRuler() == true) {
                        if (vmax < layer.getMax()) {
                            vmax = layer.getMax();
                        }
                        if (vmin > layer.getMin()) {
                            vmin = layer.getMin();
                        }
                    }
                }
            }

            for (final GraphLayer layer : m_graphLayerList) {
                if (layer.getLayerNo() == i) {
                    if (layer.isSyncRuler() == true) {
                        layer.setMax(vmax);
                        layer.setMin(vmin);
                        layer.initRuler();
                        // After this pass every synced layer at this number has the same range,
                        // and each one that is not main has its ruler hidden.
                        if (layer.isMainLayer() == false) {
                            layer.getRuler().setVisible(false);
                        }
                    }
                }
            }

        }
    }

    public void init() throws GraphException {
        for (final GraphLayer layer : m_graphLayerList) {
            layer.init();
        }
    }

    /**
     * Returns the internal list itself. Entries added or removed through it bypass add and leave
     * m_maxLayerNo unchanged.
     */
    protected ArrayList<GraphLayer> getValues() {
        return m_graphLayerList;
    }

    public int getMaxLayerNo() {
        return m_maxLayerNo;
    }

}
