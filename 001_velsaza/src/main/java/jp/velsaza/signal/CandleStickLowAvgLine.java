package jp.velsaza.signal;

/**
 * The object class that is element of LineStream.
 *
 */
public class CandleStickLowAvgLine extends IndexLine {
	//====================================================================================================
	// Constants
	//
	private static final long serialVersionUID = 1L;

	//====================================================================================================
	// Properties
	//
	private final double m_closeRatio; 	// Close価格の割合

	//====================================================================================================
	// Constructors
	//

	/**
	 * Constructs the CandleStickLowAvg Object.
	 */
	public CandleStickLowAvgLine(final double closeRatio) {
		super(NmViewType.INDEXLINE);
		
		m_closeRatio = closeRatio;
	}

	//====================================================================================================
	// Public methods
	//

	/**
	 * Add to the container "CandleStick".
	 *
	 * @param p_src Point
	 */
	public void addPoint(final CandleStick p_src) {
		if(p_src == null) return; // 入力エラー
		
		// Weighted mean of low and close with weights 1 and closeRatio. For example, low 100,
		// close 110, ratio 1 gives (100 + 110) / 2 = 105. A ratio of 0 gives the low itself, and a
		// ratio of -1 divides by zero.
		double avg = ( p_src.getLow() + ( p_src.getClose() * m_closeRatio )) / ( 1 + m_closeRatio );

		// The point takes the candlestick's tag, so the line stays aligned with its source list.
		this.add(new IndexPoint(p_src.getTag(), avg));
	}
}
