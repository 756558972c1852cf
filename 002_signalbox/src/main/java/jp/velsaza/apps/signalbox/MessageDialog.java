/*
 * Modal Swing dialog that lists lines of text in a scrolling list with a Close button. Components
 * are built lazily by getter methods that create each one on first call and cache it in a field,
 * and initialize wires them in through the content pane. Closing, by the button or the Enter key,
 * only hides the dialog, so the same instance can be filled again with setMessages and shown
 * again.
 */
package jp.velsaza.apps.signalbox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import jp.velsaza.common.UtilResource;

/**
 * メッセージを表示するためのダイアログです。
 */
public final class MessageDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jpButtons = null;
	private JButton jbClose = null;
	private JList<String> jlMessages = null;
	private JScrollPane jspMessage = null;

	/**
	 * デフォルトコンストラクタです。
	 */
	public MessageDialog() {
		super();
		initialize();
	}

	/**
	 * ダイアログを構築します。
	 */
	private void initialize() {
		this.setSize(479, 244);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/jp/velsaza/apps/signalbox/image/app.png")));
		// The content pane must be built before initLabels runs, since building it creates
		// jbClose, which initLabels then relabels.
		this.setContentPane(getJContentPane());
		this.setTitle("Message");
		// Because the dialog is modal, a setVisible(true) call blocks its caller until the dialog
		// is hidden again.
		this.setModal(true);
		this.initLabels();
	}

	/**
	 * コンテントパネルを構築します。
	 * @return コンテントパネル
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJpButtons(), BorderLayout.SOUTH);
			jContentPane.add(getJspMessage(), BorderLayout.CENTER);
			AbstractAction act_enter = new AbstractAction() {

				private static final long serialVersionUID = 1L;
				@Override
				public void actionPerformed(ActionEvent e) {
					// Hides rather than disposes, the same as the Close button.
					MessageDialog.this.setVisible(false);
				}
			};
			// Enter is bound in both the focused-ancestor map and the focused-window map, so it
			// closes the dialog wherever focus sits in the window.
			InputMap im = jContentPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "form-enter");
			im = jContentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "form-enter");
			jContentPane.getActionMap().put("form-enter", act_enter);
		}
		return jContentPane;
	}

	/**
	 * ボタンパネルを構築します。
	 * @return ボタンパネル
	 */
	private JPanel getJpButtons() {
		if (jpButtons == null) {
			jpButtons = new JPanel();
			jpButtons.setLayout(new FlowLayout());
			// Width 0 leaves the width to BorderLayout, which stretches the south region across
			// the dialog; only the 36-pixel height is used.
			jpButtons.setPreferredSize(new Dimension(0, 36));
			jpButtons.add(getJbClose(), null);
		}
		return jpButtons;
	}

	/**
	 * Closeボタンを構築します。
	 * @return Closeボタン
	 */
	private JButton getJbClose() {
		if (jbClose == null) {
			jbClose = new JButton();
			jbClose.setText("Close");
			jbClose.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					MessageDialog.this.setVisible(false);
				}
			});
		}
		return jbClose;
	}

	/**
	 * テキスト表示用リストを構築します。
	 * @return テキスト表示用リスト
	 */
	private JList<String> getJlMessages() {
		if (jlMessages == null) {
			jlMessages = new JList<String>();
			jlMessages.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return jlMessages;
	}

	/**
	 * テキスト表示用リストにメッセージを表示します。
	 * @param p_src メッセージ文字列配列リスト
	 */
	public void setMessages(ArrayList<String> p_src) {
		// A fresh model replaces the old one on each call, so earlier messages are dropped, and an
		// empty list shows an empty box. Entries keep the order of the source list.
		DefaultListModel<String> messages = new DefaultListModel<String>();
		for (String s : p_src) {
			messages.addElement(s);
		}
		getJlMessages().setModel(messages);
	}

	/**
	 * テキスト表示用スクロールバーを構築します。
	 * @return テキスト表示用スクロールバー
	 */
	private JScrollPane getJspMessage() {
		if (jspMessage == null) {
			jspMessage = new JScrollPane();
			jspMessage.setVerticalScrollBarPolicy(
					JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			jspMessage.setViewportView(getJlMessages());
		}
		return jspMessage;
	}

	/**
	 * リソースを元に表示文字列を設定します。
	 */
	private void initLabels() {
		// Resource strings override the hard-coded English title and button text only when found;
		// a null result keeps the defaults set in initialize and getJbClose.
		String res = UtilResource.getString("sbox_label", "messagedialog_title");
		if (res != null) {
			super.setTitle(res);
		}
		res = UtilResource.getString("sbox_label", "common_close");
		if (res != null) {
			jbClose.setText(res);
		}
	}
}
