/*
 * Runs a watch pass off the event thread: it moves the owner's trader to the last trading date,
 * writes the graph image, and then redraws the graph. While the pass runs, the owner's glass pane
 * is shown with a listener that consumes mouse presses, and done removes it again. Errors from the
 * pass are reported through the owner and untick its watch button.
 */
package jp.velsaza.apps.signalbox;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingWorker;

import jp.velsaza.framework.HistoricalDataException;
import jp.velsaza.signal.IndexStreamException;
import jp.velsaza.signal.TagFormatException;

/**
 *
 * 自動描画処理用Worker Thread
 *
 */
public class WatchWorker extends SwingWorker<Object, Integer>{
    /**
     * 親画面
     */
    protected Viewer m_owner;

    /**
     * コンストラクタ
     * @param p_owner 親画面
     */
    public WatchWorker(Viewer p_owner) {
        this.m_owner = p_owner;
        // Mouse presses on the window are blocked from construction on, not from execute; only
        // done lifts the block.
        this.m_owner.getGlassPane().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                e.consume();
            }
        });
        this.m_owner.getGlassPane().setVisible(true);
    }

    @Override
    protected Object doInBackground() {
        try {
            m_owner.setWaiting(true);
            // 最終取引日まで進める
            while(!this.m_owner.getTrader().moveLastTradingDate()){
            }
            this.m_owner.writeGraphImage();
        } catch (TagFormatException e) {
            m_owner.setWaiting(false);
            m_owner.getJbWatch().setSelected(false);
            m_owner.notifyException(e.getMessage());
        } catch (IndexStreamException e) {
            m_owner.setWaiting(false);
            m_owner.terminateProgress();
            m_owner.getJbWatch().setSelected(false);
            m_owner.notifyException(e.getMessage());
        } catch (HistoricalDataException e) {
            m_owner.setWaiting(false);
            m_owner.terminateProgress();
            m_owner.getJbWatch().setSelected(false);
            m_owner.notifyException(e.getMessage());
        }
        return null;
    }

    @Override
    protected void done() {
        // glass paneからイベントLinstennerを解除
        m_owner.getGlassPane().setVisible(false);
        // Removes every mouse listener on the glass pane, not only the one the constructor added.
        for(MouseListener l : m_owner.getGlassPane().getMouseListeners()) {
            m_owner.getGlassPane().removeMouseListener(l);
        }
        m_owner.setWaiting(false);
        // done runs after both a normal pass and a caught error, so the graph is redrawn and
        // watching is switched off either way.
        this.m_owner.showGraph();
        m_owner.setWatching(false);
    }

}
