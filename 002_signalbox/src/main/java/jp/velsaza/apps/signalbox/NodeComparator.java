package jp.velsaza.apps.signalbox;

import java.util.Comparator;

/**
 * Orders nodes by ID, ascending.<br>
 * Collections.max with this comparator gives the node with the highest ID, so a new node can take
 * that ID + 1.
 */
public class NodeComparator implements Comparator<Node> {

	/**
	 * Compares two nodes by ID.<br>
	 * @param p_node1 the first node
	 * @param p_node2 the second node
	 * @return negative, zero or positive as the first ID is less than, equal to or greater than
	 *         the second
	 */
	public int compare(Node p_node1, Node p_node2) {
		// Integer.compare cannot overflow as subtracting the IDs could, e.g. Integer.MIN_VALUE -
		// 1.
		int returnValue = Integer.compare(p_node1.getId(), p_node2.getId());
		return returnValue;
	}
}
