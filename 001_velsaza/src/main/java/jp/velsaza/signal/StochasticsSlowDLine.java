/*
 * Collects Slow%D values as a percentage line, one point per Stochastics passed to addPoint, under
 * that entry's tag.
 */
package jp.velsaza.signal;

/**
 * make StochasticsList to StochasticsSlowDLine(IndexLine)
 */
public class StochasticsSlowDLine extends IndexLine {
	private static final long serialVersionUID = 1L;

	/**
	 * public constructor
	 */
	public StochasticsSlowDLine() {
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
		this.add(new IndexPoint(p_src.getTag(), p_src.getSlowD()));
	}
}
