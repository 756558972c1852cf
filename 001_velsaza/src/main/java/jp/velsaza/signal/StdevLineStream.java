/*
 * Wraps a StdevLine as a stream node reading one upstream IndexLine through the "@IndexLine" port.
 * The period gene is read once at construction and used both as the line's window and as the port
 * cost. Every notifyIndexSub verifies the upstream type, appends one deviation point for the
 * newest source point, then forwards notification with notifyIndexNext. The same StdevLine serves
 * as both data and view values, and economizeMemory limits its capacity.
 */
package jp.velsaza.signal;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

/**
 * is Standard Deviation Line Stream
 */
@TypeIndexStream(value = "StdevLine")
@InputComponentList(values = "@IndexLine")
@GeneDefaultLabelList(values = "pcount")
public class StdevLineStream extends IndexLineStream {
	private static final long serialVersionUID = 1L;
	private final StdevLine m_stdevLine;

	/**
	 * public constructor
	 * @param p_label
	 * @param p_geneList
	 * @param p_pcountLabel
	 * @throws GeneListException
	 */
	public StdevLineStream(final String p_label, final GeneList p_geneList, final String p_pcountLabel) throws GeneListException {
		super(p_label, NmIcon.LINE);
		// Named lookup; the two-argument constructor instead reads gene 0 positionally.
		Gene pcountGene = p_geneList.getGene(p_pcountLabel);
		int cost = pcountGene.getIntValue();
		m_stdevLine = new StdevLine(cost);
		this.getPortList().add("@IndexLine", cost);
	}

	/**
	 * public constructor
	 * @param p_label
	 * @param p_geneList
	 * @throws GeneListException
	 */
	public StdevLineStream(final String p_label, final GeneList p_geneList) throws GeneListException {
		super(p_label, NmIcon.LINE);
		// No genes leaves the period at 0, so StdevLine.addPoint's length check is always met.
		int cost = 0;
		if (p_geneList.size() > 0) {
			Gene pcountGene = p_geneList.getGene(0);
			cost = pcountGene.getIntValue();
		}
		m_stdevLine = new StdevLine(cost);
		this.getPortList().add("@IndexLine", cost);
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#notifyIndexSub()
	 */
	@Override
	public boolean notifyIndexSub() throws IndexStreamException {
		IndexStreamPort port = this.getPortList().get("@IndexLine");
		// A wrong upstream type ends this notification with an exception before the cast and
		// before notifyIndexNext.
		if (!(port.getIndexStream().getValues() instanceof IndexLine)) {
			throw new IndexStreamException("Instance Error");
		}
		m_stdevLine.addPoint((IndexLine) port.getIndexStream().getValues());
		return this.notifyIndexNext();
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#getValues()
	 */
	@Override
	public StdevLine getValues() {
		return m_stdevLine;
	}

	@Override
	public StdevLine getViewValues() {
		return m_stdevLine;
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#economizeMemory()
	 */
	@Override
	public void economizeMemory() {
		m_stdevLine.setCapacity(this.getDestinationMaxCost());

	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#economizeMemory(int)
	 */
	@Override
	public void economizeMemory(final int p_capacity) {
		// Takes the larger value, e.g. a request of 3 against a destination max cost of 10 sets
		// capacity 10.
		int capacity = Math.max(p_capacity, this.getDestinationMaxCost());
		m_stdevLine.setCapacity(capacity);
	}
}
