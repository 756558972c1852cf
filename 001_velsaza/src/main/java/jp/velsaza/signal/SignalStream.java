/*
 * Signal base for streams that read index streams through their own port list and, when their
 * condition holds, report the fixed output signal given at construction.
 */
package jp.velsaza.signal;

public abstract class SignalStream extends Signal {
	
	private static final long serialVersionUID = 1L;
	
	private final IndexStreamPortList m_portList;
	
	private final NmSignal m_outputSignal;

	public SignalStream(
			final String p_label, 
			final NmIcon p_iconName, 
			final int p_priority, 
			final NmSignal p_outputSignal) {
		
		super(p_label, p_iconName, p_priority);
		
		m_portList = new IndexStreamPortList();
		
		m_outputSignal = p_outputSignal;
		
	}
	
	public IndexStreamPortList getPortList() {
		return m_portList;
	}

	public NmSignal getOutputSignal() {
		return m_outputSignal;
	}
	
}
