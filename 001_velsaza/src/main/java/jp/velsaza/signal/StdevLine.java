/*
 * Builds a standard deviation line: each addPoint call passes the last m_pcount source points to
 * UtilSignal.calcStdev and appends the result under the source's last tag.
 */
package jp.velsaza.signal;

/**
 * is Standard Deviation Line
 */
public class StdevLine extends IndexLine {
	private static final long serialVersionUID = 1L;
	private final int m_pcount;

	/**
	 * public constructor
	 * @param p_pcount
	 */
	public StdevLine(final int p_pcount) {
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
		// No point is added while the source is shorter than m_pcount.
		if (p_src.size() < m_pcount) {
			return;
		}
		final IndexPoint lastPoint = p_src.getLast();
		if (lastPoint == null) {
			return;
		}
		final IndexLine tail = p_src.getTailLine(m_pcount);
		this.add(new IndexPoint(lastPoint.getTag(), UtilSignal.calcStdev(tail)));
	}
}
