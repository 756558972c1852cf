/*
 * Keeps a list of DMI values that grows by one entry for each addObject call, along with three
 * parallel lines for +DI, -DI and DX that use the same tag as the new Dmi. addObject does nothing
 * until the candle list holds more than m_ccount candles. After that, createDMI sums directional
 * movement and true range over the last m_ccount pairs of neighbouring candles. remove deletes one
 * date from the list and from all three lines, which keeps them aligned.
 */
package jp.velsaza.signal;

public class DmiList extends IndexObjectList<Dmi> {

	private static final long serialVersionUID = 1L;

	private final int			 				m_ccount;
	private final SimpleLine m_dxLine;
	private final SimpleLine m_diPlusLine;
	private final SimpleLine m_diMinusLine;
	
	public DmiList(int p_ccount) {
		super(NmViewType.INVISIBLE);

		m_ccount = p_ccount;
		m_dxLine = new SimpleLine();
		m_diPlusLine = new SimpleLine();
		m_diMinusLine = new SimpleLine();
	}

	
	/**
	 * 指定インデックスのオブジェクトを削除する。
	 * 
	 * @param p_date   日付
	 */
	@Override
	public void remove(String p_date) {
		super.remove(p_date);
		
		m_dxLine.remove(p_date);
		m_diPlusLine.remove(p_date);
		m_diMinusLine.remove(p_date);
	}

	
	public void addObject(CandleStickList p_src) {
		if (p_src == null) {
			return;
		}
		
		if (p_src.size() <= m_ccount) {
			// 計算には前日分を含めて m_ccount + 1 本が必要
			return;
		}
		// The Dmi and the three points below all take the last candle's tag, so they line up date
		// by date.
		Dmi dmi = createDMI(p_src);
		CandleStick c = p_src.getLast();
		
		add(dmi);
		
		m_diPlusLine.addPoint(new IndexPoint(c.getTag(), dmi.getPlusDi()));
		m_diMinusLine.addPoint(new IndexPoint(c.getTag(), dmi.getMinusDi()));
		m_dxLine.addPoint(new IndexPoint(c.getTag(), dmi.getDx()));
	}
	
	public IndexLine getDxLine() {
		return m_dxLine;
	}
	public IndexLine getDiPlusLine() {
		return m_diPlusLine;
	}
	public IndexLine getDiMinusLine() {
		return m_diMinusLine;
	}

	private Dmi createDMI(CandleStickList p_src) {
		
		// Example: with 15 candles and m_ccount 14, begin is 1 and end is 15, so i runs from 1 to
		// 14 and get(i - 1) reaches index 0. With m_ccount 0 the loop never runs, sumTr stays 0
		// and both DI values are 0.
		int begin = p_src.size() - m_ccount;
		int end = p_src.size();
		
		double sumPlusDm = 0.0;
		double sumMinusDm = 0.0;
		double sumTr = 0.0;
		
		for (int i = begin; i < end; i++) {
			CandleStick curCandleStick = p_src.get(i);
			CandleStick prevCandleStick = p_src.get(i - 1);
			
			double plusDm = curCandleStick.getHigh() - prevCandleStick.getHigh();
			double minusDm = prevCandleStick.getLow() - curCandleStick.getLow();
			
			// Only the larger of the two moves is kept. If both are negative, or both are equal,
			// both become 0. For example, plusDm 2 and minusDm -1 give minusDm 0, and plusDm -3
			// and minusDm 1 give plusDm 0.
			if (plusDm < 0.0 && minusDm < 0.0) {
				minusDm = 0.0;
				plusDm = 0.0;
			}
			if (plusDm > minusDm) {
				minusDm = 0.0;
			}
			if (plusDm < minusDm) {
				plusDm = 0.0;
			}
			if (plusDm == minusDm) {
				minusDm = 0.0;
				plusDm = 0.0;
			}
			
			sumPlusDm += plusDm;
			sumMinusDm += minusDm;
			sumTr += UtilSignal.calcTrueRange(prevCandleStick, curCandleStick);
		}
		
		// If every true range is zero the candles did not move, so both DI values are 0.
		double plusDi = sumTr == 0 ? 0 : (sumPlusDm / sumTr) * 100;
		double minusDi = sumTr == 0 ? 0 : (sumMinusDm / sumTr) * 100;
		
		CandleStick c = p_src.getLast();
		return new Dmi(c.getTag(), plusDi, minusDi);
	}
}
