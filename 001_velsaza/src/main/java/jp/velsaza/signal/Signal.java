/*
 * Base for trading signals: subclasses compute a judgment in getJudgmentResultSub, and the final
 * getJudgmentResult wraps that call, clearing the memo, remembering the result as the last one and
 * recording the first result seen for each tag. After economizeMemory the per-tag table stops
 * growing, though the last result is still kept. Each signal also carries a fixed priority, a
 * default signal that starts at NOSIGNAL, a list of destination port labels, and XML output of its
 * last judgment.
 */
package jp.velsaza.signal;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class Signal extends TradeComponent {
	
	private static final long serialVersionUID = 1L;
	
	private final int m_priority;
	
	private NmSignal m_defaultSignal;
	
	private ArrayList<String> m_destinationList;
	
	private JudgmentResult m_lastJudgmentResult;
	
	private String m_memo;
	
	private boolean m_economize;
	
	/**
	 * Maps each tag to the first judgment recorded for it.
	 */
	private final HashMap<Tag, JudgmentResult> m_judgmentResultTable;

	public Signal(
			final String p_label, 
			final NmIcon p_iconName, 
			final int p_priority) {
		
		super(p_label, p_iconName);
		
		m_priority = p_priority;
		
		m_defaultSignal = NmSignal.NOSIGNAL;
		
		m_destinationList = new ArrayList<String>();
		
		m_judgmentResultTable = new HashMap<Tag, JudgmentResult>();
		
	}
	
	public final JudgmentResult getJudgmentResult() throws IndexStreamException {
		
		// The memo is reset on every judgment, so only text set during this judgment remains
		// afterwards.
		m_memo = "";
		
		m_lastJudgmentResult = this.getJudgmentResultSub();

		if (m_economize) {
			return m_lastJudgmentResult;
		}
		
		// A result for an already stored tag leaves the earlier entry in place; results without a
		// tag are never stored.
		if (m_lastJudgmentResult != null && m_lastJudgmentResult.getTag() != null) {
			final JudgmentResult judgmentResult = m_judgmentResultTable.get(m_lastJudgmentResult.getTag());
			if (judgmentResult == null) {
				m_judgmentResultTable.put(m_lastJudgmentResult.getTag(), m_lastJudgmentResult);
			}
		}
		
		return m_lastJudgmentResult;
		
	}
	
	protected abstract JudgmentResult getJudgmentResultSub() throws IndexStreamException;
	
	public int getPriority() {
		return m_priority;
	}
	
	public void setDefaultSignal(final NmSignal p_defaultSignal) {
		m_defaultSignal = p_defaultSignal;
	}
	
	public NmSignal getDefaultSignal() {
		return m_defaultSignal;
	}
	
	public final String getMemo() {
		return m_memo;
	}

	public final void setMemo(final String p_memo) {
		m_memo = p_memo;
	}

	public boolean isExistDestination(final String p_portLabel) {
		// indexOf matches with String.equals, so a label counts as present once added, however
		// many times it was added.
		final int idx = m_destinationList.indexOf(p_portLabel);
		if (idx < 0) {
			return false;
		}
		return true;
	}

	public void addDestination(final String p_portLabel) {
		m_destinationList.add(p_portLabel);
	}

	public JudgmentResult getLastJudgmentResult() {
		return m_lastJudgmentResult;
	}

	public String toXml() {
		
		// Returns null without a last result or tag; otherwise tag value T with LONG gives <signal
		// tag="T"><value>LONG</value></signal>.
		if (this.getLastJudgmentResult() == null) {
			return null;
		}
		
		if (this.getLastJudgmentResult().getTag() == null) {
			return null;
		}
		
		final StringBuilder returnValue = new StringBuilder();
		returnValue.append("<signal tag=\"");
		returnValue.append(this.getLastJudgmentResult().getTag().getValue());
		returnValue.append("\">");
		returnValue.append("<value>");
		returnValue.append(this.getLastJudgmentResult().getSignal());
		returnValue.append("</value>");
		returnValue.append("</signal>");
		
		return returnValue.toString();
		
	}

	@Override
	public void economizeMemory() {
		m_economize = true;
	}

	/**
	 * The capacity overload does nothing here, so per-tag recording stays enabled.
	 */
	@Override
	public void economizeMemory(final int p_capacity) {
		
	}

	public HashMap<Tag, JudgmentResult> getJudgmentResultTable() {
		return m_judgmentResultTable;
	}
	
}
