/*
 * Percentage-view line that, once its source holds at least the configured count of points,
 * appends the share of upward movement over the source's last count points, times 100, tagged with
 * the source's last point.
 */
package jp.velsaza.signal;

public class RsiLine extends IndexLine {
	
	private static final long serialVersionUID = 1L;
	
	private final int m_pcount;
	
	public RsiLine(final int p_pcount) {
	
		super(NmViewType.INDEXLINE_PERCENTAGE);
		
		m_pcount = p_pcount;
		
	}
	
	public void addPoint(final IndexLine p_src) {
		
		if (p_src == null) {
			return;
		}
		
		if (p_src.size() < m_pcount) {
			return;
		}
		
		final IndexLine tail = p_src.getTailLine(m_pcount);
		
		double sumPlus = 0;
		double sumMinus = 0;
		
		double prevValue = 0;
		
		final IndexPoint firstPoint = tail.get(0);
		if (firstPoint == null) {
			return;
		}
		
		prevValue = firstPoint.getValue();
		// A window of count points gives count minus one differences; e.g. 10, 12, 11, 14 give
		// gains of 5 and losses of 1, so 5 / 6 * 100 ≈ 83.33.
		for (int i = 1;i < tail.size();i++) {
			
			final IndexPoint point = tail.get(i);
			
			if (prevValue < point.getValue()) {
				sumPlus += point.getValue() - prevValue;
			}
			else if (prevValue > point.getValue()) {
				sumMinus += prevValue - point.getValue();
			}
			
			prevValue = point.getValue();
			
		}
		
		final double rsi = sumPlus / (sumPlus + sumMinus) * 100.0d;
		
		final IndexPoint lastPoint = p_src.getLast();
		
		this.add(new IndexPoint(lastPoint.getTag(), rsi));
		
	}
	
}
