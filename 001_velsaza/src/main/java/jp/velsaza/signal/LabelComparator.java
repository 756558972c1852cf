/*
 * Orders trade components by label in String order, and a null component sorts before a non-null
 * one.
 */
package jp.velsaza.signal;

import java.util.Comparator;

public class LabelComparator implements Comparator<TradeComponent> {

	@Override
	public int compare(TradeComponent p_first, TradeComponent p_second) throws ClassCastException {

		// どちらともnull値の場合、例外を投げる
		if (p_first == null && p_second == null) {
			// Two nulls throw ClassCastException instead of comparing as equal.
			throw new ClassCastException();
		}

		// 第1引数がnull値の場合、前に並べる
		if (p_first == null && p_second != null) {
			return -1;
		}

		// 第2引数がnull値の場合、後ろに並べる
		if (p_first != null && p_second == null) {
			return 1;
		}

		return p_first.getLabel().compareTo(p_second.getLabel());

	}

}
