/*
 * Stream node that wraps a DmiList and feeds it from the "@CandleStickList" input port on each
 * notification, then passes the notification on through notifyIndexNext. The DMI period comes from
 * a gene, looked up either by label or as the first gene in the list; it is 0 when the list is
 * empty. economizeMemory caps the list at the destination max cost, or at the larger of that and a
 * given capacity.
 */
package jp.velsaza.signal;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

@TypeIndexStream("DmiList")
@InputComponentList(values = { "@CandleStickList" })
@GeneDefaultLabelList(values = { "ccount" })
public class DmiListStream extends IndexStream {

	private static final long serialVersionUID = 1L;

	private final DmiList m_dmiList;
	
	public DmiListStream(String p_label, GeneList p_geneList, String p_ccountLabel) throws GeneListException {
		super(p_label, NmIcon.ZEROTO100);

		Gene ccountGene = p_geneList.getGene(p_ccountLabel);
		int ccount = ccountGene.getIntValue();
		
		m_dmiList = new DmiList(ccount);
		
		// The port count is ccount + 1, the same number of candles DmiList.addObject needs before
		// it produces a value.
		getPortList().add("@CandleStickList", ccount + 1);
	}
	
	public DmiListStream(String p_label, GeneList p_geneList) throws GeneListException {
		super(p_label, NmIcon.ZEROTO100);
		// Stays 0 for an empty gene list. DmiList then adds a Dmi with both DI values 0 for each
		// non-empty candle list.
		int ccount = 0;
		
		if (p_geneList.size() > 0) {
			Gene ccountGene = p_geneList.getGene(0);
			ccount = ccountGene.getIntValue();
		}
		
		m_dmiList = new DmiList(ccount);
		
		getPortList().add("@CandleStickList", ccount + 1);
	}

	@Override
	public boolean notifyIndexSub() throws IndexStreamException {
		IndexStreamPort port = getPortList().get("@CandleStickList");
		if ((port.getIndexStream().getValues() instanceof CandleStickList) == false) {
			throw new IndexStreamException("Instance Error");
		}
		// addObject may add nothing when there are too few candles, but downstream is notified
		// anyway.
		m_dmiList.addObject((CandleStickList) port.getIndexStream().getValues());
		
		return notifyIndexNext();
	}

	@Override
	public DmiList getValues() {
		return m_dmiList;
	}

	@Override
	public DmiList getViewValues() {
		return m_dmiList;
	}

	@Override
	public void economizeMemory() {
		m_dmiList.setCapacity(getDestinationMaxCost());
	}
	
	@Override
	public void economizeMemory(int p_capacity) {
		// The capacity never drops below the destination max cost. For example, p_capacity 10 and
		// a max cost of 30 give 30.
		int capacity = Math.max(p_capacity, getDestinationMaxCost());
		
		m_dmiList.setCapacity(capacity);
	}

}
