/*
 * Moves a Viewer's trader to a given trading date on a background thread, reporting progress and
 * blocking mouse presses while it runs. The constructor raises the owner's glass pane with a
 * press-consuming listener, and doInBackground repeats the move and publishes counts. process
 * forwards those counts to the owner's progress, and done lowers the glass pane and shows the
 * graph, whether or not the work failed.
 */
package jp.velsaza.apps.signalbox;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.SwingWorker;

import jp.velsaza.framework.HistoricalDataException;
import jp.velsaza.signal.IndexStreamException;
import jp.velsaza.signal.TagFormatException;

/**
 * 日付を再設定するためのスレッドです。<br>
 */
public class MoveTradingDateWorker extends SwingWorker<Object, Integer> {

	/**
	 * コンストラクタです。<br>
	 * 
	 * @param p_owner
	 *            オーナーフレーム
	 * @param p_tradingDate
	 *            再設定日付
	 */
	public MoveTradingDateWorker(Viewer p_owner, String p_tradingDate) {
		m_owner = p_owner;
		m_tradingDate = p_tradingDate;
		// Consuming each press on the visible glass pane keeps clicks from reaching the frame
		// underneath until done runs.
		m_owner.getGlassPane().addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				e.consume();
			}
		});
		m_owner.getGlassPane().setVisible(true);
	}

	/**
	 * 処理を実行します。<br>
	 */
	@Override
	protected Object doInBackground() {
		try {
			m_owner.setWaiting(true);
			int max = m_owner.getTrader().getInitialLoadCount();
			// The move is repeated getInitialLoadCount times. With 3, the values 1, 2 and 3 are
			// published, which process may receive in batches such as [1, 2] then [3].
			for (int i = 0; i < max; i++) {
				m_owner.getTrader().moveTradingDate(m_tradingDate);
				this.publish(i + 1);
			}
		} catch (TagFormatException e) {
			m_owner.setWaiting(false);
			m_owner.terminateProgress();
			m_owner.notifyException(e.getMessage());
		} catch (IndexStreamException e) {
			m_owner.setWaiting(false);
			m_owner.terminateProgress();
			m_owner.notifyException(e.getMessage());
		} catch (HistoricalDataException e) {
			m_owner.setWaiting(false);
			m_owner.terminateProgress();
			m_owner.notifyException(e.getMessage());
		}
		return null;
	}

	/**
	 * 実行処理を行います。<br>
	 */
	@Override
	protected void process(List<Integer> p_progressList) {
		for (Integer p : p_progressList) {
			m_owner.setProgress(p);
		}
	}

	/**
	 * 完了処理を行います。<br>
	 */
	@Override
	protected void done() {
		m_owner.getGlassPane().setVisible(false);
		// Every mouse listener on the glass pane is removed, not only the one added in the
		// constructor.
		for (MouseListener listener : m_owner.getGlassPane().getMouseListeners()) {
			m_owner.getGlassPane().removeMouseListener(listener);
		}
		m_owner.setWaiting(false);
		m_owner.showGraph();
	}

	protected Viewer m_owner;
	protected String m_tradingDate;
}
