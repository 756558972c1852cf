/*
 * Holds one path in a field chosen by the platform file separator, plus URL and session strings
 * that are only set and read back.
 */
package jp.velsaza.common;

import java.io.Serializable;

public class Location implements Serializable {
	private static final long serialVersionUID = 1L;
	private String m_windowsStyle;
	private String m_unixStyle;
	private String m_urlStyle;
	private String m_sessionId;
	public static final String FSP = System.getProperty("file.separator");
	public Location() {
	}
	/**
	 * A backslash separator stores the path as the Windows form and a slash stores it as the Unix
	 * form; any other separator stores nothing.
	 */
	public Location(String p_path){
		if (FSP.equals("\\")){
			this.m_windowsStyle = p_path;
		} else if (FSP.equals("/")) {
			this.m_unixStyle = p_path;
		}
	}
	/**
	 * Reads back the same field the constructor chose, so on an unknown separator, or after the
	 * empty constructor, the result is null.
	 */
	public String toString(){
		if (FSP.equals("\\")){
			return this.m_windowsStyle;
		} else if (FSP.equals("/")) {
			return this.m_unixStyle;
		} else {
			return null;
		}
	}
	public String getWindowsStyle() {
		return m_windowsStyle;
	}

	public void setWindowsStyle(String p_windowsStyle) {
		m_windowsStyle = p_windowsStyle;
	}

	public String getUnixStyle() {
		return m_unixStyle;
	}

	public void setUnixStyle(String p_unixStyle) {
		m_unixStyle = p_unixStyle;
	}

	public String getUrlStyle() {
		return m_urlStyle;
	}
	public void setUrlStyle(String p_url) {
		this.m_urlStyle = p_url;
	}
	public String getSessionId() {
		return m_sessionId;
	}
	public void setSessionId(String p_sessionId) {
		m_sessionId = p_sessionId;
	}
}
