/*
 * Stream node that builds candle sticks from the points of an upstream index line. Points gather
 * in an accumulation line until the time table maps one to a new area or its date differs. The
 * gathered points then become one bar appended to this stream's list, the notification is
 * forwarded, and the triggering point starts the next bar. With 1440 minutes or more there is no
 * time table, so only date changes close bars.
 */
package jp.velsaza.signal;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

@TypeIndexStream( "CandleStickList" )
@InputComponentList( values = "@IndexLine" )
@GeneDefaultLabelList( values = "minute" )
public class CandleStickFactory extends CandleStickListStream
{
	private static final long serialVersionUID = 1L;

	private final CandleStickTimeTable m_timeTable;

	private final int m_minute;
	private String m_prevDate;
	/**
	 * A value of -1 means no point has been seen yet; with no time table it stays -1.
	 */
	private int m_prevArea = -1;
	private SimpleLine m_accumulateLine = new SimpleLine();

	public CandleStickFactory( String p_label, GeneList p_geneList, String p_minuteLabel ) throws GeneListException, IndexStreamException
	{
		super( p_label, p_geneList, p_minuteLabel );

		Gene minuteGene = p_geneList.getGene( p_minuteLabel );
		this.m_minute = minuteGene.getIntValue();

		if( this.m_minute >= 1440 )
			this.m_timeTable = null;
		else
			this.m_timeTable = new CandleStickTimeTable( this.m_minute );

		this.getPortList().add( "@IndexLine", 1 );
	}

	public CandleStickFactory( String p_label, GeneList p_geneList ) throws IndexStreamException, GeneListException
	{
		super( p_label, p_geneList );

		this.m_minute = p_geneList.getGene(0).getIntValue();

		if( this.m_minute >= 1440 )
			this.m_timeTable = null;
		else
			this.m_timeTable = new CandleStickTimeTable( this.m_minute );

		this.getPortList().add( "@IndexLine", 1 );
	}

	@Override
	public boolean notifyIndexSub() throws IndexStreamException
	{
		IndexStreamPort port = this.getPortList().get("@IndexLine");

		if( port.getIndexStream().getValues() instanceof IndexLine == false )
			throw new IndexStreamException( "Instance Error" );

		IndexPoint last = (IndexPoint) port.getIndexStream().getValues().getLast();

		int area;

		if( this.m_minute >= 1440 )
		{
			area = this.m_prevArea;
		}
		else
		{
			area = this.m_timeTable.lookup( last.getTag().getTime() );

			if( this.m_prevArea == -1 )
				this.m_prevArea = area;
		}

		if( this.m_prevDate == null )
			this.m_prevDate = last.getTag().getDate();

		if( this.m_prevArea != area || this.m_prevDate.equals( last.getTag().getDate() ) == false )
		{
			// With nothing gathered there is no bar to close, so the point is kept and false is
			// returned.
			if( this.m_accumulateLine.size() <= 0 )
			{
				this.m_accumulateLine.addPoint( last );
				return false;
			}

			// Within a day the bar takes the tag of the point that closes it. Across a date change
			// it keeps its own last point's tag, so it stays in its own day.
			Tag tag = this.m_prevDate.equals( last.getTag().getDate() ) ? last.getTag() : this.m_accumulateLine.getLast().getTag();

			CandleStick c = this.createCandleStick( tag, this.m_accumulateLine );
			this.getValues().add( c );

			boolean returnValue = this.notifyIndexNext();

			// Initialize
			this.m_accumulateLine = new SimpleLine();

			// The triggering point is not part of the closed bar; it opens the next one. For
			// example, points 100, 103, 98, 101 followed by a new-area 105 give open 100, high
			// 103, low 98, close 101.
			this.m_accumulateLine.addPoint( last );

			this.m_prevArea = area;
			this.m_prevDate = last.getTag().getDate();

			return returnValue;
		}

		// No boundary was reached, so the point is only gathered and downstream is not notified.
		this.m_accumulateLine.addPoint( last );
		return false;
	}

	public void clearAccumulateLine()
	{
		this.m_accumulateLine.clear();
	}

	private CandleStick createCandleStick( Tag p_tag, IndexLine p_src )
	{
		if( p_src == null )
			return null;

		if( p_src.size() <= 0 )
			return null;

		// Each point is a single value, so open and close are the first and last points and high
		// and low are their max and min.
		double	open = p_src.get(0).getValue();
		double	close = p_src.getLast().getValue();
		double	high = p_src.getMax().getValue();
		double	low = p_src.getMin().getValue();

		return new CandleStick( p_tag, open, high, low, close );
	}
}
