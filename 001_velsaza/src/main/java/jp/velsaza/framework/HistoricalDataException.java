/*
 * Checked exception with a message, thrown for a bad folder path or a missing trading date.
 */
package jp.velsaza.framework;

public class HistoricalDataException extends Exception {
	private static final long serialVersionUID = 1L;
	public HistoricalDataException(String p_message){
		super(p_message);
	}
}
