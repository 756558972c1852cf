/*
 * Stream node that merges sticks from an upstream candle stick list into coarser bars. Each stick
 * is unpacked into four points in an accumulation line. When the time table maps a stick to a new
 * area on the same day, or the date changes, those points become one bar that is appended to this
 * stream's own list, and only then is the notification forwarded. The previous area and previous
 * date fields carry this state from call to call.
 */
package jp.velsaza.signal;

import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

@TypeIndexStream( "CandleStickList" )
@InputComponentList( values = "@CandleStickList" )
@GeneDefaultLabelList( values = "minute" )
public class CandleStickConverter extends CandleStickListStream
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null when the bar length is 1440 minutes or more, in which case lookup is never called.
	 */
	private final CandleStickTimeTable m_timeTable;

	private final int m_minute;
	private String m_prevDate;
	/**
	 * A value of -1 means no area has been seen yet. With no time table it stays -1, so area
	 * comparisons never differ and only a date change closes a bar.
	 */
	private int m_prevArea = -1;
	/**
	 * Holds four points per stick, in open, high, low, close order. It is replaced by a fresh line
	 * each time a bar is closed.
	 */
	private SimpleLine m_accumulateLine = new SimpleLine();

	public CandleStickConverter( String p_label, GeneList p_geneList, String p_minuteLabel ) throws IndexStreamException, GeneListException
	{
		super( p_label, p_geneList, p_minuteLabel );

		this.m_minute = p_geneList.getGene( p_minuteLabel ).getIntValue();

		if( this.m_minute >= 1440 )
			this.m_timeTable = null;
		else
			this.m_timeTable = new CandleStickTimeTable( this.m_minute );

		this.getPortList().add( "@CandleStickList", 1 );
	}

	public CandleStickConverter( String p_label, GeneList p_geneList ) throws IndexStreamException, GeneListException
	{
		super( p_label, p_geneList );

		this.m_minute = p_geneList.getGene(0).getIntValue();

		if( this.m_minute >= 1440 )
			this.m_timeTable = null;
		else
			this.m_timeTable = new CandleStickTimeTable( this.m_minute );

		this.getPortList().add( "@CandleStickList", 1 );
	}

	@Override
	public boolean notifyIndexSub() throws IndexStreamException
	{
		IndexStreamPort port = this.getPortList().get("@CandleStickList");

		if( port.getIndexStream().getValues() instanceof CandleStickList == false )
			throw new IndexStreamException( "Instance Error" );

		CandleStick last = (CandleStick) port.getIndexStream().getValues().getLast();

		int area;

		if( this.m_minute >= 1440 )
		{
			// The area is pinned to the previous value, so only the date test below can close a
			// bar.
			area = this.m_prevArea;
		}
		else
		{
			// The time table maps the stick's time to an area number, and a change in that number
			// closes the current bar.
			area = this.m_timeTable.lookup( last.getTag().getTime() );

			if( this.m_prevArea == -1 )
				this.m_prevArea = area;
		}

		if( this.m_prevArea == -1 )
			this.m_prevArea = area;

		// The first stick sets the reference date, so it can never trigger a date change.
		if( this.m_prevDate == null )
			this.m_prevDate = last.getTag().getDate();

		// When the area changes within a day, the current stick is added before closing, so it
		// belongs to the bar it ends. A change of date is left to the next branch.
		if( this.m_prevArea != area && this.m_prevDate.equals( last.getTag().getDate() ) )
		{
			this.addPointAccumulateLine( last );

			CandleStick c = this.createCandleStick( last.getTag(), this.m_accumulateLine );
			this.getValues().add( c );
			boolean returnValue = this.notifyIndexNext();

			// Initialize
			this.m_accumulateLine = new SimpleLine();

			this.m_prevArea = area;
			this.m_prevDate = last.getTag().getDate();

			return returnValue;
		}

		// When the date changes, the bar is closed first and the new stick starts the next bar. The
		// closed bar keeps the tag of its own last stick, so it stays in its own day.
		if( this.m_prevDate.equals( last.getTag().getDate() ) == false )
		{
			// If nothing was accumulated, the new stick's own tag is used instead.
			Tag tag = this.m_accumulateLine.size() > 0 ? this.m_accumulateLine.getLast().getTag() : last.getTag();
			CandleStick c = this.createCandleStick( tag, this.m_accumulateLine );
			this.getValues().add( c );
			boolean returnValue = this.notifyIndexNext();

			// Initialize
			this.m_accumulateLine = new SimpleLine();

			this.addPointAccumulateLine( last );

			this.m_prevArea = area;
			this.m_prevDate = last.getTag().getDate();

			return returnValue;
		}

		// Same area and same date: the stick is only accumulated, no bar is emitted, and false is
		// returned without notifying downstream.
		this.addPointAccumulateLine( last );
		return false;
	}

	/**
	 * The order matters: the first point is the first stick's open and the last point is the
	 * newest stick's close, which createCandleStick reads as the bar's open and close.
	 */
	private void addPointAccumulateLine( CandleStick p_candleStick )
	{
		this.m_accumulateLine.addPoint( new IndexPoint( p_candleStick.getTag(), p_candleStick.getOpen() ) );
		this.m_accumulateLine.addPoint( new IndexPoint( p_candleStick.getTag(), p_candleStick.getHigh() ) );
		this.m_accumulateLine.addPoint( new IndexPoint( p_candleStick.getTag(), p_candleStick.getLow() ) );
		this.m_accumulateLine.addPoint( new IndexPoint( p_candleStick.getTag(), p_candleStick.getClose() ) );
	}

	public void clearAccumulateLine()
	{
		this.m_accumulateLine.clear();
	}

	/**
	 * Builds one bar from an accumulation line; a null or empty line yields null.
	 */
	private CandleStick createCandleStick( Tag p_tag, IndexLine p_src )
	{
		if( p_src == null )
			return null;

		if( p_src.size() <= 0 )
			return null;

		// Max and min range over every stored point. For example, sticks (10,12,9,11) and
		// (11,15,10,14) give open 10, high 15, low 9, close 14.
		double	open = p_src.get(0).getValue();
		double	close = p_src.getLast().getValue();
		double	high = p_src.getMax().getValue();
		double	low = p_src.getMin().getValue();

		return new CandleStick( p_tag, open, high, low, close );
	}
}
