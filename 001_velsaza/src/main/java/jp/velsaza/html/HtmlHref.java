package jp.velsaza.html;

import java.io.Serializable;

/**
 * One anchor found by the parser: its URL with "&amp;" shortened to "&", plus its link text.
 */
public class HtmlHref implements Serializable{
	private final static long serialVersionUID = 1L;
	private String m_url;
	private String m_linkString;

	public String getURL(){
		return m_url;
	};

	public void setURL(String p_URL){
		m_url = p_URL;
	};

	public String getLinkString(){
		return m_linkString;
	}

	public void setLinkString(String p_linkString){
		m_linkString = p_linkString;
	}
}
