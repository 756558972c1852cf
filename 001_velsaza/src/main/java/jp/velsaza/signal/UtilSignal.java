/*
 * Static numeric helpers for indicator lines: plain mean, population standard deviation, true
 * range, and the most decimal places among a list's values, capped at MAX_SCALE.
 */
package jp.velsaza.signal;

import java.math.BigDecimal;

/**
 * 指標計算のユーティリティ
 */
public class UtilSignal {
	/**
	 * maxScaleが返す小数桁数の上限（平均値などの計算値は15桁ほどになるため）
	 */
	private static final int MAX_SCALE = 5;

	private UtilSignal(){	//ユーティリティクラスのため、インスタンス化はさせない
	}
	/**
	 * 値の単純平均。空のラインはNaN。
	 */
	static public double calcAvg(IndexLine p_src){
		double sum = 0;
		for (IndexPoint p : p_src.getObjectList()){
			sum += p.getValue();
		}
		// For values 1, 2 and 3, the sum 6 over size 3 gives 2.
		return sum / p_src.size();
	}
	/**
	 * 値の標準偏差（母標準偏差、nで割る）。空のラインはNaN。
	 */
	static public double calcStdev(IndexLine p_src){
		double avg = calcAvg(p_src);
		double sum = 0;
		for (IndexPoint p : p_src.getObjectList()){
			sum += (p.getValue() - avg) * (p.getValue() - avg);
		}
		// For 1, 2 and 3, the squared deviations 1+0+1 = 2, divided by 3, give a root near 0.816.
		return Math.sqrt(sum / p_src.size());
	}
	/**
	 * トゥルーレンジ：max(当日高値, 前日終値) - min(当日安値, 前日終値)
	 */
	static public double calcTrueRange(CandleStick p_prev, CandleStick p_current){
		// Prev close 100, high 105, low 102: max 105 less min 100 gives 5, so the gap counts.
		return Math.max(p_current.getHigh(), p_prev.getClose()) - Math.min(p_current.getLow(), p_prev.getClose());
	}
	/**
	 * リスト内の値（IndexPointの値、CandleStickの四本値）の最大小数桁数。
	 * NaNと無限大は数えず、MAX_SCALEを上限とする。その他の型は0。
	 */
	static public int maxScale(IndexObjectList<?> p_src){
		int returnValue = 0;
		for (IndexObject o : p_src.getObjectList()){
			if (o instanceof IndexPoint){
				returnValue = Math.max(returnValue, scale(((IndexPoint)o).getValue()));
			} else if (o instanceof CandleStick){
				CandleStick c = (CandleStick)o;
				returnValue = Math.max(returnValue, scale(c.getOpen()));
				returnValue = Math.max(returnValue, scale(c.getHigh()));
				returnValue = Math.max(returnValue, scale(c.getLow()));
				returnValue = Math.max(returnValue, scale(c.getClose()));
			}
		}
		return Math.min(returnValue, MAX_SCALE);
	}
	private static int scale(double p_value){
		if (Double.isNaN(p_value) || Double.isInfinite(p_value)){
			return 0;
		}
		// stripTrailingZeros counts 1.50 as 1 place; 1200 strips to a negative scale, hence the
		// floor at 0.
		return Math.max(0, BigDecimal.valueOf(p_value).stripTrailingZeros().scale());
	}
}
