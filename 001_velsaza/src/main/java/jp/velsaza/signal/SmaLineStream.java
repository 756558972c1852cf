/*
 * Wraps an SmaLine as a stream node with one input port, "@IndexLine". A gene supplies the
 * averaging period, which is both handed to the line and registered as that port's cost. On each
 * notifyIndexSub the upstream values must be an IndexLine; one new average point is appended and
 * notification then passes on through notifyIndexNext. getValues and getViewValues return the same
 * line object, and economizeMemory bounds its capacity by the destination max cost.
 */
package jp.velsaza.signal;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

/**
 * is Simple Moving Average Line Stream
 */
@TypeIndexStream(value = "SmaLine")
@InputComponentList(values = "@IndexLine")
@GeneDefaultLabelList(values = "pcount")
public class SmaLineStream extends IndexLineStream {
	private static final long serialVersionUID = 1L;
	private final SmaLine m_smaLine;

	/**
	 * public constructor
	 * @param p_label
	 * @param p_geneList
	 * @param p_pcountLabel
	 * @throws GeneListException
	 */
	public SmaLineStream(final String p_label, final GeneList p_geneList, final String p_pcountLabel) throws GeneListException {
		super(p_label, NmIcon.SMA);
		// The period is looked up by gene label here, while the other constructor takes the first
		// gene by position.
		Gene pcountGene = p_geneList.getGene(p_pcountLabel);
		int cost = pcountGene.getIntValue();
		m_smaLine = new SmaLine(cost);
		this.getPortList().add("@IndexLine", cost);
	}

	/**
	 * public constructor
	 * @param p_label
	 * @param p_geneList
	 * @throws GeneListException
	 */
	public SmaLineStream(final String p_label, final GeneList p_geneList) throws GeneListException {
		super(p_label, NmIcon.SMA);
		// With an empty gene list the period stays 0, so the size check in SmaLine.addPoint never
		// holds a point back.
		int cost = 0;
		if (p_geneList.size() > 0) {
			Gene pcountGene = p_geneList.getGene(0);
			cost = pcountGene.getIntValue();
		}
		m_smaLine = new SmaLine(cost);
		this.getPortList().add("@IndexLine", cost);
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#notifyIndexSub()
	 */
	@Override
	public boolean notifyIndexSub() throws IndexStreamException {
		IndexStreamPort port = this.getPortList().get("@IndexLine");
		// The type check guards the cast below; if it fails the exception propagates and
		// downstream streams are not notified.
		if (!(port.getIndexStream().getValues() instanceof IndexLine)) {
			throw new IndexStreamException("Instance Error");
		}
		m_smaLine.addPoint((IndexLine) port.getIndexStream().getValues());
		return this.notifyIndexNext();
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#getValues()
	 */
	@Override
	public SmaLine getValues() {
		return m_smaLine;
	}

	@Override
	public SmaLine getViewValues() {
		return m_smaLine;
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#economizeMemory()
	 */
	@Override
	public void economizeMemory() {
		m_smaLine.setCapacity(this.getDestinationMaxCost());
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#economizeMemory(int)
	 */
	@Override
	public void economizeMemory(final int p_capacity) {
		// Capacity never falls below the destination max cost, e.g. p_capacity 5 with a max cost
		// of 20 sets capacity 20.
		int capacity = Math.max(p_capacity, this.getDestinationMaxCost());
		m_smaLine.setCapacity(capacity);
	}
}
