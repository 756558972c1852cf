/*
 * Orders signals by ascending priority, so e.g. Collections.max picks the highest-priority signal;
 * equal priorities compare as 0.
 */
package jp.velsaza.signal;

import java.util.Comparator;

public class SignalComparator implements Comparator<Signal> {

	@Override
	public int compare(final Signal p_first, final Signal p_second) {
		
		if (p_first.getPriority() > p_second.getPriority()) {
			return 1;
		}
		else if (p_first.getPriority() < p_second.getPriority()) {
			return -1;
		}
		else {
			return 0;
		}
		
	}

}
