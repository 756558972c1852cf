package jp.velsaza.signal;

import java.util.Collections;

/**
 * インデックスポイントのライン。
 */
public class IndexLine extends IndexObjectList<IndexPoint> {
	private static final long serialVersionUID = 1L;


	protected IndexLine(NmViewType p_viewType) {
		super(p_viewType);
	}
	protected IndexLine(NmViewType p_viewType, IndexObjectList<IndexPoint> p_src) {
		super(p_viewType, p_src);
	}
	
	/**
	 * リスト内で値が最大であるエレメントを戻す
	 * 
	 * @return リスト内で最大のエレメント
	 */
	public final IndexPoint getMax() {
		// Throws on an empty line, as Collections.max does.
		return Collections.max(getObjectList(), new IndexPointComparator());
	}
	/**
	 * リスト内で値が最小であるエレメントを戻す
	 * 
	 * @return リスト内で最小のエレメント
	 */
	public final IndexPoint getMin() {
		// Throws on an empty line, as Collections.min does.
		return Collections.min(getObjectList(), new IndexPointComparator());
	}
	
	
	
	/**
	 * 自身の後ろから指定した個数分のポイントを持つラインを返す。
	 * 
	 * @param p_pcount   リストカウント
	 * @return 切り出したライン
	 */
	public final IndexLine getTailLine(int p_pcount) {
		// The returned line keeps this line's view type.
		return new IndexLine(getViewType(), getTailList(p_pcount));
	}
	
	/**
	 * インデックスよりも後のインデックスを持つラインを戻す
	 * @param p_tag   指定インデックス
	 * @return 切り出したライン
	 */
	public final IndexLine getTailLine(Tag p_tag) {
		return new IndexLine(getViewType(), getTailList(p_tag));
	}
	
	/**
	 * 自身の後ろから指定した日数分のポイントを持つラインを返す。
	 * 
	 * @param p_daycount   日数
	 * @return 切り出したライン
	 */
	public final IndexLine getTailLineDay(int p_daycount) {
		return new IndexLine(getViewType(), getTailListDay(p_daycount));
	}

	/**
	 * 自身の中から指定した個数分のポイントを持つラインを返す。
	 * 
	 * @param p_pcountBack  ライン終端までの後ろからのポイントカウント
	 * @param p_pcountLine  リストカウント
	 * @return 切り出したライン
	 */
	public final IndexLine getMidLine(int p_pcountBack, int p_pcountLine) {
		// p_pcountBack counts from the end to where the slice stops; p_pcountLine is its length.
		return new IndexLine(getViewType(), getMidList(p_pcountBack, p_pcountLine));
	}	
}
