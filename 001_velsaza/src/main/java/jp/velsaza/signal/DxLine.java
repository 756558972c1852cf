/*
 * Percentage-view index line that appends the DX of each given Dmi under that Dmi's tag and
 * ignores null.
 */
package jp.velsaza.signal;

public class DxLine extends IndexLine {

	private static final long serialVersionUID = 1L;

	public DxLine() {
		super(NmViewType.INDEXLINE_PERCENTAGE);
	}

	public void addPoint(Dmi p_src) {
		if (p_src == null) {
			return;
		}
		
		add(new IndexPoint(p_src.getTag(), p_src.getDx()));
	}
}
