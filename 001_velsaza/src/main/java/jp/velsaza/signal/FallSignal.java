/*
 * Signal stream that compares the last two points of the "@IndexLine" input. A fall yields the
 * output signal, equal values repeat the previous judgment's signal, and a rise yields NOSIGNAL.
 * It returns null when there is no stream, no values, or fewer than two points.
 */
package jp.velsaza.signal;

@TypeSignalStream
@EnabledOutputSignal
@InputComponentList(values = { "@IndexLine" })
public class FallSignal extends SignalStream {

	private static final long serialVersionUID = 1L;
	
	public FallSignal(String p_label, int p_priority, NmSignal p_outputSignal) {
		super(p_label, NmIcon.FALL, p_priority, p_outputSignal);
		
		// ＩｎｐｕｔストリームをポートＣＯＵＮＴの数だけ持つ
		getPortList().add("@IndexLine", 2);
	}

	@Override
	protected JudgmentResult getJudgmentResultSub() throws IndexStreamException {
		IndexStreamPort port = getPortList().get("@IndexLine");
		if (port == null) {
			throw new IndexStreamException("Port Null Error");
		}
		if (port.getIndexStream() == null) {
			return null;
		}
		if (port.getIndexStream().getValues() == null) {
			return null;
		}
		
		if ((port.getIndexStream().getValues() instanceof IndexLine) == false) {
			throw new IndexStreamException("Instance Error");
		}
		IndexLine line = (IndexLine)port.getIndexStream().getValues();
		// getPrev(1) needs a second point, so a line with one point gives no judgment.
		if (line.size() < 2) {
			return null;
		}
		
		NmSignal returnValue = NmSignal.NOSIGNAL;
		if (line.getLast().getValue() < line.getPrev(1).getValue()) {
			returnValue = getOutputSignal();
		} else if (line.getLast().getValue() == line.getPrev(1).getValue()) {
			if (getLastJudgmentResult() != null) {
				returnValue = getLastJudgmentResult().getSignal();
			}
		}
		return new JudgmentResult(line.getLast().getTag(), returnValue);
	}
}
