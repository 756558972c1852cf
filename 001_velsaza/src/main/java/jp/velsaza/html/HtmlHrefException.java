/*
 * Checked exception for a link text with no matching anchor or with conflicting URLs; getHtml
 * returns the searched HTML or "".
 */
package jp.velsaza.html;

public class HtmlHrefException extends Exception{
	private static final long serialVersionUID = 1L;
	private final String m_html;

	public HtmlHrefException(String p_message){
		super(p_message);

		m_html = "";
	}

	public HtmlHrefException(String p_message, String p_html){
		super(p_message);

		m_html = p_html;
	}

	public String getHtml(){
		return m_html;
	}
}
