package jp.velsaza.common;

import java.util.Comparator;

/**
 * Unboxes both arguments, so a null argument throws; NaN compares as equal to every value.
 */
public class DoubleComparator implements Comparator<Double> {
	public int compare(Double p_arg0, Double p_arg1) {
		Double arg0 = p_arg0;
		Double arg1 = p_arg1;
		if (arg0 > arg1) {
			return 1;
		} else if (arg0 < arg1) {
			return -1;
		} else {
			return 0;
		}
	}
}
