package jp.velsaza.apps.signalbox;

import java.io.Serializable;
import java.util.ArrayList;

public class NodeOutput implements Serializable{
	private static final long serialVersionUID = 1L;

	private ArrayList<String> m_classNameList;

	public NodeOutput() {
		m_classNameList = new ArrayList<String>();
	}

	public NodeOutput(String p_className) {
		// Unlike the no-argument constructor, this list comes straight from the utility and may be
		// shared with it.
		m_classNameList = UtilSignalBox.getOutputClassNameList(p_className);
	}

	@Override
	public NodeOutput clone() throws CloneNotSupportedException {
		NodeOutput returnValue = new NodeOutput();
		returnValue.m_classNameList = new ArrayList<String>(m_classNameList);
		return returnValue;
	}


	/**
	 * The short class name is matched only after prefixing "jp.velsaza.signal.", so a name with
	 * the package already on it never matches.
	 */
	public boolean checkConnectable(String p_className) {
		if (m_classNameList.contains("jp.velsaza.signal." + p_className)) {
			return true;
		}
		return false;
	}

	public ArrayList<String> getClassNameList() {
		return m_classNameList;
	}

	public void setClassNameList(ArrayList<String> p_classNameList) {
		m_classNameList = p_classNameList;
	}


}
