package jp.velsaza.signal;

public class CandleStickAvgLine extends IndexLine
{
	private static final long serialVersionUID = 1L;

	/**
	 * The weight of the close, against high and low at 1 each; a ratio of 1 gives the typical
	 * price (H+L+C)/3.
	 */
	private final double m_closeRatio;

	public CandleStickAvgLine( double p_closeRatio )
	{
		super( NmViewType.INDEXLINE );

		this.m_closeRatio = p_closeRatio;
	}

	/**
	 * Adds the weighted mean of high, low and close; a null candlestick adds nothing.
	 */
	public void addPoint( CandleStick p_src )
	{
		if( p_src == null )
			return;

		// High and low weigh 1 each and the close weighs closeRatio. For example, high 110, low 90,
		// close 106 and ratio 2 give (110+90+212)/4 = 103. A ratio of -2 divides by zero.
		double avg = ( p_src.getHigh() + p_src.getLow() + p_src.getClose() * this.m_closeRatio ) / ( 2 + this.m_closeRatio );

		// The point keeps the candle's tag, so the line stays aligned with the candles.
		this.add( new IndexPoint( p_src.getTag(), avg ) );
	}
}
