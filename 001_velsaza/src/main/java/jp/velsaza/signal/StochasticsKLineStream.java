/*
 * Turns the upstream StochasticsList into a %K line. On each notification it confirms the
 * "@StochasticsList" input type, appends the newest entry's %K under its tag, and passes control
 * on through notifyIndexNext. Only the latest upstream entry is read, and the port is registered
 * with a cost of 1.
 */
package jp.velsaza.signal;

/**
 * Index Stream of Stochastics %K
 */
@TypeIndexStream(value = "StochasticsKLine")
@InputComponentList(values="@StochasticsList")
public class StochasticsKLineStream extends IndexLineStream {
	private static final long serialVersionUID = 1L;
	private final StochasticsKLine m_stochasticsKLine;

	/**
	 * public constructor
	 * @param p_label
	 */
	public StochasticsKLineStream(final String p_label) {
		super(p_label, NmIcon.FILTER);
		m_stochasticsKLine = new StochasticsKLine();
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
		// The cast is safe only after the list type check above; a null last entry adds no point.
		m_stochasticsKLine.addPoint((Stochastics) port.getIndexStream().getValues().getLast());
		return this.notifyIndexNext();
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#getValues()
	 */
	@Override
	public StochasticsKLine getValues() {
		return m_stochasticsKLine;
	}

	@Override
	public StochasticsKLine getViewValues() {
		return m_stochasticsKLine;
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#economizeMemory()
	 */
	@Override
	public void economizeMemory() {
		m_stochasticsKLine.setCapacity(this.getDestinationMaxCost());
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#economizeMemory(int)
	 */
	@Override
	public void economizeMemory(final int p_capacity) {
		// Requested capacity is raised to the destination max cost when smaller.
		int capacity = Math.max(p_capacity, this.getDestinationMaxCost());
		m_stochasticsKLine.setCapacity(capacity);
	}
}
