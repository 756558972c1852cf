/*
 * Feeds candlesticks from the "@CandleStickList" port into a StochasticsList, which appends one
 * Stochastics per notification once enough candles exist. Two genes set the range window and the
 * %D period. The larger of the two becomes both this node's destination max cost and the port's
 * cost, so economizeMemory bounds the list by the longer of the two lookbacks. Unlike the line
 * streams, this class extends IndexStream directly and sets its destination max cost itself.
 */
package jp.velsaza.signal;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

@TypeIndexStream(value = "StochasticsList")
@InputComponentList(values = "@CandleStickList")
@GeneDefaultLabelList(values = {"ccountRange", "pcountD"})
public class StochasticsListStream extends IndexStream {
	private static final long serialVersionUID = 1L;

	private final StochasticsList m_stochasticsList;

	/**
	 * public constructor
	 * @param p_label
	 * @param p_geneList
	 * @param p_ccountRangeLabel
	 * @param p_pcountDLabel
	 * @throws GeneListException 
	 * @throws IndexStreamException 
	 */
	public StochasticsListStream(final String p_label, final GeneList p_geneList, final String p_ccountRangeLabel, final String p_pcountDLabel) throws GeneListException, IndexStreamException {
		super(p_label, NmIcon.ZEROTO100);
		Gene ccountRangeGene = p_geneList.getGene(p_ccountRangeLabel);
		Gene pcountDGene = p_geneList.getGene(p_pcountDLabel);
		int ccountRange = ccountRangeGene.getIntValue();
		int pcountD = pcountDGene.getIntValue();
		m_stochasticsList = new StochasticsList(ccountRange, pcountD);

		// E.g. ccountRange 14 and pcountD 3 give a cost of 14.
		int cost = Math.max(ccountRange, pcountD);
		this.setDestinationMaxCost(cost);
		this.getPortList().add("@CandleStickList", cost);
	}

	/**
	 * public constructor
	 * @param p_label
	 * @param p_geneList
	 * @throws GeneListException 
	 * @throws IndexStreamException 
	 */
	public StochasticsListStream(final String p_label, final GeneList p_geneList) throws GeneListException, IndexStreamException {
		super(p_label, NmIcon.ZEROTO100);

		// Genes are read by position, index 0 as the range count and index 1 as the %D period,
		// following the GeneDefaultLabelList order; with no genes both stay 0.
		int ccountRange = 0;
		int pcountD = 0;
		if (p_geneList.size() > 0) {
			Gene ccountRangeGene = p_geneList.getGene(0);
			Gene pcountDGene = p_geneList.getGene(1);
			ccountRange = ccountRangeGene.getIntValue();
			pcountD = pcountDGene.getIntValue();
		}
		m_stochasticsList = new StochasticsList(ccountRange, pcountD);

		int cost = Math.max(ccountRange, pcountD);
		this.setDestinationMaxCost(cost);
		this.getPortList().add("@CandleStickList", cost);
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#notifyIndexSub()
	 */
	@Override
	public boolean notifyIndexSub() throws IndexStreamException {
		IndexStreamPort port = this.getPortList().get("@CandleStickList");
		// The cast below depends on this check; on failure the exception stops the chain before
		// notifyIndexNext.
		if (!(port.getIndexStream().getValues() instanceof CandleStickList)) {
			throw new IndexStreamException("Instance Error");
		}
		// addObject may add nothing when the upstream list is shorter than the range count, yet
		// downstream streams are still notified.
		m_stochasticsList.addObject((CandleStickList) port.getIndexStream().getValues());
		return this.notifyIndexNext();
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#getValues()
	 */
	@Override
	public StochasticsList getValues() {
		return m_stochasticsList;
	}

	@Override
	public StochasticsList getViewValues() {
		return m_stochasticsList;
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#economizeMemory()
	 */
	@Override
	public void economizeMemory() {
		m_stochasticsList.setCapacity(this.getDestinationMaxCost());
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexStream#economizeMemory(int)
	 */
	@Override
	public void economizeMemory(final int p_capacity) {
		// E.g. a request of 5 with a destination max cost of 14 sets capacity 14.
		int capacity = Math.max(p_capacity, this.getDestinationMaxCost());
		m_stochasticsList.setCapacity(capacity);
	}

}
