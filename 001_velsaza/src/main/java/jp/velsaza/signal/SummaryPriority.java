package jp.velsaza.signal;

/**
 * Totals of the priorities of a signal block's inputs, one total for each signal.
 */
public class SummaryPriority {

	/**
	 * Totals start at 0 and are plain sums, so negative priorities lower them.
	 */
	private int m_long;
	private int m_short;
	private int m_escape;
	private int m_neutral;
	private int m_add;
	private int m_sub;

	/**
	 * LONGの優先度を加算します。
	 * 
	 * @param p_priority
	 *            優先度
	 */
	public void addLong(final int p_priority) {
		m_long += p_priority;
	}

	/**
	 * SHORTの優先度を加算します。
	 * 
	 * @param p_priority
	 *            優先度
	 */
	public void addShort(final int p_priority) {
		m_short += p_priority;
	}

	/**
	 * ESCAPEの優先度を加算します。
	 * 
	 * @param p_priority
	 *            優先度
	 */
	public void addEscape(final int p_priority) {
		m_escape += p_priority;
	}

	/**
	 * NEUTRALの優先度を加算します。
	 * 
	 * @param p_priority
	 *            優先度
	 */
	public void addNeutral(final int p_priority) {
		m_neutral += p_priority;
	}

	/**
	 * ADDの優先度を加算します。
	 * 
	 * @param p_priority
	 *            優先度
	 */
	public void addAdd(final int p_priority) {
		m_add += p_priority;
	}

	/**
	 * SUBの優先度を加算します。
	 * 
	 * @param p_priority
	 *            優先度
	 */
	public void addSub(final int p_priority) {
		m_sub += p_priority;
	}

	/**
	 * NEUTRALの合計を取得します。
	 * 
	 * @return NEUTRALの優先度の合計
	 */
	public int getNeutral() {
		return m_neutral;
	}

	/**
	 * 合計が最大のシグナルを取得します。<br />
	 * The signal's priority is its total, and it has already judged the given tag.
	 * 
	 * @param p_tag
	 *            判定タグ
	 * @return 最大のシグナル。NEUTRAL以外の合計が全て0の場合はnull
	 */
	public SimpleSignal getMaxSignal(final Tag p_tag) {

		// On equal totals the earlier signal wins, so ESCAPE comes first.
		final NmSignal[] signals = { NmSignal.ESCAPE, NmSignal.LONG, NmSignal.SHORT, NmSignal.ADD, NmSignal.SUB };
		final int[] totals = { m_escape, m_long, m_short, m_add, m_sub };

		// Starts at ESCAPE and moves only on a strictly larger total: ESCAPE 3, LONG 5, SHORT 5
		// picks LONG.
		int max = 0;
		for (int i = 1; i < totals.length; i++) {
			if (totals[i] > totals[max]) {
				max = i;
			}
		}

		// NEUTRAL takes no part. Null comes only when the largest total is exactly 0; if every
		// total is negative, the largest still wins.
		if (totals[max] == 0) {
			return null;
		}

		// The signal is named by the enum's toString and carries its total as priority.
		final SimpleSignal returnValue = new SimpleSignal(signals[max].toString(), totals[max]);
		returnValue.setJudgmentResult(new JudgmentResult(p_tag, signals[max]));

		return returnValue;

	}

}
