/*
 * Checked exception GraphLayer throws when its source list or the main layer is missing, too short
 * or empty.
 */
package jp.velsaza.ui.graph;

// -------------------------------------------------------------------
/**
 * GraphException
 */
public class GraphException extends Exception {

    private static final long serialVersionUID = 1L;

    public GraphException(String pMessage) {
        super(pMessage);
    }
}
