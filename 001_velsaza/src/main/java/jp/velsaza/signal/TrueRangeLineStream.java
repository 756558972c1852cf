/*
 * Index stream that keeps a TrueRangeLine fed from a connected candle-stick stream. Each
 * notifyIndexSub reads the candle list from the @CandleStickList port, appends one true range
 * point, then passes the notification on through notifyIndexNext. getValues and getViewValues both
 * hand out the same line object, and the economizeMemory methods set how much data it holds.
 */
package jp.velsaza.signal;

// -------------------------------------------------------------------
/**
 * TrueRangeLineStreamは、トゥルーレンジ値を取得するインデックスです。
 */
@TypeIndexStream("TrueRangeLine")
@InputComponentList(values = "@CandleStickList")
public class TrueRangeLineStream
    extends IndexLineStream {

    private static final long serialVersionUID = 1L;
    /**
     * A single line object lives as long as the stream, and callers receive that object itself.
     */
    private final TrueRangeLine m_trueRangeLine;

    // ------------------------------------------------------------------
    /**
     *  コンストラクタ
     */
    public TrueRangeLineStream(String pLabel)
        throws IndexStreamException {

        super(pLabel, NmIcon.LINE);

        m_trueRangeLine = new TrueRangeLine();

        //  こちらはローソク足接続を持つインデックス
        //  ラベルは"@CandleStickList"
        getPortList().add("@CandleStickList", 2);
    }

    // ------------------------------------------------------------------
    /**
     * インデックス更新処理時のサブ処理
     *
     * @param  なし
     */
    public boolean notifyIndexSub()
        throws IndexStreamException {

        IndexStreamPort port = getPortList().get("@CandleStickList");

        // A port whose stream delivers anything but a CandleStickList aborts the update with an
        // exception before any point is added.
        if (!(port.getIndexStream().getValues()
            instanceof CandleStickList)) {
            throw new IndexStreamException("Instance Error");
        }

        m_trueRangeLine.
            addPoint((CandleStickList)port.getIndexStream().getValues());

        return notifyIndexNext();
   }

    // ------------------------------------------------------------------
    /**
     * このインデックスの値を返します。
     */
    public TrueRangeLine getValues() {
        return m_trueRangeLine;
    }

    // ------------------------------------------------------------------
    /**
     * このインデックスの表示用の値を返します。
     */
    public TrueRangeLine getViewValues() {
        return m_trueRangeLine;
    }

    // ------------------------------------------------------------------
    /**
     * 省メモリ化処理
     */
    public void economizeMemory() {
        //  データ保持数を設定する
        m_trueRangeLine.setCapacity(getDestinationMaxCost());
    }

    /**
     * The larger of the requested capacity and getDestinationMaxCost wins; for example, 50 against
     * 200 sets a capacity of 200.
     */
    public void economizeMemory(int pCapacity) {

        //  入力側または出力インデックスの最大値と比較して、値の大きい方とする
        int capacity = Math.max(pCapacity, getDestinationMaxCost());

        //  データ保持数を設定する
        m_trueRangeLine.setCapacity(capacity);
    }
}
