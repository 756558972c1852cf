/*
 * An index line that stores, for each Bollinger band passed in, one point carrying the band's tag
 * and low value; null input adds nothing.
 */
package jp.velsaza.signal;

public class BollingerBandLowLine extends IndexLine
{
	private static final long serialVersionUID = 1L;

	public BollingerBandLowLine()
	{
		super( NmViewType.INDEXLINE );
	}

	public void addPoint( BollingerBand p_src )
	{
		if( p_src == null )
			return;

		this.add( new IndexPoint( p_src.getTag(), p_src.getLow() ) );
	}
}
