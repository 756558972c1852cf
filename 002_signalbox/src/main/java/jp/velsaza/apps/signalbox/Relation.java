/*
 * Records a link as the ids of a source node and a target node plus the target's port label; clone
 * copies these three fields into a new instance.
 */
package jp.velsaza.apps.signalbox;

import java.io.Serializable;

public final class Relation implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * With no constructor setting them, the fields start as 0, 0 and null until the setters are
	 * called.
	 */
	private int m_fromNodeId;
	private int m_toNodeId;
	private String m_toPortLabel;



@Override
public Relation clone() throws CloneNotSupportedException {
	Relation returnValue = new Relation();
	returnValue.m_fromNodeId = m_fromNodeId;
	returnValue.m_toNodeId = m_toNodeId;
	returnValue.m_toPortLabel = m_toPortLabel;
	return returnValue;
	}

	public int getFromNodeId() {
		return m_fromNodeId;
	}


	public void setFromNodeId(int p_fromNodeId) {
		m_fromNodeId = p_fromNodeId;
	}


	public int getToNodeId() {
		return m_toNodeId;
	}


	public void setToNodeId(int p_toNodeId) {
		m_toNodeId = p_toNodeId;
	}


	public String getToPortLabel() {
		return m_toPortLabel;
	}


	public void setToPortLabel(String p_toPortLabel) {
		m_toPortLabel = p_toPortLabel;
	}

}
