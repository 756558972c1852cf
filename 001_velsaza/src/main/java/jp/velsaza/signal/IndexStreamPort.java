/*
 * Links one stream input to the upstream IndexStream that feeds it. The fixed cost is the minimum
 * number of upstream values notifyIndex requires before computing.
 */
package jp.velsaza.signal;

import java.io.Serializable;

/**
 * インデックスストリームポート
 * 
 */
public class IndexStreamPort implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until the upstream stream passes this port to addDestination.
	 */
	private IndexStream m_indexStream;

	private final int m_cost;

	/**
	 * コンストラクタ
	 */
	public IndexStreamPort(int p_cost) {
		m_cost = p_cost;
	}

	/**
	 * インデックスストリームを設定します。
	 * 
	 * @param p_indexStream
	 *            インデックスストリーム
	 */
	public void setIndexStream(IndexStream p_indexStream) {
		m_indexStream = p_indexStream;
	}

	/**
	 * インデックスストリームを取得します。
	 * 
	 * @return インデックスストリーム
	 */
	public IndexStream getIndexStream() {
		return m_indexStream;
	}

	/**
	 * コスト(ポート保持数)を取得します。
	 * 
	 * @return コスト
	 */
	public int getCost() {
		return m_cost;
	}

}
