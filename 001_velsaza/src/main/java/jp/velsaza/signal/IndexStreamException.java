/*
 * Checked exception thrown when a stream's inputs are missing or of the wrong type during
 * notification.
 */
package jp.velsaza.signal;

/**
 * インデックスストリーム例外
 * 
 */
public class IndexStreamException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * 
	 * コンストラクタ
	 * 
	 * @param p_message
	 *            エラーメッセージ
	 */
	public IndexStreamException(String p_message) {
		super(p_message);
	}

}
