/*
 * A dialog for choosing a framework and browsing its nodes: a combo box lists two framework names,
 * and the table below shows each node of the selected framework with its abstract text. Picking a
 * framework in the combo box fires evFrameWorkComboBoxChanged, which asks the owning Editor for
 * that framework's node labels and rebuilds the table through setFrameworkNodeList. The table and
 * combo box are built lazily by their getters, and the constructor must create the table before
 * the combo box. Callers read getFrameworkName and isConfigure after the dialog hides to learn the
 * choice and whether the configure button closed it.
 */
package jp.velsaza.apps.signalbox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.MissingResourceException;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import jp.velsaza.common.UtilResource;

/**
 * フレームワーク選択ダイアログ
 *
 */
public class FrameworkDialog extends JDialog
{
    private static final long serialVersionUID = 1L;
    private final JPanel m_contentPanel = new JPanel();
    private JTable jtComponentList;
    private JLabel lbFrameworkName;
    private JComboBox<String> jcbFramework=null;

    private Editor m_owner;
    private String m_resultClassName;
    private DefaultTableModel m_componentListTableModel;
    private ArrayList<String> m_frameworkNameList;
    /**
     * True only when the configure button hid the dialog; the ESC key hides it without setting
     * this, so callers can tell the two apart.
     */
    private boolean m_configure;

