package jp.velsaza.signal;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

/**
 * This class supports the generation of the Line class that is the line stream.
 */
@TypeIndexStream("CandleStickLowAvgLine")
@InputComponentList(values = "@CandleStickList")
@GeneDefaultLabelList(values = "closeRatio")
public class CandleStickLowAvgLineStream extends IndexLineStream {
	//====================================================================================================
	// Constants
	//
	private static final long serialVersionUID = 1L;
	
	//====================================================================================================
	// Member fields
	//
	private final CandleStickLowAvgLine m_candleStickLowAvgLine;

	//====================================================================================================
	// Constructors
	//
	/**
	 * Constructs the CandleStickLowAvgLineStream Object.
	 *
	 * @param p_label This core label.
	 */
	public CandleStickLowAvgLineStream(final String p_label, final GeneList p_geneList, final String p_closeRatioLabel) throws GeneListException {
		// Reads the close weight from the gene with the given label.
		super(p_label, NmIcon.FILTER);
		
		final Gene closeRatioGene = p_geneList.getGene(p_closeRatioLabel);
		final double closeRatio = closeRatioGene.getDoubleValue();
		m_candleStickLowAvgLine = new CandleStickLowAvgLine(closeRatio);

		// Only the latest candlestick is used, so this input port is registered with a cost of 1.
		getPortList().add("@CandleStickList", 1);
	}
	
	/**
	 * Constructs the CandleStickLowAvgLineStream Object.
	 *
	 * @param p_label This core label.
	 * @param p_geneList The gene list.
	 */
	public CandleStickLowAvgLineStream(final String p_label,
										              			  final GeneList p_geneList) throws GeneListException {
		super(p_label, NmIcon.FILTER);					
		
		// With an empty gene list, the close weight is 0 and the line follows the low.
		double closeRatio = 0;
		if ( p_geneList.size() > 0 ) {
			final Gene closeRatioGene = p_geneList.getGene(0);
			closeRatio = closeRatioGene.getDoubleValue();
		}
		
		m_candleStickLowAvgLine = new CandleStickLowAvgLine(closeRatio);
		
		getPortList().add("@CandleStickList", 1);
	}
	
	//====================================================================================================
	// Abstract methods
	//
	
	/**
	 * Notification of index dispatch for subclass.
	 *
	 * @return true/false: When return value is true, notify calls to "notifyNext".
	 * @throws IndexStreamException
	 */
	@Override
	public boolean notifyIndexSub() throws IndexStreamException {
		final IndexStreamPort port = this.getPortList().get("@CandleStickList");
		// The upstream stream must produce a CandleStickList, otherwise the cast below would fail.
		if(!(port.getIndexStream().getValues() instanceof CandleStickList)) {
			throw new IndexStreamException("Instance Error");
		}
		
		// Only the newest candlestick is added, one point for each notification.
		m_candleStickLowAvgLine.addPoint((CandleStick)port.getIndexStream().getValues().getLast());
		
		return this.notifyIndexNext();
	}

	/**
	 * Value Getter.
	 *
	 * @return Values.
	 */
	@Override
	public CandleStickLowAvgLine getValues() {
		return m_candleStickLowAvgLine;
	}

	/**
	 * View Value Getter
	 *
	 * @return CandleStickLowAvgLine
	 */
	@Override
	public CandleStickLowAvgLine getViewValues() {
		return m_candleStickLowAvgLine;
	}
	
	//====================================================================================================
	// Memory economization
	//

	/**
	 * Economize Memory.
	 */
  @Override
	public void economizeMemory() {
	  m_candleStickLowAvgLine.setCapacity(this.getDestinationMaxCost());
	}
  
  /**
   * Economize Memory
   * @param p_capacity
   */
  @Override
  public void economizeMemory(final int p_capacity) {
    // Capacity never goes below what downstream streams need.
    int capacity = Math.max(p_capacity, this.getDestinationMaxCost());
    
    m_candleStickLowAvgLine.setCapacity(capacity);      
  }
}
