/*
 * Holds a node's input ports, one Port per input component identifier that UtilSignalBox lists for
 * a class name, each paired with the class name derived from that identifier. Ports are marked
 * used or free by label, and clone copies every Port so that flags on the copy change
 * independently.
 */
package jp.velsaza.apps.signalbox;

import java.io.Serializable;
import java.util.ArrayList;

public class NodeInput implements Serializable, Cloneable{

	private static final long serialVersionUID = 1L;

	private ArrayList<Port> m_portList = new ArrayList<Port>();

	public NodeInput() {
	}

	@Override
	public NodeInput clone() throws CloneNotSupportedException {
		NodeInput returnValue = new NodeInput();
		for (Port p : m_portList) {
			returnValue.m_portList.add(p.clone());
		}
		return returnValue;
	}

	public NodeInput(String p_className) {
		String[] iList = UtilSignalBox.getInputComponentList(p_className);
		// A null component list leaves the node with no ports instead of failing.
		if (iList == null) {
			return;
		}
		for (String identifier : iList) {
			String className = UtilSignalBox.getClassNameFromComponentIdentifier(identifier);
			Port port = new Port(identifier, className);
			m_portList.add(port);
		}
	}

	public void setUsed(String p_portLabel, boolean p_value) {
		// Only the first port whose label matches is changed; an unknown label throws.
		for (Port p : m_portList) {
			if (p.getLabel().equals(p_portLabel)) {
				p.setUsed(p_value);
				return;
			}
		}
		throw new RuntimeException("Not Found Label:" + p_portLabel);
	}

	public boolean isUsedAnyPort() {
		for (Port p : m_portList) {
			if (p.isUsed()) {
				return true;
			}
		}
		return false;
	}

	public ArrayList<Port> getPortList() {
		return m_portList;
	}

	public void setPortList(ArrayList<Port> p_portList) {
		m_portList = p_portList;
	}

}
