package jp.velsaza.signal;

/**
 * A Base Class of stream that judges the cross signal.
 * (The differential signal is used as well.)
 *
 */
public abstract class CrossSignal extends SignalStream {
	//====================================================================================================
	// Constants
	//
	private static final long serialVersionUID = 1L;
	
	//====================================================================================================
	// Constructors
	//
	
	/**
	 * Constructs the CrossSignal Object.
	 *
	 * @param p_label This core label.
	 */
	public CrossSignal(String p_label, NmIcon p_iconName, final int p_priority, final NmSignal p_outputSignal) {
		super(p_label, p_iconName, p_priority, p_outputSignal);
	}


	//====================================================================================================
	// Protected methods
	//
	
	/**
	 * Is the crossover occurred?
	 *
	 * @param p_fast Fast indicator value.
	 * @param p_slow Slow indicator value.
	 * @param p_difference Minimum difference between Fast and Slow (0: no check).
	 * @return true / false
	 */
	protected boolean isCrossOver(final double p_fast, final double p_slow, final double p_difference) {
		
		// Only being above counts as a cross. Equal values give false.
		if(p_fast > p_slow) {
			if(this.isExceedDifference(p_fast, p_slow, p_difference)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Is the crossunder occurred?
	 *
	 * @param p_fast Fast indicator value.
	 * @param p_slow Slow indicator value.
	 * @param p_difference Minimum difference between Fast and Slow (0: no check).
	 * @return true / false
	 */
	protected boolean isCrossUnder(final double p_fast, final double p_slow, final double p_difference) {
		// Only being below counts as a cross. Equal values give false.
		if(p_fast < p_slow) {
			if(this.isExceedDifference(p_fast, p_slow, p_difference)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Is exceeded "Difference"?
	 *
	 * @param p_fast Fast indicator value.
	 * @param p_slow Slow indicator value.
	 * @param p_difference Minimum difference between Fast and Slow (0: no check).
	 * @return true / false
	 */
	protected boolean isExceedDifference(final double p_fast, final double p_slow, final double p_difference) {
		// A difference of 0 turns the check off. Otherwise the gap must strictly exceed it, so for
		// example 1.5 against 1.0 with a difference of 0.5 gives false.
		if(p_difference != 0) {
			final double diffValue = Math.abs(p_fast - p_slow);
			if(diffValue > p_difference) {
				return true;
			}
		}
		else {
			return true;
		}
		
		return false;
	}
}
