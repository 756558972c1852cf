/*
 * Turns each update of an upstream candlestick-list stream into one point of a channel-low line:
 * the lowest low among recent earlier candlesticks, tagged with the newest one's tag. Each
 * constructor reads a window count, gives it to the owned ChannelLowLine and registers the
 * "@CandleStickList" port with that same count. notifyIndexSub feeds the whole upstream list to
 * the line and then passes the notification on.
 */
package jp.velsaza.signal;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

@TypeIndexStream("ChannelLowLine")
@InputComponentList(values = { "@CandleStickList" })
@GeneDefaultLabelList(values = "ccount")
public class ChannelLowLineStream extends IndexLineStream {
	//====================================================================================================
	// Constants
	//
	private static final long serialVersionUID = 1L;
	
	//====================================================================================================
	// Member fields
	//
	private final ChannelLowLine m_channelLowLine;
	
	//====================================================================================================
	// Constructors
	//

	/**
	 * Constructs the ChannelLowLineStream Object.
	 *
	 * @param p_label This core label.
	 */
	public ChannelLowLineStream(final String p_label, final GeneList p_geneList, final String p_ccountLabel) throws GeneListException {
		super(p_label, NmIcon.CHANNEL);
		
		// This constructor reads the count by label; the other reads it from position 0.
		final Gene ccountGene = p_geneList.getGene(p_ccountLabel);
		int cost = ccountGene.getIntValue();
		m_channelLowLine = new ChannelLowLine(cost);

		this.getPortList().add("@CandleStickList", cost);
	}
	
	/**
	 * Constructs the ChannelLowLineStream Object.
	 *
	 * @param p_label This core label.
	 * @param p_geneList The gene list.
	 */
	public ChannelLowLineStream( final String p_label
									 					, final GeneList p_geneList
									 					) throws GeneListException 
	{
		super(p_label, NmIcon.CHANNEL);					
		
		// With no gene the count stays 0, widening the window to all earlier candlesticks.
		int cost = 0;
		if ( p_geneList.size() > 0 ) {
			final Gene costGene = p_geneList.getGene(0);
			cost = costGene.getIntValue();
		}
		
		m_channelLowLine = new ChannelLowLine( cost );
		
		this.getPortList().add("@CandleStickList", cost);
	}
	
	/**
	 * notifyIndexSub
	 *
	 * @throws IndexStreamException
	 */
	@Override
	public boolean notifyIndexSub() throws IndexStreamException {
		final IndexStreamPort port = this.getPortList().get("@CandleStickList");
		// The cast below relies on this check, which rejects any non-candlestick value.
		if(!(port.getIndexStream().getValues() instanceof CandleStickList)) throw new IndexStreamException("Instance Error");
		
		// Example: count 2 with 6 entries gives a start of 4, so only entry 4 is scanned and its
		// low becomes the point; under 2 entries adds nothing.
		m_channelLowLine.addPoint((CandleStickList)port.getIndexStream().getValues());
		
		return this.notifyIndexNext();
	}

	/**
	 * Value Getter.
	 *
	 * @return Values.
	 */
	@Override
	public ChannelLowLine getValues() {
		return m_channelLowLine;
	}

	/**
	 * View Value Getter
	 *
	 * @return ChannelLowLine
	 */
	@Override
	public ChannelLowLine getViewValues() {
		return m_channelLowLine;
	}
	
  //====================================================================================================
  // Memory economization
  //

	/**
	 * Economize Memory.
	 */
  @Override
	public void economizeMemory() {
	  // Without an argument the capacity is exactly the destination's maximum cost.
	  m_channelLowLine.setCapacity(this.getDestinationMaxCost());
	}
  
  /**
   * Economize Memory
   * @param p_capacity
   */
  @Override
  public void economizeMemory(final int p_capacity) {
    // The larger of the request and that cost wins, so capacity never drops below it.
    int capacity = Math.max(p_capacity, this.getDestinationMaxCost());
    
    m_channelLowLine.setCapacity(capacity);      
  }
}
