package jp.velsaza.signal;

/**
 * make StochasticsList to StochasticsDLine(IndexLine)
 */
public class StochasticsDLine extends IndexLine {
	private static final long serialVersionUID = 1L;

	/**
	 * public constructor
	 */
	public StochasticsDLine() {
		super(NmViewType.INDEXLINE_PERCENTAGE);
	}

	/**
	 * addPoint
	 * @param p_src
	 */
	public void addPoint(final Stochastics p_src) {
		if (p_src == null) {
			return;
		}
		// A null input is skipped, so the line only gets points for existing results.
		this.add(new IndexPoint(p_src.getTag(), p_src.getD()));
	}
}
