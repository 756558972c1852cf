/*
 * Index stream that keeps a MacdLine built from two integer genes, a short and a long EMA period,
 * and feeds it from one "@IndexLine" port. The port cost is the larger period, so the upstream
 * line keeps at least that many points. Every notification type-checks the upstream values, adds
 * the whole upstream line to the MACD line, and then hands control on through notifyIndexNext.
 * getValues and getViewValues return the same line, trimmed by economizeMemory.
 */
package jp.velsaza.signal;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

@TypeIndexStream("MacdLine")
@InputComponentList(values = "@IndexLine")
@GeneDefaultLabelList(values = {"pcountShortTermEma", "pcountLongTermEma"})
public class MacdLineStream extends IndexLineStream {
	
	private static final long serialVersionUID = 1L;
	
	private final MacdLine m_macdLine;
	
	public MacdLineStream(
			final String p_label, 
			final GeneList p_geneList, 
			final String p_pcountShortTermEmaLabel, 
			final String p_pcountLongTermEmaLabel) throws GeneListException {
		
		super(p_label, NmIcon.LINE);
		
		final Gene pcountShortTermEmaGene = p_geneList.getGene(p_pcountShortTermEmaLabel);
		final Gene pcountLongTermEmaGene = p_geneList.getGene(p_pcountLongTermEmaLabel);
		
		final int pcountShortTermEma = pcountShortTermEmaGene.getIntValue();
		final int pcountLongTermEma = pcountLongTermEmaGene.getIntValue();
		
		m_macdLine = new MacdLine(pcountShortTermEma, pcountLongTermEma);

		// Periods 12 and 26 give a cost of 26, whichever order the two genes come in.
		final int cost = Math.max(pcountShortTermEma, pcountLongTermEma);
		
		getPortList().add("@IndexLine", cost);
		
	}

	public MacdLineStream(
			final String p_label, 
			final GeneList p_geneList) throws GeneListException {
		
		super(p_label, NmIcon.LINE);

		int pcountShortTermEma = 0;
		int pcountLongTermEma = 0;
		// Genes are read by position, short period first and long second; an empty list leaves
		// both periods at 0, so the cost is 0.
		if (p_geneList.size() > 0) {
			final Gene pcountShortTermEmaGene = p_geneList.getGene(0);
			final Gene pcountLongTermEmaGene = p_geneList.getGene(1);
			pcountShortTermEma = pcountShortTermEmaGene.getIntValue();
			pcountLongTermEma = pcountLongTermEmaGene.getIntValue();
		}
		
		m_macdLine = new MacdLine(pcountShortTermEma, pcountLongTermEma);

		final int cost = Math.max(pcountShortTermEma, pcountLongTermEma);
		
		getPortList().add("@IndexLine", cost);
		
	}

	@Override
	public boolean notifyIndexSub() throws IndexStreamException {
		
		final IndexStreamPort port = getPortList().get("@IndexLine");

		if (!(port.getIndexStream().getValues() instanceof IndexLine)) {
			throw new IndexStreamException("Instance Error");
		}
		
		// The entire upstream line is passed, not just its last point.
		m_macdLine.addObject((IndexLine) port.getIndexStream().getValues());
		
		return this.notifyIndexNext();
		
	}

	@Override
	public MacdLine getValues() {
		return m_macdLine;
	}

	@Override
	public MacdLine getViewValues() {
		return m_macdLine;
	}

	@Override
	public void economizeMemory() {
		m_macdLine.setCapacity(getDestinationMaxCost());
	}

	@Override
	public void economizeMemory(final int p_capacity) {
		// A requested capacity smaller than the destinations' maximum cost is raised to that
		// maximum.
		final int capacity = Math.max(p_capacity, getDestinationMaxCost());
		m_macdLine.setCapacity(capacity);
	}

}
