/*
 * Holds a stream's input ports keyed by label. Each label gets a port only once, and later adds
 * with that label return the existing port.
 */
package jp.velsaza.signal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * インデックスストリームポートリスト
 * 
 */
public class IndexStreamPortList implements Serializable {

	private static final long serialVersionUID = 1L;

	private final HashMap<String, IndexStreamPort> m_portList;

	/**
	 * コンストラクタ
	 */
	public IndexStreamPortList() {
		m_portList = new HashMap<String, IndexStreamPort>();
	}

	/**
	 * 指定ラベルのポートを取得します。
	 * 
	 * @param p_label
	 *            ラベル
	 * @return インデックスストリームポート
	 */
	public IndexStreamPort get(String p_label) {
		return m_portList.get(p_label);
	}

	/**
	 * 値コレクションを取得します。
	 * 
	 * @return 値
	 */
	public ArrayList<IndexStreamPort> values() {

		// 返却値
		ArrayList<IndexStreamPort> returnValue = new ArrayList<IndexStreamPort>();

		// Copies into a new list, so callers may change it. HashMap has no defined order, so
		// notifyIndex checks the ports in no fixed order.
		for (IndexStreamPort port : m_portList.values()) {
			returnValue.add(port);
		}

		return returnValue;

	}

	/**
	 * インデックスストリームポートを追加します。
	 * 
	 * @param p_label
	 *            ラベル
	 * @param p_cost
	 *            ポート保持数
	 * @return インデックスストリームポート
	 */
	public IndexStreamPort add(String p_label, int p_cost) {

		// 既に設定済みの場合
		IndexStreamPort returnValue = m_portList.get(p_label);
		// A repeated label returns the existing port and ignores the new p_cost; e.g. add("a", 1)
		// then add("a", 5) leaves cost 1.
		if (returnValue != null) {
			return returnValue;
		}

		returnValue = new IndexStreamPort(p_cost);

		m_portList.put(p_label, returnValue);

		return returnValue;

	}

}
