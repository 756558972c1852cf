/*
 * Exponential moving average line over another line. Once the source has m_accumulateCount points,
 * the first point is the plain average of its last m_pcount values. Each later point moves the
 * previous EMA toward the source's newest value.
 */
package jp.velsaza.signal;

public class EmaLine extends IndexLine {

	private static final long serialVersionUID = 1L;
	
	private final int		m_pcount;
	private final int		m_accumulateCount;

	
	public EmaLine(int p_pcount) {
		super(NmViewType.INDEXLINE);

		m_pcount = p_pcount;
		m_accumulateCount = p_pcount;
	}
	public EmaLine(int p_pcount, int p_accumulateCount) {
		super(NmViewType.INDEXLINE);
		
		m_pcount = p_pcount;
		m_accumulateCount = p_accumulateCount;
	}
	
	public void addPoint(IndexLine p_src) {
		if (p_src == null) {
			return;
		}
		if (p_src.size() < m_accumulateCount) {
			return;
		}
		
		if (size() <= 0) {
			IndexLine tail = p_src.getTailLine(m_pcount);
			double avg = UtilSignal.calcAvg(tail);
			add(new IndexPoint(p_src.getLast().getTag(), avg));
		} else {
			//
			// 指数平滑移動平均＝前回のEMA値＋平滑化係数×（今回値－前回のEMA値）
			//
			double prevValue = getLast().getValue();
			double curValue = p_src.getLast().getValue();
			// Example: m_pcount 9 gives a smoothing of 0.2, so a previous value of 100 and a
			// current value of 110 yield 102.
			double smoothing = 2.0 / (m_pcount + 1.0);
			double value = prevValue + smoothing * (curValue - prevValue);
			add(new IndexPoint(p_src.getLast().getTag(), value));
		}
	}
}
