package jp.velsaza.signal;

/**
 * Channel lower line: for each new candlestick, the lowest low of the previous candlesticks, not
 * counting the newest.
 */
public class ChannelLowLine extends IndexLine {
	//====================================================================================================
	// Constants
	//
	private static final long serialVersionUID = 1L;

	//====================================================================================================
	// Properties
	//
	private final int m_ccount;			// カウント数
	
	//====================================================================================================
	// Constructors
	//

	/**
	 * Constructs the ChannelLine Object.
	 *
	 * @param ccount Count of candlesticks.
	 */
	public ChannelLowLine(int ccount) {
		super(NmViewType.INDEXLINE);
		m_ccount = ccount;
	}
	
	//====================================================================================================
	// Public methods
	//

	/**
	 * addPoint
	 *
	 * @param src CandleStickList object.
	 */
	public void addPoint ( CandleStickList src ) {
		if ( src == null ) return; // 入力エラー
		CandleStick last = src.getLast();
		if ( last == null ) {return;}
		
		// At least one earlier candlestick is needed before a point is produced.
		if ( src.size() < 2 ) {return;}
		
		int to = 0;
		// The window covers at most ccount-1 earlier candlesticks. For example, with size 10 and
		// ccount 3, indices 8 and 7 are used. A ccount of 0 covers all of them.
		if ( m_ccount > 0 && src.size() > m_ccount ) {to = src.size()-m_ccount;}
		CandleStickList list = new CandleStickList();
		// 最新の蝋燭を除いた過去の蝋燭を対象とする
		for (int i=(src.size()-2);i>=to;--i) {
			list.add(src.get(i));
		}
		// The point is tagged with the newest candlestick, and its value is the minimum low of the
		// window.
		this.add(new IndexPoint(src.getLast().getTag(), list.getMin()));
	}
}
