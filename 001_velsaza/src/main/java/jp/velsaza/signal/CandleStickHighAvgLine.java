/*
 * An index line whose points blend each stick's high with its close, weighting the close by a
 * fixed ratio.
 */
package jp.velsaza.signal;

public class CandleStickHighAvgLine extends IndexLine
{
	private static final long serialVersionUID = 1L;

	private final double m_closeRatio;

	public CandleStickHighAvgLine( double p_closeRatio )
	{
		super( NmViewType.INDEXLINE );

		this.m_closeRatio = p_closeRatio;
	}

	public void addPoint( CandleStick p_src )
	{
		if( p_src == null )
			return;

		// For example, high 110, close 100 and ratio 1 give (110+100)/2 = 105, while ratio 0 gives
		// the high itself.
		double avg = ( p_src.getHigh() + p_src.getClose() * this.m_closeRatio ) / ( 1 + this.m_closeRatio );

		this.add( new IndexPoint( p_src.getTag(), avg ) );
	}
}
