package jp.velsaza.html;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The inputs and buttons of one form in page order.
 */
public class HtmlInputList implements Serializable{
	/**
	 * Changing this makes lists serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	// Types a browser submits only when checked or clicked, i.e. here when isSelected is true.
	private static final List<String> SELECTED_TYPES = Arrays.asList("checkbox", "radio", "submit", "button", "image", "reset");
	private ArrayList<HtmlInput> m_htmlInputList;

	public HtmlInputList(){
		m_htmlInputList = new ArrayList<HtmlInput>();
	}

	public void add(HtmlInput p_htmlInput){
		m_htmlInputList.add(p_htmlInput);
	}

	public int size(){
		return m_htmlInputList.size();
	}

	public HtmlInput get(int p_index){
		return m_htmlInputList.get(p_index);
	}

	/**
	 * Returns the first input with this name, or null when the form has none; set its value, or
	 * select it, before sending the form.
	 */
	public HtmlInput get(String p_name){
		HtmlInput returnValue = null;
		for(HtmlInput i : m_htmlInputList){
			if(i.getName().equals(p_name) == true){
				returnValue = i;
				break;
			}
		}
		return returnValue;
	}

	/**
	 * One "&name=value" for each input the form submits, encoded in p_charset; "" when none is.
	 * Checkbox, radio and button types count only when selected, nameless inputs never.
	 */
	public String createQueryString(String p_charset){
		String returnValue = "";
		for(HtmlInput i : m_htmlInputList){
			// Inputs of any other type, text and hidden among them, are always sent, even with an
			// empty value.
			if(i.getName().length() <= 0) continue;
			// Types match only as written in SELECTED_TYPES, in lower case.
			if(SELECTED_TYPES.contains(i.getType()) == true && i.isSelected() == false) continue;
			// Parameters are appended in page order, so the query lists them as the form holds
			// them.
			returnValue += UtilHtml.createQueryParam(i.getName(), i.getValue(), p_charset);
		}
		return returnValue;
	}

	/**
	 * Same size and each input of the same format, in the same order.
	 */
	public boolean equalsFormat(HtmlInputList p_other){
		// The size check first keeps p_other.get(i) in range in the loop; the same inputs in
		// another order count as different.
		if(size() != p_other.size()) return false;
		for(int i = 0; i < size(); i++){
			if(get(i).equalsFormat(p_other.get(i)) == false) return false;
		}
		return true;
	}

	public void print(PrintStream p_out){
		for(HtmlInput i : m_htmlInputList){
			i.print(p_out);
		}
	}
}
