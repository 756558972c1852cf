package jp.velsaza.signal;

/**
 * MACD line: the short-term EMA less the long-term EMA of the source line.
 */
public class MacdLine extends IndexLine {

	private static final long serialVersionUID = 1L;

	private final EmaLine m_shortEmaLine;
	private final EmaLine m_longEmaLine;

	/**
	 * コンストラクタ
	 * 
	 * @param p_pcountShortEma
	 *            短期EMAの期間
	 * @param p_pcountLongEma
	 *            長期EMAの期間
	 */
	public MacdLine(final int p_pcountShortEma, final int p_pcountLongEma) {

		super(NmViewType.INDEXLINE);

		// Both EMAs wait for the longer period, so they give their first value on the same call.
		final int accumulateCount = Math.max(p_pcountShortEma, p_pcountLongEma);
		m_shortEmaLine = new EmaLine(p_pcountShortEma, accumulateCount);
		m_longEmaLine = new EmaLine(p_pcountLongEma, accumulateCount);

	}

	/**
	 * 指定日付のオブジェクトを、内部のEMAからも削除します。
	 * 
	 * @param p_date
	 *            日付
	 */
	@Override
	public void remove(final String p_date) {
		super.remove(p_date);

		// Removing from the EMAs too keeps their history matching this line's.
		m_shortEmaLine.remove(p_date);
		m_longEmaLine.remove(p_date);
	}

	/**
	 * 内部のEMAも含めてクリアします。
	 */
	@Override
	public void clear() {
		super.clear();

		// Clearing only this line would leave the EMAs' history behind and build the next MACD on
		// it.
		m_shortEmaLine.clear();
		m_longEmaLine.clear();
	}

	/**
	 * ソースラインの最終ポイントからMACD値を追加します。
	 * 
	 * @param p_src
	 *            ソースライン
	 */
	public void addObject(final IndexLine p_src) {

		if (p_src == null) {
			return;
		}

		// Both EMAs are fed on every call, even before the MACD has a value, so they build their
		// history from the first point.
		m_shortEmaLine.addPoint(p_src);
		m_longEmaLine.addPoint(p_src);

		// No value until both EMAs have one.
		if (m_shortEmaLine.size() <= 0 || m_longEmaLine.size() <= 0) {
			return;
		}

		// For example, a short EMA of 105.2 and a long EMA of 103.7 give 1.5; positive while the
		// short average is above the long.
		final double macd = m_shortEmaLine.getLast().getValue() - m_longEmaLine.getLast().getValue();
		add(new IndexPoint(p_src.getLast().getTag(), macd));

	}

}
