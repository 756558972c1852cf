/*
 * Event-listener interface with one callback, updated, that receives a GraphEvent.
 */
package jp.velsaza.ui.graph;

import java.util.EventListener;

public interface GraphListener extends EventListener {

    void updated(GraphEvent p_ev);
}
