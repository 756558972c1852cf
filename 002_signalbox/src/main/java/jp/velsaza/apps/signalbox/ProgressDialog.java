/*
 * Undecorated, always-on-top dialog with a message and a progress bar between the given bounds. It
 * is shown as soon as it is constructed, centered on the owner, and hides itself once progress
 * reaches the maximum.
 */
package jp.velsaza.apps.signalbox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class ProgressDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JProgressBar m_jpgProgress;

	public ProgressDialog(Component p_owner, String p_message, int p_min, int p_max) {
		setBounds(100, 100, 276, 53);
		getContentPane().setLayout(new BorderLayout(0, 0));
		JPanel panel = new JPanel();
		panel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		getContentPane().add(panel, BorderLayout.CENTER);
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		JLabel jlMsg = new JLabel(p_message);
		jlMsg.setHorizontalAlignment(SwingConstants.CENTER);
		jlMsg.setFont(new Font("SansSerif", Font.PLAIN, 13));
		jlMsg.setPreferredSize(new Dimension(250, 13));
		panel.add(jlMsg);

		m_jpgProgress = new JProgressBar(p_min, p_max);
		m_jpgProgress.setPreferredSize(new Dimension(250, 14));
		panel.add(m_jpgProgress);

		this.setUndecorated(true);
		// Centering uses the 276×53 size set above; a null owner centers the dialog on the screen.
		this.setLocationRelativeTo(p_owner);
		setAlwaysOnTop(true);
		setVisible(true);
	}

	public void setProgress(int p_progress) {
		// The bar clamps out-of-range values, so with bounds 0..100 a call with 100 or with 150
		// fills the bar and hides the dialog.
		m_jpgProgress.setValue(p_progress);
		// Hide once the maximum has been reached
		if (m_jpgProgress.getMaximum() <= p_progress) {
			this.setVisible(false);
		}
	}
}
