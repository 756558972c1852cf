/*
 * One input port, described by a label, a class name and a used flag; clone copies all three
 * values into a new Port.
 */
package jp.velsaza.apps.signalbox;

import java.io.Serializable;

public class Port implements Serializable,Cloneable{

	private static final long serialVersionUID = 1L;

	private String m_label;
	private String m_className;
	private boolean m_used;

	public Port() {
	}

	public Port(String p_label, String p_className) {
		m_label = p_label;
		m_className = p_className;
		m_used = false;
	}

	@Override
	public Port clone() {
		Port returnValue = new Port(m_label, m_className);
		returnValue.setUsed(m_used);
		return returnValue;
	}

	public boolean isDisconnect() {
		// Free ports count as disconnected unless their label starts with "*", so a free "*x" port
		// does not. The label must be non-empty, because its first character is taken.
		if (!isUsed() && !getLabel().substring(0, 1).equals("*")) {
			return true;
		}
		return false;
	}

	public String getLabel() {
		return m_label;
	}

	public void setLabel(String p_label) {
		m_label = p_label;
	}

	public String getClassName() {
		return m_className;
	}

	public void setClassName(String p_className) {
		m_className = p_className;
	}

	public boolean isConnectable() {
		// A label starting with "any@" stays connectable even after it is used; any other port is
		// connectable only while free.
		if (m_label.startsWith("any@")) {
			return true;
		}
		if (!m_used) {
			return true;
		}
		return false;
	}

	public boolean isUsed() {
		return m_used;
	}

	public void setUsed(boolean p_used) {
		m_used = p_used;
	}


}
