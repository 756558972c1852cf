/*
 * A checked exception with only a message, declared by Web's cookie calls.
 */
package jp.velsaza.net;

public class CookieException extends Exception {
	private static final long serialVersionUID = 1L;
	public CookieException(String p_msg) { super(p_msg); }
}
