package jp.velsaza.html;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The options of one select in page order.
 */
public class HtmlOptionList implements Serializable{
	/**
	 * Changing this makes lists serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private ArrayList<HtmlOption> m_htmlOptionList;

	public HtmlOptionList(){
		m_htmlOptionList = new ArrayList<HtmlOption>();
	}

	public void add(HtmlOption p_htmlOption){
		m_htmlOptionList.add(p_htmlOption);
	}

	public int size(){
		return m_htmlOptionList.size();
	}

	public HtmlOption get(int p_index){
		return m_htmlOptionList.get(p_index);
	}

	/**
	 * Same size and each option of the same format, in the same order.
	 */
	public boolean equalsFormat(HtmlOptionList p_other){
		// The size check first keeps p_other.get(i) in range in the loop; options in another order
		// count as different.
		if(size() != p_other.size()) return false;
		for(int i = 0; i < size(); i++){
			if(get(i).equalsFormat(p_other.get(i)) == false) return false;
		}
		return true;
	}

	public void print(PrintStream p_out){
		for(HtmlOption o : m_htmlOptionList){
			o.print(p_out);
		}
	}
}
