package jp.velsaza.signal;

/**
 * make StochasticsList to StochasticsKLine(IndexLine)
 */
public class StochasticsKLine extends IndexLine {
	private static final long serialVersionUID = 1L;

	/**
	 * public constructor
	 */
	public StochasticsKLine() {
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
		// Puts the %K of the given result on the line; a null result is skipped.
		this.add(new IndexPoint(p_src.getTag(), p_src.getK()));
	}
}
