/*
 * Holds one input or button tag parsed from a form: id, lowercased type, name, value and a
 * selected flag. equalsFormat compares only id, type and name. equals also compares value, and
 * hashCode hashes those same four strings, so two inputs that differ only in selected are equal.
 */
package jp.velsaza.html;

import java.io.PrintStream;
import java.io.Serializable;

public class HtmlInput implements Serializable{
	private static final long serialVersionUID = 1L;
	private String m_id;
	private String m_type;
	private String m_name;
	private String m_value;
	private boolean m_selected;

	public void setId(String p_id){
		m_id = p_id;
	}

	public String getId(){
		return m_id;
	}

	public void setType(String p_type){
		// Lowercased so "SUBMIT" and "submit" match in both equalsFormat and equals.
		m_type = p_type.toLowerCase();
	}

	public String getType(){
		return m_type;
	}

	public void setName(String p_name){
		m_name = p_name;
	}

	public String getName(){
		return m_name;
	}

	public void setValue(String p_value){
		m_value = p_value;
	}

	public String getValue(){
		return m_value;
	}

	public void setSelected(boolean p_selected){
		m_selected = p_selected;
	}

	public boolean isSelected(){
		return m_selected;
	}

	public boolean equalsFormat(HtmlInput p_other){
		// A null field on this side throws NullPointerException; inputs built by the parser hold
		// "" for missing attributes.
		if(getId().equals(p_other.getId()) == false) return false;
		if(getType().equals(p_other.getType()) == false) return false;
		if(getName().equals(p_other.getName()) == false) return false;
		return true;
	}

	public void print(PrintStream p_out){
		p_out.println(m_id + "\t" + m_type + "\t" + m_name + "\t" + m_value + "\t" + m_selected);
	}

	public boolean equals(Object p_other){
		if((p_other instanceof HtmlInput) == false) return false;

		HtmlInput other = (HtmlInput)p_other;

		if(getId().equals(other.getId()) == false) return false;
		if(getType().equals(other.getType()) == false) return false;
		if(getName().equals(other.getName()) == false) return false;
		if(getValue().equals(other.getValue()) == false) return false;

		return true;
	}

	public int hashCode(){
		// Hashes exactly the four fields that equals compares, so equal inputs always get the same
		// hash code.
		String hash = getId() + getType() + getName() + getValue();

		return hash.hashCode();
	}
}
