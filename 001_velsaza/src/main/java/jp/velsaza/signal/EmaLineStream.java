/*
 * Stream node that feeds the line from the "@IndexLine" port into an EmaLine on each notification,
 * then notifies downstream. The period comes from a gene, looked up by label or taken as the first
 * gene in the list, and is 0 when the list is empty. The one-argument EmaLine constructor makes
 * the period both the averaging length and the number of source points required before the first
 * value. economizeMemory caps the EMA line at the destination max cost, or at the larger of that
 * and the given capacity.
 */
package jp.velsaza.signal;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

@TypeIndexStream("EmaLine")
@InputComponentList(values = { "@IndexLine" })
@GeneDefaultLabelList(values = { "pcount" })
public class EmaLineStream extends IndexLineStream {

	private static final long serialVersionUID = 1L;

	private final EmaLine m_emaLine;
	
	public EmaLineStream(String p_label, GeneList p_geneList, String p_pcountLabel) throws GeneListException {
		super(p_label, NmIcon.SMA);

		Gene pcountGene = p_geneList.getGene(p_pcountLabel);
		int cost = pcountGene.getIntValue();
		
		m_emaLine = new EmaLine(cost);
		
		// The port count equals the period, which matches the number of source points EmaLine
		// waits for.
		getPortList().add("@IndexLine", cost);
	}
	
	public EmaLineStream(String p_label, GeneList p_geneList) throws GeneListException {
		super(p_label, NmIcon.SMA);
		int cost = 0;
		
		if (p_geneList.size() > 0) {
			Gene pcountGene = p_geneList.getGene(0);
			cost = pcountGene.getIntValue();
		}
		
		m_emaLine = new EmaLine(cost);
		
		getPortList().add("@IndexLine", cost);
	}
	
	@Override
	public boolean notifyIndexSub() throws IndexStreamException {
		IndexStreamPort port = getPortList().get("@IndexLine");
		if ((port.getIndexStream().getValues() instanceof IndexLine) == false) {
			throw new IndexStreamException("Instance Error");
		}
		// EmaLine reads the whole source line but adds a point only when the source has at least
		// the period's number of points.
		m_emaLine.addPoint((IndexLine)port.getIndexStream().getValues());
		
		return notifyIndexNext();
	}

	@Override
	public EmaLine getValues() {
		return m_emaLine;
	}

	@Override
	public EmaLine getViewValues() {
		return m_emaLine;
	}

	
	@Override
	public void economizeMemory() {
		m_emaLine.setCapacity(getDestinationMaxCost());
	}
	
	@Override
	public void economizeMemory(int p_capacity) {
		int capacity = Math.max(p_capacity, getDestinationMaxCost());
		
		m_emaLine.setCapacity(capacity);
	}

}
