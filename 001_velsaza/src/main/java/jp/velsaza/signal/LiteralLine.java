/*
 * Invisible line that holds a single point with a fixed value, whose tag follows the last item of
 * another list.
 */
package jp.velsaza.signal;

/**
 * リテラルライン
 *
 */
public class LiteralLine extends IndexLine {

	/**
	 * シリアライズバージョン
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 水平線の値
	 */
	private final double m_value;

	/**
	 * コンストラクタ
	 */
	public LiteralLine(double p_value) {

		super(NmViewType.INVISIBLE);

		// 値
		m_value = p_value;

	}

	/**
	 * リテラルラインを追加します。
	 *
	 * @param p_src
	 */
	public void addPoint(IndexObjectList<?> p_src) {

		// nullの場合
		if (p_src == null) {
			return;
		}

		// サイズが足りない場合
		if (p_src.size() < 1) {
			return;
		}

		// 最終項目
		IndexObject lastObject = p_src.getLast();
		if (lastObject == null) {
			return;
		}

		// インデックスラインは初項目のみ
		// 既に項目がある場合は、終端のタグのみ更新
		if (size() > 0) {
			// After the first point, only that point's tag moves to the source's last tag, so the
			// line stays one point long: a level value ending at the latest tag.
			getLast().setTag(lastObject.getTag());
		} else {
			add(new IndexPoint(lastObject.getTag(), m_value));
		}

	}

}
