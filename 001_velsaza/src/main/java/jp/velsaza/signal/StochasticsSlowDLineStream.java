/*
 * Turns the upstream StochasticsList into a Slow%D line. Each notifyIndexSub checks the
 * "@StochasticsList" input type, appends the newest entry's Slow%D as a point, and forwards
 * notification with notifyIndexNext. The port cost is 1 because only the last entry is read.
 */
package jp.velsaza.signal;

/**
 * Index Stream of Stochastics Slow%D
 */
@TypeIndexStream(value = "StochasticsSlowDLine")
@InputComponentList(values="@StochasticsList")
public class StochasticsSlowDLineStream extends IndexLineStream {
	private static final long serialVersionUID = 1L;
	private final StochasticsSlowDLine m_stochasticsSlowDLine;

	/**
	 * public constructor
	 * @param p_label
	 */
	public StochasticsSlowDLineStream(final String p_label) {
		super(p_label, NmIcon.FILTER);
		m_stochasticsSlowDLine = new StochasticsSlowDLine();
		this.getPortList().add("@StochasticsList", 1);
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#notifyIndexSub()
	 */
	@Override
	public boolean notifyIndexSub() throws IndexStreamException {
		IndexStreamPort port = this.getPortList().get("@StochasticsList");
		if (!(port.getIndexStream().getValues() instanceof StochasticsList)) {
			throw new IndexStreamException("Instance Error");
		}
		// Slow%D is 0 for early entries, so the line starts with zero points until the list has 2
		// * pcountD - 1 results.
		m_stochasticsSlowDLine.addPoint((Stochastics) port.getIndexStream().getValues().getLast());
		return this.notifyIndexNext();
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#getValues()
	 */
	@Override
	public StochasticsSlowDLine getValues() {
		return m_stochasticsSlowDLine;
	}

	@Override
	public StochasticsSlowDLine getViewValues() {
		return m_stochasticsSlowDLine;
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#economizeMemory()
	 */
	@Override
	public void economizeMemory() {
		m_stochasticsSlowDLine.setCapacity(this.getDestinationMaxCost());
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#economizeMemory(int)
	 */
	@Override
	public void economizeMemory(final int p_capacity) {
		// Requests below the destination max cost are raised to it.
		int capacity = Math.max(p_capacity, this.getDestinationMaxCost());
		m_stochasticsSlowDLine.setCapacity(capacity);
	}
}
