/*
 * Checked exception carrying only a message, raised by DesignFactory when a design string cannot
 * be decoded.
 */
package jp.velsaza.apps.signalbox;

public class DesignException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * @param p_message
	 */
	public DesignException(String p_message) {
		super(p_message);
	}

}
