package jp.velsaza.html;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The forms of a page in the order the parser found them.
 */
public class HtmlFormList implements Serializable{
	/**
	 * Changing this makes lists serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private ArrayList<HtmlForm> m_htmlFormList;

	public HtmlFormList(){
		m_htmlFormList = new ArrayList<HtmlForm>();
	}

	public void add(HtmlForm p_htmlForm){
		m_htmlFormList.add(p_htmlForm);
	}

	public int size(){
		return m_htmlFormList.size();
	}

	public HtmlForm get(int p_index){
		return m_htmlFormList.get(p_index);
	}

	/**
	 * Returns the first form with this name, or null when the page has none.
	 */
	public HtmlForm get(String p_name){
		HtmlForm returnValue = null;
		for(HtmlForm f : m_htmlFormList){
			// Names compare case sensitively, and a null p_name matches no form, since
			// equals(null) is false.
			if(f.getName().equals(p_name) == true){
				returnValue = f;
				break;
			}
		}
		return returnValue;
	}
}
