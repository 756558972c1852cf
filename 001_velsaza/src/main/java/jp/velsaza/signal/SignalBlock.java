/*
 * Signal that combines any number of input signals. Each judgment first asks every input for a
 * fresh judgment and sums their priorities by signal kind in a SummaryPriority, then takes the tag
 * from the input whose last result has the latest date. If the strongest input's priority plus the
 * neutral total reaches 100, that input's signal is returned; otherwise the block's default signal
 * is used.
 */
package jp.velsaza.signal;

import java.util.ArrayList;
import java.util.Collections;

@TypeSignalBlock
@EnabledDefaultSignal
@InputComponentList(values = "any@Signal")
public class SignalBlock extends Signal {
	
	private static final long serialVersionUID = 1L;
	
	private final ArrayList<Signal> m_inputSignalList;

	public SignalBlock(
			final String p_label, 
			final int p_priority) {
		
		super(p_label, NmIcon.BLOCK, p_priority);
		
		m_inputSignalList = new ArrayList<Signal>();
		
	}

	@Override
	protected JudgmentResult getJudgmentResultSub() throws IndexStreamException {
		
		// This must run before getInputTag, since it refreshes each input's last result, which the
		// tag search reads.
		final SummaryPriority sumPriority = this.getSummaryPriority();
		
		final Tag inputTag = this.getInputTag();
		if (inputTag == null) {
			return null;
		}
		
		final SimpleSignal max = sumPriority.getMaxSignal(inputTag);

		NmSignal returnValue = this.getDefaultSignal();
		if (max != null) {
			// E.g. a strongest priority of 70 with a neutral total of 30 reaches 100 and takes
			// that input's signal; 70 with 20 keeps the default.
			if (max.getPriority() + sumPriority.getNeutral() >= 100) {
				returnValue = max.getLastJudgmentResult().getSignal();
			}
		}
		
		return new JudgmentResult(inputTag, returnValue);
		
	}
	
	protected Tag getInputTag() throws IndexStreamException {
		
		if (m_inputSignalList.size() <= 0) {
			return null;
		}
		
		Signal max = null;
		
		try {
			// With one input the comparator is never called; it throws ClassCastException when
			// both compared signals lack a result or a tag, which ends the search with null.
			max = Collections.max(m_inputSignalList, new SignalTagComparator());
		}
		catch (final ClassCastException e) {
			return null;
		}
		
		if (max.getLastJudgmentResult() == null) {
			return null;
		}
		else {
			return max.getLastJudgmentResult().getTag();
		}
		
	}

	public void addInputSignal(final Signal p_tradeSignal) {
		m_inputSignalList.add(p_tradeSignal);
	}

	private SummaryPriority getSummaryPriority() throws IndexStreamException {
		
		final SummaryPriority returnValue = new SummaryPriority();
		
		for (final Signal inputSignal : m_inputSignalList) {
			
			// Each getJudgmentResult call reruns the input's judgment and replaces its last
			// result.
			if (inputSignal.getJudgmentResult() == null) {
				continue;
			}

			switch (inputSignal.getJudgmentResult().getSignal()) {

				case LONG:
					returnValue.addLong(inputSignal.getPriority());
					break;

				case SHORT:
					returnValue.addShort(inputSignal.getPriority());
					break;

				case ESCAPE:
					returnValue.addEscape(inputSignal.getPriority());
					break;

				case NEUTRAL:
					returnValue.addNeutral(inputSignal.getPriority());
					break;

				case ADD:
					returnValue.addAdd(inputSignal.getPriority());
					break;

				case SUB:
					returnValue.addSub(inputSignal.getPriority());
					break;

				// NOSIGNAL results add nothing to any total.
				default:
					break;

			}
			
		}
		
		return returnValue;
		
	}

	protected ArrayList<Signal> getInputSignalList() {
		return m_inputSignalList;
	}
	
}
