/*
 * Runs a modal Swing dialog that builds a Node from a class name or rebuilds an existing one from
 * user input. A prepare method fills the fields and uses initDialogStyle to choose which controls
 * show for the node type, and initGeneListEditor to load the parameter rows. On OK, evOk fills
 * blank parameter cells, createResultNode checks every input and assembles a GeneList and Node,
 * and any messages collected on the way come back as a NodeException shown in a reused
 * MessageDialog. On success the node is kept for getNode and the dialog hides; Cancel, Escape or
 * closing the window clear it instead. A prepare method has to run before the dialog is shown,
 * because m_className and m_type come only from there.
 */
package jp.velsaza.apps.signalbox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import jp.velsaza.common.UtilDouble;
import jp.velsaza.common.UtilResource;
import jp.velsaza.common.UtilString;
import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;
import jp.velsaza.signal.IndexStream;
import jp.velsaza.signal.NmSignal;
import jp.velsaza.signal.NmViewType;
import jp.velsaza.ui.table.ColumnSetting;
import jp.velsaza.ui.table.NmTableColumnType;
import jp.velsaza.ui.table.SmartTableException;

/**
 * The editor of Node.
 */
public final class NodeEditor extends JDialog {

	/**
	 * The instance of Node that was created or edited.
	 */
	private Node m_node;

	/**
	 * The id of node for preparing registered node.
	 */
	private int m_id;

	/**
	 * The error message dialog. When the input value have some errors, show
	 * this dialog.
	 */
	private MessageDialog m_errorDialog;

	/**
	 * The type of node to create.
	 */
	private NmNodeType m_type;

	/**
	 * The class name of node to create.
	 */
	private String m_className;

	/**
	 * If true that node is Framework Node, false otherwise.
	 */
	private boolean m_framework;

	/**
	 * If true that node is just created, false otherwise.
	 */
	private boolean m_newNodeMode;

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private JPanel jpLabel = null;

	private JLabel jlLabel = null;

	private JTextField jtfLabel = null;

	private JPanel jpButtons = null;

	private JButton jbOk = null;

	private JButton jbCancel = null;

	private JLabel jlPriority = null;

	private JTextField jtfPriority = null;

	private JPanel jpGeneLabel = null;

	private JLabel jlGene = null;

	private JScrollPane jspGeneList = null;

	/**
	 * The parameter table: its cells are read as String, except the OPTIMIZE column, which is read
	 * as Boolean, using the NmParamColumn indices throughout this class.
	 */
	private ParamTable jtGeneList = null;

	private JComboBox<String> jcbDefaultSignal = null;

	private JButton jbPlus = null;

	private JButton jbMinus = null;

	private JPanel jpClassName = null;

	private JLabel jlClassNameLabel = null;

	private JLabel jlClassName = null;

	private JPanel jpSignal = null;

	private JComboBox<String> jcbOutputSignal = null;

	private JLabel jlSignalSp = null;

	private JLabel jlOutputSignal = null;

	private JLabel jlDefaultSignal = null;

	private JLabel jlLabelSp = null;

