/*
 * Orders candle sticks by their high value in ascending order; sticks with equal highs compare as
 * 0.
 */
package jp.velsaza.signal;

import java.util.Comparator;

public class CandleStickHighComparator implements Comparator<CandleStick>
{
	@Override
	public int compare( CandleStick p_left, CandleStick p_right )
	{
		if( p_left.getHigh() > p_right.getHigh() )
			return 1;

		if( p_left.getHigh() < p_right.getHigh() )
			return -1;

		return 0;
	}
}
