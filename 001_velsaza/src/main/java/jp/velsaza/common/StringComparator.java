/*
 * Compares strings by String.compareTo, reversed when constructed with true, so one class serves
 * both sort directions.
 */
package jp.velsaza.common;

import java.util.Comparator;

public class StringComparator implements Comparator<String> {
	boolean m_isDesc;
	public StringComparator(boolean p_isDesc) {
		this.m_isDesc = p_isDesc;
	}
	public int compare(String p_text1, String p_text2) {
		if (m_isDesc) {
			return p_text2.compareTo(p_text1);
		} else {
			return p_text1.compareTo(p_text2);
		}
	}

}
