/*
 * Checked exception carrying only a message, for a table that cannot be built.
 */
package jp.velsaza.ui.table;

/**
 * SmartTableを作成できない場合の例外
 */
public class SmartTableException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 *
	 * @param p_message メッセージ
	 */
	public SmartTableException(String p_message) {
		super(p_message);
	}
}
