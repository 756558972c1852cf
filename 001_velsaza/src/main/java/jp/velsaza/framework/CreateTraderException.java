/*
 * Checked exception carrying only a message; TraderModel.init declares it.
 */
package jp.velsaza.framework;

public class CreateTraderException extends Exception {
	private static final long serialVersionUID = 1L;
	public CreateTraderException(String p_message){
		super(p_message);
	}
}
