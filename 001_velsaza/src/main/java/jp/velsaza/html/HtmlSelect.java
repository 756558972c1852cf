package jp.velsaza.html;

import java.io.PrintStream;
import java.io.Serializable;

/**
 * print writes only the options; id and name are not printed.
 */
public class HtmlSelect implements Serializable{
	private static final long serialVersionUID = 1L;
	private String m_id;
	private String m_name;
	private HtmlOptionList m_htmlOptionList;

	public void setId(String p_id){
		m_id = p_id;
	}

	public String getId(){
		return m_id;
	}

	public void setName(String p_name){
		m_name = p_name;
	}

	public String getName(){
		return m_name;
	}

	public void setHtmlOptionList(HtmlOptionList p_htmlOptionList){
		m_htmlOptionList = p_htmlOptionList;
	}

	public HtmlOptionList getHtmlOptionList(){
		return m_htmlOptionList;
	}

	/**
	 * Includes the option list's format check, so changing option titles makes forms differ.
	 */
	public boolean equalsFormat(HtmlSelect p_other){
		if(getId().equals(p_other.getId()) == false) return false;
		if(getName().equals(p_other.getName()) == false) return false;
		if(getHtmlOptionList().equalsFormat(p_other.getHtmlOptionList()) == false) return false;
		return true;
	}

	public void print(PrintStream p_out){
		m_htmlOptionList.print(p_out);
	}
}
