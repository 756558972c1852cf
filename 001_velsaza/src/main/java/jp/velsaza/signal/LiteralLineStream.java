/*
 * Index stream that wraps a LiteralLine built from one double gene and feeds it from a single
 * "@IndexObjectList" input port. Each notification checks that the upstream values are an
 * IndexObjectList, passes them to the line's addPoint, then continues the chain through
 * notifyIndexNext. Both value views return the same line object, and memory economizing trims that
 * line to what downstream consumers need.
 */
package jp.velsaza.signal;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

@TypeIndexStream("LiteralLine")
@InputComponentList(values = "@IndexObjectList")
@GeneDefaultLabelList(values = "literalValue")
public class LiteralLineStream extends IndexLineStream {
	
	private static final long serialVersionUID = 1L;
	
	private final LiteralLine m_literalLine;
	
	public LiteralLineStream(
			final String p_label, 
			final GeneList p_geneList, 
			final String p_literalValueLabel) throws GeneListException {
		
		super(p_label, NmIcon.LITERAL);
		
		// getGene with this label may throw GeneListException, which the constructor passes on to
		// its caller.
		final Gene literalValueGene = p_geneList.getGene(p_literalValueLabel);
		
		final double literalValue = literalValueGene.getDoubleValue();
		
		m_literalLine = new LiteralLine(literalValue);

		// A cost of 1 asks the upstream stream to keep only its newest entry.
		getPortList().add("@IndexObjectList", 1);
		
	}

	public LiteralLineStream(
			final String p_label, 
			final GeneList p_geneList) throws GeneListException {
		
		super(p_label, NmIcon.LITERAL);

		// With an empty gene list the literal falls back to 0.
		double literalValue = 0;
		if (p_geneList.size() > 0) {
			final Gene literalValueGene = p_geneList.getGene(0);
			literalValue = literalValueGene.getDoubleValue();
		}
		
		m_literalLine = new LiteralLine(literalValue);

		getPortList().add("@IndexObjectList", 1);
		
	}

	@Override
	public boolean notifyIndexSub() throws IndexStreamException {
		
		final IndexStreamPort port = getPortList().get("@IndexObjectList");

		if (!(port.getIndexStream().getValues() instanceof IndexObjectList)) {
			throw new IndexStreamException("Instance Error");
		}
		
		m_literalLine.addPoint(port.getIndexStream().getValues());
		
		return this.notifyIndexNext();
		
	}

	@Override
	public LiteralLine getValues() {
		return m_literalLine;
	}

	@Override
	public LiteralLine getViewValues() {
		return m_literalLine;
	}

	@Override
	public void economizeMemory() {
		m_literalLine.setCapacity(getDestinationMaxCost());
	}

	@Override
	public void economizeMemory(final int p_capacity) {
		// The capacity never drops below the largest cost any destination requests; e.g. 5 and 20
		// give 20.
		final int capacity = Math.max(p_capacity, getDestinationMaxCost());
		m_literalLine.setCapacity(capacity);
	}

}
