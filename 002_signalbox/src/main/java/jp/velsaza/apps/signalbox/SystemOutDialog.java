/*
 * Shows everything written to standard output and standard error in a modal, read-only text area.
 * The constructor builds the components and then saves the streams that are current at that
 * moment. begin() points both System.out and System.err at one autoflushing stream over the text
 * area and clears it. end() or the Close button puts the saved streams back. Enter only hides the
 * dialog, so the output stays redirected until end() is called.
 */
package jp.velsaza.apps.signalbox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.PrintStream;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import jp.velsaza.common.UtilResource;

/**
 * SystemOutの表示用ダイアログ
 * 
 **/
public final class SystemOutDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jpButtons = null;
	private JButton jbClose = null;
	
	/**
	 * Built once over jtaMessage during initialize; every begin() wraps this same object in fresh
	 * PrintStreams.
	 */
	private JTextAreaStream	 m_systemOutStream;
	private PrintStream		 m_stdOut;
	private PrintStream		 m_stdErr;
	private JScrollPane jspMessage;
	private JTextArea jtaMessage;
	
	/**
	 * コンストラクタ
	 */
	public SystemOutDialog() {
		super();
		// Runs before the streams are saved, so the saved pair is whatever System.out and
		// System.err were when the dialog was constructed, including any redirect active then.
		initialize();
		
		// 元の標準出力・標準エラー出力を保存
		m_stdOut = System.out;
		m_stdErr = System.err;
	}

	/**
	 * 初期化
	 */
	private void initialize() {
		this.setSize(660, 353);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/jp/velsaza/apps/signalbox/image/app.png")));
		// Building the content pane creates jbClose and jtaMessage; initLabels and the
		// JTextAreaStream below dereference both, so this call must come first.
		this.setContentPane(getJContentPane());
		this.setTitle("Message");
		// Modal, so setVisible(true) blocks the caller until Close or Enter hides the dialog.
		this.setModal(true);

		// ラベル初期化
		initLabels();
		
		m_systemOutStream = new JTextAreaStream(jtaMessage);
	}

	/**
	 * jContentPaneの取得
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJpButtons(), BorderLayout.SOUTH);
			jContentPane.add(getJspMessage(), BorderLayout.CENTER);
			
			class Act_enter extends AbstractAction {
				private static final long serialVersionUID = 1L;
				@Override
				public void actionPerformed(ActionEvent e) {
					SystemOutDialog.this.setVisible(false);
				}
			}
			
			AbstractAction act_enter = new Act_enter();
			
			// Enter is bound in both input maps to the same action key, so it hides the dialog
			// whether focus is inside the pane or anywhere else in the window.
			InputMap im = jContentPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "form-enter");
			im = jContentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "form-enter");
			jContentPane.getActionMap().put("form-enter", act_enter);
		}
		return jContentPane;
	}
	
	/**
	 * jpButtonsの取得
	 */
	private JPanel getJpButtons() {
		if (jpButtons == null) {
			jpButtons = new JPanel();
			FlowLayout flowLayout = new FlowLayout();
			jpButtons.setLayout(flowLayout);
			// The width of 0 is ignored because BorderLayout.SOUTH stretches the panel across the
			// dialog; only the 36-pixel height takes effect.
			jpButtons.setPreferredSize(new Dimension(0, 36));
			jpButtons.add(getJbClose(), null);
		}
		return jpButtons;
	}

	/**
	 * jbCloseの取得
	 */
	private JButton getJbClose() {
		if (jbClose == null) {
			jbClose = new JButton();
			jbClose.setText("Close");
			jbClose.addActionListener(new ActionListener() {
				@Override
                public void actionPerformed(ActionEvent e) {
					// Restores the streams before hiding, unlike the Enter action, which only
					// hides.
					System.setOut(m_stdOut);
					System.setErr(m_stdErr);
					SystemOutDialog.this.setVisible(false);
				}
			});
		}
		return jbClose;
	}
	
	/**
	 * ラベル初期化
	 */
	private void initLabels() {
		// A null lookup keeps the hard-coded defaults "Message" and "Close".
		String res = UtilResource.getString("sbox_label", "messagedialog_title");
		if (res != null) {
			this.setTitle(res);
		}
		res = UtilResource.getString("sbox_label", "common_close");
		if (res != null) {
			jbClose.setText(res);
		}
	}

    /**
     * 開始
     */
	public void begin() {
		// Autoflush is true, so each println reaches the text area at once; out and err share one
		// underlying stream, so their text interleaves in the order written.
		System.setOut(new PrintStream(m_systemOutStream, true));
		System.setErr(new PrintStream(m_systemOutStream, true));
		// Clearing makes isEmpty report only output produced since this begin().
		jtaMessage.setText("");
	}

    /**
     * 終了
     */
	public void end() {
		System.setOut(m_stdOut);
		System.setErr(m_stdErr);
    }

	/**
	 * jspMessageの取得
	 * @return jspMessage
	 */
	private JScrollPane getJspMessage() {
		if (jspMessage == null) {
			jspMessage = new JScrollPane();
			jspMessage.setViewportView(getJtaMessage());
		}
		return jspMessage;
	}

	/**
	 * jtaMessageの取得
	 * @return jtaMessage
	 */
	private JTextArea getJtaMessage() {
		if (jtaMessage == null) {
			jtaMessage = new JTextArea();
			jtaMessage.setEditable(false);
		}
		return jtaMessage;
	}

	/**
	 * ログが空かを取得
	 * @return ログが空なら true
	 */
	public boolean isEmpty() {
		// True when nothing has been printed since the last begin(), or since construction if
		// begin() was never called.
		return jtaMessage.getText().isEmpty();
	}
}
