package jp.velsaza.html;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The selects of one form in page order.
 */
public class HtmlSelectList implements Serializable{
	/**
	 * Changing this makes lists serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private ArrayList<HtmlSelect> m_htmlSelectList;

	public HtmlSelectList(){
		m_htmlSelectList = new ArrayList<HtmlSelect>();
	}

	public void add(HtmlSelect p_htmlSelect){
		m_htmlSelectList.add(p_htmlSelect);
	}

	public int size(){
		return m_htmlSelectList.size();
	}

	public HtmlSelect get(int p_index){
		return m_htmlSelectList.get(p_index);
	}

	/**
	 * Returns the first select with this name, or null when the form has none; select one of its
	 * options before sending the form.
	 */
	public HtmlSelect get(String p_name){
		HtmlSelect returnValue = null;
		for(HtmlSelect s : m_htmlSelectList){
			if(s.getName().equals(p_name) == true){
				returnValue = s;
				break;
			}
		}
		return returnValue;
	}

	/**
	 * One "&name=value" for each selected option, encoded in p_charset; a select with no option
	 * selected sends its first, as a browser does. "" when nothing is sent.
	 */
	public String createQueryString(String p_charset){
		String returnValue = "";
		for(HtmlSelect s : m_htmlSelectList){
			HtmlOptionList options = s.getHtmlOptionList();
			// A select with no options is skipped, because the default below reads option 0.
			if(s.getName().length() <= 0 || options.size() <= 0) continue;
			String param = "";
			for(int i = 0; i < options.size(); i++){
				// A multiple select sends one parameter per selected option, all under the same
				// name.
				if(options.get(i).isSelected() == true) param += UtilHtml.createQueryParam(s.getName(), options.get(i).getValue(), p_charset);
			}
			// For options a, b and c with none selected this gives the parameter for a alone.
			if(param.length() <= 0) param = UtilHtml.createQueryParam(s.getName(), options.get(0).getValue(), p_charset);
			returnValue += param;
		}
		return returnValue;
	}

	/**
	 * Same size and each select of the same format, in the same order.
	 */
	public boolean equalsFormat(HtmlSelectList p_other){
		// The size check first keeps p_other.get(i) in range in the loop.
		if(size() != p_other.size()) return false;
		for(int i = 0; i < size(); i++){
			if(get(i).equalsFormat(p_other.get(i)) == false) return false;
		}
		return true;
	}

	public void print(PrintStream p_out){
		for(HtmlSelect s : m_htmlSelectList){
			s.print(p_out);
		}
	}
}
