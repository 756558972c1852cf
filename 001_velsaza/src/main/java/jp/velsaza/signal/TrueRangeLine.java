/*
 * Index line to which each addPoint call appends one true range value, computed by UtilSignal from
 * the previous and the newest candle and tagged with the newest candle's tag.
 */
package jp.velsaza.signal;

// -------------------------------------------------------------------
/**
 * True Rangeライン情報クラス
 */
public class TrueRangeLine extends IndexLine {

    private static final long serialVersionUID = 1L;

    public TrueRangeLine() {
        super(NmViewType.INDEXLINE);
    }

    // ------------------------------------------------------------------
    /**
     * インデックスポイントを追加します。
     */
    public void addPoint(CandleStickList pSrc) {

        if (pSrc == null) {
            return;
        }

        // With fewer than two candles there is no previous candle, so nothing is added.
        if (pSrc.size() < 2) {
            return;
        }

        CandleStick prev = pSrc.getPrev(1);
        CandleStick last = pSrc.getLast();

        double tr = UtilSignal.calcTrueRange(prev, last);

        //  Add TrueRange point
        add(new IndexPoint(last.getTag(), tr));

    }
}
