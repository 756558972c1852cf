/*
 * Shows a two-column table of names and their abstracts and reports which name the user clicked. A
 * caller fills the rows with setClassList or setFrameworkNodeList, may preset the answer with
 * setClassName, shows the dialog, then reads getClassName. A single click on a row stores that
 * row's first column and hides the dialog; Escape hides it without touching the stored name, so
 * the preset value is what the caller sees then. Column titles, the dialog title and each abstract
 * come from resource bundles, with built-in English text or an empty abstract when a key is
 * missing.
 */
package jp.velsaza.apps.signalbox;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.MissingResourceException;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import jp.velsaza.common.UtilResource;

/**
 * ウインドウ・クラス.
 * クラス一覧を表示し、選択したクラス名を返す.
 *
 */
public final class ClassDialog extends JDialog {
    /** Serial Version UID. */
    private static final long serialVersionUID = 1;

    /** スクロールペイン. */
    private JScrollPane jspComponentList = null;

    /** クラス一覧テーブル. */
    private JTable      jtComponentList  = null;

    /** クラス一覧テーブルモデル. */
    private DefaultTableModel m_componentListTableModel;

    /** 選択されたNodeのクラス名. */
    private String m_resultClassName;

    /**
     * This method initializes.
     *
     * @param owner 親Frame
     * @param modal モーダル
     */
    public ClassDialog(final Frame owner, final boolean modal) {
        // Modality is decided by the caller; with a modal dialog, setVisible(true) blocks until a
        // click or Escape hides it.
        super(owner, modal);
        initialize();
    }

    /**
     * This method initializes this.
     *
     */
    private void initialize() {
        // 650 by 292 px leaves room for the 600 px of preferred column width set in initColWidth.
        this.setSize(650, 292);
        this.setContentPane(getJspComponentList());
        // A fixed English title that initLabels replaces when the label bundle has a translation.
        this.setTitle("Choose Class");
        initLabels();
    }

    /**
     * This method initializes JScrollPane.
     *
     * @return スクロールペイン
     */
    private JScrollPane getJspComponentList() {
        // Created once on first call, so repeated calls return the same scroll pane.
        if (null == jspComponentList) {
            jspComponentList = new JScrollPane();
            jspComponentList.setViewportView(getJtComponentList());
        }
        return jspComponentList;
    }

    /**
     * This method initializes JTable.
     *
     * @return クラス一覧テーブル
     */
    public JTable getJtComponentList() {
        // Built lazily; because the field is assigned before initColWidth runs, the nested calls
        // there return this same table instead of creating another.
        if (null == jtComponentList) {
            // 表示のみのテーブル・セル編集させない
            jtComponentList = new JTable() {
                public boolean isCellEditable(final int row, final int column) {
                    // No cell is editable, so a click only selects a row and never opens a cell
                    // editor.
                    return false;
                }
            };

            // The model with its two columns must be set before initColWidth, which reads columns
            // 0 and 1 from the column model.
            m_componentListTableModel = getDefaultTableModel();
            jtComponentList.setModel(m_componentListTableModel);

            jtComponentList.addMouseListener(new MouseAdapter() {
                public void mouseClicked(final MouseEvent e) {
                    evClicked(e);
                }
            });
            initColWidth();

            // ESCキーが入力されたらどうするかを記述したAction
            AbstractAction act_esc = new AbstractAction() {
                private static final long serialVersionUID = 1L;

                /** アクション実装.  */
                public void actionPerformed(final ActionEvent e) {
                    // このダイアログを非表示にする。
                    setVisible(false);
                }
            };

            // JComponentのとき:フォーカスが当たっているコンポーネント
            InputMap im =
                jtComponentList.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            // This binding fires while the table or a child has focus.
            im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "form-esc");

            // JComponentのとき:フォーカスが当たっていないコンポーネント・ボタンの上でも
            im = jtComponentList.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            // The window-level binding makes Escape work even when some other component in the
            // dialog holds focus; both maps point to the same action key.
            im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "form-esc");

