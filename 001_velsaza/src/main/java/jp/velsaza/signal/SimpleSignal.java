package jp.velsaza.signal;

/**
 * is @link{Signal} adapter
 */
public class SimpleSignal extends Signal {
	private static final long serialVersionUID = 1L;

	/** signal */
	private JudgmentResult m_judgmentResult;

	/**
	 * public constructor
	 * @param p_label
	 * @param p_priority
	 */
	public SimpleSignal(final String p_label, final int p_priority) {
		// No icon is passed to the base constructor; the result is set from outside through
		// setJudgmentResult.
		super(p_label, null, p_priority);
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.Signal#getJudgmentResultSub()
	 */
	@Override
	protected JudgmentResult getJudgmentResultSub() throws IndexStreamException {
		return m_judgmentResult;
	}

	/**
	 * Storing the result alone is not enough; getJudgmentResult() is called right away so the base
	 * class runs its check, and any IndexStreamException is turned into an unchecked exception.
	 */
	public void setJudgmentResult(final JudgmentResult p_judgmentResult) {
		m_judgmentResult = p_judgmentResult;
		try {
			getJudgmentResult();
		} catch (IndexStreamException e) {
			e.printStackTrace();
			throw new RuntimeException();
		}
	}
}
