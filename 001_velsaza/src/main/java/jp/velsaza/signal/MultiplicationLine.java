/*
 * Line whose each new point is the product of the latest points of two input lines, stored under
 * the first line's tag; a null or empty input adds nothing.
 */
package jp.velsaza.signal;

public class MultiplicationLine extends IndexLine {
	
	private static final long serialVersionUID = 1L;

	public MultiplicationLine() {
		super(NmViewType.INDEXLINE);
	}
	
	public void addPoint(
			final IndexLine p_srcA, 
			final IndexLine p_srcB) {
		
		if (p_srcA == null) {
			return;
		}
		
		if (p_srcA.size() < 1) {
			return;
		}
		
		if (p_srcB == null) {
			return;
		}
		
		if (p_srcB.size() < 1) {
			return;
		}
		
		final IndexPoint lastPointA = p_srcA.getLast();
		if (lastPointA == null) {
			return;
		}
		
		final IndexPoint lastPointB = p_srcB.getLast();
		if (lastPointB == null) {
			return;
		}
		
		// E.g. last values 2.0 and 3.5 give 7.0; the second line's tag is not used.
		final double value = lastPointA.getValue() * lastPointB.getValue();

		this.add(new IndexPoint(lastPointA.getTag(), value));
		
	}

}