            // ESCキーが押されたらact_escを実行
            jtComponentList.getActionMap().put("form-esc", act_esc);
        }
        return jtComponentList;
    }

    /**
     * 横幅を初期化する.
     *
     */
    private void initColWidth() {
        // Column 0 (the name) gets 200 px and column 1 (the abstract) 400 px; the second call
        // pre-increments Col to 1.
        int Col = 0;
        TableColumn tc = getJtComponentList().getColumnModel().getColumn(Col);
        tc.setPreferredWidth(200);
        tc = getJtComponentList().getColumnModel().getColumn(++Col);
        tc.setPreferredWidth(400);
    }

    /**
     * デフォルト・キャプション、デフォルト・データ・テーブルモデルを生成する.
     *
     * @return DefaultTableModel テーブルモデル
     */
    private DefaultTableModel getDefaultTableModel() {
        // A fresh model with column headers and no rows; rows are only added by the two list
        // setters.
        DefaultTableModel returnValue = new DefaultTableModel();
        addColumns(returnValue);
        return returnValue;
    }

    /**
     * カラム名をセットする.
     *
     * @param p_src デフォルト・テーブルモデル
     */
    private void addColumns(final DefaultTableModel p_src) {
        // The bundle lookup returns null when there is no label, and the English text is used
        // instead.
        String res = UtilResource.getString("sbox_label", "classdialog_classname");
        if (null == res) {
            p_src.addColumn("ClassName");
        } else {
            p_src.addColumn(res);
        }
        res = UtilResource.getString("sbox_label", "classdialog_abstract");
        if (null == res) {
            p_src.addColumn("Abstract");
        } else {
            p_src.addColumn(res);
        }
    }

    /**
     * 一覧表示をクリアする.
     *
     */
    private void clearList() {
        // Setting the row count to 0 drops every row, so each fill starts from an empty table.
        m_componentListTableModel.setRowCount(0);
    }

    /**
     * 一覧にクラス名と概要を表示する.
     *
     * @param p_classNameList 表示するクラス一覧
     */
    public void setClassList(final ArrayList<String> p_classNameList) {
        // Replaces all rows; the list must not be null, and its order is the display order.
        clearList();
        for (String className : p_classNameList) {
            String abs = "";
            try {
                // The key is the prefix plus the name, so a class "Foo" looks up
                // "class_abstract_Foo"; a missing key leaves the abstract empty instead of
                // failing.
                abs = UtilSignalBox.getResource("rtl_abstract", "class_abstract_" + className);
            } catch (MissingResourceException e) {
                abs = "";
            }
            Object[] s = { className, abs };
            m_componentListTableModel.addRow(s);
        }
    }

    /**
     * 一覧にNode名と概要を表示する.
     *
     * @param p_nodeNameList 表示するNode一覧
     */
    public void setFrameworkNodeList(final ArrayList<String> p_nodeNameList) {
        clearList();
        for (String nodeName : p_nodeNameList) {
            String abs = "";
            try {
                // Same as setClassList but with the "fwnode_abstract_" prefix, so a node "Bar"
                // reads "fwnode_abstract_Bar".
                abs = UtilSignalBox.getResource("rtl_abstract", "fwnode_abstract_" + nodeName);
            } catch (MissingResourceException e) {
                abs = "";
            }
            Object[] s = { nodeName, abs };
            m_componentListTableModel.addRow(s);
        }
    }

    /**
     * 一覧クリック時の動作.
     *
     * @param e マウス・イベント
     */
    private void evClicked(final MouseEvent e) {
        // The selection after the click; it is -1 when no row is selected.
        int row = getJtComponentList().getSelectedRow();
        // A Ctrl-click on the selected row leaves no row selected; the dialog then stays open.
        if (row < 0) {
            return;
        }
        // Only the name column (index 0) is returned; the abstract column is for display.
        m_resultClassName = (String) getJtComponentList().getValueAt(row, 0);
        // Hiding ends a modal setVisible(true) call, so the caller can read the result at once.
        this.setVisible(false);
    }

    /**
     * クラス名、初期化用.
     * @param p_className クラス名
     */
    public void setClassName(final String p_className) {
        // Seeds the result; it stays if the dialog is dismissed with Escape or the close button.
        m_resultClassName = p_className;
    }

    /**
     * 選択したクラス名を返す.
     *
     * @return String 選択されたクラス名
     */
    public String getClassName() {
        return m_resultClassName;
    }

    /**
     * Dialogのタイトルを読み込んで、ユーザー言語に併せて設定する
     *
     */
    private void initLabels() {
        // Without a translated title, the English one set in initialize stays.
        String res = UtilResource.getString("sbox_label", "classdialog_title");
        if (null != res) {
            setTitle(res);
        }
    }
}
