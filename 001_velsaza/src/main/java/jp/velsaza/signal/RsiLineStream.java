/*
 * Index stream holding an RsiLine whose period comes from one integer gene and also serves as the
 * cost of its "@IndexLine" port, so the upstream line keeps enough points for a full window. Each
 * notification type-checks the upstream values, computes the next RSI point from the whole
 * upstream line, and then continues through notifyIndexNext. getValues and getViewValues share one
 * line, trimmed by economizeMemory.
 */
package jp.velsaza.signal;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

@TypeIndexStream("RsiLine")
@InputComponentList(values = "@IndexLine")
@GeneDefaultLabelList(values = "pcount")
public class RsiLineStream extends IndexLineStream {
	
	private static final long serialVersionUID = 1L;
	
	private final RsiLine m_rsiLine;
	
	public RsiLineStream(
			final String p_label, 
			final GeneList p_geneList, 
			final String p_pcountLabel) throws GeneListException {
		
		super(p_label, NmIcon.ZEROTO100);
		
		final Gene pcountGene = p_geneList.getGene(p_pcountLabel);
		
		final int cost = pcountGene.getIntValue();
		
		m_rsiLine = new RsiLine(cost);

		getPortList().add("@IndexLine", cost);
		
	}
	
	public RsiLineStream(
			final String p_label, 
			final GeneList p_geneList) throws GeneListException {
		
		super(p_label, NmIcon.ZEROTO100);

		// An empty gene list sets both the period and the port cost to 0.
		int cost = 0;
		if (p_geneList.size() > 0) {
			final Gene pcountGene = p_geneList.getGene(0);
			cost = pcountGene.getIntValue();
		}
		
		m_rsiLine = new RsiLine(cost);

		getPortList().add("@IndexLine", cost);
		
	}

	@Override
	public boolean notifyIndexSub() throws IndexStreamException {
		
		final IndexStreamPort port = getPortList().get("@IndexLine");

		// A non-IndexLine upstream value throws before anything is added.
		if (!(port.getIndexStream().getValues() instanceof IndexLine)) {
			throw new IndexStreamException("Instance Error");
		}
		
		m_rsiLine.addPoint((IndexLine) port.getIndexStream().getValues());
		
		return this.notifyIndexNext();
		
	}

	@Override
	public RsiLine getValues() {
		return m_rsiLine;
	}

	@Override
	public RsiLine getViewValues() {
		return m_rsiLine;
	}

	@Override
	public void economizeMemory() {
		m_rsiLine.setCapacity(getDestinationMaxCost());
	}

	@Override
	public void economizeMemory(final int p_capacity) {
		// E.g. a requested 10 against a destination maximum of 14 keeps 14.
		final int capacity = Math.max(p_capacity, getDestinationMaxCost());
		m_rsiLine.setCapacity(capacity);
	}

}
