/*
 * An index line that stores, for each candle stick passed in, one point carrying the stick's tag
 * and close; null input adds nothing.
 */
package jp.velsaza.signal;

public class CandleStickCloseLine extends IndexLine
{
	private static final long serialVersionUID = 1L;

	public CandleStickCloseLine()
	{
		super( NmViewType.INDEXLINE );
	}

	public void addPoint( CandleStick p_src )
	{
		if( p_src == null )
			return;

		this.add( new IndexPoint( p_src.getTag(), p_src.getClose() ) );
	}
}
