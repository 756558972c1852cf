/*
 * Signal stream that reports its configured output signal when the last point of its "@IndexLine"
 * input rises above the previous one. A missing stream, missing values or fewer than two points
 * yield no result, and a non-IndexLine source throws. An unchanged value repeats the previous
 * judgment's signal, and a fall yields NOSIGNAL.
 */
package jp.velsaza.signal;

@TypeSignalStream
@EnabledOutputSignal
@InputComponentList(values = "@IndexLine")
public class RiseSignal extends SignalStream {
	
	private static final long serialVersionUID = 1L;

	public RiseSignal(
			final String p_label, 
			final int p_priority, 
			final NmSignal p_outputSignal) {
		
		super(p_label, NmIcon.RISE, p_priority, p_outputSignal);
		
		// A cost of 2 keeps the two points being compared.
		getPortList().add("@IndexLine", 2);
		
	}

	@Override
	protected JudgmentResult getJudgmentResultSub() throws IndexStreamException {
		
		final IndexStreamPort port = getPortList().get("@IndexLine");

		if (port == null) {
			throw new IndexStreamException("Port Null Error");
		}
		
		if (port.getIndexStream() == null) {
			return null;
		}
		
		if (port.getIndexStream().getValues() == null) {
			return null;
		}
		
		if (!(port.getIndexStream().getValues() instanceof IndexLine)) {
			throw new IndexStreamException("Instance Error");
		}
		
		final IndexLine line = (IndexLine) port.getIndexStream().getValues();
		
		if (line.size() < 2) {
			return null;
		}
		
		NmSignal returnValue = NmSignal.NOSIGNAL;
		if (line.getLast().getValue() > line.getPrev(1).getValue()) {
			returnValue = this.getOutputSignal();
		}
		else if (line.getLast().getValue() == line.getPrev(1).getValue()) {
			// The last result here is still the previous call's, because Signal.getJudgmentResult
			// stores the new one only after this method returns; with no earlier result the signal
			// stays NOSIGNAL.
			if (this.getLastJudgmentResult() != null) {
				returnValue = this.getLastJudgmentResult().getSignal();
			}
		}
		
		return new JudgmentResult(line.getLast().getTag(), returnValue);
		
	}

}
