/*
 * Modal dialog for picking one port from a combo box. The caller fills the list with setPortList,
 * which also resets the selection to an empty string, and then shows the dialog. OK or Enter
 * stores the combo's current item and hides the dialog, after which getSelectedPort returns it.
 * Closing the dialog any other way leaves the empty string, or whatever setSelectedPort last set.
 * Title and label text are replaced from the "sbox_label" resources when a value is found.
 */
package jp.velsaza.apps.signalbox;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import jp.velsaza.common.UtilResource;

public final class PortDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JLabel jlPort = null;
	private JComboBox<String> jcbPort = null;
	private JPanel jpButtons = null;
	private JButton jbOk;
	private String m_selectedPort;

	public PortDialog(Frame owner) {
		super(owner);

		initialize();
	}

	private void initialize() {
		this.setSize(229, 99);
		this.setResizable(false);
		// Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
		// hidden.
		this.setModal(true);
		this.setTitle("Select Port");
		// The content pane has to be built before initLabels, which writes into jlPort, and jlPort
		// is created inside getJContentPane.
		this.setContentPane(getJContentPane());

		initLabels();
	}

	private JPanel getJContentPane() {
		// Components are built once, on first call; later calls return the same panel.
		if (jContentPane == null) {
			// Grid placement: the label sits at column 0, the combo stretches across column 1, and
			// the button row spans both columns on row 1.
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new Insets(0, 11, 0, 11);
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 1;
			gridBagConstraints2.gridwidth = 2;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.insets = new Insets(4, 0, 2, 10);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(9, 7, 7, 2);
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridx = 0;
			jlPort = new JLabel();
			jlPort.setText("Port");
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.add(jlPort, gridBagConstraints);
			jContentPane.add(getJcbPort(), gridBagConstraints1);
			jContentPane.add(getJpButtons(), gridBagConstraints2);

			// Enter key confirms the selection
			AbstractAction act_enter = new AbstractAction() {
				private static final long serialVersionUID = 1L;
				@Override
				public void actionPerformed(ActionEvent e) {
					evOk();
				}};
				// Enter is bound in both the focused-ancestor map and the focused-window map. The
				// combo cannot take focus, so the window-wide binding lets Enter confirm no matter
				// which component holds focus.
				InputMap im = jContentPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
				im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "portdialog-enter");
				im = jContentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
				im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "portdialog-enter");
				jContentPane.getActionMap().put("portdialog-enter",act_enter);

		}
		return jContentPane;
	}

	private JComboBox<String> getJcbPort() {
		if (jcbPort == null) {
			jcbPort = new JComboBox<String>();
			jcbPort.setFocusable(false);
			jcbPort.setPreferredSize(new Dimension(200, 25));
		}
		return jcbPort;
	}

	private JPanel getJpButtons() {
		if (jpButtons == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setVgap(2);
			jpButtons = new JPanel();
			jpButtons.setLayout(flowLayout);
			jpButtons.setPreferredSize(new Dimension(200, 30));
			jpButtons.add(getJbOk());
		}
		return jpButtons;
	}


	public void setPortList(ArrayList<String> portList) {
		// setPortList relies on the constructor having built the combo. Resetting to the empty
		// string means a dialog dismissed without OK reports no port.
		m_selectedPort = "";
		jcbPort.removeAllItems();
		for (String port : portList) {
			jcbPort.addItem(port);
		}
	}

	public void setSelectedPort(String p_selectedPort) {
		m_selectedPort = p_selectedPort;
	}

	public String getSelectedPort() {
		return m_selectedPort;
	}

	private void evOk() {
		// getSelectedItem returns null when the list is empty, so after OK on an empty list
		// getSelectedPort returns null.
		m_selectedPort = (String)jcbPort.getSelectedItem();
		// Hiding the dialog ends the modal wait and returns control to the code that showed it.
		setVisible(false);
	}

	private void initLabels() {
		// If either lookup returns null, the built-in English text stays.
		String res = UtilResource.getString("sbox_label", "portdialog_title");
		if (res != null) {
			setTitle(res);
		}
		res =UtilResource.getString("sbox_label", "portdialog_port");
		if (res != null) {
			jlPort.setText(res);
		}
	}

	private JButton getJbOk() {
		if (jbOk == null) {
			jbOk = new JButton("OK");
			jbOk.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					evOk();
				}

			});
		}
		return jbOk;
	}
}
