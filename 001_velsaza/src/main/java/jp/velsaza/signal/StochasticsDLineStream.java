/*
 * Turns the upstream StochasticsList into a %D line. Each notifyIndexSub checks that the
 * "@StochasticsList" port carries a StochasticsList, takes its newest Stochastics and appends that
 * entry's %D as a point, then notifies downstream. The port is registered with cost 1, matching
 * the fact that only the last entry is read.
 */
package jp.velsaza.signal;

/**
 * Index Stream of Stochastics %D
 */
@TypeIndexStream(value = "StochasticsDLine")
@InputComponentList(values="@StochasticsList")
public class StochasticsDLineStream extends IndexLineStream {
	private static final long serialVersionUID = 1L;
	private final StochasticsDLine m_stochasticsDLine;

	/**
	 * public constructor
	 * @param p_label
	 */
	public StochasticsDLineStream(final String p_label) {
		super(p_label, NmIcon.FILTER);
		m_stochasticsDLine = new StochasticsDLine();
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
		// A null last entry is ignored by addPoint, but notifyIndexNext still runs.
		m_stochasticsDLine.addPoint((Stochastics) port.getIndexStream().getValues().getLast());
		return this.notifyIndexNext();
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#getValues()
	 */
	@Override
	public StochasticsDLine getValues() {
		return m_stochasticsDLine;
	}

	@Override
	public StochasticsDLine getViewValues() {
		return m_stochasticsDLine;
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#economizeMemory()
	 */
	@Override
	public void economizeMemory() {
		m_stochasticsDLine.setCapacity(this.getDestinationMaxCost());
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#economizeMemory(int)
	 */
	@Override
	public void economizeMemory(final int p_capacity) {
		// Capacity is at least the destination max cost, whatever smaller value is requested.
		int capacity = Math.max(p_capacity, this.getDestinationMaxCost());
		m_stochasticsDLine.setCapacity(capacity);
	}
}
