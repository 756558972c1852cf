/*
 * Holds one parsed HTML form: its name, lowercased method, action, and the input and select lists
 * that HtmlParser.parseHtmlForm fills in. Both lists must be set before print, createQueryString
 * or equalsFormat is called, since each of them calls into both lists without a null check.
 * equalsFormat compares structure only, not entered values.
 */
package jp.velsaza.html;

import java.io.PrintStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class HtmlForm implements Serializable{
	private static final long serialVersionUID = 1L;
	private String m_name;
	private String m_method;
	private String m_action;
	private HtmlInputList m_htmlInputList;
	private HtmlSelectList m_htmlSelectList;

	public void setName(String p_name){
		m_name = p_name;
	}

	public String getName(){
		return m_name;
	}

	public void setMethod(String p_method){
		// Lowercased so "POST" and "post" compare equal in equalsFormat; a null argument throws
		// NullPointerException.
		m_method = p_method.toLowerCase();
	}

	public String getMethod(){
		return m_method;
	}

	public void setAction(String p_action){
		m_action = p_action;
	}

	public String getAction(){
		return m_action;
	}

	public void setHtmlInputList(HtmlInputList p_htmlInputList){
		m_htmlInputList = p_htmlInputList;
	}

	public HtmlInputList getHtmlInputList(){
		return m_htmlInputList;
	}

	public void setHtmlSelectList(HtmlSelectList p_htmlSelectList){
		m_htmlSelectList = p_htmlSelectList;
	}

	public HtmlSelectList getHtmlSelectList(){
		return m_htmlSelectList;
	}

	public void print(PrintStream p_out){
		p_out.println(m_name + "\t" + m_method + "\t" + m_action);
		// The header names the five tab-separated columns that HtmlInput.print writes.
		p_out.println("id" + "\t" + "type" + "\t" + "name" + "\t" + "value" + "\t" + "selected");
		m_htmlInputList.print(p_out);
		m_htmlSelectList.print(p_out);
	}

	public String createQueryString(String p_charset) throws HtmlFormException, UnsupportedEncodingException{
		String returnValue = m_htmlInputList.createQueryString(p_charset) + m_htmlSelectList.createQueryString(p_charset);
		// Drops the first character of the joined string, so "&a=1&b=2" becomes "a=1&b=2"; an
		// empty joined string makes substring throw.
		returnValue = returnValue.substring(1);
		return returnValue;
	}

	public boolean equalsFormat(HtmlForm p_other){
		if(getName().equals(p_other.getName()) == false) return false;
		if(getMethod().equals(p_other.getMethod()) == false) return false;
		if(getAction().equals(p_other.getAction()) == false) return false;
		if(getHtmlInputList().equalsFormat(p_other.getHtmlInputList()) == false) return false;
		if(getHtmlSelectList().equalsFormat(p_other.getHtmlSelectList()) == false) return false;
		return true;
	}
}
