/*
 * Turns each update of an upstream candlestick-list stream into one point of a channel-high line:
 * the highest high among recent earlier candlesticks, tagged with the newest one's tag. A
 * constructor reads a window count from the gene list, gives it to the owned ChannelHighLine and
 * registers the "@CandleStickList" port with the same count. notifyIndexSub feeds the whole
 * upstream list to the line, then notifies downstream.
 */
package jp.velsaza.signal;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

/**
 * 本チャンネルラインのLineStreamクラスです。
 * 
 */
@TypeIndexStream("ChannelHighLine")
@InputComponentList(values = { "@CandleStickList" })
@GeneDefaultLabelList(values = "ccount")
public class ChannelHighLineStream extends IndexLineStream {
	//====================================================================================================
	// Constants
	//
	private static final long serialVersionUID = 1L;
	
	//====================================================================================================
	// Member fields
	//
  private final ChannelHighLine m_channelHighLine;
	
	//====================================================================================================
	// Constructors
	//

	/**
	 * Constructs the ChannelHighLineStream Object.
	 *
	 * @param p_label This core label.
	 */
	public ChannelHighLineStream(final String p_label, final GeneList p_geneList, final String p_ccountLabel) throws GeneListException {
		super(p_label, NmIcon.CHANNEL);
		
		// The count is read by label and serves as both the line's window and the port's cost.
		final Gene ccountGene = p_geneList.getGene(p_ccountLabel);
		int cost = ccountGene.getIntValue();
		m_channelHighLine = new ChannelHighLine(cost);

		this.getPortList().add("@CandleStickList", cost);
	}
	
	/**
	 * Constructs the ChannelHighLineStream Object.
	 *
	 * @param p_label This core label.
	 * @param p_geneList The gene list.
	 */
	public ChannelHighLineStream( final String p_label
									 					, final GeneList p_geneList
									 					) throws GeneListException 
	{
		super(p_label, NmIcon.CHANNEL);					
		
		// An empty gene list leaves the count at 0, which makes the line scan every earlier
		// candlestick.
		int cost = 0;
		if ( p_geneList.size() > 0 ) {
			final Gene costGene = p_geneList.getGene(0);
			cost = costGene.getIntValue();
		}
		
		m_channelHighLine = new ChannelHighLine( cost );
		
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
		// This check guards the cast below; any other value type aborts the notification with an
		// exception.
		if(!(port.getIndexStream().getValues() instanceof CandleStickList)) throw new IndexStreamException("Instance Error");
		
		// The whole list is passed, not just its last entry, since the channel needs earlier
		// candlesticks. With count 5 and 4 entries, entries 2, 1 and 0 are scanned.
		m_channelHighLine.addPoint((CandleStickList)port.getIndexStream().getValues());
		
		return this.notifyIndexNext();
	}

	/**
	 * Value Getter.
	 *
	 * @return Values.
	 */
	@Override
	public ChannelHighLine getValues() {
		return m_channelHighLine;
	}

	/**
	 * View Value Getter
	 *
	 * @return ChannelHighLine
	 */
	@Override
	public ChannelHighLine getViewValues() {
		return m_channelHighLine;
	}
	
  //====================================================================================================
  // Memory economization
  //

	/**
	 * Economize Memory.
	 */
  @Override
	public void economizeMemory() {
	  m_channelHighLine.setCapacity(this.getDestinationMaxCost());
	}
  
  /**
   * Economize Memory
   * @param p_capacity
   */
  @Override
  public void economizeMemory(final int p_capacity) {
    // A request smaller than the destination's maximum cost is raised to that cost.
    int capacity = Math.max(p_capacity, this.getDestinationMaxCost());
    
    m_channelHighLine.setCapacity(capacity);      
  }
}
