/*
 * Holds one option of a select list: id, value, displayed title and a selected flag. equalsFormat
 * matches options by id and title only, so an option whose value changed still counts as the same
 * format.
 */
package jp.velsaza.html;

import java.io.PrintStream;
import java.io.Serializable;

public class HtmlOption implements Serializable{
	private static final long serialVersionUID = 1L;
	private String m_id;
	private String m_value;
	private String m_title;
	private boolean m_selected;

	public void setId(String p_id){
		m_id = p_id;
	}

	public String getId(){
		return m_id;
	}

	public void setValue(String p_value){
		m_value = p_value;
	}

	public String getValue(){
		return m_value;
	}

	public void setTitle(String p_title){
		m_title = p_title;
	}

	public String getTitle(){
		return m_title;
	}

	public void setSelected(boolean p_selected){
		m_selected = p_selected;
	}

	public boolean isSelected(){
		return m_selected;
	}

	public boolean equalsFormat(HtmlOption p_other){
		if(getId().equals(p_other.getId()) == false) return false;
		if(getTitle().equals(p_other.getTitle()) == false) return false;
		return true;
	}

	public void print(PrintStream p_out){
		// Writes id, value, title and selected, without the type and name columns that input rows
		// have.
		p_out.println(m_id + "\t" + m_value + "\t" + m_title + "\t" + m_selected);
	}
}
