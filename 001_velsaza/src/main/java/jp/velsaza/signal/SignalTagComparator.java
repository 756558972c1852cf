/*
 * Orders signals by the date of their last judgment's tag, taken from createDate. A null signal,
 * or one without a last result, sorts below the other; two nulls, two missing results, or any null
 * tag throw ClassCastException, which SignalBlock.getInputTag catches to give up the search.
 */
package jp.velsaza.signal;

import java.util.Comparator;

public class SignalTagComparator implements Comparator<Signal> {

	@Override
	public int compare(final Signal p_first, final Signal p_second) throws ClassCastException {
		
		if (p_first == null && p_second == null) {
			throw new ClassCastException();
		}
		else if (p_first == null && p_second != null) {
			return -1;
		}
		else if (p_first != null && p_second == null) {
			return 1;
		}
		
		if (p_first.getLastJudgmentResult() == null && p_second.getLastJudgmentResult() == null) {
			throw new ClassCastException();
		}
		else if (p_first.getLastJudgmentResult() == null && p_second.getLastJudgmentResult() != null) {
			return -1;
		}
		else if (p_first.getLastJudgmentResult() != null && p_second.getLastJudgmentResult() == null) {
			return 1;
		}
		
		final Tag firstTag = p_first.getLastJudgmentResult().getTag();
		final Tag secondTag = p_second.getLastJudgmentResult().getTag();

		if (firstTag == null) {
			throw new ClassCastException();
		}
		
		if (secondTag == null) {
			throw new ClassCastException();
		}
		
		return firstTag.createDate().compareTo(secondTag.createDate());
		
	}

}
