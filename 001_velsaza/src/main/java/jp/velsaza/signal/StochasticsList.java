package jp.velsaza.signal;

import java.util.Iterator;

/**
 * Turns a candle list into one stochastics result per update, using a window of m_ccountRange
 * candles.
 */
public class StochasticsList extends IndexObjectList<Stochastics> {
	private static final long serialVersionUID = 1L;
	private final int m_ccountRange;
	private final int m_pcountD;

	/**
	 * @param p_ccountRange is Range Count to calc
	 * @param p_pcountD is %D Period Count
	 */
	public StochasticsList(final int p_ccountRange, final int p_pcountD) {
		super(NmViewType.INVISIBLE);
		m_ccountRange = p_ccountRange;
		m_pcountD = p_pcountD;
	}

	/**
	 * calculates %K, %D and Slow%D for the last candle stick and adds the result
	 * @param p_src
	 */
	public void addObject(final CandleStickList p_src) {

		if (p_src == null) {
			return;
		}
		// Nothing is added until a full range window exists.
		if (p_src.size() < m_ccountRange) {
			return;
		}

		final CandleStickList window = p_src.getTailList(m_ccountRange);
		if (window.getLast() == null) {
			return;
		}
		final CandleStick c = p_src.getLast();
		final Stochastics stochastics = new Stochastics(c.getTag());

		stochastics.setCurrentRange(this.getCurrentRange(window));
		stochastics.setMaxRange(this.getMaxRange(window));

		// Example: low 90, high 110, close 105 gives 100*15/20 = 75. A flat window has a range of
		// 0 and gives NaN or infinity.
		stochastics.setK(100D * stochastics.getCurrentRange() / stochastics.getMaxRange());

		// The result is added before %D is computed, so the tail summed below includes this
		// result.
		this.add(stochastics);
		if (this.size() >= m_pcountD) {
			double sumCurrentRange = 0D;
			double sumMaxRange = 0D;

			IndexObjectList<Stochastics> tail = this.getTailList(m_pcountD);
			Iterator<Stochastics> i = tail.getObjectList().iterator();
			while (i.hasNext()) {
				Stochastics result = i.next();
				sumCurrentRange += result.getCurrentRange();
				sumMaxRange += result.getMaxRange();
			}
			// %D is a ratio of summed ranges. For ranges 15/20 and 5/20 it is 100*20/40 = 50.
			stochastics.setD(100D * sumCurrentRange / sumMaxRange);
		} else {
			stochastics.setD(0d);
		}

		// The first real %D comes with result m_pcountD, so m_pcountD of them exist from result
		// 2 * m_pcountD - 1 on; before that Slow%D stays 0.
		if (this.size() >= 2 * m_pcountD - 1) {
			double sumD = 0D;

			IndexObjectList<Stochastics> tail = this.getTailList(m_pcountD);
			Iterator<Stochastics> i = tail.getObjectList().iterator();
			while (i.hasNext()) {
				Stochastics result = i.next();
				sumD += result.getD();
			}
			// Slow%D averages the last m_pcountD %D values, including the one just set.
			stochastics.setSlowD(sumD / m_pcountD);
		} else {
			stochastics.setSlowD(0d);
		}
	}

	/**
	 * getCurrentRange
	 * @param p_src
	 * @return p_currentRange
	 */
	private double getCurrentRange(final CandleStickList p_src) {
		final CandleStick c = p_src.getLast();
		// Distance of the last close above the lowest value in the window.
		return c.getClose() - p_src.getMin();
	}

	/**
	 * getMaxRange
	 * @param p_src
	 * @return p_maxRange
	 */
	private double getMaxRange(final CandleStickList p_src) {
		return p_src.getMax() - p_src.getMin();
	}
}
