/*
 * Asks the user to pick a Debug or Release compile mode with two buttons and keeps the choice for
 * the caller. Each button stores its NmCompileMode and hides the dialog; closing the window only
 * hides it, leaving the stored mode unchanged, so a null mode after showing means no button was
 * pressed unless the caller preset one with setCompileMode. The result persists across showings of
 * the same instance. Button labels and the title default to English and are replaced from the
 * label bundle when translations exist.
 */
package jp.velsaza.apps.signalbox;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import jp.velsaza.common.UtilResource;
import jp.velsaza.signal.NmCompileMode;

/**
 * コンパイラ・オプション選択ダイアログ.
 *
 */
public class CompilerOptionDialog extends JDialog {
    /** SerialVersionUID. */
    private static final long serialVersionUID = 1;

    /** ウィンドウコンテンツ.  */
    private JPanel jContentPane = null;

    /** Debugボタン. */
    private JButton jbDebug = null;

    /** Releaseボタン.  */
    private JButton jbRelease = null;

    /** コンパイラ・オプション選択結果.  */
    private NmCompileMode m_compileMode;

    /**
     * This method initializes.
     *
     * @param p_Owner 親Frame
     */
    public CompilerOptionDialog(final Frame p_Owner) {
        // Non-modal form; the caller cannot rely on setVisible(true) blocking until a button is
        // pressed.
        super(p_Owner);
        initialize();
        // Cleared after the UI is built so a fresh dialog reports no choice.
        m_compileMode = null;
    }

    /**
     * This method initializes.
     *
     * @param owner 親Frame
     * @param modal モーダル
     */
    public CompilerOptionDialog(final Frame owner, final boolean modal) {
        // With modal set, setVisible(true) returns only after a button hides the dialog or the
        // window is closed.
        super(owner, modal);
        initialize();
        m_compileMode = null;
    }

    /**
     * This method initializes this.
     *
     */
    private void initialize() {
        // Fixed 210 by 76 px window sized for one row of buttons.
        this.setSize(210, 76);
        // Closing hides rather than disposes, so the dialog and its stored mode can be shown and
        // read again.
        this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        this.setTitle("Compiler Option");
        // Building the content pane here creates both buttons, which initLabels below reads
        // through the fields directly; this order must be kept.
        this.setContentPane(getJContentPane());
        // ウインドウのアイコンを設定
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(
                            getClass().getResource("/jp/velsaza/apps/signalbox/image/app.png")));
        // ダイアログのタイトルとボタン名を設定
        initLabels();
    }

    /**
     * This method initializes jContentPane.
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (null == jContentPane) {
            // Release sits in column 1 with a 7 px left inset, which spaces it from Debug in
            // column 0.
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.insets = new Insets(0, 7, 0, 0);
            gridBagConstraints1.gridy = 0;
            gridBagConstraints1.gridx = 1;
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.insets = new Insets(0, 0, 0, 0);
            gridBagConstraints.gridy = 0;
            gridBagConstraints.gridx = 0;
            jContentPane = new JPanel();
            jContentPane.setLayout(new GridBagLayout());
            jContentPane.add(getJbDebug(), gridBagConstraints);
            jContentPane.add(getJbRelease(), gridBagConstraints1);
        }
        return jContentPane;
    }

    /**
     * This method initializes jbDebug.
     *
     * @return javax.swing.JButton
     */
    private JButton getJbDebug() {
        if (null == jbDebug) {
            jbDebug = new JButton();
            jbDebug.setText("Debug");
            // Both buttons ask for the same 150 by 30 px so they line up evenly.
            jbDebug.setPreferredSize(new Dimension(150, 30));
            jbDebug.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    evDebugClick();
                }
            });
        }
        return jbDebug;
    }

    /**
     * This method initializes jbRelease.
     *
     * @return javax.swing.JButton
     */
    private JButton getJbRelease() {
        if (null == jbRelease) {
            jbRelease = new JButton();
            jbRelease.setText("Release");
            jbRelease.setPreferredSize(new Dimension(150, 30));
            jbRelease.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    evReleaseClick();
                }
            });
        }
        return jbRelease;
    }

    /**
     * Debugボタン・クリック時の動作.
     *
     */
    private void evDebugClick() {
        // Stores the mode before hiding so the caller reads DEBUG once a modal show returns.
        m_compileMode = NmCompileMode.DEBUG;
        this.setVisible(false);
    }

    /**
     * Releaseボタン・クリック時の動作.
     *
     */
    private void evReleaseClick() {
        // Stores the mode before hiding so the caller reads RELEASE once a modal show returns.
        m_compileMode = NmCompileMode.RELEASE;
        this.setVisible(false);
    }

    /**
     * コンパイルモードをセットする.
     * @param p_compileMode コンパイルモード
     */
    public void setCompileMode(final NmCompileMode p_compileMode) {
        // Lets a caller reset the result to null or preset a default before showing the dialog
        // again.
        m_compileMode = p_compileMode;
    }

    /**
     * コンパイルモードを返す.
     *
     * @return compileMode コンパイルモード
     */
    public NmCompileMode getCompileMode() {
        // Null until a button is pressed or a mode is set, and afterwards the last stored mode.
        return m_compileMode;
    }

    /**
     * Dialogのタイトルとボタンの名称を読み込んで、ユーザー言語に併せて設定する
     *
     */
    private void initLabels() {
        // Each label is replaced only when the bundle returns a non-null string; otherwise the
        // English text stays.
        String res = UtilResource.getString("sbox_label", "compileroptiondialog_title");
        if (null != res) {
            setTitle(res);
        }
        res = UtilResource.getString("sbox_label", "compileroptiondialog_debug");
        if (null != res) {
            jbDebug.setText(res);
        }
        res = UtilResource.getString("sbox_label", "compileroptiondialog_release");
        if (null != res) {
            jbRelease.setText(res);
        }
    }

}
