/*
 * Prepares the selected historical data on the owner's trader in the background, reporting a step
 * count as progress. The constructor blocks mouse presses through the owner's glass pane and
 * selects the data. doInBackground then calls prepareHistoricalData until it returns true,
 * publishing 1, 2, 3 and so on. done removes the glass-pane listeners and calls evClearClicked.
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

public class PrepareHistoricalDataWorker extends SwingWorker<Object, Integer> {

	private Viewer m_owner;
	private String m_historicalDataName;
	private int m_historicalDataCount;


	public PrepareHistoricalDataWorker(Viewer p_owner, String p_historicalDataName) throws HistoricalDataException {
		super();
		m_owner = p_owner;
		// Block mouse input while the data is being prepared
		m_owner.getGlassPane().addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {e.consume();}
		});
		m_owner.getGlassPane().setVisible(true);

		m_historicalDataName = p_historicalDataName;
		// Selection runs on the constructing thread, so its exception reaches the caller of the
		// constructor.
		m_historicalDataCount = m_owner.getTrader().selectHistoricalData(m_historicalDataName);
	}

	@Override
	protected Object doInBackground(){
		try {
			m_owner.setWaiting(true);
			int i = 0;
			while (true) {
				// The final call is published as well, so the last value equals the number of
				// calls made.
				if(m_owner.getTrader().prepareHistoricalData()) {
					publish(++i);
					break;
				}
				publish(++i);
			}
		} catch (TagFormatException e) {
			// Each of the three exceptions stops preparation, terminates progress and passes the
			// message to the owner; done still runs afterwards.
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

	@Override
    protected void process(List<Integer> p_progressList) {
		for (Integer p : p_progressList) {
			m_owner.setProgress(p);
		}
    }

	@Override
    protected void done(){
		m_owner.getGlassPane().setVisible(false);
		MouseListener[] listeners = m_owner.getGlassPane().getMouseListeners();
		// Every mouse listener on the glass pane is removed, not only the one added in the
		// constructor.
		for (MouseListener listener :listeners) {
			m_owner.getGlassPane().removeMouseListener(listener);
		}
		m_owner.setWaiting(false);
		m_owner.evClearClicked();
    }


	public int getHistoricalDataCount() {
		return m_historicalDataCount;
	}

}
