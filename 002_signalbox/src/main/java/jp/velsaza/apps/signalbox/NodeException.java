/*
 * Checked exception carrying a list of messages, kept and returned as the same list object the
 * constructor received.
 */
package jp.velsaza.apps.signalbox;

import java.util.ArrayList;

public final class NodeException extends Exception {
	private static final long serialVersionUID = 1L;

	private ArrayList<String> m_messages;

	public NodeException(ArrayList<String> p_msgs) {
		m_messages = p_msgs;
	}

	public ArrayList<String> getMessages() {
		return m_messages;
	}
}