	/**
	 * Builds the whole component tree at once through initialize; the dialog stays hidden and
	 * holds no node data until prepareNewNode, prepareNewFrameworkNode or prepareExistNode fills
	 * it.
	 */
	public NodeEditor(Frame owner) {
		super(owner);
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(500, 367);
		// Hiding instead of disposing lets the same instance be prepared and shown again; the
		// window listener below still sends a close through evCancel, so m_node is cleared.
		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		this.setPreferredSize(new Dimension(450, 365));
		this.setTitle("Node Editor");
		this.setContentPane(getJContentPane());
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(
				getClass().getResource("/jp/velsaza/apps/signalbox/image/app.png")));
		// Because the dialog is modal, setVisible(true) blocks the caller until evOk or evCancel
		// hides it, and the caller then reads the outcome from getNode.
		this.setModal(true);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				evCancel();
			}

			// When the label field is disabled, focus goes to the table instead, with row 0,
			// column 1 selected; column 1 is the value column in the order set by getColumnList.
			public void windowActivated(WindowEvent e) {
				if (getJtfLabel().isEnabled()) {
					getJtfLabel().requestFocusInWindow();
				} else {
					getJtGeneList().changeSelection(0, 1, false, false);
					getJtGeneList().requestFocusInWindow();
					getJtGeneList().repaint();
				}
			}
		});
		// A single error dialog is created once and reused by every evOk call; only its messages
		// change between attempts.
		m_errorDialog = new MessageDialog();
		m_errorDialog.setVisible(false);
		// initLabels has to come after getJContentPane, because it writes to labels and buttons
		// that only the lazy getters create.
		initLabels();
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Builds the panel only once and caches it; the six sub-panels are stacked in one GridBag
		// column, rows 0 to 5, from class name down to the buttons.
		if (jContentPane == null) {
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.insets = new java.awt.Insets(0, 7, 5, 7);
			gridBagConstraints5.gridy = 5;
			gridBagConstraints5.gridx = 0;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			// Only the parameter scroll pane in row 4 gets weight and BOTH fill, so resizing the
			// dialog grows the table while the other rows keep their preferred size.
			gridBagConstraints4.fill = GridBagConstraints.BOTH;
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.gridy = 4;
			gridBagConstraints4.weightx = 1.0D;
			gridBagConstraints4.weighty = 1.0D;
			gridBagConstraints4.insets = new java.awt.Insets(0, 7, 0, 7);
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.insets = new Insets(0, 7, 0, 7);
			gridBagConstraints3.gridy = 3;
			gridBagConstraints3.gridx = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new Insets(0, 7, 0, 7);
			gridBagConstraints2.gridy = 2;
			gridBagConstraints2.gridx = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(0, 7, 0, 7);
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.gridx = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(5, 7, 0, 7);
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridx = 0;
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.setPreferredSize(new Dimension(2630, 170));
			jContentPane.add(getJpClassName(), gridBagConstraints);
			jContentPane.add(getJpLabel(), gridBagConstraints1);
			jContentPane.add(getJpSignal(), gridBagConstraints2);
			jContentPane.add(getJpGeneLabel(), gridBagConstraints3);
			jContentPane.add(getJspGeneList(), gridBagConstraints4);
			jContentPane.add(getJpButtons(), gridBagConstraints5);
			// Escape cancels the dialog only while no table cell is being edited, so a key pressed
			// inside a cell editor does not close the whole form.
			AbstractAction act_esc = new AbstractAction() {
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent e) {
					if (!getJtGeneList().isEditing()) evCancel();
				}
			};

			// The same keystroke is bound under both WHEN_ANCESTOR_OF_FOCUSED_COMPONENT and
			// WHEN_IN_FOCUSED_WINDOW, so it works whichever child holds focus, and even when none
			// of the panel's children does.
			InputMap inputMap = jContentPane.getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "form-esc");
			inputMap = jContentPane.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW);
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "form-esc");
			jContentPane.getActionMap().put("form-esc", act_esc);

			// Enter submits the form through evOk under the same guard: while a cell is being
			// edited, Enter is left to the editor.
			AbstractAction act_enter = new AbstractAction() {
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent e) {
					if (!getJtGeneList().isEditing()) evOk();
				}
			};
			inputMap = jContentPane.getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "form-enter");
			inputMap = jContentPane.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW);
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "form-enter");
			jContentPane.getActionMap().put("form-enter", act_enter);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jpLabel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpLabel() {
		if (jpLabel == null) {
			jlLabelSp = new JLabel();
			jlLabelSp.setText("");
			jlLabelSp.setPreferredSize(new Dimension(3, 10));
			jlLabel = new JLabel();
			jlLabel.setHorizontalAlignment(JLabel.LEFT);
			jlLabel.setHorizontalTextPosition(JLabel.LEFT);
			jlLabel.setText("Label");
			jlPriority = new JLabel();
			jlPriority.setHorizontalAlignment(JLabel.LEFT);
			jlPriority.setHorizontalTextPosition(JLabel.LEFT);
			jlPriority.setText("Priority");
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			flowLayout.setVgap(4);
			jpLabel = new JPanel();
			jpLabel.setPreferredSize(new Dimension(440, 28));
			jpLabel.setLayout(flowLayout);
			jpLabel.add(jlLabel, null);
			jpLabel.add(getJtfLabel(), null);
			jpLabel.add(jlLabelSp, null);
			jpLabel.add(jlPriority, null);
			jpLabel.add(getJtfPriority(), null);
		}
		return jpLabel;
	}

	/**
	 * This method initializes jtfLabel
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getJtfLabel() {
		if (jtfLabel == null) {
			jtfLabel = new JTextField();
			jtfLabel.setBorder(javax.swing.BorderFactory.createLineBorder(javax.swing.UIManager
					.getColor("TextField.darkShadow")));
			jtfLabel.setHorizontalAlignment(JTextField.LEFT);
			jtfLabel.setPreferredSize(new Dimension(250, 20));
			// Selecting all text when focus arrives means typing replaces the whole label,
			// including the class name that prepareNewNode puts there by default.
			jtfLabel.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					((JTextComponent)e.getSource()).selectAll();
				}
			});
		}
		return jtfLabel;
	}

	/**
	 * This method initializes jpButtons
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpButtons() {
		if (jpButtons == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setAlignment(FlowLayout.RIGHT);
			flowLayout1.setVgap(2);
			jpButtons = new JPanel();
			jpButtons.setPreferredSize(new Dimension(440, 30));
			jpButtons.setLayout(flowLayout1);
			jpButtons.add(getJbOk(), null);
			jpButtons.add(getJbCancel(), null);
		}
		return jpButtons;
	}

	/**
	 * This method initializes jbOk
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbOk() {
		if (jbOk == null) {
			jbOk = new JButton();
			jbOk.setPreferredSize(new Dimension(100, 26));
			jbOk.setSelected(true);
			jbOk.setMnemonic(KeyEvent.VK_UNDEFINED);
			jbOk.setText("OK");
			jbOk.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Any cell edit in progress is committed to the table model first, so the
					// value being typed is included when evOk reads the cells; without this the
					// last edit would be lost.
					if (getJtGeneList().getCellEditor() != null) getJtGeneList()
							.getCellEditor().stopCellEditing();
					evOk();
				}
			});
		}
		return jbOk;
	}

	/**
	 * This method initializes jbCancel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbCancel() {
		if (jbCancel == null) {
			jbCancel = new JButton();
			jbCancel.setPreferredSize(new Dimension(100, 26));
			jbCancel.setText("Cancel");
			jbCancel.setSelected(true);
			jbCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The edit is stopped here too, so the table is not left in editing mode when
					// the hidden dialog is prepared and shown again.
					if (getJtGeneList().getCellEditor() != null) getJtGeneList()
							.getCellEditor().stopCellEditing();
					evCancel();
				}
			});
		}
		return jbCancel;
	}

	/**
	 * This method initializes jtfPriority
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJtfPriority() {
		if (jtfPriority == null) {
			jtfPriority = new JTextField();
			jtfPriority.setBorder(javax.swing.BorderFactory
					.createLineBorder(new java.awt.Color(113, 111, 100)));
			jtfPriority.setHorizontalAlignment(JTextField.LEFT);
			jtfPriority.setPreferredSize(new Dimension(50, 20));
			// Selecting all on focus lets a new number overwrite the old priority, such as the
			// default "0".
			jtfPriority.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					((JTextComponent)e.getSource()).selectAll();
				}
			});
		}
		return jtfPriority;
	}

	/**
	 * This method initializes jpGeneLabel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpGeneLabel() {
		if (jpGeneLabel == null) {
			FlowLayout flowLayout3 = new FlowLayout();
			flowLayout3.setAlignment(FlowLayout.LEFT);
			flowLayout3.setVgap(5);
			jlGene = new JLabel();
			jlGene.setHorizontalAlignment(JLabel.LEFT);
			jlGene.setText("Parameters");
			jpGeneLabel = new JPanel();
			jpGeneLabel.setLayout(flowLayout3);
			jpGeneLabel.setPreferredSize(new Dimension(440, 28));
			jpGeneLabel.add(jlGene, null);
			jpGeneLabel.add(getJbPlus(), null);
			jpGeneLabel.add(getJbMinus(), null);
		}
		return jpGeneLabel;
	}

	/**
	 * Initialize the parameter list editor.
	 * 
	 * @param className
	 *            the class name of preparing node.
	 */
	private void initGeneListEditor(String className, boolean newNode) {
		// Clears the rows and disables Add/Del first; they are enabled again only when a parameter
		// label ends in "...", which isContainsVarArg checks.
		getJtGeneList().clear();
		getJbPlus().setEnabled(false);
		getJbMinus().setEnabled(false);
		// A null label list leaves the table empty; only the labels are set here, and any stored
		// values are applied afterwards by prepareExistNode.
		String[] geneLabelList = UtilSignalBox.getGeneLabelList(className);
		if (geneLabelList != null) {
			getJtGeneList().setLabels(geneLabelList);
			if (isContainsVarArg(geneLabelList)) {
				getJbPlus().setEnabled(true);
				getJbMinus().setEnabled(true);
			}
		}
		// A table with zero rows is disabled; prepareExistNode tests isEnabled before copying
		// stored gene values, so a class with no parameters never receives them.
		if (getJtGeneList().getModel().getRowCount() <= 0) {
			getJtGeneList().setEnabled(false);
		} else {
			getJtGeneList().setEnabled(true);
		}
	}

	/**
	 * Prepare the existed Node for editing.
	 * 
	 * @param p_node
	 *            the instance of Node.
	 */
	public void prepareExistNode(Node p_node) {
		// initDialogStyle runs first because it resets the signal combos to NOSIGNAL or to no
		// selection; the node's own signals are then set over those defaults.
		m_newNodeMode = false;
		initDialogStyle(p_node.getClassName());
		// Keeping the id means createResultNode gives the rebuilt node the same id as the one
		// being edited.
		m_id = p_node.getId();
		m_type = p_node.getType();
		m_framework = p_node.isFramework();
		m_className = p_node.getClassName();
		getJtGeneList().setClassName(m_className);
		jlClassName.setText(m_className);
		getJtfLabel().setEnabled(true);
		getJtfLabel().setText(p_node.getLabel());
		getJtfPriority().setText(String.valueOf(p_node.getPriority()));
		// A null signal on the node leaves whatever default initDialogStyle selected for this
		// class.
		if (p_node.getDefaultSignal() != null) {
			getJcbDefaultSignal().setSelectedItem(p_node.getDefaultSignal().toString());
		}
		if (p_node.getOutputSignal() != null) {
			getJcbOutputSignal().setSelectedItem(p_node.getOutputSignal().toString());
		}
		// initGeneListEditor clears the table, so setGeneValues has to come after it, not before.
		initGeneListEditor(p_node.getClassName(), false);
		if (p_node.getGeneList() != null && getJtGeneList().isEnabled()) {
			getJtGeneList().setGeneValues(p_node.getGeneList());
		}
	}

	/**
	 * The label is set after prepareNewNode, which otherwise fills it with the class name;
	 * m_framework is not set here, so the caller sets it through setFramework.
	 */
	public void prepareNewFrameworkNode(NmNodeType type, String className, String label) {
		// Set the flag that new node will create.
		m_newNodeMode = true;
		prepareNewNode(type, className);
		getJtfLabel().setText(label);
	}

	/**
	 * Prepare the new Node for editing.
	 * 
	 * @param type
	 *            the type of node.
	 * @param className
	 *            the class name of node.
	 */
	public void prepareNewNode(NmNodeType type, String className) {
		// Set the flag that new node will create.
		m_newNodeMode = true;
		// m_id and m_framework are not touched here, so on a reused dialog they keep the values
		// from the previous prepare call or from setFramework.
		initDialogStyle(className);
		m_type = type;
		m_className = className;
		getJtGeneList().setClassName(m_className);
		jlClassName.setText(m_className);
		getJtfLabel().setEnabled(true);
		// A new node's label defaults to its class name and its priority to "0".
		getJtfLabel().setText(className);
		getJtfPriority().setText("0");
		initGeneListEditor(className, true);
	}

	/**
	 * Reports whether the dialog offers any input besides the label. For example, an IndexStream
	 * class with no parameters has the priority field and signal panel hidden and zero rows, so
	 * the result is false. A SignalStream class always has a visible priority field, so the result
	 * is true.
	 */
	public boolean isEditable() {
		if (getJtfPriority().isVisible()) { return true; }
		if (getJpSignal().isVisible()) {
			if (getJcbOutputSignal().isVisible()) { return true; }
			if (getJcbDefaultSignal().isEnabled()) { return true; }
		}
		if (getJtGeneList().getRowCount() > 0) { return true; }
		return false;
	}

	/**
	 * Set the dialog style by the type of node.
	 */
	private void initDialogStyle(String p_className) {

		// Initialize the fram style.
		if (UtilSignalBox.isTypeMatch(p_className, NmNodeType.INDEXSTREAM)) {

			// For IndexStream
			getJpSignal().setVisible(false);
			// For IndexStream the priority controls and the signal panel are hidden, and both
			// selections are cleared to -1, so getSelectedItem returns null for them in
			// createResultNode.
			jlPriority.setVisible(false);
			getJtfPriority().setVisible(false);
			getJcbOutputSignal().setSelectedIndex(-1);
			getJcbDefaultSignal().setSelectedIndex(-1);

		} else if (UtilSignalBox.isTypeMatch(p_className, NmNodeType.SIGNALSTREAM) ||
				UtilSignalBox.isTypeMatch(p_className, NmNodeType.SIGNALBLOCK)) {

			// For SignalStream or SignalBlock
			getJpSignal().setVisible(true);
			jlPriority.setVisible(true);
			getJtfPriority().setVisible(true);

			// The output signal combo, its label and the spacer are shown together only for
			// classes that enable an output signal; the others get no selection at all.
			if (UtilSignalBox.isEnabledOutputSignal(p_className)) {
				jlOutputSignal.setVisible(true);
				jlSignalSp.setVisible(true);
				getJcbOutputSignal().setVisible(true);
				getJcbOutputSignal().setSelectedItem(NmSignal.NOSIGNAL.toString());
			} else {
				jlOutputSignal.setVisible(false);
				jlSignalSp.setVisible(false);
				getJcbOutputSignal().setVisible(false);
				getJcbOutputSignal().setSelectedIndex(-1);
			}

			// The default combo stays visible but is enabled or disabled; isEditable and
			// createResultNode both depend on this flag.
			if (UtilSignalBox.isEnabledDefaultSignal(p_className)) {
				getJcbDefaultSignal().setEnabled(true);
				getJcbDefaultSignal().setSelectedItem(NmSignal.NOSIGNAL.toString());
			} else {
				getJcbDefaultSignal().setEnabled(false);
				getJcbDefaultSignal().setSelectedIndex(-1);
			}
		}
	}

	/**
	 * Create the node from the input value. If input value have some error,
	 * show error message dialog.
	 */
	public void evOk() {
		// Read the input values and convert those to Node class.
		// If those input values have error, notify the message and return.
		Node resultNode;
		try {
			// Blank min, max and step cells are filled from each row's value before anything is
			// parsed, so a row with only a value still passes validation.
			setGeneListDefaultValue();
			resultNode = createResultNode();
			ArrayList<String> err = new ArrayList<String>();
			// A class that declares parameter labels but ends up with an empty gene list, for
			// example after every row was removed with Del, is rejected even when all other input
			// is valid.
			String[] geneLabels = UtilSignalBox.getGeneLabelList(resultNode.getClassName());
			if (geneLabels != null && geneLabels.length > 0 &&
					resultNode.getGeneList().size() <= 0) {
				err.add(UtilSignalBox.getMessage(6));
				throw new NodeException(err);
			}
			// An error dialog still open from an earlier failed attempt is hidden once the input
			// passes.
			if (m_errorDialog.isVisible()) m_errorDialog.setVisible(false);
		} catch (NodeException e) {
			m_errorDialog.setMessages(e.getMessages());
			if (!m_errorDialog.isVisible()) {
				// The error dialog is shown application-modal at the editor's location; the return
				// keeps the editor open with the user's input intact.
				m_errorDialog.setModal(true);
				m_errorDialog.setModalityType(ModalityType.APPLICATION_MODAL);
				m_errorDialog.setLocation((int)getLocation().getX(), (int)getLocation().getY());
				m_errorDialog.setVisible(true);
			}
			return;
		}
		// Only a node that passed every check is stored, and hiding the dialog releases the caller
		// blocked in setVisible.
		m_node = resultNode;
		this.setVisible(false);
	}

	/**
	 * Check label containes reserved word. 
	 * @param p_label label of node or parameter.
	 * @return if label containes reserved word, return false otherwise, return  true.
	 */
	public static boolean checkReservedWord(String p_label) {

		// Two names are rejected only on an exact match and three only as prefixes; for example
		// "IParam1" and "OResultX" are rejected, while "MyIParam" and "ICurrent2" pass. p_label
		// must be non-null, because equals is called on it.
		if(p_label.equals("ICandleStick")) return false;
		if(p_label.equals("ICurrent")) return false;
		if(p_label.startsWith("IParam")) return false;
		if(p_label.startsWith("OParam")) return false;
		if(p_label.startsWith("OResult")) return false;

		return true;
	}

	/**
	 * Create the instance of Node from the input value.
	 * 
	 * @return the result of node.
	 * @throws NodeException
	 *             throw if input value containes some error.
	 */
	private Node createResultNode() throws NodeException {
		// Gene table errors are thrown before the label is even checked. The label, reserved-word
		// and allowed-value checks each throw at once, while output signal, priority and default
		// signal errors are collected and thrown together at the end.
		ArrayList<String> err = new ArrayList<String>();
		GeneList geneList = createResultGeneList(err);
		if (err.size() > 0) throw new NodeException(err);
		String label = getJtfLabel().getText();
		if (!UtilSignalBox.checkLabel(label)) {
			String res = UtilResource.getString("sbox_label", "nodeeditor_label");
			err.add(res + ": " + UtilSignalBox.getMessage(7));
			throw new NodeException(err);
		}
		
		// Framework nodes skip the reserved-word check, so only they may use names such as
		// "ICurrent".
		if (!m_framework && !checkReservedWord(label)) {
			String res = UtilResource.getString("sbox_label", "nodeeditor_label");
			err.add(res + ": " + label + UtilSignalBox.getMessage(43));
			throw new NodeException(err);
		}

		// check value of CandleStickConverter or CandleStickFactory
		if(m_className.equals("CandleStickConverter") || 
				m_className.equals("CandleStickFactory")){
			try {
				// The first gene's int value must be one of the nine listed values; for example 60
				// passes and 15 is rejected.
				if(geneList.getGene(0).getIntValue() != 10 &&
						geneList.getGene(0).getIntValue() != 20 &&
						geneList.getGene(0).getIntValue() != 30 &&
						geneList.getGene(0).getIntValue() != 60 &&
						geneList.getGene(0).getIntValue() != 90 &&
						geneList.getGene(0).getIntValue() != 120 &&
						geneList.getGene(0).getIntValue() != 180 &&
						geneList.getGene(0).getIntValue() != 240 &&
						geneList.getGene(0).getIntValue() != 1440 ){
					String res = UtilResource.getString("sbox_label", "nodeeditor_param_value");
					err.add(geneList.getGene(0).getLabel()+"-"+res+": " + UtilSignalBox.getMessage(45));
					throw new NodeException(err);
				}
			} catch (GeneListException e) {
				String res = UtilResource.getString("sbox_label", "nodeeditor_param_value");
				err.add(res + ": " + UtilSignalBox.getMessage(45));
				throw new NodeException(err);
			}
		}

		// An output signal is required only for SIGNALSTREAM classes; for other classes the
		// selected item is passed to NmSignal.create as it is, null included.
		NmSignal outputSignal = null;
		if (UtilSignalBox.isTypeMatch(m_className, NmNodeType.SIGNALSTREAM) &&
				getJcbOutputSignal().getSelectedItem() == null) {
			err.add(UtilSignalBox.getMessage(34));
		} else {
			outputSignal = NmSignal.create((String)getJcbOutputSignal().getSelectedItem());
		}
		int priority = 0;
		// An unparsable priority adds an error, and priority stays 0 until the collected errors
		// are thrown below.
		try {
			priority = Integer.parseInt(getJtfPriority().getText());
		} catch (NumberFormatException e) {
			String res = UtilResource.getString("sbox_label", "nodeeditor_priority");
			err.add(res + ": " + UtilSignalBox.getMessage(14));
		}
		// getViewType is called here, after all the earlier checks, so an IndexStream class is
		// instantiated only from labels and values that have already parsed.
		Node returnValue = new Node(label, m_type, m_className, getViewType(), m_framework,
				priority, outputSignal, geneList);
		returnValue.setId(m_id);

		// Same rule as the output signal: a null default selection is an error only when this
		// class enables a default signal; otherwise the selection goes to NmSignal.create.
		if (UtilSignalBox.isEnabledDefaultSignal(returnValue.getClassName()) &&
				getJcbDefaultSignal().getSelectedItem() == null) {
			err.add(UtilSignalBox.getMessage(9));
		} else {
			returnValue.setDefaultSignal(NmSignal.create((String)getJcbDefaultSignal()
					.getSelectedItem()));
		}

		if (err.size() > 0) throw new NodeException(err);
		return returnValue;
	}

	/**
	 * Get the view type for IndexStream class. If the type of node is not
	 * IndexStream, return null.
	 * 
	 * @return view type.
	 * @throws RuntimeException
	 *             throw if occur some errors when creating the instance of
	 *             IndexStream class.
	 */
	private NmViewType getViewType() {
		try {
			// Returns null for every type other than INDEXSTREAM; for that type it constructs the
			// stream itself and reads the view type from its values.
			if (m_type != NmNodeType.INDEXSTREAM) return null;
			// The class is looked up by its simple name under jp.velsaza.signal, so m_className
			// for an IndexStream has to name a class in that package.
			Class<?> clazz = Class.forName("jp.velsaza.signal." + m_className);
			ArrayList<Class<?>> classList = new ArrayList<Class<?>>();
			ArrayList<Object> valueList = new ArrayList<Object>();
			classList.add(String.class);
			valueList.add(getJtfLabel().getText());
			// With no rows the constructor takes only the label String. Otherwise a new GeneList
			// is the second argument, holding each row's label and value, and is filled while the
			// arguments are built.
			if (jtGeneList.getRowCount() > 0) {
				GeneList gl = new GeneList();
				classList.add(GeneList.class);
				valueList.add(gl);
				// LevelLineStream gets all row labels as one String[] third argument; for example
				// rows "a" and "b" give the signature (String, GeneList, String[]).
				if (m_className.equals("LevelLineStream")) {
					classList.add(String[].class);
					ArrayList<String> gLabelList = new ArrayList<String>();
					for (int i = 0; i < jtGeneList.getRowCount(); i++) {
						Gene g = new Gene();
						String glabel = (String)getJtGeneList().getValueAt(i,
								NmParamColumn.LABEL);
						// No NumberFormatException is caught here; createResultNode has already
						// thrown if any value cell failed to parse in createResultGeneList.
						double gvalue = Double.parseDouble((String)getJtGeneList()
								.getValueAt(i, NmParamColumn.VALUE));
						g.setLabel(glabel);
						g.setDoubleValue(gvalue);
						gl.add(g);
						gLabelList.add(glabel);
					}
					valueList.add(gLabelList.toArray(new String[0]));
				} else {
					// Any other IndexStream gets one extra String argument per row; for example
					// rows "a" and "b" give (String, GeneList, String, String) with arguments
					// (label, gl, "a", "b").
					for (int i = 0; i < jtGeneList.getRowCount(); i++) {
						classList.add(String.class);
						Gene g = new Gene();
						String glabel = (String)getJtGeneList().getValueAt(i,
								NmParamColumn.LABEL);
						double gvalue = Double.parseDouble((String)getJtGeneList()
								.getValueAt(i, NmParamColumn.VALUE));
						g.setLabel(glabel);
						g.setDoubleValue(gvalue);
						gl.add(g);
						valueList.add(glabel);
					}
				}

			}
			// getConstructor finds only public constructors whose parameter types match exactly;
			// any mismatch ends in NoSuchMethodException below.
			Constructor<?> constructor = clazz.getConstructor(classList.toArray(new Class[0]));
			IndexStream indexStream = (IndexStream)constructor.newInstance(valueList.toArray());
			return indexStream.getValues().getViewType();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		} catch (SecurityException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		} catch (GeneListException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Create the instance of GeneList from the table data of the parameter
	 * list.
	 * 
	 * @param p_errorMessageList
	 *            the list of the error messages.
	 * @return the result GeneList.
	 */
	private GeneList createResultGeneList(ArrayList<String> p_errorMessageList) {
		// Turns each table row into a Gene. A row with an invalid label is skipped entirely, and
		// every problem is appended to p_errorMessageList rather than thrown, so one pass reports
		// all bad rows.
		GeneList returnValue = new GeneList();
		for (int i = 0; i < getJtGeneList().getRowCount(); i++) {
			String glabel = (String)getJtGeneList().getValueAt(i, NmParamColumn.LABEL);
			if (!UtilSignalBox.checkLabel(glabel)) {
				String res = UtilResource.getString("sbox_label", "nodeeditor_param_label");
				p_errorMessageList.add(glabel + "-" + res + ": " + UtilSignalBox.getMessage(7));
			} else {
				double value = getGeneValue(i, glabel, p_errorMessageList);
				// The OPTIMIZE cell is unboxed by the if below, so every row has to hold a Boolean
				// in that column.
				Boolean optim = (Boolean)getJtGeneList().getValueAt(i, NmParamColumn.OPTIMIZE);
				double min, max, step;
				int scale;
				// An optimized row parses its own min, max and step; any other row pins min and
				// max to the value and uses the smallest step at its scale, for example 0.01 when
				// the scale is 2.
				if (optim) {
					min = getGeneMin(i, glabel, p_errorMessageList);
					max = getGeneMax(i, glabel, p_errorMessageList);
					scale = calcScale(i);
					step = getGeneStep(i, glabel, p_errorMessageList);
				} else {
					min = max = value;
					scale = calcScale(i);
					step = 1.0D / Math.pow(10, scale);
				}
				// Range checks apply only to optimized rows, since a non-optimized row has min ==
				// max == value by construction.
				if (optim) checkGeneRelation(value, max, min, step, glabel, p_errorMessageList);
				Gene g = new Gene();
				g.setLabel(glabel);
				g.setMin(min);
				g.setMax(max);
				g.setStep(step);
				g.setDoubleValue(value);
				g.setScale(scale);
				g.setOptimize(optim);
				try {
					// A gene that the GeneList refuses to add becomes a message with this row's
					// label; the loop goes on with the next row.
					returnValue.add(g);
				} catch (GeneListException e) {
					String res = UtilResource.getString("sbox_label", "nodeeditor_param_label");
					p_errorMessageList.add(glabel + "-" + res + ": " +
							UtilSignalBox.getMessage(2));
				}
			}
		}
		return returnValue;
	}

	/**
	 * Returns the largest scale among the value, min, max and step cells of the row; for example
	 * scales 0, 1, 2 and 0 give 2.
	 */
	private int calcScale(int p_row) {
		String value = (String)getJtGeneList().getValueAt(p_row, NmParamColumn.VALUE);
		String min = (String)getJtGeneList().getValueAt(p_row, NmParamColumn.MIN);
		String max = (String)getJtGeneList().getValueAt(p_row, NmParamColumn.MAX);
		String step = (String)getJtGeneList().getValueAt(p_row, NmParamColumn.STEP);
		int value_scale = UtilString.getScaleLength(value);
		int min_scale = UtilString.getScaleLength(min);
		int max_scale = UtilString.getScaleLength(max);
		int step_scale = UtilString.getScaleLength(step);
		return Math.max(Math.max(Math.max(value_scale, min_scale), max_scale), step_scale);
	}

	private void checkGeneRelation(double p_value, double p_max, double p_min, double p_step,
			String p_label, ArrayList<String> p_errorMessageList) {
		// The four checks are independent, so one row can add several messages. For example min 5,
		// max 3, value 4 and step 0 add all four.
		if (p_max < p_min) {
			p_errorMessageList.add(p_label + ": " + UtilSignalBox.getMessage(10));
		}
		if (p_min > p_value) {
			p_errorMessageList.add(p_label + ": " + UtilSignalBox.getMessage(11));
		}
		if (p_max < p_value) {
			p_errorMessageList.add(p_label + ": " + UtilSignalBox.getMessage(12));
		}
		if (p_step <= 0) {
			p_errorMessageList.add(p_label + ": " + UtilSignalBox.getMessage(13));
		}
	}

	/**
	 * The method that is used to get the value of genes from the parameter
	 * list.
	 * 
	 * @param index
	 *            the row index of parameter table.
	 * @param label
	 *            the label of preparing gene.
	 * @param p_errorMessageList
	 *            the list of the error messages.
	 * @return the gene value.
	 */
	private double getGeneValue(int index, String label, ArrayList<String> p_errorMessageList) {
		// Returns 0.0 with a message when the cell does not parse; a negative number is returned
		// as parsed, but a message is still added.
		double returnValue = 0.0D;
		String res = UtilResource.getString("sbox_label", "nodeeditor_param_value");
		try {
			returnValue = Double.parseDouble((String)getJtGeneList().getValueAt(index,
					NmParamColumn.VALUE));
			if (returnValue < 0.0) {
				p_errorMessageList.add(label + "-" + res + ": " +
						UtilSignalBox.getMessage(30));
			}
		} catch (NumberFormatException e) {
			p_errorMessageList.add(label + "-" + res + ": " + UtilSignalBox.getMessage(8));
		}
		return returnValue;
	}

	/**
	 * The method that is used to get the min of genes from the parameter list.
	 * 
	 * @param index
	 *            the row index of parameter table.
	 * @param label
	 *            the label of preparing gene.
	 * @param p_errorMessageList
	 *            the list of the error messages.
	 * @return the gene min.
	 */
	private double getGeneMin(int index, String label, ArrayList<String> p_errorMessageList) {
		// Same pattern as getGeneValue, for the MIN column and with the min label in the message.
		double returnValue = 0.0D;
		String res = UtilResource.getString("sbox_label", "nodeeditor_param_min");
		try {
			returnValue = Double.parseDouble((String)getJtGeneList().getValueAt(index,
					NmParamColumn.MIN));
			if (returnValue < 0.0) {
				p_errorMessageList.add(label + "-" + res + ": " +
						UtilSignalBox.getMessage(30));
			}
		} catch (NumberFormatException e) {
			p_errorMessageList.add(label + "-" + res + ": " + UtilSignalBox.getMessage(8));
		}
		return returnValue;
	}

	/**
	 * The method that is used to get the max of genes from the parameter list.
	 * 
	 * @param index
	 *            the row index of parameter table.
	 * @param label
	 *            the label of preparing gene.
	 * @param p_errorMessageList
	 *            the list of the error messages.
	 * @return the gene max.
	 */
	private double getGeneMax(int index, String label, ArrayList<String> p_errorMessageList) {
		// Same pattern as getGeneValue, for the MAX column.
		double returnValue = 0.0D;
		String res = UtilResource.getString("sbox_label", "nodeeditor_param_max");
		try {
			returnValue = Double.parseDouble((String)getJtGeneList().getValueAt(index,
					NmParamColumn.MAX));
			if (returnValue < 0.0) {
				p_errorMessageList.add(label + "-" + res + ": " +
						UtilSignalBox.getMessage(30));
			}
		} catch (NumberFormatException e) {
			p_errorMessageList.add(label + "-" + res + ": " + UtilSignalBox.getMessage(8));
		}
		return returnValue;
	}

	/**
	 * The method that is used to get the step of genes from the parameter list.
	 * 
	 * @param index
	 *            the row index of parameter table.
	 * @param label
	 *            the label of preparing gene.
	 * @param p_errorMessageList
	 *            the list of the error messages.
	 * @return the gene step.
	 */
	private double getGeneStep(int index, String label, ArrayList<String> p_errorMessageList) {
		// A step of 0 passes here, since only negatives are reported; checkGeneRelation then
		// rejects step <= 0 for optimized rows.
		double returnValue = 0.0D;
		String res = UtilResource.getString("sbox_label", "nodeeditor_param_step");
		try {
			returnValue = Double.parseDouble((String)getJtGeneList().getValueAt(index,
					NmParamColumn.STEP));
			if (returnValue < 0.0) {
				p_errorMessageList.add(label + "-" + res + ": " +
						UtilSignalBox.getMessage(30));
			}
		} catch (NumberFormatException e) {
			p_errorMessageList.add(label + "-" + res + ": " + UtilSignalBox.getMessage(8));
		}
		return returnValue;
	}

	/**
	 * Automatically set the default values for the selected row of the
	 * parameter table when the table is clicked or gains the focus.
	 */
	private void evGeneListChanged() {
		// Called on mouse release and on focus gain of the table, so the clicked or focused row
		// shows its derived min, max and step before OK.
		int selrow = getJtGeneList().getSelectedRow();
		setGeneDefaultValue(selrow);
	}

	/**
	 * Automatically set the default values for the parameter table when the
	 * user presses OK.
	 */
	private void setGeneListDefaultValue() {
		// Runs over every row, so the values evOk parses are the same ones the user would see
		// after clicking each row.
		for (int i = 0; i < getJtGeneList().getRowCount(); i++) {
			setGeneDefaultValue(i);
		}
	}

	private void setGeneDefaultValue(int p_row) {
		String label = (String)getJtGeneList().getValueAt(p_row, NmParamColumn.LABEL);
		String value = (String)getJtGeneList().getValueAt(p_row, NmParamColumn.VALUE);
		String min = (String)getJtGeneList().getValueAt(p_row, NmParamColumn.MIN);
		String max = (String)getJtGeneList().getValueAt(p_row, NmParamColumn.MAX);
		String step = (String)getJtGeneList().getValueAt(p_row, NmParamColumn.STEP);
		Boolean op = (Boolean)getJtGeneList().getValueAt(p_row, NmParamColumn.OPTIMIZE);

		// Only a row with a non-empty value is changed. Min, max and step are replaced when blank,
		// and always when optimize is off. For example value "1.5" with optimize off and a scale
		// of 1 gives min "1.5", max "1.5" and step 0.1 formatted to one decimal place.
		if (value != null && !value.equals("")) {
			if (min == null || min.equals("") || op == false) min = value;
			if (max == null || max.equals("") || op == false) max = value;
			int iscale = UtilString.getScaleLength(value);
			if (step == null || step.equals("") || op == false) {
				step = UtilDouble.format(1.0D / Math.pow(10, iscale), iscale);
			}
		}

		// All six cells are written back, the unchanged label, value and optimize cells included.
		getJtGeneList().setValueAt(label, p_row, NmParamColumn.LABEL);
		getJtGeneList().setValueAt(value, p_row, NmParamColumn.VALUE);
		getJtGeneList().setValueAt(min, p_row, NmParamColumn.MIN);
		getJtGeneList().setValueAt(max, p_row, NmParamColumn.MAX);
		getJtGeneList().setValueAt(step, p_row, NmParamColumn.STEP);
		getJtGeneList().setValueAt(op, p_row, NmParamColumn.OPTIMIZE);
	}

	/**
	 * Set the instance of Node to null, and set this dialog visible false.
	 */
	private void evCancel() {
		// Clearing m_node is what tells the caller, through getNode, that the user cancelled; a
		// node from an earlier OK is discarded too.
		m_node = null;
		this.setVisible(false);
	}

	/**
	 * Get the instance of node that was create or edited through this dialog.
	 * 
	 * @return the instance of node.
	 */
	public Node getNode() {
		// Returns null after a cancel, and otherwise the node stored by the last successful evOk.
		return m_node;
	}

	private boolean isContainsVarArg(String[] p_geneLabelList) {
		for (String label : p_geneLabelList) {
			// A label counts as variadic only if it ends in "..." with at least one character
			// before it; "n..." matches, while "..." alone (pos 0) and "a...b" do not.
			int pos = label.indexOf("...");
			if (pos > 0 && pos == label.length() - 3) return true;
		}
		return false;
	}

	/**
	 * Initialize the signal combobox.
	 * 
	 * @param p_comboBox
	 *            the instance of JComboBox to initialize.
	 */
	private void initSignalComboBoxItems(JComboBox<String> p_comboBox) {
		// The items are the toString forms of every NmSignal value; the prepare methods select by
		// the same strings and createResultNode maps them back with NmSignal.create.
		p_comboBox.removeAllItems();
		for (NmSignal sig : NmSignal.values()) {
			p_comboBox.addItem(sig.toString());
		}
	}

	/**
	 * This method initializes jspGeneList
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJspGeneList() {
		if (jspGeneList == null) {
			jspGeneList = new JScrollPane();
			jspGeneList.setAlignmentX(Component.LEFT_ALIGNMENT);
			jspGeneList.setPreferredSize(new Dimension(430, 160));
			jspGeneList.setViewportView(getJtGeneList());
		}
		return jspGeneList;
	}

	private ArrayList<ColumnSetting> getColumnList() {
		// The order of the list fixes the column order: label, value, optimize, min, max, step.
		// The NmParamColumn indices and the column 1 selected in windowActivated refer to this
		// order.
		ArrayList<ColumnSetting> returnValue = new ArrayList<ColumnSetting>();

		// Label column
		ColumnSetting colLabel = new ColumnSetting();
		colLabel.setType(NmTableColumnType.STRING);
		colLabel.setWidth(120);
		colLabel.setResourceFileTitle("sbox_label");
		colLabel.setResourceKey("nodeeditor_param_label");
		returnValue.add(colLabel);

		// Value column
		ColumnSetting colValue = new ColumnSetting();
		colValue.setType(NmTableColumnType.NUMERIC);
		colValue.setWidth(42);
		colValue.setResourceFileTitle("sbox_label");
		colValue.setResourceKey("nodeeditor_param_value");
		returnValue.add(colValue);

		// Optimize column
		ColumnSetting colOpt = new ColumnSetting();
		colOpt.setType(NmTableColumnType.CHECKBOX);
		colOpt.setWidth(5);
		colOpt.setResourceFileTitle("sbox_label");
		colOpt.setResourceKey("nodeeditor_param_opt");
		returnValue.add(colOpt);

		// Minimum column
		ColumnSetting colMin = new ColumnSetting();
		colMin.setType(NmTableColumnType.NUMERIC);
		colMin.setWidth(42);
		colMin.setResourceFileTitle("sbox_label");
		colMin.setResourceKey("nodeeditor_param_min");
		returnValue.add(colMin);

		// Maximum column
		ColumnSetting colMax = new ColumnSetting();
		colMax.setType(NmTableColumnType.NUMERIC);
		colMax.setWidth(42);
		colMax.setResourceFileTitle("sbox_label");
		colMax.setResourceKey("nodeeditor_param_max");
		returnValue.add(colMax);

		// Step column
		ColumnSetting colStep = new ColumnSetting();
		colStep.setType(NmTableColumnType.NUMERIC);
		colStep.setWidth(42);
		colStep.setResourceFileTitle("sbox_label");
		colStep.setResourceKey("nodeeditor_param_step");
		returnValue.add(colStep);

		return returnValue;
	}

	/**
	 * This method initializes jtGeneList
	 * 
	 * @return javax.swing.JTable
	 */
	private ParamTable getJtGeneList() {
		// Creating the table once; a SmartTableException from the column setup is printed and
		// rethrown unchecked, so the dialog cannot be built without its table.
		if (jtGeneList == null) {
			ArrayList<ColumnSetting> columnList = getColumnList();
			try {
				jtGeneList = new ParamTable(columnList);
			} catch (SmartTableException e) {
				e.printStackTrace();
				throw new RuntimeException(e.getMessage());
			}
			jtGeneList.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseReleased(java.awt.event.MouseEvent e) {
					evGeneListChanged();
				}
			});
			jtGeneList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jtGeneList.setRowSelectionAllowed(true);
			jtGeneList.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					evGeneListChanged();
				}
			});
			// With this flag set, a keystroke that starts cell editing also moves focus into the
			// editor, so typing goes straight into the cell.
			jtGeneList.setSurrendersFocusOnKeystroke(true);
			AbstractAction act_esc = new AbstractAction() {
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent e) {
					if (!jtGeneList.isEditing()) evCancel();
				}
			};
			// Bindings on the table's own WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map take the place of
			// the table's default Escape and Enter actions while it has focus; Enter submits
			// instead of moving to the next row.
			InputMap inputMap = jtGeneList.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "jtgenelist-esc");
			jtGeneList.getActionMap().put("jtgenelist-esc", act_esc);
			AbstractAction act_enter = new AbstractAction() {
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent e) {
					if (!jtGeneList.isEditing()) evOk();
				}
			};
			inputMap = jtGeneList.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "jtgenelist-enter");
			jtGeneList.getActionMap().put("jtgenelist-enter", act_enter);
			// Shift+Enter does something only during an edit: it calls the table's clearRow and
			// then commits the edit.
			AbstractAction act_shiftenter = new AbstractAction() {
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent e) {
					if (jtGeneList.isEditing()) {
						jtGeneList.clearRow();
						jtGeneList.getCellEditor().stopCellEditing();
					}
				}
			};
			inputMap = jtGeneList.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK),
					"jtgenelist-shiftenter");
			jtGeneList.getActionMap().put("jtgenelist-shiftenter", act_shiftenter);
		}
		return jtGeneList;
	}

	private void evAddGene() {
		// Add and Del act only when initGeneListEditor has enabled them, that is for classes with
		// a variadic parameter label.
		getJtGeneList().addNewRow();
	}

	private void evDelGene() {
		getJtGeneList().deleteSelectedRow();
	}

	/**
	 * This method initializes jcbDefaultSignal
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getJcbDefaultSignal() {
		if (jcbDefaultSignal == null) {
			jcbDefaultSignal = new JComboBox<String>();
			jcbDefaultSignal.setAlignmentX(Component.LEFT_ALIGNMENT);
			jcbDefaultSignal.setPreferredSize(new Dimension(100, 25));
			// The signal items are filled once when the combo is created; later prepare calls
			// change only the selection.
			initSignalComboBoxItems(jcbDefaultSignal);
		}
		return jcbDefaultSignal;
	}

	/**
	 * This method initializes jbPlus
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbPlus() {
		if (jbPlus == null) {
			jbPlus = new JButton();
			jbPlus.setHorizontalAlignment(JButton.LEFT);
			jbPlus.setText("Add");
			jbPlus.setFont(new Font("Dialog", Font.PLAIN, 12));
			// Enabled at creation, but initGeneListEditor sets the real state each time a node is
			// prepared.
			jbPlus.setEnabled(true);
			jbPlus.setPreferredSize(new Dimension(65, 18));
			jbPlus.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					evAddGene();
				}
			});
		}
		return jbPlus;
	}

	/**
	 * This method initializes jbMinus
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbMinus() {
		if (jbMinus == null) {
			jbMinus = new JButton();
			jbMinus.setHorizontalAlignment(JButton.LEFT);
			jbMinus.setText("Del");
			jbMinus.setHorizontalTextPosition(SwingConstants.TRAILING);
			jbMinus.setFont(new Font("Dialog", Font.PLAIN, 12));
			jbMinus.setEnabled(true);
			jbMinus.setPreferredSize(new Dimension(65, 18));
			jbMinus.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					evDelGene();
				}
			});
		}
		return jbMinus;
	}

	/**
	 * This method initializes jpClassName
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpClassName() {
		if (jpClassName == null) {
			// The class name is shown as a read-only label with a text-field-like border; it is
			// set only by the prepare methods.
			jlClassName = new JLabel();
			jlClassName.setBorder(javax.swing.BorderFactory
					.createLineBorder(javax.swing.UIManager
							.getColor("TextField.darkShadow")));
			jlClassName.setHorizontalAlignment(JLabel.LEFT);
			jlClassName.setHorizontalTextPosition(JLabel.LEFT);
			jlClassName.setText("");
			jlClassName.setFont(new Font("Dialog", Font.PLAIN, 12));
			jlClassName.setPreferredSize(new Dimension(250, 20));
			FlowLayout flowLayout2 = new FlowLayout();
			flowLayout2.setAlignment(FlowLayout.LEFT);
			flowLayout2.setHgap(5);
			flowLayout2.setVgap(3);
			jlClassNameLabel = new JLabel();
			jlClassNameLabel.setHorizontalAlignment(JLabel.LEFT);
			jlClassNameLabel.setHorizontalTextPosition(JLabel.LEFT);
			jlClassNameLabel.setText("ClassName");
			jpClassName = new JPanel();
			jpClassName.setLayout(flowLayout2);
			jpClassName.setPreferredSize(new Dimension(440, 26));
			jpClassName.add(jlClassNameLabel, null);
			jpClassName.add(jlClassName, null);
		}
		return jpClassName;
	}

	/**
	 * This method initializes jpSignal
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpSignal() {
		if (jpSignal == null) {
			jlDefaultSignal = new JLabel();
			jlDefaultSignal.setHorizontalAlignment(JLabel.LEFT);
			jlDefaultSignal.setText("DefaultSignal");
			jlOutputSignal = new JLabel();
			jlOutputSignal.setHorizontalAlignment(JLabel.LEFT);
			jlOutputSignal.setHorizontalTextPosition(JLabel.LEFT);
			jlOutputSignal.setText("OutputSignal");
			// The spacer between the two combos is hidden along with the output signal controls in
			// initDialogStyle.
			jlSignalSp = new JLabel();
			jlSignalSp.setText("");
			jlSignalSp.setPreferredSize(new Dimension(1, 10));
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			flowLayout.setVgap(2);
			jpSignal = new JPanel();
			jpSignal.setLayout(flowLayout);
			jpSignal.setPreferredSize(new Dimension(440, 30));
			jpSignal.add(jlOutputSignal, null);
			jpSignal.add(getJcbOutputSignal(), null);
			jpSignal.add(jlSignalSp, null);
			jpSignal.add(jlDefaultSignal, null);
			jpSignal.add(getJcbDefaultSignal(), null);
		}
		return jpSignal;
	}

	/**
	 * This method initializes jcbOutputSignal
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getJcbOutputSignal() {
		if (jcbOutputSignal == null) {
			jcbOutputSignal = new JComboBox<String>();
			jcbOutputSignal.setAlignmentX(Component.LEFT_ALIGNMENT);
			jcbOutputSignal.setPreferredSize(new Dimension(100, 25));
			initSignalComboBoxItems(jcbOutputSignal);
		}
		return jcbOutputSignal;
	}

	private void initLabels() {
		// Each text is replaced only when the resource lookup returns non-null, so the English
		// text set by the getters remains as the fallback. The OK button's text is not looked up.
		String res;
		res = UtilResource.getString("sbox_label", "nodeeditor_title");
		if (res != null) setTitle(res);
		res = UtilResource.getString("sbox_label", "nodeeditor_classname");
		if (res != null) jlClassNameLabel.setText(res);
		res = UtilResource.getString("sbox_label", "nodeeditor_label");
		if (res != null) jlLabel.setText(res);
		res = UtilResource.getString("sbox_label", "nodeeditor_priority");
		if (res != null) jlPriority.setText(res);
		res = UtilResource.getString("sbox_label", "nodeeditor_outputsignal");
		if (res != null) jlOutputSignal.setText(res);
		res = UtilResource.getString("sbox_label", "nodeeditor_defaultsignal");
		if (res != null) jlDefaultSignal.setText(res);
		res = UtilResource.getString("sbox_label", "nodeeditor_parameters");
		if (res != null) jlGene.setText(res);
		res = UtilResource.getString("sbox_label", "nodeeditor_param_add");
		if (res != null) jbPlus.setText(res);
		res = UtilResource.getString("sbox_label", "nodeeditor_param_del");
		if (res != null) jbMinus.setText(res);
		res = UtilResource.getString("sbox_label", "common_cancel");
		if (res != null) jbCancel.setText(res);
	}

	public boolean isFramework() {
		return m_framework;
	}

	/**
	 * m_framework decides whether createResultNode skips the reserved-word check and is passed
	 * into the new Node; prepareExistNode takes it from the edited node, while for new nodes it
	 * has to be set here before OK.
	 */
	public void setFramework(boolean p_framework) {
		this.m_framework = p_framework;
	}

	/**
	 * True after prepareNewNode or prepareNewFrameworkNode, false after prepareExistNode.
	 */
	public boolean isNewNodeMode() {
		return m_newNodeMode;
	}
}
