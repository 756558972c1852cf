/*
 * Orders IndexPoint items by ascending value. Equal values compare as 0, and so does NaN against
 * any value.
 */
package jp.velsaza.signal;

import java.util.Comparator;

public class IndexPointComparator implements Comparator<IndexPoint> {

	@Override
	public int compare(IndexPoint p_first, IndexPoint p_second) {

		if (p_first.getValue() > p_second.getValue()) {
			return 1;
		} else if (p_first.getValue() < p_second.getValue()) {
			return -1;
		}

		// 等しい場合
		return 0;

	}

}
