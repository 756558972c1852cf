package jp.velsaza.signal;

/**
 * Entry stream that keeps the entered points in a SimpleLine.<br />
 * As a FrameworkParameter it is fed instead through its port "@IndexLine" and keeps the last point
 * of the line on that port.
 */
@EntryPoint
@TypeIndexStream("SimpleLine")
public class SimpleLineStream extends IndexLineStream {

	private static final long serialVersionUID = 1L;

	private final SimpleLine m_simpleLine;

	// The line the viewer draws: economizeMemory() trims m_simpleLine only, since the generated
	// SignalBox economizes ICurrent in every compile mode.
	private final SimpleLine m_viewLine;

	/**
	 * コンストラクタ
	 * 
	 * @param p_label
	 *            ラベル
	 */
	public SimpleLineStream(final String p_label) {

		super(p_label, NmIcon.ENTRY);

		m_simpleLine = new SimpleLine();
		m_viewLine = new SimpleLine();

		// Entry points are never notified, so the port is only wired when this is an output
		// parameter.
		getPortList().add("@IndexLine", 1);

	}

	/**
	 * 指数ポイントを入力します。
	 * 
	 * @param p_src
	 *            入力ポイント
	 * @return 後続のストリームに値が生成された場合に、trueを返却します。
	 * @throws IndexStreamException
	 */
	public boolean enter(final IndexPoint p_src) throws IndexStreamException {

		if (p_src == null) {
			// A null point is refused with an exception rather than ignored.
			throw new IndexStreamException("Null Error");
		}

		// Both lines take every point; only m_simpleLine is trimmed by economizeMemory.
		m_simpleLine.addPoint(p_src);
		m_viewLine.addPoint(p_src);

		return notifyIndexNext();

	}

	@Override
	public boolean notifyIndexSub() throws IndexStreamException {

		// The name must match the port added in the constructor.
		final IndexStreamPort port = getPortList().get("@IndexLine");

		// The port's stream must yield a line; anything else stops with Instance Error.
		if (!(port.getIndexStream().getValues() instanceof IndexLine)) {
			throw new IndexStreamException("Instance Error");
		}

		// A copy is kept, so the colour of the source point is not shared.
		final IndexPoint point = ((IndexLine) port.getIndexStream().getValues()).getLast().clone();
		// The same copy goes into both lines, so the two share this one object.
		m_simpleLine.addPoint(point);
		m_viewLine.addPoint(point);

		return notifyIndexNext();

	}

	@Override
	public SimpleLine getValues() {
		// Downstream streams read this trimmed line, while the viewer reads getViewValues.
		return m_simpleLine;
	}

	@Override
	public SimpleLine getViewValues() {
		return m_viewLine;
	}

	@Override
	public void economizeMemory() {
		// Keeps only as many points as the most demanding downstream stream needs.
		m_simpleLine.setCapacity(getDestinationMaxCost());
	}

	@Override
	public void economizeMemory(final int p_capacity) {
		// Never shrink below what downstream streams need, even if a smaller capacity is asked for.
		final int capacity = Math.max(p_capacity, getDestinationMaxCost());
		m_simpleLine.setCapacity(capacity);
	}

}
