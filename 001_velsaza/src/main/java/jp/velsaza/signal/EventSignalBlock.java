/*
 * Abstract signal block with a label and priority that also carries an output signal. The signal
 * is set once in the constructor and read back through getOutputSignal.
 */
package jp.velsaza.signal;

/**
 * 定時など、外部の何等かのイベントで発行されるシグナルを処理するシグナルブロック。
 * 対応するインデックスイベントがない。
 */
public abstract class EventSignalBlock extends SignalBlock {

	private static final long serialVersionUID = 1L;

	private final NmSignal			m_outputSignal;
	
	public EventSignalBlock(String p_label, int p_priority, NmSignal p_outputSignal) {
		super(p_label, p_priority);
		m_outputSignal = p_outputSignal;
	}
	
	public NmSignal getOutputSignal() {
		return m_outputSignal;
	}
}
