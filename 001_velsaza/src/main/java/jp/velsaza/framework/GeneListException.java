/*
 * Checked exception with a message, thrown by GeneList for duplicate labels and missing genes.
 */
package jp.velsaza.framework;

public class GeneListException extends Exception {
	private static final long serialVersionUID = 1L;
	public GeneListException(String p_message){
		super(p_message);
	}
}
