/*
 * Builds a simple moving average line: each addPoint call averages the last m_pcount points of the
 * source line and appends that average under the tag of the source's last point.
 */
package jp.velsaza.signal;

/**
 * is Simple Index Moving Average Line
 */
public class SmaLine extends IndexLine {
	private static final long serialVersionUID = 1L;
	private final int m_pcount;

	/**
	 * public constructor
	 * @param p_pcount
	 */
	public SmaLine(final int p_pcount) {
		super(NmViewType.INDEXLINE);
		m_pcount = p_pcount;
	}

	/**
	 * addPoint
	 * @param p_src
	 */
	public void addPoint(final IndexLine p_src) {
		if (p_src == null) {
			return;
		}
		// Nothing is added until the source holds at least m_pcount points.
		if (p_src.size() < m_pcount) {
			return;
		}
		final IndexPoint lastPoint = p_src.getLast();
		if (lastPoint == null) {
			return;
		}
		final IndexLine tail = p_src.getTailLine(m_pcount);
		final double avg = UtilSignal.calcAvg(tail);
		this.add(new IndexPoint(lastPoint.getTag(), avg));
	}
}
