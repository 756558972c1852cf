package jp.velsaza.signal;

import java.util.Comparator;

/**
 * Orders signals by ascending priority.
 */
public class SignalComparator implements Comparator<Signal> {

	@Override
	public int compare(final Signal p_arg0, final Signal p_arg1) {
		
		final Signal arg0 = p_arg0;
		final Signal arg1 = p_arg1;
		
		if (arg0.getPriority() > arg1.getPriority()) {
			return 1;
		}
		else if (arg0.getPriority() < arg1.getPriority()) {
			return -1;
		}
		else {
			return 0;
		}
		
	}

}
