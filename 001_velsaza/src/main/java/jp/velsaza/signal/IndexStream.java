/*
 * Base for a node in a network of index streams. Each stream reads its inputs through labelled
 * ports, each bound to an upstream stream, and notifies the downstream streams registered as
 * destinations. notifyIndex checks that every port's upstream holds at least the port's cost in
 * values, then calls the subclass's notifyIndexSub, which computes a value and calls
 * notifyIndexNext. notifyIndexNext saves the last tag and, only when that tag changed, notifies
 * each destination in turn, so a notification travels depth-first downstream. addDestination must
 * be called on the upstream stream, to wire each port, before any notification runs.
 */
package jp.velsaza.signal;

import java.util.ArrayList;

/**
 * 指数ストリーム
 * 
 */
public abstract class IndexStream extends TradeComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * Input ports keyed by label, which subclasses add in their constructors.
	 */
	private final IndexStreamPortList m_portList;

	/**
	 * 現在のデータ保持数 (現在のDFからの差分の最大値を保持する)
	 */
	private int m_destinationMaxCost;

	/**
	 * 次の起点
	 */
	private final ArrayList<IndexStream> m_destinationList;

	/**
	 * 最終タグ
	 */
	private Tag m_prevTag;

	/**
	 * コンストラクタ
	 */
	public IndexStream(String p_label, NmIcon p_iconName) {

		super(p_label, p_iconName);
		m_portList = new IndexStreamPortList();
		m_destinationList = new ArrayList<IndexStream>();

	}

	/**
	 * 親のインデックスストリームに対して、自身の値の生成を要求します。
	 * 
	 * @return 自身の値が追加または変更された場合に、trueを返却します。
	 * @throws IndexStreamException
	 */
	public final boolean notifyIndex() throws IndexStreamException {

		// 起点リストの取得
		for (IndexStreamPort port : getPortList().values()) {

			// 前バーが存在しない場合
			if (port.getIndexStream() == null) {
				// A port that was never wired through addDestination is an error, not a reason to
				// wait.
				throw new IndexStreamException("Null Error");
			}

			IndexObjectList<?> idxList = port.getIndexStream().getValues();

			// 起点の算出データがない場合
			if (idxList == null) {
				throw new IndexStreamException("Null Error");
			}

			// 算出データ不足の場合
			if (idxList.size() < port.getCost()) {
				// Any port short of its cost ends the whole notification with false, and
				// notifyIndexSub is not called. E.g. a port of cost 1 needs at least one upstream
				// value.
				return false;
			}

		}

		return notifyIndexSub();

	}

	/**
	 * notifyIndexの下請け関数です<br />
	 * ここでは前バーの存在チェックと、タグの変化チェックと通知は自動で行われます。
	 * 
	 * @return 値が生成された場合に、trueを返却します。
	 * @throws IndexStreamException
	 */
	protected abstract boolean notifyIndexSub() throws IndexStreamException;

	/**
	 * タグが変更された場合は、trueを返却します。
	 * 
	 * @return
	 */
	protected boolean isTagChanged() {

		// 目標データが不足の場合
		if (getValues().size() <= 0) {
			// An empty value list never counts as a change.
			return false;
		}

		// タグの取得
		Tag tag = getValues().getLast().getTag();

		// タグが変更された場合
		boolean returnValue = !tag.equals(m_prevTag);
		// Compares with the tag saved by the last successful notifyIndexNext; m_prevTag stays null
		// until then.
		return returnValue;

	}

	/**
	 * サブクラスがインデックスを生成した際に呼び出してもらいます。
	 * 
	 * @return 値が生成された場合に、trueを返却します。
	 * @throws IndexStreamException
	 */
	protected final boolean notifyIndexNext() throws IndexStreamException {

		// データと最終タグが変化していない場合
		// データが不足している場合
		if (!isTagChanged()) {
			// An unchanged tag stops propagation, so recomputing with the same last tag doesn't
			// notify downstream streams again.
			return false;
		}

		// 最終タグを保存
		m_prevTag = getValues().getLast().getTag();

		// 通知リストが設定されていない場合
		if (m_destinationList.size() <= 0) {
			// With no destinations, a changed tag alone counts as success.
			return true;
		}

		// 次の起点に通知
		boolean returnValue = false;
		// Every non-null destination is notified, even after one has returned true; the result is
		// true if any of them did.
		for (IndexStream destination : m_destinationList) {
			if (destination == null) {
				continue;
			}

			// 一度でも通知されれば、trueを保持する
			if (destination.notifyIndex()) {
				returnValue = true;
			}

		}

		return returnValue;

	}

	/**
	 * インデックス値リストを取得します。
	 * 
	 * @return インデックス値コレクションを返却します。
	 */
	public abstract IndexObjectList<?> getValues();

	/**
	 * 表示用インデックス値リストを取得します。
	 * 
	 * @return インデックス値コレクションを返却します。
	 */
	public abstract IndexObjectList<?> getViewValues();

	/**
	 * 次の起点を追加します。
	 * 
	 * @param p_indexStream
	 */
	public final void addDestination(IndexStream p_indexStream, IndexStreamPort p_indexStreamPort) {

		// Binds the port to this stream, making this the upstream that notifyIndex reads through
		// it. This happens even when p_indexStream is null.
		p_indexStreamPort.setIndexStream(this);

		if (p_indexStream != null) {
			m_destinationList.add(p_indexStream);
		}

		// ポートのコストが現在の最大値を超える場合は更新
		if (p_indexStreamPort.getCost() > m_destinationMaxCost) {
			// Tracks the largest cost of any port wired here; e.g. ports of cost 1 and 5 leave 5.
			// economizeMemory uses this as the number of values to keep.
			m_destinationMaxCost = p_indexStreamPort.getCost();
		}

	}

	/**
	 * データ保持数の最大値を設定します。<br />
	 * 
	 * @param p_destinationMaxCost
	 */
	protected void setDestinationMaxCost(int p_destinationMaxCost) {
		// Overwrites the tracked maximum directly, even with a smaller value.
		m_destinationMaxCost = p_destinationMaxCost;
	}

	/**
	 * データ保持数の最大値を取得します。<br />
	 * 
	 * このリソースを超える部分は消えても問題ない。
	 * 
	 * @return データ保持数の最大値を返却します。
	 */
	public int getDestinationMaxCost() {
		return m_destinationMaxCost;
	}

	/**
	 * 接続ポートリストを取得します。
	 * 
	 * @return 接続ポートを返却します。
	 */
	public IndexStreamPortList getPortList() {
		return m_portList;
	}

	/**
	 * XML文字列です。
	 * 
	 * @return
	 */
	public final String toXml() {

		// 目標データなし
		if (getValues().size() <= 0) {
			// A stream with no values gives an empty string, without the component element.
			return "";
		}

		// 返却値
		StringBuilder returnValue = new StringBuilder();

		// コンポーネントタグ
		returnValue.append("<component label=\"");
		returnValue.append(getLabel());
		returnValue.append("\">");

		// 値
		returnValue.append(getValues().toXml());

		// コンポーネントタグの終了
		returnValue.append("</component>");

		return returnValue.toString();

	}

}
