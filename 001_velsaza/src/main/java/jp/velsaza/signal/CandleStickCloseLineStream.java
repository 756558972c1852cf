/*
 * Stream node with one input port, fed by a candle stick list. On each notification it appends the
 * newest stick's close to its own line and then forwards the notification. One line object is
 * returned as both values and view values, and its capacity is bounded by the destination max
 * cost.
 */
package jp.velsaza.signal;

@TypeIndexStream( "CandleStickCloseLine" )
@InputComponentList( values = "@CandleStickList" )
public class CandleStickCloseLineStream extends IndexLineStream
{
	private static final long serialVersionUID = 1L;

	private final CandleStickCloseLine m_candleStickCloseLine = new CandleStickCloseLine();

	public CandleStickCloseLineStream( String p_label )
	{
		super( p_label, NmIcon.FILTER );

		this.getPortList().add( "@CandleStickList", 1 );
	}

	@Override
	public boolean notifyIndexSub() throws IndexStreamException
	{
		IndexStreamPort port = this.getPortList().get("@CandleStickList");

		if( port.getIndexStream().getValues() instanceof CandleStickList == false )
			throw new IndexStreamException( "Instance Error" );

		// Only the last stick is read, so each notification adds at most one point; a null stick
		// adds nothing, but the notification is still forwarded.
		this.m_candleStickCloseLine.addPoint( (CandleStick) port.getIndexStream().getValues().getLast() );
		return this.notifyIndexNext();
	}

	@Override
	public CandleStickCloseLine getValues()
	{
		return this.m_candleStickCloseLine;
	}

	@Override
    public CandleStickCloseLine getViewValues()
    {
		return this.m_candleStickCloseLine;
    }

	@Override
	public void economizeMemory()
	{
		this.m_candleStickCloseLine.setCapacity( this.getDestinationMaxCost() );
	}

	@Override
	public void economizeMemory( int p_capacity )
	{
		// A request below the destination max cost is raised to it: 10 against 25 gives 25.
		int capacity = Math.max( p_capacity, this.getDestinationMaxCost() );

		this.m_candleStickCloseLine.setCapacity( capacity );
	}
}
