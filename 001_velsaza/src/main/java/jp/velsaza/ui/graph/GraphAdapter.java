package jp.velsaza.ui.graph;

// -------------------------------------------------------------------
/**
 * GraphAdapterはGraphListenerのアダプタークラスです。
 */
public abstract class GraphAdapter
    implements GraphListener {

    // ------------------------------------------------------------------
    /**
     * 更新処理(空処理)です。
     */
    @Override
    public void updated(GraphEvent pEvent) {

        //  Nop

    }
}
