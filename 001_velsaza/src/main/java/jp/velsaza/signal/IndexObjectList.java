/*
 * Keeps an ordered, optionally size-capped list of IndexObject items, oldest first and newest at
 * the end, with lookup by index, tag, position from the end or day, plus text and XML output.
 * Items go in only through the protected add methods. Once a capacity is set, add(T) drops the
 * oldest item to make room, while add(int, T) refuses the new item. The slicing methods copy the
 * chosen range into a new list that has this list's view type and an unlimited capacity, so later
 * changes to either list don't affect the other.
 */
package jp.velsaza.signal;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 索引項目リスト
 * 
 * @param <T>
 */
public class IndexObjectList<T extends IndexObject> implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * 保持しているオブジェクトのリスト
	 */
	private ArrayList<T> m_objectList;

	/**
	 * 保持能力
	 */
	private int m_capacity;

	/**
	 * 表示タイプ
	 */
	private NmViewType m_viewType;

	/**
	 * コンストラクタ
	 */
	protected IndexObjectList(NmViewType p_viewType) {

		m_objectList = new ArrayList<T>();
		// Capacity starts unlimited, so add never trims until setCapacity lowers it.
		m_capacity = Integer.MAX_VALUE;
		m_viewType = p_viewType;

	}

	/**
	 * コンストラクタ
	 */
	private IndexObjectList(NmViewType p_viewType, List<T> p_src) {

		if (p_src == null) {
			m_objectList = new ArrayList<T>();
		} else {
			// The elements are copied into a new ArrayList, so a subList view passed in by the
			// slicing methods doesn't stay tied to its source list.
			m_objectList = new ArrayList<T>(p_src);
		}

		m_capacity = Integer.MAX_VALUE;
		m_viewType = p_viewType;

	}

	/**
	 * コンストラクタ
	 */
	protected IndexObjectList(NmViewType p_viewType, IndexObjectList<T> p_src) {

		if (p_src == null) {
			m_objectList = new ArrayList<T>();
		} else {
			// Copies the items but not the capacity, which is reset to unlimited below.
			m_objectList = new ArrayList<T>(p_src.m_objectList);
		}

		m_capacity = Integer.MAX_VALUE;
		m_viewType = p_viewType;

	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	public IndexObjectList<T> clone() {

		// The item list is copied but the items themselves are shared. Unlike the copy
		// constructors, this keeps the capacity.
		IndexObjectList<T> returnValue = new IndexObjectList<T>(m_viewType, m_objectList);
		returnValue.m_capacity = m_capacity;

		return returnValue;

	}

	/**
	 * オブジェクトを取得します。
	 * 
	 * @param p_no
	 *            取得対象のインデックス
	 * @return 取得したオブジェクトを返却します。
	 */
	public final T get(int p_no) {

		// 0件の場合
		if (size() <= 0) {
			return null;
		}

		// 取得対象が存在しない場合
		if (size() <= p_no) {
			// An index at or past the end returns null instead of throwing; e.g. with 3 items,
			// get(3) is null.
			return null;
		}

		// 返却値
		return m_objectList.get(p_no);

	}

	/**
	 * オブジェクトを取得します。
	 * 
	 * @param p_tag
	 *            取得対象のタグ
	 * @return 取得したオブジェクトを返却します。
	 */
	public final T get(Tag p_tag) {

		// Linear scan that returns the first item whose tag equals p_tag, or null when none
		// matches.
		for (T o : m_objectList) {

			// タグが等しければ返却
			if (o.getTag().equals(p_tag)) {
				return o;
			}

		}

		// 返却値
		return null;

	}

	/**
	 * 最後のオブジェクトを取得します。
	 * 
	 * @return 最後のオブジェクトを返却します。
	 */
	public final T getLast() {

		// 0件の場合
		if (size() <= 0) {
			return null;
		}

		// 返却値
		return m_objectList.get(m_objectList.size() - 1);

	}

	/**
	 * p_count+1個前のオブジェクトを取得します。
	 * 
	 * @param p_count
	 *            何個前
	 * @return
	 */
	public final T getPrev(int p_count) {

		// Counts back from the last item. With 5 items, getPrev(0) gives index 4 (the last) and
		// getPrev(2) gives index 2; a count of 5 or more makes the index negative and returns
		// null.
		final int prevIndex = size() - p_count - 1;

		// 最初より前の場合
		if (prevIndex < 0) {
			return null;
		}

		// 範囲外の場合
		if (prevIndex >= size()) {
			// Reached only with a negative p_count; e.g. with 5 items, getPrev(-1) would point one
			// past the end.
			return null;
		}

		// 返却値
		return m_objectList.get(prevIndex);

	}

	/**
	 * 後方からp_countBack個前の位置から、後方からp_countList-1個前の位置までのリストを取得します。
	 * 
	 * @param p_countBack
	 * @param p_countList
	 * @return
	 */
	public final IndexObjectList<T> getMidList(int p_countBack, int p_countList) {

		// Both bounds are measured from the end. With 10 items, getMidList(5, 2) gives from = 5
		// and to = 9, so it returns indexes 5 through 8 and stops one item before the end.
		final int from = size() - p_countBack;
		final int to = size() - (p_countList - 1);

		// An empty or reversed range returns null rather than an empty list.
		if (from >= to) {
			return null;
		}

		final List<T> sub = m_objectList.subList(from, to);
		return new IndexObjectList<T>(m_viewType, sub);

	}

	/**
	 * p_count個のオブジェクトを後方から取得します。
	 * 
	 * @return
	 */
	public IndexObjectList<T> getTailList(int p_count) {

		int tailCount = p_count;
		// Asking for more items than exist returns the whole list; e.g. 3 items with p_count 10
		// gives all 3.
		if (size() < tailCount) {
			tailCount = size();
		}

		List<T> sub = m_objectList.subList(size() - tailCount, size());
		return new IndexObjectList<T>(m_viewType, sub);

	}

	/**
	 * タグ位置のから最後までのリストを取得します。
	 * 
	 * @param p_tag
	 * @return
	 */
	public IndexObjectList<T> getTailList(Tag p_tag) {

		int index = -1;

		// タグ位置の開始インデックスを取得
		for (int i = 0; i < m_objectList.size(); i++) {
			// Starts the slice at the first item whose tag createDate is not earlier than the
			// given tag's, so an exact date match is not required.
			if (m_objectList.get(i).getTag().createDate().compareTo(p_tag.createDate()) >= 0) {
				index = i;
				break;
			}
		}

		// 該当なし
		if (index < 0) {
			// When every item is earlier than the tag, the result is null, not an empty list.
			return null;
		}

		List<T> sub = m_objectList.subList(index, size());
		return new IndexObjectList<T>(m_viewType, sub);

	}

	/**
	 * 最終日からp_daycount前の日までのIndexObjectList
	 * 
	 * @param p_daycount
	 * @return
	 */
	public final IndexObjectList<T> getTailListDay(int p_daycount) {

		// 項目が不足の場合
		if (size() < p_daycount) {
			// This check compares the item count, not the number of distinct days, with
			// p_daycount.
			return null;
		}

		// 現在の日付
		String date = "";

		// 日数
		int dayCount = 0;

		// 返却値
		IndexObjectList<T> returnValue = new IndexObjectList<T>(m_viewType);
		// Walks back from the newest item and counts each change of getDate() as a new day. Items
		// are prepended so the result stays oldest-first. E.g. dates A,A,B,B,C with p_daycount 2
		// give B,B,C, because the loop stops when A would be day 3.
		for (int i = m_objectList.size() - 1; i >= 0; i--) {

			// 項目
			T object = m_objectList.get(i);

			// 新しい日付の場合
			if (!object.getTag().getDate().equals(date)) {

				// 日数更新
				dayCount++;

				// 今回の日付を設定
				date = object.getTag().getDate();

			}

			// 対象の日数を超えた場合
			if (dayCount > p_daycount) {
				break;
			}

			// 項目を追加
			returnValue.add(0, object);

		}

		return returnValue;

	}

	/**
	 * 指定した日付のオブジェクトを削除します。
	 * 
	 * @param p_date
	 */
	public void remove(String p_date) {

		// Builds a new list from the items whose date differs from p_date and swaps it in, so
		// every item on that date is removed.
		ArrayList<T> newList = new ArrayList<T>();
		for (int i = 0; i < m_objectList.size(); i++) {

			// オブジェクト
			T obj = m_objectList.get(i);

			if (obj.getTag().getDate().equals(p_date)) {
				m_objectList.set(i, null);
			} else {
				newList.add(obj);
			}

		}
		m_objectList = newList;

	}

	/**
	 * オブジェクトリストを取得します。
	 * 
	 * @return
	 */
	protected final ArrayList<T> getObjectList() {
		// Returns a copy, so callers that add to it or remove from it don't change this list.
		return new ArrayList<T>(m_objectList);
	}

	/**
	 * オブジェクトを追加します。
	 * 
	 * @param p_src
	 */
	protected void add(T p_src) {

		// nullの場合
		if (p_src == null) {
			// Null items are silently ignored.
			return;
		}

		// 指定値を超えている場合
		if (size() >= m_capacity) {
			// At capacity the oldest item is dropped first, so the list acts as a sliding window.
			// With capacity 3 and items a,b,c, adding d leaves b,c,d.
			m_objectList.remove(0);
		}

		// 項目を追加
		m_objectList.add(p_src);

	}

	/**
	 * オブジェクトを追加します。
	 * 
	 * @param p_src
	 */
	protected void add(int p_index, T p_src) {

		// nullの場合
		if (p_src == null) {
			return;
		}

		// 指定値を超えている場合
		if (size() >= m_capacity) {
			// Unlike add(T), a full list rejects the new item instead of evicting the oldest one.
			return;
		}

		// 項目を追加
		m_objectList.add(p_index, p_src);

	}

	/**
	 * 項目が存在するかを取得します。
	 * 
	 * @return 項目が存在した場合はtrue<br />
	 *         項目が存在しない場合はfalse
	 */
	public final boolean isExist() {

		// 項目なしの場合
		if (size() <= 0) {
			return false;
		}

		// 項目が不成立の場合
		final T first = m_objectList.get(0);
		// Also reports false when the first slot holds null.
		if (first == null) {
			return false;
		}

		return true;

	}

	/**
	 * 項目数を取得します。
	 * 
	 * @return 項目数を返却します。
	 */
	public final int size() {
		return m_objectList.size();
	}

	/**
	 * 全ての項目を出力します。
	 * 
	 * @param p_out
	 *            出力ストリーム
	 */
	public final void print(PrintStream p_out) {

		// 項目なし
		if (size() <= 0) {
			return;
		}

		// The header comes from the last item's printHeader, and the items are then printed oldest
		// first.
		getLast().printHeader(p_out);
		for (Iterator<T> i = m_objectList.iterator(); i.hasNext();) {
			i.next().print(p_out);
		}

	}

	/**
	 * 項目を出力します。
	 * 
	 * @param p_out
	 *            出力ストリーム
	 */
	public final void print(PrintStream p_out, String p_date) {

		// 項目なし
		if (size() <= 0) {
			return;
		}

		// The header is printed even when no item falls on p_date. After it, only items whose
		// getDate() equals p_date are printed.
		getLast().printHeader(p_out);
		for (Iterator<T> i = m_objectList.iterator(); i.hasNext();) {

			T o = i.next();

			if (o.getTag().getDate().equals(p_date)) {
				o.print(p_out);
			}

		}

	}

	/**
	 * XML文字列です。
	 * 
	 * @return
	 */
	public final String toXml() {

		// 項目なし
		if (size() <= 0) {
			return "";
		}

		// 返却値
		StringBuilder returnValue = new StringBuilder();
		// Joins each item's XML with no enclosing element.
		for (T o : m_objectList) {
			returnValue.append(o.toXml());
		}

		return returnValue.toString();

	}

	/**
	 * @return m_capacity
	 */
	public int getCapacity() {
		return m_capacity;
	}

	/**
	 * キャパシティを設定します<br />
	 * 
	 * 設定時にこれを超える古い項目は削除されます。
	 * 
	 * @param p_capacity
	 */
	public void setCapacity(int p_capacity) {

		// p_capacityチェック
		if (p_capacity <= 0) {
			// A capacity of zero or less is raised to 1.
			m_capacity = 1;
		} else {
			m_capacity = p_capacity;
		}

		// 指定値を超えている場合は、古いものを削除
		IndexObjectList<T> tail = getTailList(m_capacity);
		if (tail == null) {
			m_objectList = new ArrayList<T>();
		} else {
			m_objectList = tail.m_objectList;
		}

	}


	/**
	 * 指定オブジェクトがリスト内に存在する場合は、そのインデックスを返します。
	 * 
	 * @param p_src 検索対象項目
	 * @return 見つかった場合はインデックスを<br />
	 * 見つからなかった場合は -1
	 */
	public int indexOf(IndexObject p_src){
		
		// Matches by equals, as ArrayList.indexOf does.
		return m_objectList.indexOf(p_src);
		
	}
	
	/**
	 * @return m_viewType
	 */
	public NmViewType getViewType() {
		return m_viewType;
	}

	/**
	 * @param p_viewType セットする m_viewType
	 */
	public void setViewType(NmViewType p_viewType) {
		m_viewType = p_viewType;
	}

	/**
	 * クリアー
	 * 
	 */
	public void clear(){
		// Empties the list but keeps its capacity and view type.
		m_objectList.clear();
	}
	
}
