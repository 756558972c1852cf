/*
 * Stream node that feeds the candles from the "@CandleStickList" port into a channel-high line and
 * a channel-low line on each notification, both using period ccount. It then appends the gap
 * between their latest values to a simple line, tagged with the last candle. If either channel
 * line is still empty the gap is recorded as 0. If the candle list is empty no point is added.
 * Only the difference line is returned by getValues and getViewValues, but economizeMemory caps
 * all three lines alike.
 */
package jp.velsaza.signal;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

@TypeIndexStream("SimpleLine")
@InputComponentList(values = { "@CandleStickList" })
@GeneDefaultLabelList(values = { "ccount" })
public class HighLowDifferenceLineStream extends IndexLineStream {

	private static final long serialVersionUID = 1L;

	private final SimpleLine m_HighLowDifferenceLine;
	private final ChannelHighLine m_channelHighLine;
	private final ChannelLowLine m_channelLowLine;
	
	public HighLowDifferenceLineStream(String p_label, GeneList p_geneList, String p_ccountLabel) throws GeneListException {
		super(p_label, NmIcon.FILTER);

		Gene ccountGene = p_geneList.getGene(p_ccountLabel);
		int cost = ccountGene.getIntValue();
		
		m_HighLowDifferenceLine = new SimpleLine();
		m_channelHighLine = new ChannelHighLine(cost);
		m_channelLowLine = new ChannelLowLine(cost);
		
		// The port count equals the channel period ccount.
		getPortList().add("@CandleStickList", cost);
	}
	
	public HighLowDifferenceLineStream(String p_label, GeneList p_geneList) throws GeneListException {
		super(p_label, NmIcon.FILTER);
		// Stays 0 when the gene list is empty.
		int cost = 0;
		
		if (p_geneList.size() > 0) {
			Gene ccountGene = p_geneList.getGene(0);
			cost = ccountGene.getIntValue();
		}
		
		m_HighLowDifferenceLine = new SimpleLine();
		m_channelHighLine = new ChannelHighLine(cost);
		m_channelLowLine = new ChannelLowLine(cost);
		
		getPortList().add("@CandleStickList", cost);
	}
	
	@Override
	public boolean notifyIndexSub() throws IndexStreamException {
		IndexStreamPort port = getPortList().get("@CandleStickList");
		if ((port.getIndexStream().getValues() instanceof CandleStickList) == false) {
			throw new IndexStreamException("Instance Error");
		}
		m_channelHighLine.addPoint((CandleStickList)port.getIndexStream().getValues());
		m_channelLowLine.addPoint((CandleStickList) port.getIndexStream().getValues());
		
		// Reading getLast needs at least one candle, so an empty list adds no point.
		if(port.getIndexStream().getValues().size() > 0){
		Tag tag= port.getIndexStream().getValues().getLast().getTag();

		// Example: a channel high of 120 and a channel low of 100 give a point of 20.
		if(m_channelHighLine.size() > 0 && m_channelLowLine.size() > 0){
		double high = m_channelHighLine.getLast().getValue();
		double low =  m_channelLowLine.getLast().getValue();
		m_HighLowDifferenceLine.addPoint(new IndexPoint(tag, high - low));
		}
		else{
			// A 0 point still records one value per candle until both channels have values.
			m_HighLowDifferenceLine.addPoint(new IndexPoint(tag, 0));
		}
		}
		
		return notifyIndexNext();
	}

	@Override
	public SimpleLine getValues() {
		return m_HighLowDifferenceLine;
	}

	@Override
	public SimpleLine getViewValues() {
		return m_HighLowDifferenceLine;
	}

	
	@Override
	public void economizeMemory() {
		// All three lines get the same cap so the channel lines cannot keep more history than the
		// difference line.
		m_HighLowDifferenceLine.setCapacity(getDestinationMaxCost());
		m_channelHighLine.setCapacity(getDestinationMaxCost());
		m_channelLowLine.setCapacity(getDestinationMaxCost());
		
	}
	
	@Override
	public void economizeMemory(int p_capacity) {
		int capacity = Math.max(p_capacity, getDestinationMaxCost());
		m_HighLowDifferenceLine.setCapacity(capacity);
		m_channelHighLine.setCapacity(capacity);
		m_channelLowLine.setCapacity(capacity);
		
	}

}
