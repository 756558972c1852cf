package jp.velsaza.common;

import java.util.Comparator;

/**
 * Orders Double values ascending; NaN compares equal to everything, and a null argument fails on
 * unboxing.
 */
public class DoubleComparator implements Comparator<Double> {
	public int compare(Double p_value1, Double p_value2) {
		if (p_value1 > p_value2) {
			return 1;
		} else if (p_value1 < p_value2) {
			return -1;
		} else {
			return 0;
		}
	}
}
