/*
 * Plain index line that appends any non-null point as given and ignores null.
 */
package jp.velsaza.signal;

public class SimpleLine extends IndexLine {

	private static final long serialVersionUID = 1L;

	public SimpleLine() {
		super(NmViewType.INDEXLINE);
	}

	public void addPoint(IndexPoint p_src) {
		
		if (p_src == null) {
			return;
		}

		this.add(p_src);
		
	}

}
