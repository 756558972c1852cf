/*
 * Stream node that turns the newest candle stick of an upstream candle stick list into one point
 * of a CandleStickAvgLine built from a close-ratio gene, then forwards the notification. The line
 * is returned as both values and view values, and its capacity follows the destination max cost.
 */
package jp.velsaza.signal;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

@TypeIndexStream( "CandleStickAvgLine" )
@InputComponentList( values = "@CandleStickList" )
@GeneDefaultLabelList( values = "closeRatio" )
public class CandleStickAvgLineStream extends IndexLineStream
{
	private static final long serialVersionUID = 1L;

	/**
	 * Built once in the constructor from the ratio gene; every point this stream produces is added
	 * here.
	 */
	private final CandleStickAvgLine m_candleStickAvgLine;

	public CandleStickAvgLineStream( String p_label, GeneList p_geneList, String p_closeRatioLabel ) throws GeneListException
	{
		super( p_label, NmIcon.FILTER );

		Gene closeRatioGene = p_geneList.getGene( p_closeRatioLabel );
		// The ratio is read as an int gene value.
		int closeRatio = closeRatioGene.getIntValue();

		this.m_candleStickAvgLine = new CandleStickAvgLine( closeRatio );

		this.getPortList().add( "@CandleStickList", 1 );
	}

	public CandleStickAvgLineStream( String p_label, GeneList p_geneList ) throws GeneListException
	{
		super( p_label, NmIcon.FILTER );

		// With no genes the ratio defaults to 0; otherwise the first gene is used whatever its
		// label.
		int closeRatio = 0;

		if( p_geneList.size() > 0 )
		{
			Gene closeRatioGene = p_geneList.getGene( 0 );
			closeRatio = closeRatioGene.getIntValue();
		}

		this.m_candleStickAvgLine = new CandleStickAvgLine( closeRatio );

		this.getPortList().add( "@CandleStickList", 1 );
	}

	@Override
	public boolean notifyIndexSub() throws IndexStreamException
	{
		IndexStreamPort port = this.getPortList().get("@CandleStickList");

		if( port.getIndexStream().getValues() instanceof CandleStickList == false )
			throw new IndexStreamException( "Instance Error" );

		// Only the newest stick is handed on; older sticks in the input list are not revisited.
		this.m_candleStickAvgLine.addPoint( (CandleStick) port.getIndexStream().getValues().getLast() );
		return this.notifyIndexNext();
	}

	@Override
	public CandleStickAvgLine getValues()
	{
		return this.m_candleStickAvgLine;
	}

	@Override
    public CandleStickAvgLine getViewValues()
    {
		return this.m_candleStickAvgLine;
    }

	@Override
	public void economizeMemory()
	{
		this.m_candleStickAvgLine.setCapacity( this.getDestinationMaxCost() );
	}

	@Override
	public void economizeMemory( int p_capacity )
	{
		// A smaller request is raised to the destination max cost: 5 against 30 gives 30.
		int capacity = Math.max( p_capacity, this.getDestinationMaxCost() );

		this.m_candleStickAvgLine.setCapacity( capacity );
	}
}
