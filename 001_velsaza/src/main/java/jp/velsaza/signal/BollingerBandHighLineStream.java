/*
 * Stream node with one input port, fed by a Bollinger band list. On each notification it appends
 * the newest band's high to its own line and then forwards the notification. The same line object
 * is returned as both values and view values, and its capacity is bounded by the destination max
 * cost.
 */
package jp.velsaza.signal;

@TypeIndexStream( "BollingerBandHighLine" )
@InputComponentList( values = "@BollingerBandList" )
public class BollingerBandHighLineStream extends IndexLineStream
{
	private static final long serialVersionUID = 1L;

	private final BollingerBandHighLine m_bollingerBandHighLine = new BollingerBandHighLine();

	public BollingerBandHighLineStream( String p_label )
	{
		super( p_label, NmIcon.FILTER );

		this.getPortList().add( "@BollingerBandList", 1 );
	}

	@Override
	public boolean notifyIndexSub() throws IndexStreamException
	{
		IndexStreamPort port = this.getPortList().get("@BollingerBandList");

		if( port.getIndexStream().getValues() instanceof BollingerBandList == false )
			throw new IndexStreamException( "Instance Error" );

		// Only the last band is read, so each notification adds at most one point; a null last
		// band adds nothing, but the notification is still forwarded.
		this.m_bollingerBandHighLine.addPoint( (BollingerBand) port.getIndexStream().getValues().getLast() );
		return this.notifyIndexNext();
	}

	@Override
	public BollingerBandHighLine getValues()
	{
		return this.m_bollingerBandHighLine;
	}

	@Override
    public BollingerBandHighLine getViewValues()
    {
		return this.m_bollingerBandHighLine;
    }

	@Override
	public void economizeMemory()
	{
		this.m_bollingerBandHighLine.setCapacity( this.getDestinationMaxCost() );
	}

	@Override
	public void economizeMemory( int p_capacity )
	{
		// The request is never allowed below the destination max cost: a request of 10 with a max
		// cost of 25 gives 25.
		int capacity = Math.max( p_capacity, this.getDestinationMaxCost() );

		this.m_bollingerBandHighLine.setCapacity( capacity );
	}
}