    /**
     * Create the dialog.
     */
    public FrameworkDialog(Editor owner, boolean modal)
    {
    	super(owner, modal);
        addWindowListener(new WindowAdapter()
        {
            public void windowActivated(WindowEvent e)
            {
            	// Each activation clears the flag, so a value left from an earlier showing cannot
            	// carry over.
            	m_configure=false;
            }
        });

        // The order here is also the combo box index order, which setFrameworkNameを relies on to
        // map a name to an index.
        m_frameworkNameList=new ArrayList<String>();
    	m_frameworkNameList.add("CoreFramework");
    	m_frameworkNameList.add("RobotbrainsFramework");
    	
        // Must be set before getJcbFramework runs below, because filling the combo box selects its
        // first item and that event already calls the owner.
        m_owner=owner;

		setBounds(100, 100, 578, 328);
		getContentPane().setLayout(new BorderLayout());
		m_contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(m_contentPanel, BorderLayout.CENTER);
		m_contentPanel.setLayout(new BorderLayout(0, 0));
		
		JScrollPane jspComponentList = new JScrollPane();
		jspComponentList.setEnabled(false);
		m_contentPanel.add(jspComponentList, BorderLayout.CENTER);
		// Creates the table and its model here, ahead of the combo box, so the selection event
		// fired while filling the combo box has a model to write rows into.
		jspComponentList.setViewportView(getJtComponentList());
		
		JPanel jpFrameworkName = new JPanel();
		jpFrameworkName.setPreferredSize(new Dimension(10, 30));
		m_contentPanel.add(jpFrameworkName, BorderLayout.NORTH);
		GridBagLayout gbl_jpFrameworkName = new GridBagLayout();
		// Columns 0 to 2 hold the label, combo box and button; column 3 has the only non-zero
		// weight, so it takes all spare width and keeps the first three packed to the left.
		gbl_jpFrameworkName.columnWidths = new int[]{115, 0, 0, 85, 0};
		gbl_jpFrameworkName.rowHeights = new int[]{13, 0};
		gbl_jpFrameworkName.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_jpFrameworkName.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		jpFrameworkName.setLayout(gbl_jpFrameworkName);
		
		lbFrameworkName = new JLabel("FrameworkName");
		lbFrameworkName.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbc_lbFrameworkName = new GridBagConstraints();
		gbc_lbFrameworkName.insets = new Insets(0, 0, 0, 5);
		gbc_lbFrameworkName.anchor = GridBagConstraints.WEST;
		gbc_lbFrameworkName.gridx = 0;
		gbc_lbFrameworkName.gridy = 0;
		jpFrameworkName.add(lbFrameworkName, gbc_lbFrameworkName);
		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.insets = new Insets(0, 0, 0, 5);
		gbc_comboBox.anchor = GridBagConstraints.WEST;
		gbc_comboBox.gridx = 1;
		gbc_comboBox.gridy = 0;
		// Creating the combo box adds the first name to an empty model, which selects it and fires
		// the item listener, so the table is filled with the first framework's nodes during
		// construction.
		jpFrameworkName.add(getJcbFramework(), gbc_comboBox);
		
		JButton jbConfigure = new JButton("");
		jbConfigure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
		        // Sets the flag before hiding so the caller sees it once control returns.
		        m_configure=true;
		        setVisible(false);
			}
		});
		GridBagConstraints gbc_jbConfigure = new GridBagConstraints();
		gbc_jbConfigure.insets = new Insets(0, 0, 0, 5);
		gbc_jbConfigure.gridx = 2;
		gbc_jbConfigure.gridy = 0;
		jpFrameworkName.add(jbConfigure, gbc_jbConfigure);

		// Without this resource the button keeps its empty caption.
		String res=UtilResource.getString("sbox_label", "sboxviewer_fw_configure");
		if(res!=null)
		{
			jbConfigure.setText(res);
		}
		
		getJcbFramework().setPreferredSize(new Dimension(250, 24));
		
		initLabels();
    }
    
    public JTable getJtComponentList()
    {
        if (jtComponentList== null)
        {
            // Cells are never editable, so the table only displays rows.
            jtComponentList = new JTable()
            {
                public boolean isCellEditable(int row, int column)
                {
                    return false;
                }
            };

            m_componentListTableModel=getDefaultTableModel();
            jtComponentList.setModel(m_componentListTableModel);

            jtComponentList.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent e)
                {
                    evClicked(e);
                }
            });
            
            // Runs after the field is assigned, so the getJtComponentList calls inside
            // initColWidth return this table instead of building another.
            initColWidth();
            
            //ESCキーでフォームを閉じる
            AbstractAction act_esc = new AbstractAction()
            {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e)
                {
                    setVisible(false);
                }
            };

            // The same ESC binding goes into both input maps, so the key closes the dialog whether
            // focus is inside the table or elsewhere in the window.
            InputMap im=jtComponentList.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"form-esc");

            im=jtComponentList.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"form-esc");


            // アクション登録
            jtComponentList.getActionMap().put("form-esc",act_esc);
        }
            
        return jtComponentList;
    }

    /**
     * テーブルの幅を設定する
     */
    private void initColWidth()
    {
        int Col = 0;
        // Needs the two columns added by addColumns; the first column gets 200 and the second 400
        // as preferred widths.
        TableColumn tc = getJtComponentList().getColumnModel().getColumn(Col);
        tc.setPreferredWidth(200);

        tc = getJtComponentList().getColumnModel().getColumn(++Col);
        tc.setPreferredWidth(400);
    }

    /**
     * このメソッドは、一覧表の列を作成するためにコールされる
     */
    private DefaultTableModel getDefaultTableModel()
    {
        DefaultTableModel returnValue = new DefaultTableModel();
        addColumns(returnValue);
        return returnValue;
    }

    /**
     * @param p_src
     */
    private void addColumns(DefaultTableModel p_src)
    {
        // Each header uses the resource text when found and falls back to a fixed English name
        // when the lookup returns null.
        String res=UtilResource.getString("sbox_label", "classdialog_classname");
        if(res==null)
        {
            p_src.addColumn("ClassName");
        }
        else
        {
            p_src.addColumn(res);
        }
        
        res=UtilResource.getString("sbox_label", "classdialog_abstract");
        if(res==null)
        {
            p_src.addColumn("Abstract");
        }
        else
        {
            p_src.addColumn(res);
        }
   }

    /**
     * クラス一覧をクリアする
     */
    private void clearList()
    {
        // Dropping every row keeps a repeated fill from appending to old rows.
        m_componentListTableModel.setRowCount(0);
    }
    
    /**
     * クラス一覧を設定する
     * @param p_classNameList
     */
    public void setClassList(ArrayList<String> p_classNameList)
    {
        clearList();

        for(String className : p_classNameList)
        {
            String abs="";
            try
            {
                // A class with no entry keeps an empty abstract; the missing-resource exception is
                // caught so one missing key doesn't stop the loop.
                abs=UtilSignalBox.getResource("rtl_abstract","class_abstract_"+className);
            }
            catch (MissingResourceException p_e)
            {
            }
            
            
            Object[] s = { className, abs };
            m_componentListTableModel.addRow(s);
        }
    }
    /**
     * フレームワークノードの一覧を設定する
     * @param p_nodeNameList
     */
    public void setFrameworkNodeList(ArrayList<String> p_nodeNameList)
    {
        clearList();

        for(String nodeName : p_nodeNameList)
        {
            String abs="";
            try
            {
                // The key is the prefix plus the node name, so node "X" looks up
                // "fwnode_abstract_X"; a missing entry leaves the cell empty.
                abs=UtilSignalBox.getResource("rtl_abstract","fwnode_abstract_"+nodeName);
            }
            catch (MissingResourceException p_e)
            {
            }
            
            
            Object[] s = { nodeName, abs };
            m_componentListTableModel.addRow(s);
        }
    }


    /**
     * マウスクリック時のイベント
     */
    private void evClicked(MouseEvent e)
    {
    }

    /**
     * @param p_className the className
     */
    public void setClassName(String p_className)
    {
        m_resultClassName=p_className;
    }

    /**
     * @return the className
     */
    public String getClassName()
    {
        return m_resultClassName;
    }

    
    /**
     * リソースメッセージをラベルに設定する
     */
    private void initLabels()
    {
        //メッセージリソース取得
        String res=UtilResource.getString("sbox_label", "sboxviewer_fw_select");
        if(res!=null)
        {
            setTitle(res);
        }
    }

    /**
     * @return the jcbFramework
     */
    public JComboBox<String> getJcbFramework()
    {
    	if(jcbFramework==null)
    	{
    		// The field is assigned before the listener is added and the items are filled, so a
    		// re-entrant getJcbFramework call from the listener returns this same box.
    		jcbFramework=new JComboBox<String>();
    		jcbFramework.setFocusable(false);
    		// The listener does not check the state change, so one selection change delivers both
    		// the deselect and select events and the table is rebuilt each time; clearList keeps
    		// the rows from doubling.
    		jcbFramework.addItemListener(new ItemListener()
    		{
                public void itemStateChanged(ItemEvent e)
                {
                	evFrameWorkComboBoxChanged();
                }
    		});

        	//フレームワーク名リストのインストール
        	initFrameWorkComboBoxItems(jcbFramework);
    	}
    	
        return jcbFramework;
    }

    /**
     * @return the lbFrameworkName
     */
    public JLabel getLbFrameworkName()
    {
        return lbFrameworkName;
    }
    
    /**
     * フレームワーク名リストコンボボックスの初期化
     * @param p_comboBox
     */
    private void initFrameWorkComboBoxItems(JComboBox<String> p_comboBox)
    {
    	//アイテムを全て消去
    	p_comboBox.removeAllItems();
    	for(String frameworkName : m_frameworkNameList)
    	{
            p_comboBox.addItem(frameworkName);
        }
    }
    
    /**
     *  フレームワークコンボボックス変更イベント
     */
    private void evFrameWorkComboBoxChanged()
    {
    	// A null selection, as while the items are being removed, leaves the table untouched.
    	if(getJcbFramework()==null || getJcbFramework().getSelectedItem()==null)
    	{
    		return;
    	}
    	showFrameworkList((String)getJcbFramework().getSelectedItem());
    }

    /**
     * フレームワーク名を取得します
     */
    public String getFrameworkName()
    {
        return (String)getJcbFramework().getSelectedItem();
    }

    
    /**
     * フレームワーク名をセットします
     */
    public void setFrameworkName(String p_frameworkName)
    {
    	// The list index equals the combo index because the items were added in list order; for
    	// example "RobotbrainsFramework" gives 1, and an unknown name leaves the selection
    	// unchanged.
    	int idx=m_frameworkNameList.indexOf(p_frameworkName);
    	
    	if(idx<0)
    	{
    		return;
    	}
    	
        getJcbFramework().setSelectedIndex(idx);
    }
    
    public void showFrameworkList(String p_frameworkName)
    {
		// The owner supplies the node labels for the framework, and they replace whatever the
		// table held.
		setFrameworkNodeList(m_owner.getFrameworkNodeLabelList(p_frameworkName));
    }

    /**
     * @return the configure
     */
    public boolean isConfigure()
    {
        return m_configure;
    }


}
