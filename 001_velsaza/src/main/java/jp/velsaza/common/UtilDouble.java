package jp.velsaza.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UtilDouble {
	private UtilDouble(){	//ユーティリティクラスのため、インスタンス化はさせない
	}
	/**
	 * Formats with exactly p_scale decimals and '.' as the decimal mark, whatever the locale;
	 * NaN and infinity come back as Double.toString gives them.
	 */
	static public String format(double p_value, int p_scale){
		if (Double.isNaN(p_value) || Double.isInfinite(p_value)){
			return String.valueOf(p_value);
		}
		// BigDecimal.valueOf goes through Double.toString, so 2.675 at scale 2 gives 2.68, where
		// new BigDecimal(2.675) would give 2.67.
		return BigDecimal.valueOf(p_value).setScale(p_scale, RoundingMode.HALF_UP).toPlainString();
	}
	/**
	 * Rounds half up to p_scale decimals; NaN and infinity pass unchanged.
	 */
	static public double round(double p_value, int p_scale){
		if (Double.isNaN(p_value) || Double.isInfinite(p_value)){
			return p_value;
		}
		// A negative p_scale rounds to tens or hundreds: 1250 at -2 gives 1300.
		return BigDecimal.valueOf(p_value).setScale(p_scale, RoundingMode.HALF_UP).doubleValue();
	}
}
