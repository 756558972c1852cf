package jp.velsaza.signal;

import java.util.Comparator;

/**
 * Orders signals by the date of their last judgment's tag. Null signals and missing judgments sort
 * first.
 */
public class SignalTagComparator implements Comparator<Signal> {

	@Override
	public int compare(final Signal p_arg0, final Signal p_arg1) throws ClassCastException {
		
		if (p_arg0 == null && p_arg1 == null) {
			// ClassCastException marks pairs that cannot be compared; SignalBlock catches it and
			// treats the case as having no tag.
			throw new ClassCastException();
		}
		else if (p_arg0 == null && p_arg1 != null) {
			return -1;
		}
		else if (p_arg0 != null && p_arg1 == null) {
			return 1;
		}
		
		if (p_arg0.getLastJudgmentResult() == null && p_arg1.getLastJudgmentResult() == null) {
			throw new ClassCastException();
		}
		else if (p_arg0.getLastJudgmentResult() == null && p_arg1.getLastJudgmentResult() != null) {
			return -1;
		}
		else if (p_arg0.getLastJudgmentResult() != null && p_arg1.getLastJudgmentResult() == null) {
			return 1;
		}
		
		final Tag arg0 = p_arg0.getLastJudgmentResult().getTag();
		final Tag arg1 = p_arg1.getLastJudgmentResult().getTag();

		if (arg0 == null) {
			throw new ClassCastException();
		}
		
		if (arg1 == null) {
			throw new ClassCastException();
		}
		
		return arg0.createDate().compareTo(arg1.createDate());
		
	}

}
