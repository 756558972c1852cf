package jp.velsaza.common;

import java.util.Comparator;

/**
 * Natural String order, reversed when p_isDesc is true; null arguments throw.
 */
public class StringComparator implements Comparator<String> {
	boolean m_isDesc;
	public StringComparator(boolean p_isDesc) {
		this.m_isDesc = p_isDesc;
	}
	public int compare(String p_arg0, String p_arg1) {
		String arg0 = p_arg0;
		String arg1 = p_arg1;
		if (m_isDesc) {
			return arg1.compareTo(p_arg0);
		} else {
			return arg0.compareTo(p_arg1);
		}
	}

}
