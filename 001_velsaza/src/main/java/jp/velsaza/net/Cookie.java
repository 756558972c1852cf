/*
 * Holds one cookie's attributes as strings plus a secure flag, all strings starting as "" rather
 * than null. Two cookies are equal when their names match exactly, whatever their domain or path,
 * and hashCode agrees with that. getEncodeValue gives the value URL-encoded in a chosen charset.
 */
package jp.velsaza.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Cookie {
	private String m_name;
	private String m_value;
	private String m_expires;
	private String m_domain;
	private String m_path;
	private boolean m_secure;
	private String m_originUrl;
	
	public Cookie() {
		m_name = "";
		m_value = "";
		m_expires = "";
		m_domain = "";
		m_path = "";
		m_secure = false;
		m_originUrl = "";
	}
	
	public final void setName(String p_name) {
		m_name = p_name;
	}
	
	public final String getName() {
		return m_name;
	}
	
	public final void setValue(String p_value) {
		m_value = p_value;
	}
	
	public final String getValue() {
		return m_value;
	}
	
	/**
	 * URLEncoder form-encodes, so a space becomes "+"; an unknown charset name throws
	 * UnsupportedEncodingException.
	 */
	public final String getEncodeValue(String p_charset) throws UnsupportedEncodingException {
		String returnValue;
		returnValue = URLEncoder.encode(m_value, p_charset);
		return returnValue;
	}
	
	public final void setExpires(String p_expires) {
		m_expires = p_expires;
	}
	
	public final String getExpires() {
		return m_expires;
	}
	
	public final void setDomain(String p_domain) {
		m_domain = p_domain;
	}
	
	public final String getDomain() {
		return m_domain;
	}
	
	public final void setPath(String p_path) {
		m_path = p_path;
	}
	
	public final String getPath() {
		return m_path;
	}
	
	public final void setSecure(boolean p_secure) {
		m_secure = p_secure;
	}
	
	public final boolean isSecure() {
		return m_secure;
	}
	
	/**
	 * Only names are compared, case included; a name set to null makes equals and hashCode throw
	 * NullPointerException.
	 */
	public final boolean equals(Object p_other) {
		boolean returnValue = false;
		
		if (p_other instanceof Cookie) {
			Cookie other = (Cookie)p_other;
			returnValue = other.getName().equals(m_name);
		}
		
		return returnValue;
	}
	
	public final int hashCode() {
		return m_name.hashCode();
	}

	public void setOriginUrl(String p_originUrl) {
		m_originUrl = p_originUrl;
	}

	public String getOriginUrl() {
		return m_originUrl;
	}
	
}
