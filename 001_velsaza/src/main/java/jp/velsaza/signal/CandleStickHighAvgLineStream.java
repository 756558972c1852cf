/*
 * Stream node that turns the newest candle stick of an upstream candle stick list into one point
 * of a high/close weighted line, then forwards the notification. The weight on the close comes
 * from a close-ratio gene read as a double. Values and view values are the same line, and its
 * capacity is bounded by the destination max cost.
 */
package jp.velsaza.signal;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

@TypeIndexStream( "CandleStickHighAvgLine" )
@InputComponentList( values = "@CandleStickList" )
@GeneDefaultLabelList( values = "closeRatio" )
public class CandleStickHighAvgLineStream extends IndexLineStream
{
	private static final long serialVersionUID = 1L;

	private final CandleStickHighAvgLine m_candleStickHighAvgLine;

	public CandleStickHighAvgLineStream( String p_label, GeneList p_geneList, String p_closeRatioLabel  ) throws GeneListException
	{
		super( p_label, NmIcon.FILTER );

		Gene closeRatioGene = p_geneList.getGene( p_closeRatioLabel );
		// The ratio is read as a double, so fractional weights reach the line.
		double closeRatio = closeRatioGene.getDoubleValue();

		this.m_candleStickHighAvgLine = new CandleStickHighAvgLine( closeRatio );

		this.getPortList().add( "@CandleStickList", 1 );
	}

	public CandleStickHighAvgLineStream( String p_label, GeneList p_geneList ) throws GeneListException
	{
		super( p_label, NmIcon.FILTER );

		// With no genes the ratio is 0, so each point equals the stick's high; otherwise the first
		// gene is used whatever its label.
		double closeRatio = 0;

		if( p_geneList.size() > 0 )
		{
			Gene closeRatioGene = p_geneList.getGene( 0 );
			closeRatio = closeRatioGene.getDoubleValue();
		}

		this.m_candleStickHighAvgLine = new CandleStickHighAvgLine( closeRatio );

		this.getPortList().add( "@CandleStickList", 1 );
	}

	@Override
	public boolean notifyIndexSub() throws IndexStreamException
	{
		IndexStreamPort port = this.getPortList().get("@CandleStickList");

		if( port.getIndexStream().getValues() instanceof CandleStickList == false )
			throw new IndexStreamException( "Instance Error" );

		// A null newest stick adds no point, but the notification is still forwarded.
		this.m_candleStickHighAvgLine.addPoint( (CandleStick) port.getIndexStream().getValues().getLast() );
		return this.notifyIndexNext();
	}

	@Override
	public CandleStickHighAvgLine getValues()
	{
		return this.m_candleStickHighAvgLine;
    }

	@Override
    public CandleStickHighAvgLine getViewValues()
    {
		return this.m_candleStickHighAvgLine;
    }

	@Override
	public void economizeMemory()
	{
		this.m_candleStickHighAvgLine.setCapacity( this.getDestinationMaxCost() );
	}

	@Override
	public void economizeMemory( int p_capacity )
	{
		// Capacity is the larger of the request and the destination max cost: 5 against 30 gives
		// 30.
		int capacity = Math.max( p_capacity, this.getDestinationMaxCost() );

		this.m_candleStickHighAvgLine.setCapacity( capacity );
	}
}
