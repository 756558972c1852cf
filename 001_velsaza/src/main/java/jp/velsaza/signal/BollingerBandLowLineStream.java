/*
 * Stream node with one input port, fed by a Bollinger band list. On each notification it appends
 * the newest band's low to its own line and then forwards the notification. One line object is
 * returned as both values and view values, and its capacity is bounded by the destination max
 * cost.
 */
package jp.velsaza.signal;

@TypeIndexStream( "BollingerBandLowLine" )
@InputComponentList( values = "@BollingerBandList" )
public class BollingerBandLowLineStream extends IndexLineStream
{
	private static final long serialVersionUID = 1L;

	private final BollingerBandLowLine m_bollingerBandLowLine = new BollingerBandLowLine();

	public BollingerBandLowLineStream( String p_label )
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

		// Only the last band is read, so each notification adds at most one point; a null band
		// adds nothing, but the notification is still forwarded.
		this.m_bollingerBandLowLine.addPoint( (BollingerBand) port.getIndexStream().getValues().getLast() );
		return this.notifyIndexNext();
	}

	@Override
	public BollingerBandLowLine getValues()
	{
		return this.m_bollingerBandLowLine;
	}

	@Override
    public BollingerBandLowLine getViewValues()
    {
		return this.m_bollingerBandLowLine;
    }

	@Override
	public void economizeMemory()
	{
		this.m_bollingerBandLowLine.setCapacity( this.getDestinationMaxCost() );
	}

	@Override
	public void economizeMemory( int p_capacity )
	{
		// A request below the destination max cost is raised to it: 10 against 25 gives 25.
		int capacity = Math.max( p_capacity, this.getDestinationMaxCost() );

		this.m_bollingerBandLowLine.setCapacity( capacity );
	}
}
