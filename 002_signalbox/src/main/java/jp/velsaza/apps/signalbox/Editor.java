/*
 * A Swing frame for editing a signal-box design: a canvas of nodes joined by relations, a toolbar
 * of mode toggle buttons, single-key shortcuts, and dialogs for choosing components, ports,
 * frameworks and compile options. Mouse and key events go to ev* handlers, which read the five
 * toggle buttons to decide whether a press, drag or release selects, moves, links, cuts or adds
 * nodes. Every edit goes through a CanvasModel, and repaintComponents pushes its node and relation
 * lists, plus the shared rubber-band line and rectangle, into the canvas panel. Drag and link
 * state lives in m_dragNodeId, m_dragNodeParts, m_firstSelectNodeId, m_line and m_rect, and is
 * reset by initDrag and releaseSelectNode. Other toolbar actions save the design, generate Java
 * source and a jar, open a Viewer on a debug build, and save or load gene lists; createApplication
 * and createApplet must give the frame a design before any canvas handler runs.
 */
package jp.velsaza.apps.signalbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import jp.velsaza.common.ObjectFile;
import jp.velsaza.common.StringComparator;
import jp.velsaza.common.UtilFile;
import jp.velsaza.common.UtilResource;
import jp.velsaza.framework.CreateTraderException;
import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;
import jp.velsaza.signal.NmCompileMode;

/**
 * SignalBoxのデザイン編集画面のクラスです。
 */
public final class Editor extends JFrame {

	/**
	 * Supplies file locations, class-name lists, charset and saved window geometry;
	 * evWindowClosing writes the frame's geometry back into it.
	 */
	private Config m_config; // コンフィグ情報
	/**
	 * Id of the node pressed at the start of a drag; 0 means no node drag, and the drag-over and
	 * drag-end handlers test for a value above 0.
	 */
	private int m_dragNodeId;
	/**
	 * Part of the node where the drag began: BODY starts a move, OUTPUTCONNECTOR starts a link,
	 * and null means the drag acts on nothing.
	 */
	private NmNodeParts m_dragNodeParts;
	/**
	 * Id of the source node of a link in progress; 0 means none, and createRelation treats a value
	 * of at least 1 as the cue for its second phase.
	 */
	private int m_firstSelectNodeId;
	/**
	 * Built once in initialize as an application-modal dialog, so setVisible(true) blocks until it
	 * closes and getNode can be read straight after.
	 */
	private NodeEditor m_nodeEditor;
	private PortDialog m_portDialog;
	private CanvasModel m_canvasModel;
	/**
	 * Shared error dialog for duplicate labels, node errors, design-check messages and gene-list
	 * failures.
	 */
	private MessageDialog m_errorDialog;
	private MessageDialog m_relationDialog;
	private ClassDialog m_componentDialog;
	private FrameworkDialog m_frameworkDialog;
	private CompilerOptionDialog m_compilerOptionDialog;
	private SystemOutDialog m_systemOutDialog;

	/**
	 * One line object reused for the red cut line in delete mode and the black line while linking;
	 * a null endpoint means nothing is drawn.
	 */
	private Line m_line;
	/**
	 * Rubber-band selection rectangle in canvas coordinates; it is non-null only between
	 * dragStartForSelect and dragEndForSelect.
	 */
	private Rect m_rect;
	/**
	 * Holds the last Viewer opened by a test or debug build; each new launch first saves this
	 * one's geometry and disposes it.
	 */
	private Viewer m_viewer;// 評価プログラム

	private static final long serialVersionUID = 1L;
	private javax.swing.JPanel jContentPane = null;
	private javax.swing.JScrollBar jsbX = null;
	private javax.swing.JScrollBar jsbY = null;
	private jp.velsaza.apps.signalbox.CanvasJPanel jpCanvas = null;
	private javax.swing.JToggleButton jtbAddSignalBlock = null;
	private javax.swing.JPanel jpToolBar = null;
	private javax.swing.JButton jbSave = null;
	private javax.swing.JButton jbCreateSource = null;
	private javax.swing.JButton jbCreateGeneList = null;
	private javax.swing.JPanel jpX = null;
	private javax.swing.JLabel jlGrip = null;
	private javax.swing.JButton jbLoadGeneList = null;
	private javax.swing.JLabel jlSp = null;
	private javax.swing.JPanel jpGraph = null;
	private javax.swing.JToggleButton jtbAddFrameworkNode = null;
	private javax.swing.JToggleButton jtbAddIndexStream = null;
	private javax.swing.JToggleButton jtbAddSignalStream = null;
	private javax.swing.JToggleButton jtbDelete = null;

	/**
	 * JScrollBarX を戻します。
	 * 
	 * @return javax.swing.JScrollBar
	 */
	private javax.swing.JScrollBar getJsbX() {
		// Built lazily on first call; every later call returns the same bar.
		if (jsbX == null) {
			jsbX = new javax.swing.JScrollBar();
			jsbX.setOrientation(javax.swing.JScrollBar.HORIZONTAL);
			// Each change of the bar's value moves the canvas offset and repaints through
			// evCanvasScrollX.
			jsbX.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
				public void adjustmentValueChanged(
						java.awt.event.AdjustmentEvent e) {
					evCanvasScrollX(e.getValue());
				};
			});
		}
		return jsbX;
	}

	/**
	 * JScrollBarY を戻します。
	 * 
	 * @return javax.swing.JScrollBar
	 */
	private javax.swing.JScrollBar getJsbY() {
		if (jsbY == null) {
			jsbY = new javax.swing.JScrollBar();
			jsbY.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
				public void adjustmentValueChanged(
						java.awt.event.AdjustmentEvent e) {
					evCanvasScrollY(e.getValue());
				};
			});
		}
		return jsbY;
	}

	/**
	 * キャンバスパネルを戻します。
	 * 
	 * @return jp.velsaza.apps.signalbox.CanvasJPanel
	 */
	private jp.velsaza.apps.signalbox.CanvasJPanel getJpCanvas() {
		if (jpCanvas == null) {
			jpCanvas = new jp.velsaza.apps.signalbox.CanvasJPanel();
			jpCanvas
					.setLayout(new java.awt.GridBagLayout());
			jpCanvas.setBackground(java.awt.Color.white);
			jpCanvas
					.addMouseListener(new java.awt.event.MouseAdapter() {
						// A double click opens editors or link lists; the two single clicks inside
						// it still reach the press and release handlers below.
						public void mouseClicked(java.awt.event.MouseEvent e) {
							if (e.getClickCount() == 2) {
								evCanvasDoubleClick(e);
							}
						}

						public void mousePressed(java.awt.event.MouseEvent e) {
							int modifiers = e.getModifiers();
							// Ctrl+press flips the node's selection instead of starting a drag, so
							// evCanvasMousePressed and its initDrag are skipped.
							if ((modifiers & java.awt.event.InputEvent.CTRL_MASK) == java.awt.event.InputEvent.CTRL_MASK) {
								evCanvasCtrlClick(e);
							} else {
								evCanvasMousePressed(e);
							}
						}

						// Node additions in the add modes happen on release, not on click; see
						// evCanvasMouseReleased.
						public void mouseReleased(java.awt.event.MouseEvent e) {
							evCanvasMouseReleased(e);
						}
					});
			jpCanvas
					.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
						public void mouseDragged(
								java.awt.event.MouseEvent e) {
							evCanvasMouseDragged(e);
						}

						public void mouseMoved(java.awt.event.MouseEvent e) {
							evCanvasMouseMoved(e);
						}
					});
		}
		return jpCanvas;
	}

	/**
	 * ツールバーパネルを戻します。
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJpToolBar() {
		if (jpToolBar == null) {
			// jlSp and jlSp2 are image labels that space out groups of toolbar buttons.
			jlSp = new javax.swing.JLabel();
			jlSp.setText("");
			jlSp.setIcon(new javax.swing.ImageIcon(getClass()
					.getResource("/jp/velsaza/apps/signalbox/image/sp.gif")));

			jlSp2 = new javax.swing.JLabel();
			jlSp2.setText("");
			jlSp2.setIcon(new javax.swing.ImageIcon(getClass()
					.getResource("/jp/velsaza/apps/signalbox/image/sp.gif")));

			java.awt.FlowLayout flowLayout = new java.awt.FlowLayout();
			flowLayout.setAlignment(java.awt.FlowLayout.LEFT);
			flowLayout.setHgap(3);

			jpToolBar = new javax.swing.JPanel();
			jpToolBar.setBorder(javax.swing.BorderFactory
					.createLineBorder(java.awt.Color.gray, 1));
			
			jpToolBar.setLayout(flowLayout);
			// A preferred width of 0 leaves the width to the BorderLayout of the content pane;
			// only the 48-pixel height matters.
			jpToolBar.setPreferredSize(new java.awt.Dimension(0, 48));
			// The order of these add calls is the left-to-right order of the toolbar.
			jpToolBar.add(getJtbAddFrameworkNode(), null);
			jpToolBar.add(getJtbAddIndexStream(), null);
			jpToolBar.add(getJtbAddSignalStream(), null);
			jpToolBar.add(getJtbAddSignalBlock(), null);
			jpToolBar.add(getJtbDelete(), null);
			jpToolBar.add(getJbCopyNode());
			jpToolBar.add(jlSp, null);
			jpToolBar.add(getJbTest());
			jpToolBar.add(getJbSave(), null);
			jpToolBar.add(getJbCreateSource(), null);
			jpToolBar.add(jlSp2, null);
			jpToolBar.add(getJbCreateGeneList(), null);
			jpToolBar.add(getJbLoadGeneList(), null);
		}
		return jpToolBar;
	}

	/**
	 * SignalBlock追加ボタンを戻します。
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private javax.swing.JToggleButton getJtbAddSignalBlock() {
		if (jtbAddSignalBlock == null) {
			jtbAddSignalBlock = new javax.swing.JToggleButton();
			// The button never takes keyboard focus when clicked.
			jtbAddSignalBlock.setFocusable(false);
			jtbAddSignalBlock.setText("");
			jtbAddSignalBlock.setToolTipText("Add SignalBlock (B)");
			jtbAddSignalBlock.setPreferredSize(new java.awt.Dimension(55, 36));
			jtbAddSignalBlock
					.setVerticalTextPosition(javax.swing.AbstractButton.CENTER);
			jtbAddSignalBlock
					.setIcon(new javax.swing.ImageIcon(getClass()
							.getResource("/jp/velsaza/apps/signalbox/image/add_signalblock.gif")));
			jtbAddSignalBlock
					.addItemListener(new java.awt.event.ItemListener() {
						public void itemStateChanged(
								java.awt.event.ItemEvent e) {
							evAddSignalBlockClick();
						};
					});
		}
		return jtbAddSignalBlock;
	}

	/**
	 * 保存ボタンを戻します。
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJbSave() {
		if (jbSave == null) {
			jbSave = new javax.swing.JButton();
			jbSave.setFocusable(false);
			jbSave.setText("");
			jbSave.setToolTipText("Save Design");
			jbSave.setPreferredSize(new java.awt.Dimension(55, 36));
			jbSave.setIcon(new javax.swing.ImageIcon(getClass()
					.getResource("/jp/velsaza/apps/signalbox/image/save.gif")));
			// A plain button, not a toggle, so it never changes the mode tested by
			// isFreeToggleButtons.
			jbSave.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
						evSaveClick();
				}
			});
		}
		return jbSave;
	}

	/**
	 * ソース作成ボタンを戻します。
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJbCreateSource() {
		if (jbCreateSource == null) {
			jbCreateSource = new javax.swing.JButton();
			jbCreateSource.setFocusable(false);
			jbCreateSource.setText("");
			jbCreateSource.setIcon(new javax.swing.ImageIcon(
					getClass().getResource("/jp/velsaza/apps/signalbox/image/source_save.gif")));
			jbCreateSource.setToolTipText("Create JavaSource & JarFile");
			jbCreateSource.setPreferredSize(new java.awt.Dimension(55, 36));
			jbCreateSource
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							evCreateJavaClick();
						};
					});
		}
		return jbCreateSource;
	}

	/**
	 * 最適化パラメータ保存ボタンを戻します。
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJbCreateGeneList() {
		if (jbCreateGeneList == null) {
			jbCreateGeneList = new javax.swing.JButton();
			jbCreateGeneList.setFocusable(false);
			jbCreateGeneList.setText("");
			jbCreateGeneList.setToolTipText("Create OptimizeParameter");
			jbCreateGeneList.setPreferredSize(new java.awt.Dimension(55, 36));
			jbCreateGeneList.setIcon(new javax.swing.ImageIcon(getClass()
					.getResource("/jp/velsaza/apps/signalbox/image/genelist_save.gif")));
			jbCreateGeneList
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							evSaveGeneListClick();
						};
					});
		}
		return jbCreateGeneList;
	}

	/**
	 * 横スクロールバーのパネルを戻します。
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJpX() {
		if (jpX == null) {
			// An empty 16x16 label at the east end of the horizontal bar fills the corner below
			// the vertical bar, which sits East of the graph panel while this panel spans its full
			// width South.
			jlGrip = new javax.swing.JLabel();
			jlGrip.setText("");
			jlGrip.setPreferredSize(new java.awt.Dimension(16, 16));

			jpX = new javax.swing.JPanel();
			jpX.setLayout(new java.awt.BorderLayout());
			jpX.setPreferredSize(new java.awt.Dimension(0, 17));
			jpX.add(getJsbX(), "Center");
			jpX.add(jlGrip, "East");
		}
		return jpX;
	}

	/**
	 * 最適化パラメータロードボタンを戻します。
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJbLoadGeneList() {
		if (jbLoadGeneList == null) {
			jbLoadGeneList = new javax.swing.JButton();
			jbLoadGeneList.setFocusable(false);
			jbLoadGeneList.setText("");
			jbLoadGeneList.setToolTipText("Load OptimizeParameter");
			jbLoadGeneList.setPreferredSize(new java.awt.Dimension(55, 36));
			jbLoadGeneList.setIcon(new javax.swing.ImageIcon(getClass()
					.getResource("/jp/velsaza/apps/signalbox/image/genelist_load.gif")));
			jbLoadGeneList
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							evLoadGeneListClick();
						};
					});
		}
		return jbLoadGeneList;
	}

	/**
	 * グラフ領域のパネルを戻します。
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJpGraph() {
		if (jpGraph == null) {
			jpGraph = new javax.swing.JPanel();
			jpGraph.setLayout(new java.awt.BorderLayout());
			// The canvas fills the center, with the horizontal bar panel below and the vertical
			// bar on the right.
			jpGraph.add(getJpCanvas(), "Center");
			jpGraph.add(getJpX(), "South");
			jpGraph.add(getJsbY(), "East");
		}
		return jpGraph;
	}

	/**
	 * FrameworkNode追加ボタンを戻します。
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private javax.swing.JToggleButton getJtbAddFrameworkNode() {
		if (jtbAddFrameworkNode == null) {
			jtbAddFrameworkNode = new javax.swing.JToggleButton();
			jtbAddFrameworkNode.setFocusable(false);
			jtbAddFrameworkNode.setPreferredSize(new java.awt.Dimension(55, 36));
			jtbAddFrameworkNode.setIcon(new javax.swing.ImageIcon(
					getClass().getResource("/jp/velsaza/apps/signalbox/image/add_fwnode.gif")));
			jtbAddFrameworkNode.setToolTipText("Add FrameworkNode (F)");
			jtbAddFrameworkNode
					.addItemListener(new java.awt.event.ItemListener() {
						public void itemStateChanged(
								java.awt.event.ItemEvent e) {
							evAddFrameworkNodeClick();
						};
					});
		}
		return jtbAddFrameworkNode;
	}

	/**
	 * IndexStream追加ボタンを戻します。
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private javax.swing.JToggleButton getJtbAddIndexStream() {
		if (jtbAddIndexStream == null) {
			jtbAddIndexStream = new javax.swing.JToggleButton();
			jtbAddIndexStream.setFocusable(false);
			jtbAddIndexStream.setPreferredSize(new java.awt.Dimension(55, 36));
			jtbAddIndexStream.setIcon(new javax.swing.ImageIcon(
					getClass().getResource("/jp/velsaza/apps/signalbox/image/add_indexstream.gif")));
			jtbAddIndexStream.setToolTipText("Add IndexStream (X)");
			jtbAddIndexStream
					.addItemListener(new java.awt.event.ItemListener() {
						public void itemStateChanged(
								java.awt.event.ItemEvent e) {
							evAddIndexStreamClick();
						};
					});
		}
		return jtbAddIndexStream;
	}

	/**
	 * SignalStream追加ボタンを戻します。
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private javax.swing.JToggleButton getJtbAddSignalStream() {
		if (jtbAddSignalStream == null) {
			jtbAddSignalStream = new javax.swing.JToggleButton();
			jtbAddSignalStream.setFocusable(false);
			jtbAddSignalStream.setPreferredSize(new java.awt.Dimension(55, 36));
			jtbAddSignalStream.setIcon(new javax.swing.ImageIcon(
					getClass().getResource("/jp/velsaza/apps/signalbox/image/add_signalstream.gif")));
			jtbAddSignalStream.setToolTipText("Add SignalStream (S)");
			jtbAddSignalStream
					.addItemListener(new java.awt.event.ItemListener() {
						public void itemStateChanged(
								java.awt.event.ItemEvent e) {
							evAddSignalStreamClick();
						};
					});
		}
		return jtbAddSignalStream;
	}

	/**
	 * Deleteボタンを戻します。
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private javax.swing.JToggleButton getJtbDelete() {
		if (jtbDelete == null) {
			jtbDelete = new javax.swing.JToggleButton();
			jtbDelete.setFocusable(false);
			jtbDelete.setPreferredSize(new java.awt.Dimension(55, 36));
			jtbDelete.setToolTipText("Delete Node and Relation (D)");
			jtbDelete.setIcon(new javax.swing.ImageIcon(getClass()
					.getResource("/jp/velsaza/apps/signalbox/image/delete.gif")));
			jtbDelete
					.addItemListener(new java.awt.event.ItemListener() {
						public void itemStateChanged(
								java.awt.event.ItemEvent e) {
							evDeleteClick();
						};
					});
		}
		return jtbDelete;
	}

	private javax.swing.JLabel jlSp2;
	private JButton jbCopyNode;

	/**
	 * ノードコピーボタンを戻します。
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbCopyNode() {
		if (jbCopyNode == null) {
			jbCopyNode = new JButton("");
			jbCopyNode.setIcon(new ImageIcon(getClass().getResource("/jp/velsaza/apps/signalbox/image/node_copy.gif")));
			// Same action as the C key: copies every selected node.
			jbCopyNode.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					evCopyNodeClick();
				}
			});
			jbCopyNode.setPreferredSize(new Dimension(55, 36));
		}
		return jbCopyNode;

	}

	private JButton jbTest;

	/**
	 * 評価プログラム実行ボタンを戻します。
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbTest() {
		if (jbTest == null) {
			jbTest = new JButton("");
			jbTest.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					evTestClick();
				}
			});
			jbTest.setPreferredSize(new Dimension(55, 36));
			jbTest.setIcon(new ImageIcon(getClass().getResource("/jp/velsaza/apps/signalbox/image/test.gif")));
		}
		return jbTest;

	}

	/**
	 * メインメソッド
	 * 
	 * @param args
	 *            java.lang.String[]
	 */
	public static void main(String[] args) {
		
		// A first argument of "?" only prints the help text and starts nothing.
		if (args.length > 0 && args[0].equals("?")) {
			showHelp();
			return;
		}
		
		NmHomeType homeType = NmHomeType.JAR_FILE_LOCATION;
		String signalBoxName = "default";
		boolean rebuild = false;
		
		// Every argument is checked: "-o" chooses the OS user home, "-r" asks for a rebuilt
		// config, and any argument not starting with "-" sets the name, the last such one winning.
		// For {"-r","box1","-x"} the name is box1, rebuild is true, the home stays at the jar
		// location, and "-x" is ignored.
		for (String param : args) {
			if (param.equals("-o")) {
				homeType = NmHomeType.OS_USER_HOME;
			}
			if (param.equals("-r")) {
				rebuild = true;
			}
			if (!param.startsWith("-")) {
				signalBoxName = param;
			}
		}
		
		createApplication(homeType, signalBoxName, rebuild);
		
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			}
		});
	}
	
	/**
	 * メインメソッドの引数の説明を表示します。
	 */
	private static void showHelp() {
		
		// Prints the help for the -o and -r flags and the signal-box name argument to standard
		// output.
		System.out.println("<< 引数の説明 >>");
		System.out.println("-o");
		System.out.println("　OSのユーザーホームディレクトリの下のrobotbrainフォルダを");
		System.out.println("　データ保存フォルダの置き場とします。-oがない場合は自jar");
		System.out.println("　ファイルのあるフォルダをデータ保存フォルダの置き場とします。");
		System.out.println("-r");
		System.out.println("　環境設定ファイルを再構築します。異なるOSに移行する場合に");
		System.out.println("　指定します。");
		System.out.println("先頭が\"-\"でない引数");
		System.out.println("　シグナルボックス名として扱います。デフォルト値は\"default\"です。");
	}
	
	/**
	 * アプリケーションとしてエディタインスタンスを作成します。
	 */
	public static Editor createApplication(NmHomeType p_homeType, String p_signalBoxName, boolean p_rebuild) {
		
		// The config for the chosen home folder and name; the rebuild flag is passed straight to
		// ConfigFactory.
		Config config = ConfigFactory.create(p_homeType, p_signalBoxName, p_rebuild);
		Editor returnValue = new Editor(config);
		
		// An existing design XML file is loaded; otherwise an empty design with the framework
		// dialog's current framework name is used.
		if (UtilFile.isExists(config.getSignalBoxFileLocation().toString())) {
			returnValue.setDesign(DesignFactory.createByXmlFile(config.getSignalBoxFileLocation().toString()));
		} else {
			returnValue.initDesign();
		}
		
		// Closing this frame ends the JVM; evWindowClosing still runs first through the window
		// listener.
		returnValue.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		returnValue.setVisible(true);
		
		// The config is written right after the frame is shown, so a new or rebuilt config is on
		// disk before any edit.
		returnValue.saveConfig();
		
		return returnValue;
	}

	/**
	 * アプレットとしてエディタインスタンスを作成します。
	 */
	public static Editor createApplet(Config p_config, Design p_design) {
		
		// Unlike createApplication, no design file is read and the config is not saved here.
		Editor returnValue = new Editor(p_config);
		
		returnValue.setDesign(p_design);
		
		// HIDE_ON_CLOSE only hides the frame, so closing it does not end the hosting program.
		returnValue.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		returnValue.setVisible(true);
		
		return returnValue;
	}

	/**
	 * デザイン設定をします。
	 */
	public void initDesign() {
		
		Design design = new Design();
		// The framework name is read from m_frameworkDialog, so this works only after the
		// constructor's initialize has created that dialog.
		design.setFrameWorkName(m_frameworkDialog.getFrameworkName());
		design.setNodeList(new ArrayList<Node>());
		design.setRelationList(new ArrayList<Relation>());
		setDesign(design);
	}
	
	/**
	 * SignalBoxEditor コンストラクタ
	 */
	public Editor(Config p_config) {
		
		super();

		m_config = p_config;
		// The line is created before initialize because every drag and repaint handler
		// dereferences m_line; m_rect stays null until a selection drag.
		m_line = new Line();
		
		IconTable.init();
		
		// Builds the UI, dialogs and key bindings; setDesign or initDesign must follow before the
		// canvas can be used.
		initialize();
	}
	
	/**
	 * このフレームの初期化をします。
	 */
	private void initialize() {
		
		// The default size of 750x470 stays only if the saved width or height is not positive.
		setSize(750, 470);
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				getClass().getResource("/jp/velsaza/apps/signalbox/image/app.png")));
		setContentPane(getJContentPane());

		// ツールチップの表示開始ミリ秒
		ToolTipManager.sharedInstance().setInitialDelay(200);

		// ツールチップの表示を継続するミリ秒(2分)
		ToolTipManager.sharedInstance().setDismissDelay(120000);

		// ----------------------------------------------
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				evWindowClosing();
			};
		});
		// ----------------------------------------------

		// 前回起動時の位置に復元
		setLocation(m_config.getEditorX(), m_config.getEditorY());
		// A fresh config with zero sizes keeps the default size; its position is still applied.
		if (m_config.getEditorHeight() > 0 && m_config.getEditorWidth() > 0) {
			setSize(m_config.getEditorWidth(), m_config.getEditorHeight());
		}
		
		// スクロールバー設定
		getJsbY().setMinimum(0);
		// The canvas is scrollable over 0..2048 horizontally and 0..1536 vertically; the bar
		// values become the offsets that convWidePoint adds to mouse points.
		getJsbY().setMaximum(1536);
		getJsbX().setMinimum(0);
		getJsbX().setMaximum(2048);

		// ノード編集ダイアログの設定
		m_nodeEditor = new NodeEditor(this);
		m_nodeEditor.setVisible(false);
		// Application modality makes setVisible(true) block in inputNewNode and modifyNode until
		// the editor closes.
		m_nodeEditor.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		
		// ポート選択ダイアログの設定
		m_portDialog = new PortDialog(this);
		m_portDialog.setVisible(false);
		
		// エラーメッセージダイアログの設定
		m_errorDialog = new MessageDialog();
		m_errorDialog.setVisible(false);

		// 関連表示ダイアログの設定
		m_relationDialog = new MessageDialog();
		m_relationDialog.setVisible(false);
		// A missing resource string falls back to the title "Relation".
		String res = UtilResource.getString("sbox_label", "messagedialog_relation");
		if (res == null) {
			m_relationDialog.setTitle("Relation");
		} else {
			m_relationDialog.setTitle(res);
		}
		
		// コンポーネント選択ダイアログの設定
		m_componentDialog = new ClassDialog(this, true);
		m_componentDialog.setVisible(false);
		
		// フレームワークノード選択ダイアログの設定
		m_frameworkDialog = new FrameworkDialog(this, true);
		m_frameworkDialog.setVisible(false);
		
		// コンパイルオプション選択ダイアログの設定
		m_compilerOptionDialog = new CompilerOptionDialog(this, true);
		m_compilerOptionDialog.setVisible(false);
		
		// メッセージ表示ダイアログの設定
		m_systemOutDialog = new SystemOutDialog();

		/** アプレットの場合、評価プログラムのみ稼動となる */
		if(m_config.isApplet()){
			getJbCreateGeneList().setVisible(false);
			getJbCreateSource().setVisible(false);
			getJbLoadGeneList().setVisible(false);
		}
		
		// ラベルの外国語化
		initLabels();
	}

	/**
	 * ContentPane を戻します。
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJContentPane() {
		
		if (jContentPane == null) {
			
			// Built on the first call only; later calls return the same panel.
			java.awt.BorderLayout borderLayout = new BorderLayout();
			jContentPane = new javax.swing.JPanel();
			jContentPane.setLayout(borderLayout);
			jContentPane.add(getJpToolBar(), "North");
			jContentPane.add(getJpGraph(), "Center");
			
			// The key bindings are added after jContentPane is assigned because each define method
			// reads that field directly.
			defineEscKeyAction();
			defineDeleteKeyAction();
			defineShiftDeleteKeyAction();
			defineFKeyAction();
			defineXKeyAction();
			defineSKeyAction();
			defineBKeyAction();
			defineDKeyAction();
			defineCKeyAction();
		}
		return jContentPane;
	}

	/**
	 * エスケープキーのアクションを設定します。
	 */
	private void defineEscKeyAction() {
		
		// アクションインスタンス
		AbstractAction act = new AbstractAction() {
			
			private static final long serialVersionUID = 1L;

			// アクションを実装します。
			public void actionPerformed(ActionEvent e) {
				// Esc does the same as a right-button release: clears the line and rectangle,
				// turns off all modes and drops the node selection and any pending link.
				evCanvasRightClick();
			}
		};

		// 入力マップを取得
		javax.swing.InputMap im = jContentPane
				.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// リソースとアクションをマッピングします。
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "form-esc");

		im = jContentPane
				.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);

		// リソースとアクションをマッピングします。
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "form-esc");

		// The action map ties the name "form-esc" to the action above.
		jContentPane.getActionMap().put("form-esc", act);
	}

	/**
	 * delキーのアクションを設定します。
	 */
	private void defineDeleteKeyAction() {
		
		// アクションインスタンス
		AbstractAction act = new AbstractAction() {
			
			private static final long serialVersionUID = 1L;

			// アクションを実装します。
			public void actionPerformed(ActionEvent e) {
				// Delete removes the selected nodes, except framework nodes, with no confirmation.
				evDeleteKeyPress();
			}
		};

		// 入力マップを取得
		javax.swing.InputMap im = jContentPane
				.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// リソースとアクションをマッピングします。
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "form-deletekey");

		im = jContentPane
				.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);

		// リソースとアクションをマッピングします。
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "form-deletekey");

		jContentPane.getActionMap().put("form-deletekey", act);
	}

	/**
	 * shift + delキーのアクションを設定します。
	 */
	private void defineShiftDeleteKeyAction() {
		
		// アクションインスタンス
		AbstractAction act = new AbstractAction() {
			
			private static final long serialVersionUID = 1L;

			// 何もしません。
			public void actionPerformed(ActionEvent e) {
			}
		};

		// 入力マップを取得
		javax.swing.InputMap im = jContentPane
				.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// リソースとアクションをマッピングします。
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.SHIFT_DOWN_MASK),
				"form-shiftdeletekey");

		im = jContentPane
				.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);

		// リソースとアクションをマッピングします。
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.SHIFT_DOWN_MASK),
				"form-shiftdeletekey");

		jContentPane
				.getActionMap().put("form-shiftdeletekey", act);
	}

	/**
	 * fキーのアクションを設定します。
	 */
	private void defineFKeyAction() {
		
		// アクションインスタンス
		AbstractAction act = new AbstractAction() {
			
			private static final long serialVersionUID = 1L;

			// アクションを実装します。
			public void actionPerformed(ActionEvent e) {
				// The key flips the toggle itself; setSelected also fires the button's item
				// listener, so evAddFrameworkNodeClick runs from both paths, each time with the
				// same result for the new state.
				getJtbAddFrameworkNode().setSelected(
						!getJtbAddFrameworkNode().isSelected());
				evAddFrameworkNodeClick();
			}
		};

		// 入力マップを取得
		javax.swing.InputMap im = jContentPane
				.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// リソースとアクションをマッピングします。
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F, 0), "form-frameworknode");

		im = jContentPane
				.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);

		// リソースとアクションをマッピングします。
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F, 0), "form-frameworknode");

		jContentPane.getActionMap().put("form-frameworknode", act);
	}

	/**
	 * xキーのアクションを設定します。
	 */
	private void defineXKeyAction() {
		
		// アクションインスタンス
		AbstractAction act = new AbstractAction() {
			
			private static final long serialVersionUID = 1L;

			// アクションを実装します。
			public void actionPerformed(ActionEvent e) {
				// The X key flips the IndexStream mode the same way as the toolbar toggle.
				getJtbAddIndexStream().setSelected(
						!getJtbAddIndexStream().isSelected());
				evAddIndexStreamClick();
			}
		};

		// 入力マップを取得
		javax.swing.InputMap im = jContentPane
				.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// リソースとアクションをマッピングします。
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, 0), "form-indexstream");

		im = jContentPane
				.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);

		// リソースとアクションをマッピングします。
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, 0), "form-indexstream");

		jContentPane.getActionMap().put("form-indexstream", act);
	}

	/**
	 * sキーのアクションを設定します。
	 */
	private void defineSKeyAction() {
		
		// アクションインスタンス
		AbstractAction act = new AbstractAction() {
			
			private static final long serialVersionUID = 1L;

			// アクションを実装します。
			public void actionPerformed(ActionEvent e) {
				// The S key flips the SignalStream mode the same way as the toolbar toggle.
				getJtbAddSignalStream().setSelected(
						!getJtbAddSignalStream().isSelected());
				evAddSignalStreamClick();
			}
		};

		// 入力マップを取得
		javax.swing.InputMap im = jContentPane
				.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// リソースとアクションをマッピングします。
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_S, 0), "form-signalstream");

		im = jContentPane
				.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);

		// リソースとアクションをマッピングします。
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_S, 0), "form-signalstream");

		jContentPane.getActionMap().put("form-signalstream", act);
	}

	/**
	 * bキーのアクションを設定します。
	 */
	private void defineBKeyAction() {
		
		// アクションインスタンス
		AbstractAction act = new AbstractAction() {
			
			private static final long serialVersionUID = 1L;

			// アクションを実装します。
			public void actionPerformed(ActionEvent e) {
				// The B key flips the SignalBlock mode the same way as the toolbar toggle.
				getJtbAddSignalBlock().setSelected(
						!getJtbAddSignalBlock().isSelected());
				evAddSignalBlockClick();
			}
		};

		// 入力マップを取得
		javax.swing.InputMap im = jContentPane
				.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// リソースとアクションをマッピングします。
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_B, 0), "form-signalblock");

		im = jContentPane
				.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);

		// リソースとアクションをマッピングします。
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_B, 0), "form-signalblock");

		jContentPane.getActionMap().put("form-signalblock", act);
	}

	/**
	 * dキーのアクションを設定します。
	 */
	private void defineDKeyAction() {
		
		// アクションインスタンス
		AbstractAction act = new AbstractAction() {
			
			private static final long serialVersionUID = 1L;

			// アクションを実装します。
			public void actionPerformed(ActionEvent e) {
				// The D key flips delete mode; in that mode a drag over empty canvas draws a cut
				// line.
				getJtbDelete().setSelected(!getJtbDelete().isSelected());
				evDeleteClick();
			}
		};

		// 入力マップを取得
		javax.swing.InputMap im = jContentPane
				.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// リソースとアクションをマッピングします。
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_D, 0), "form-delete");

		im = jContentPane
				.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);

		// リソースとアクションをマッピングします。
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_D, 0), "form-delete");

		jContentPane.getActionMap().put("form-delete", act);
	}

	
	/**
	 * cキーのアクションを設定します。
	 */
	private void defineCKeyAction() {
		
		// アクションインスタンス
		AbstractAction act = new AbstractAction() {
			
			private static final long serialVersionUID = 1L;

			// アクションを実装します。
			public void actionPerformed(ActionEvent e) {
				// The C key copies the selected nodes exactly as the copy button does.
				evCopyNodeClick();
			}
		};

		// 入力マップを取得
		javax.swing.InputMap im = jContentPane
				.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// リソースとアクションをマッピングします。
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, 0), "form-copy");

		im = jContentPane
				.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);

		// リソースとアクションをマッピングします。
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, 0), "form-copy");

		jContentPane.getActionMap().put("form-copy", act);
	}

	
	
	
	/**
	 * JScrollBarX Adjustment 値が変更されました。
	 * 
	 * @param p_value
	 */
	private void evCanvasScrollX(int p_value) {
		
		// The panel keeps the offset that convWidePoint adds to every mouse point, then the canvas
		// is redrawn.
		jpCanvas.setScrollBarX(p_value);

		repaintComponents();
	}

	/**
	 * JScrollBarY Adjustment 値が変更されました。
	 * 
	 * @param p_value
	 */
	private void evCanvasScrollY(int p_value) {
		
		jpCanvas.setScrollBarY(p_value);

		repaintComponents();
	}

	/**
	 * コンポーネントを再描画します。
	 */
	private void repaintComponents() {
		
		// Nothing is drawn until a design has created m_canvasModel; the panel gets the line, the
		// rectangle and the model's lists from its Clone getters on every call.
		if (m_canvasModel != null) {
			jpCanvas.setLine(m_line); // 削除・結線用の線
			jpCanvas.setRect(m_rect); // 範囲選択の四角形
			jpCanvas.setNodeList(m_canvasModel.getNodeListClone()); // ノード
			jpCanvas.setRelationList(m_canvasModel.getRelationListClone()); // リンク
			jpCanvas.repaint();
		}
	}

	/**
	 * ノード追加モードボタンが選択されている場合はノード追加、解除されている場合は何もしない
	 */
	private void evCanvasClick(java.awt.event.MouseEvent p_event) {
		
		// クリック位置を5ドット単位に丸める
		java.awt.Point point = new java.awt.Point(p_event.getPoint().x / 5 * 5, p_event.getPoint().y / 5 * 5);

		// Framework mode does not add a node: a confirmed choice replaces the whole design with
		// the stored XML for that framework.
		if (jtbAddFrameworkNode.isSelected()) {
			
			selectFrameworkNodeByDialog(p_event.getPoint());
			
			// Only a dialog that reports isConfigure leads to loading; the class name returned by
			// the selection is not used here.
			if (m_frameworkDialog.isConfigure()) {
				
				// 選択されたフレームワークのデザインファイルを読み込む
				if (m_frameworkDialog.getFrameworkName().equals("CoreFramework")) {
					// The design file is the signal-box folder path followed by "SignalBox.xml_"
					// and the framework name; any other framework name leaves the design
					// unchanged.
					setDesign(DesignFactory.createByXmlFile(
							m_config.getSignalBoxFolderLocation().toString() 
							+ "SignalBox.xml_" + "CoreFramework"));
				} else if (m_frameworkDialog.getFrameworkName().equals("RobotbrainsFramework")) {
					setDesign(DesignFactory.createByXmlFile(
							m_config.getSignalBoxFolderLocation().toString() 
							+ "SignalBox.xml_" + "RobotbrainsFramework"));
				}
				
				repaintComponents();
				// Framework mode turns itself off after a load, while the component modes stay on
				// so further clicks add more nodes of the same kind.
				jtbAddFrameworkNode.setSelected(false);
			}
			
		} else if (jtbAddIndexStream.isSelected()) {
			
			String className = selectComponentByDialog(NmNodeType.INDEXSTREAM, p_event.getPoint());
			
			// selectComponentByDialog clears the class name before showing the dialog, so an empty
			// name means no class was chosen and nothing is added.
			if (!className.equals("")) {
				addNode(point, NmNodeType.INDEXSTREAM, className);
				repaintComponents();
			}
		} else if (jtbAddSignalStream.isSelected()) {
			
			String className = selectComponentByDialog(NmNodeType.SIGNALSTREAM, p_event.getPoint());
			
			if (!className.equals("")) {
				addNode(point, NmNodeType.SIGNALSTREAM, className);
				repaintComponents();
			}
		} else if (jtbAddSignalBlock.isSelected()) {
			
			String className = selectComponentByDialog(NmNodeType.SIGNALBLOCK, p_event.getPoint());
			
			if (!className.equals("")) {
				addNode(point, NmNodeType.SIGNALBLOCK, className);
				repaintComponents();
			}
		}
	}

	/**
	 * Ctrlクリックでノードの選択状態を反転します。
	 */
	private void evCanvasCtrlClick(java.awt.event.MouseEvent p_event) {
		
		Node node = getSelectNode(p_event.getPoint());
		Point widePoint = convWidePoint(p_event.getPoint());
		
		// Only a hit on the node body counts, and only while no mode button is on.
		if (node != null && node.isHitBody(widePoint)) {
			// ノードをクリックした場合
			if (isFreeToggleButtons()) {
				// いずれのボタンも選択されていない場合のみ
				// ノードの選択状態を反転する
				m_canvasModel.reverseSelectNode(node);
				// A node that is now selected becomes the drag target as BODY, so a drag that
				// follows this Ctrl+press moves it through dragOverForMoveAndRelation.
				if (m_canvasModel.getNodeClone(node.getId()).isSelected()) {
					m_dragNodeId = node.getId();
					m_dragNodeParts = NmNodeParts.BODY;
				}
				repaintComponents();
			}
		}
	}

	/**
	 * 右クリック動作
	 */
	private void evCanvasRightClick() {
		
		// Clearing both line endpoints hides whichever line was drawn, cut or link.
		m_rect = null; // 四角形の消去
		m_line.setBeginPoint(null); // 線の消去
		m_line.setEndPoint(null); // 線の消去
		
		// ボタンオフ処理
		releaseToggleButtons();
		// Also resets any half-made link, since releaseSelectNode sets m_firstSelectNodeId to 0.
		releaseSelectNode();
	}

	/**
	 * 各種ダイアログを表示させます。
	 */
	private void evCanvasDoubleClick(java.awt.event.MouseEvent p_event) {
		
		Node node = getSelectNode(p_event.getPoint());
		Point widePoint = convWidePoint(p_event.getPoint());
		
		// The body opens the node editor, the input connector lists incoming links and free ports,
		// and the output connector lists outgoing links.
		if (node != null) {
			// ノードをダブルクリックした場合
			if (node.isHitBody(widePoint)) {
				modifyNode(p_event.getPoint());
				repaintComponents();
			} else if (node.isHitInputConnector(widePoint)) {
				showInputRelation(p_event.getPoint());
			} else if (node.isHitOutputConnector(widePoint)) {
				showOutputRelation(p_event.getPoint());
			}
		}
	}

	/**
	 * マウスボタンが押された時のドラッグ開始処理
	 */
	private void evCanvasMousePressed(java.awt.event.MouseEvent p_event) {
		
		Node node = getSelectNode(p_event.getPoint());
		
		// Only the left button starts anything; in the add modes a press does nothing because
		// nodes are added on release.
		if (SwingUtilities.isLeftMouseButton(p_event)) {
			// 左クリックの場合
			if (isFreeToggleButtons()) {
				// いずれのボタンも選択されていない場合
				if (node == null) {
					// ノード以外をクリックした場合
					dragStartForSelect(p_event);
				} else {
					// ノードをクリックした場合
					dragStartForMoveAndRelation(node, p_event);
				}
			} else if (node == null && getJtbDelete().isSelected()) {
				// ノード以外をクリックした場合で、削除モードである場合
				dragStartForDelete(p_event);
			}
		}
	}

	/**
	 * ドラッグ中の処理
	 */
	private void evCanvasMouseDragged(java.awt.event.MouseEvent p_event) {
		
		// Both handlers run, but only one can act: a selection drag leaves m_dragNodeId at 0 and a
		// node drag leaves m_rect null.
		if (SwingUtilities.isLeftMouseButton(p_event)) {
			// 左クリックの場合
			if (isFreeToggleButtons()) {
				// いずれのボタンも選択されていない場合
				dragOverForSelect(p_event);
				dragOverForMoveAndRelation(p_event);
			} else if (getJtbDelete().isSelected()) {
				// 削除モードである場合
				dragOverForDelete(p_event);
			}
		}
	}

	/**
	 * 特定の状況下で、選択カーソルにします。
	 */
	private void evCanvasMouseMoved(java.awt.event.MouseEvent p_event) {
		
		// Nodes and connectors are looked up only while no mode button is on.
		Node node = null;
		boolean freeToggleButton = isFreeToggleButtons();
		boolean onConnector = false;
		
		if (freeToggleButton) {
			node = getSelectNode(p_event.getPoint());
			Point p = convWidePoint(p_event.getPoint());
			if (node != null) {
				if (node.isHitInputConnector(p)) {
					onConnector = true;
				} else if (node.isHitOutputConnector(p)) {
					onConnector = true;
				}
			}
		}

		// The condition reduces to "no mode on and not over a connector", which gives the default
		// cursor; any active mode, or hovering a connector in free mode, gives the hand cursor.
		if (freeToggleButton && (!freeToggleButton || !onConnector)) {
			Cursor c = Cursor.getDefaultCursor();
			Component p = (Component) p_event.getSource();
			p.setCursor(c);
		} else {
			Cursor c = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
			Component p = (Component) p_event.getSource();
			p.setCursor(c);
		}
	}

	/**
	 * ノード移動、ノード選択、ノードリンク作成
	 */
	private void evCanvasMouseReleased(java.awt.event.MouseEvent p_event) {
		
	    // A right-button release cancels everything, the same as Esc.
	    if (SwingUtilities.isRightMouseButton(p_event)) {
	    	// 右クリックの場合
	    	evCanvasRightClick();
	    } else if (SwingUtilities.isLeftMouseButton(p_event)) {
	    	// 左クリックの場合
	    	if (isFreeToggleButtons()) {
		    	// いずれのボタンも選択されていない場合
		    	dragEndForSelect(p_event);
		    	dragEndForMoveAndRelation(p_event);
			} else if (getJtbDelete().isSelected()) {
				// 削除モードである場合
				dragEndForDelete(p_event);
			} else {
		    	// In the three add modes and framework mode, the release is what adds the node or
		    	// loads the framework.
		    	evCanvasClick(p_event);
		    }
	    }
	}

	/**
	 * ドラッグ中のセレクション枠をリセットします。
	 */
	private void initDrag() {
		
		// 0 and null are the no-drag markers tested by the drag-over and drag-end handlers.
		m_dragNodeId = 0;
		m_dragNodeParts = null;
		m_line.setBeginPoint(null);
		m_line.setEndPoint(null);
		m_rect = null;
	}

	/**
	 * ドラッグ開始の選択処理
	 */
	private void dragStartForSelect(java.awt.event.MouseEvent p_event) {
		
		// 選択対象外をクリックした時のみ、選択処理を行う。
		releaseSelectNode();
		// Clicking empty canvas first drops the current selection and any pending link, then
		// anchors the rectangle at the canvas point.
		initDrag();
		m_rect = new Rect(convWidePoint(p_event.getPoint()));
	}

	/**
	 * ドラッグ中の選択処理
	 */
	private void dragOverForSelect(java.awt.event.MouseEvent p_event) {
		
		if (m_rect != null) {
			// 選択処理中であるものとして、処理を行う。
			m_canvasModel.releaseSelectAllNodes();
			m_rect.update(convWidePoint(p_event.getPoint()));
			m_canvasModel.selectNodes(m_rect);
			repaintComponents();
		}
	}

	/**
	 * ドラッグ終了の選択処理
	 */
	private void dragEndForSelect(java.awt.event.MouseEvent p_event) {
		
		if (m_rect != null) {
			// 選択処理中であるものとして、処理を行う。
			m_canvasModel.selectNodes(m_rect);
			m_rect = null;
			repaintComponents();
		}
	}

	/**
	 * ドラッグ開始の削除処理の開始
	 */
	private void dragStartForDelete(java.awt.event.MouseEvent p_event) {
		
		// 削除モード中で範囲外をクリックした時のみ、削除処理の対象となる。
		initDrag();
		// Only the start point is set here; a press with no drag leaves the end point null, so
		// removeNodes and removeRelations both skip.
		m_line.setBeginPoint(convWidePoint(p_event.getPoint()));
		m_line.setColor(Color.RED);
	}

	/**
	 * ドラッグ中の削除処理の処理
	 */
	private void dragOverForDelete(java.awt.event.MouseEvent p_event) {
		
		// Only the end point follows the mouse; the start stays where the press was.
		m_line.setEndPoint(convWidePoint(p_event.getPoint()));
		repaintComponents();
	}

	/**
	 * ドラッグ終了の削除処理の処理
	 */
	private void dragEndForDelete(java.awt.event.MouseEvent p_event) {
		
		// Nodes crossing the line go first, after a confirmation, then relations crossing it;
		// declining the confirmation still lets relations be cut.
		removeNodes();
		removeRelations();
		m_line.setBeginPoint(null);
		m_line.setEndPoint(null);
		repaintComponents();
	}

	/**
	 * ドラッグ開始のノードの移動処理の開始、ノードのリンク処理の開始
	 */
	private void dragStartForMoveAndRelation(Node p_node,
			java.awt.event.MouseEvent p_event) {
		
		// ノードをクリックした場合
		initDrag();
		// The id is kept even when the press hits neither the body nor the output connector, but
		// m_dragNodeParts then stays null, so the drag does nothing.
		m_dragNodeId = p_node.getId();
		
		if (p_node.isHitBody(convWidePoint(p_event.getPoint()))) {
			// クリックしたノードが選択されていない場合、選択対象に変更する
			m_dragNodeParts = NmNodeParts.BODY;
			// Pressing an unselected node makes it the only selected one; pressing an
			// already-selected node keeps the current group.
			if (!p_node.isSelected()) {
				m_canvasModel.releaseSelectAllNodes();
				m_canvasModel.reverseSelectNode(p_node);
				repaintComponents();
			}
		}
		
		if (p_node.isHitOutputConnector(convWidePoint(p_event.getPoint()))) {
			// クリックした位置が出力コネクターである場合
			m_dragNodeParts = NmNodeParts.OUTPUTCONNECTOR;
			// The link line starts at the output connector, and this first createRelation call
			// records the node as the link source.
			m_line.setBeginPoint(p_node.getOutputConnectorLocation());
			m_line.setColor(Color.BLACK);
			createRelation(p_event.getPoint());
			repaintComponents();
		}
	}

	/**
	 * ドラッグ中のノードの移動処理、ノードのリンク処理
	 */
	private void dragOverForMoveAndRelation(java.awt.event.MouseEvent p_event) {
		
		if (m_dragNodeId > 0 && m_dragNodeParts != null) {
			// ノードの移動処理、ノードのリンク処理中である場合のみ処理する
			if (m_dragNodeParts == NmNodeParts.BODY) {
				// The mouse point is snapped to 5 pixels before the scroll offset is added, e.g.
				// (203,97) becomes (200,95), so dragging moves in 5-pixel steps when the offset is
				// a multiple of 5.
				java.awt.Point mousePoint = new java.awt.Point(
						p_event.getPoint().x / 5 * 5,
						p_event.getPoint().y / 5 * 5);
				Point p = convWidePoint(mousePoint);
				m_canvasModel.moveNode(m_dragNodeId, p);
				repaintComponents();
			} else if (m_dragNodeParts == NmNodeParts.OUTPUTCONNECTOR) {
				// While linking, only the line's end follows the mouse; the model is not touched
				// until release.
				m_line.setEndPoint(convWidePoint(p_event.getPoint()));
				repaintComponents();
			}
		}
	}

	/**
	 * ドラッグ終了のノードのリンク処理
	 */
	private void dragEndForMoveAndRelation(java.awt.event.MouseEvent p_event) {
		
		if (m_dragNodeId > 0 && m_dragNodeParts != null
				&& m_dragNodeParts == NmNodeParts.OUTPUTCONNECTOR) {
			// ノードリンク処理中である場合のみ処理する
			createRelation(p_event.getPoint());
			m_line.setBeginPoint(null);
			m_line.setEndPoint(null);
			repaintComponents();
		}
	}

	/**
	 * ツールバーのボタンのON/OFFを解除します。
	 */
	private void releaseToggleButtons() {
		
		// setSelected(false) fires each button's item listener, which on deselection only
		// repaints.
		jtbAddFrameworkNode.setSelected(false);
		jtbAddIndexStream.setSelected(false);
		jtbAddSignalStream.setSelected(false);
		jtbAddSignalBlock.setSelected(false);
		getJtbDelete().setSelected(false);
		jpCanvas.setCursor(new java.awt.Cursor(
				java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 * 線と交差するリンクを削除します。
	 */
	private void removeRelations() {
		
		// Relations are cut only once a drag has set both ends of the line.
		if (m_line.getBeginPoint() != null && m_line.getEndPoint() != null) {
			m_canvasModel.removeRelations(m_line);
		}
	}

	/**
	 * ツールバーのボタンが選択されていない状態を判定します。
	 */
	private boolean isFreeToggleButtons() {
		
		// True only when none of the five mode toggles is on; the copy, save, test and build
		// buttons are plain buttons and do not count.
		if (!jtbAddFrameworkNode.isSelected() && !jtbAddIndexStream.isSelected()
				&& !jtbAddSignalStream.isSelected() && !jtbAddSignalBlock.isSelected()
				&& !getJtbDelete().isSelected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * クリックしたポイントがあるノードを返します。存在しない場合はnullが返ります。
	 */
	private Node getSelectNode(java.awt.Point p_point) {
		
		// Searches the panel's node list, not the model, and returns the first node whose body or
		// either connector contains the point, so overlapping nodes resolve to the earliest in the
		// list; the view point is converted to canvas coordinates first.
		if (jpCanvas.getNodeList() != null) {
			for (Node node : jpCanvas.getNodeList()) {
				Point p = convWidePoint(p_point);
				if (node.isHitBody(p) || node.isHitInputConnector(p) || node.isHitOutputConnector(p)) {
					// ノード上でクリックされた場合
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * 新しいノードを作成します。
	 */
	private void addNode(java.awt.Point p_point,  NmNodeType p_type, String p_className) {
		
		// The editor is loaded with the node type and class, then shown for a normal,
		// non-framework node.
		m_nodeEditor.prepareNewNode(p_type, p_className);
		
		inputNewNode(p_point, false);
	}

	/**
	 * 新しいノードの作成処理本体です。
	 */
	private void inputNewNode(java.awt.Point p_point, boolean p_framework) {
		
		// Passes a null label, so the ICandleStick case below never applies through this overload.
		inputNewNode(p_point, p_framework, null);
	}

	/**
	 * 新しいノードの作成処理本体です。
	 */
	private void inputNewNode(java.awt.Point p_point, boolean p_framework, String p_label) {
		
		// The model gets canvas coordinates, while the dialog is placed from the original view
		// point.
		java.awt.Point p = convWidePoint(p_point);
		java.awt.Point location = calcDialogLocation(m_nodeEditor, p_point);
		
		m_nodeEditor.setFramework(p_framework);
		m_nodeEditor.setLocation((int) location.getX(), (int) location.getY());
		
		// For framework nodes, ICandleStick opens the editor with the label field disabled; any
		// other framework label is confirmed through evOk without showing the editor.
		if (p_framework) {
			// フレームワークノードのみ
			if ("ICandleStick".equals(p_label)) {
				// ICandleStickの場合はラベルを編集不可にする
				m_nodeEditor.getJtfLabel().setEnabled(false);
				m_nodeEditor.setVisible(true);
			} else {
				m_nodeEditor.evOk();
			}
		} else {
			m_nodeEditor.setVisible(true);
		}
		
		Node node = m_nodeEditor.getNode();
		if (node != null) {
			
			// A null node or a blank label adds nothing, so cancelling or leaving the label empty
			// ends the process.
			if (!node.getLabel().trim().equals("")) {
				// 正常にノードが作成された場合
				
				// 名前重複を許さない為チェック
				Node otherNode = m_canvasModel.findFirstOtherNodeByLabel(node);
				
				if (otherNode != null) {
					
					// 重複エラーのメッセージを表示
					ArrayList<String> msgs = new ArrayList<String>();
					msgs.add(UtilSignalBox.getMessage(46));
					m_errorDialog.setMessages(msgs);
					
					// setModal and the application modality make setVisible block until the error
					// is dismissed, before the editor reopens.
					if (!m_errorDialog.isVisible()) {
						m_errorDialog.setModal(true);
						m_errorDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
						m_errorDialog.setLocation((int) getLocation().getX(), (int) getLocation().getY());
						m_errorDialog.setVisible(true);
					}
					
					inputNewNode(p_point, p_framework);
					return;
				}
				
				try {
					// The model may reject the node with a NodeException that carries its
					// messages; the same show-and-retry path follows.
					m_canvasModel.addNode(node, p);
				} catch (NodeException e) {
					// エラーメッセージを表示させる
					m_errorDialog.setMessages(e.getMessages());
					
					if (!m_errorDialog.isVisible()) {
						m_errorDialog.setModal(true);
						m_errorDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
						m_errorDialog.setLocation((int) getLocation().getX(), (int) getLocation().getY());
						m_errorDialog.setVisible(true);
					}
					
					inputNewNode(p_point, p_framework);
					return;
				}
			}
		}
	}

	/**
	 * 既存のノードの変更処理本体です。
	 */
	private void modifyNode(java.awt.Point p_point) {
		
		// The node is found again from the point, so a double click that misses every node does
		// nothing.
		Node selectNode = getSelectNode(p_point);
		
		if (selectNode != null) {
			// The editor is filled from the model's stored node, and each retry after an error
			// fills it again from the model, which the failed edit left unchanged.
			m_nodeEditor.prepareExistNode(m_canvasModel.getNodeClone(selectNode.getId()));
			java.awt.Point location = calcDialogLocation(m_nodeEditor, p_point);
			m_nodeEditor.setLocation((int) location.getX(), (int) location.getY());
			m_nodeEditor.setVisible(true);

			Node node = m_nodeEditor.getNode();
			// A null result from the editor leaves the model unchanged.
			if (node != null) {
				
				// 修正したノード名が、他のノード名と重複するかを確認
				Node otherNode = m_canvasModel.findFirstOtherNodeByLabel(node);
				
				if (otherNode != null) {
					
					// 重複エラーのメッセージを表示
					ArrayList<String> msgs = new ArrayList<String>();
					msgs.add(UtilSignalBox.getMessage(46));
					m_errorDialog.setMessages(msgs);
					
					if (!m_errorDialog.isVisible()) {
						m_errorDialog.setModal(true);
						m_errorDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
						m_errorDialog.setLocation((int) getLocation().getX(), (int) getLocation().getY());
						m_errorDialog.setVisible(true);
					}
					
					modifyNode(p_point); // 再びノード編集ダイアログを開く
					return;
				}
				
				try {
					// The edited node replaces the stored one; a NodeException reopens the editor
					// the same way as a duplicate label.
					m_canvasModel.modifyNode(node, null);
				} catch (NodeException e) {
					// エラーメッセージを表示させる
					m_errorDialog.setMessages(e.getMessages());
					
					if (!m_errorDialog.isVisible()) {
						m_errorDialog.setModal(true);
						m_errorDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
						m_errorDialog.setLocation((int) getLocation().getX(), (int) getLocation().getY());
						m_errorDialog.setVisible(true);
					}
					
					modifyNode(p_point);
					return;
				}
			}
		}
	}

	/**
	 * 入力リンクの状況を表示します。
	 */
	private void showInputRelation(java.awt.Point p_point) {

		// Only the first node whose input connector contains the point is reported; the loop
		// returns once its dialog has been shown.
		for (Node node : jpCanvas.getNodeList()) {
			Point p = convWidePoint(p_point);
			if (node.isHitInputConnector(p)) {
				// 入力コネクタをダブルクリックした場合
				ArrayList<String> msg = new ArrayList<String>();
				ArrayList<Relation> relations = m_canvasModel.getRelationListClone();
				for (Relation relation : relations) {
					// Each incoming relation is listed as "source label => target port", e.g. "MA
					// => Close".
					if (relation.getToNodeId() == node.getId()) {
						msg.add(m_canvasModel.getNodeClone(relation.getFromNodeId()).getLabel()
								+ " => " + relation.getToPortLabel());
					}
				}
				for (String fp : node.getFreePortLabelList()) {
					// Free ports whose label starts with "*" get message 17 as a prefix, the rest
					// message 16; "*Close" becomes "<message 17> *Close".
					if (fp.substring(0, 1).equals("*")) {
						msg.add("<" + UtilSignalBox.getMessage(17) + "> " + fp);
					} else {
						msg.add("<" + UtilSignalBox.getMessage(16) + "> " + fp);
					}
				}

				// The dialog opens only when there is at least one line to show.
				if (msg.size() > 0) {
					m_relationDialog.setMessages(msg);
					m_relationDialog.setModal(true);
					m_relationDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
					m_relationDialog.setLocation((int) getLocation().getX(), (int) getLocation().getY());
					m_relationDialog.setVisible(true);
					return;
				}
			}
		}
	}

	/**
	 * 出力リンクの状況を表示します。
	 */
	private void showOutputRelation(java.awt.Point p_point) {
		
		for (Node node : jpCanvas.getNodeList()) {
			
			Point p = convWidePoint(p_point);
			
			if (node.isHitOutputConnector(p)) {
				// 出力コネクタをダブルクリックした場合
				ArrayList<String> msg = new ArrayList<String>();
				ArrayList<Relation> relations = m_canvasModel.getRelationListClone();
				for (Relation relation : relations) {
					// Each outgoing relation is listed as "source => target.port", e.g. "MA =>
					// Cross.Fast".
					if (relation.getFromNodeId() == node.getId()) {
						msg.add(m_canvasModel.getNodeClone(relation.getFromNodeId()).getLabel()
								+ " => " + m_canvasModel.getNodeClone(relation.getToNodeId()).getLabel()
								+ "." + relation.getToPortLabel());
					}
				}
				if (msg.size() > 0) {
					m_relationDialog.setMessages(msg);
					m_relationDialog.setModal(true);
					m_relationDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
					m_relationDialog.setLocation((int) getLocation().getX(), (int) getLocation().getY());
					m_relationDialog.setVisible(true);
					return;
				}
			}
		}
	}

	/**
	 * ノードのリンクを作成します。
	 */
	private void createRelation(java.awt.Point p_point) {
		
		// Linking has two phases: a press on an output connector records the source, and the
		// release on a target calls this again to complete the link.
		if (m_firstSelectNodeId >= 1) {
			
			// ノードがすでに選択されている場合（第二ノードを選択している場合）
			try {
				Node selectNode = getSelectNode(p_point);
				if (selectNode == null) {
					return; // 選択対象となるノードが見つからない。
				}
				
				Node firstSelectNode = m_canvasModel.getNodeClone(m_firstSelectNodeId);
				Node secondSelectNode = m_canvasModel.getNodeClone(selectNode.getId());
				
				if (secondSelectNode == null) {
					return; // 選択対象とするノードが見つからない。
				}
				
				// An equal label means the press and release were on the same node.
				if (firstSelectNode.getLabel().equals(secondSelectNode.getLabel())) {
					return; // 同じノードを選択している為
				}
				
				// The source's output connector must be able to feed the target's input connector.
				if (!firstSelectNode.checkConnectable(secondSelectNode)) {
					return; // 出力コネクタと入力コネクタが接続できない
				}
				
				// Throws a RuntimeException when the target has no matching port; the finally
				// block still clears the pending link.
				String port = selectPortByDialog(p_point, secondSelectNode, firstSelectNode);
				
				// null or an empty string means the port dialog ended without a choice.
				if (port == null) {
					return; // ポートが選択されなかった時は処理の続行はしない
				} else if (port.equals("")) {
					return;
				}
				
				if (m_firstSelectNodeId == selectNode.getId()) {
					return; // 始点と終点が同じノードの時
				}
				
				// Only one relation is allowed per source and target pair.
				if (m_canvasModel.isExistRelation(firstSelectNode.getId(), selectNode.getId())) {
					return; // 既にリンクがある場合
				}
				
				// 二度目にノードを選択したときの処理
				Relation relation = new Relation();
				relation.setFromNodeId(m_firstSelectNodeId);
				relation.setToNodeId(selectNode.getId());
				
				// The chosen input port is marked as taken before the relation that uses it is
				// added.
				m_canvasModel.holdInputPort(selectNode, port);
				
				relation.setToPortLabel(port);
				
				m_canvasModel.addRelation(relation);
				
			} finally {
				// Whatever the outcome, the selection and m_firstSelectNodeId are cleared, so a
				// rejected link must be started again from a source.
				releaseSelectNode();
			}
			
		} else {
			
			// ノードが選択されていない場合（第一ノードを選択している場合）
			Node selectNode = getSelectNode(p_point);
			
			if (selectNode == null) {
				return; // 選択対象となるノードが見つからない。
			}
			
			// A node that has an input connector with any port still unconnected cannot start a
			// link; for example, a node with two input ports and one wired is refused.
			if (selectNode.isExistInputConnector() && selectNode.isExistDisconnectPort()) {
				// 入力コネクタがあり、未接続のポートが残っている場合
				return;
			}
			
			m_firstSelectNodeId = selectNode.getId();
			// The icons switch to show the active output connector and the possible targets.
			m_canvasModel.changeIconOutputConnectorActive(m_firstSelectNodeId);
			m_canvasModel.changeIconConnectCandidate(m_firstSelectNodeId);
		}
	}

	/**
	 * ノードの選択を解除します。
	 */
	private void releaseSelectNode() {
		
		// Also clears m_firstSelectNodeId, which cancels any half-made link.
		m_canvasModel.releaseSelectAllNodes();
		m_firstSelectNodeId = 0;

		repaintComponents();
	}

	/**
	 * ポート選択ダイアログで結線先のポートを選択します。該当するポートが無い場合は例外となります。
	 */
	private String selectPortByDialog(java.awt.Point p_point, Node p_node, Node p_fromNode) {
		
		String returnValue = null;
		ArrayList<String> portLabelList = new ArrayList<String>();
		
		// p_node is the link target and p_fromNode the source; a target port qualifies when it is
		// connectable and the source output accepts the class name taken from the port label.
		for (Port port : p_node.getInput().getPortList()) {
			if (port.isConnectable()) {
				// 結線可能ポートの場合
				String toClassName = UtilSignalBox.getClassNameFromComponentIdentifier(port.getLabel());
				if (p_fromNode.getOutput().checkConnectable(toClassName)) {
					// 接続タイプが一致
					portLabelList.add(port.getLabel());
				}
			}
		}

		// No candidates throws a RuntimeException, exactly one is chosen without a dialog, and two
		// or more open the port dialog.
		if (portLabelList.size() <= 0) {
			// 該当するポートが無い場合
			throw new RuntimeException("Not Found Port");
		} else if (portLabelList.size() == 1) {
			// 該当するポートが一つである場合
			returnValue = portLabelList.get(0);
		} else {
			// 該当するポートが複数ある場合
			m_portDialog.setPortList(portLabelList);
			java.awt.Point p = calcDialogLocation(m_portDialog, p_point);
			m_portDialog.setLocation((int) p.getX(), (int) p.getY());
			m_portDialog.setVisible(true);
			// The dialog's choice may be null or empty; createRelation treats both as cancel.
			returnValue = m_portDialog.getSelectedPort();
		}
		
		return returnValue;
	}

	/**
	 * 選択されているノードを削除します。フレームワークノードは削除しません。
	 */
	private void removeSelectedNodes() {
		
		ArrayList<Node> removeNodeList = new ArrayList<Node>();
		ArrayList<Node> nodeList = m_canvasModel.getNodeListClone();
		
		for (Node node : nodeList) {
			// Framework nodes are never removed on this path, even when selected.
			if (node.isSelected() && !node.isFramework()) {
				removeNodeList.add(node);
			}
		}
		
		if (removeNodeList.size() > 0) {
			m_canvasModel.removeNodes(removeNodeList);
		}
	}

	/**
	 * 線と交差するノードを削除します。
	 */
	private void removeNodes() {
		
		if (m_line.getBeginPoint() != null && m_line.getEndPoint() != null) {
			// The confirmation appears only when at least one node crosses the line; No or closing
			// the dialog keeps every node.
			if (m_canvasModel.isCrossNodes(m_line)) {
				// 交差するノードが一つ以上存在するか
				int result = JOptionPane.showConfirmDialog(this,
						UtilSignalBox.getMessage(33), UtilSignalBox.getMessage(32),
						JOptionPane.YES_NO_OPTION);

				if (result != JOptionPane.YES_OPTION) {
					return; // 「いいえ」、「×」が押された場合、削除処理をせずに終了する。
				}

				// The crossing list comes from getCrossNodeList, which does not skip framework
				// nodes as removeSelectedNodes does.
				ArrayList<Node> nodeList = getCrossNodeList(m_line);
				m_canvasModel.removeNodes(nodeList);
			}
		}
	}

	/**
	 * 線と交差するノードのリストを返します。
	 */
	private ArrayList<Node> getCrossNodeList(Line p_cutLine) {
		
		ArrayList<Node> returnValue = new ArrayList<Node>();
		ArrayList<Node> nodeList = m_canvasModel.getNodeListClone();
		
		for (Node node : nodeList) {
			// Each node's box runs from (x,y) to (x+width,y+height); a node at (100,40) sized
			// 80x30 spans (100,40) to (180,70), tested against the cut line in canvas coordinates.
			java.awt.Point topLeft = new Point(node.getX(), node.getY());
			java.awt.Point bottomRight = new Point(node.getX() + node.getWidth(), node.getY() + node.getHeight());
			if (p_cutLine.isCrossRect(topLeft, bottomRight)) {
				// 交差したノードを配列に追加
				returnValue.add(node);
			}
		}
		return returnValue;
	}

	/**
	 * 指定されたPointに対して、JScrollBarのそれぞれの値を加えた座標を返します。
	 */
	private java.awt.Point convWidePoint(java.awt.Point p_point) {
		
		java.awt.Point returnValue = new java.awt.Point();
		
		// Converts a panel point to canvas coordinates: a click at (50,60) with a horizontal
		// offset of 200 and none vertically gives (250,60).
		int x = (int) p_point.getX() + jpCanvas.getScrollBarX();
		int y = (int) p_point.getY() + jpCanvas.getScrollBarY();
		returnValue.setLocation(x, y);
		return returnValue;
	}

	/**
	 * 指定されたボタン以外のボタンを解除します。
	 */
	private void releaseOtherButtons(javax.swing.JToggleButton p_me) {
		
		// Keeps at most one mode on: every toggle except p_me is turned off, and their listeners
		// only repaint on deselection.
		if (p_me != getJtbAddFrameworkNode()) {
			getJtbAddFrameworkNode().setSelected(false);
		}
		if (p_me != getJtbAddIndexStream()) {
			getJtbAddIndexStream().setSelected(false);
		}
		if (p_me != getJtbAddSignalStream()) {
			getJtbAddSignalStream().setSelected(false);
		}
		if (p_me != getJtbAddSignalBlock()) {
			getJtbAddSignalBlock().setSelected(false);
		}
		if (p_me != getJtbDelete()) {
			getJtbDelete().setSelected(false);
		}
	}

	/**
	 * ダイアログの表示位置を計算します。
	 */
	private java.awt.Point calcDialogLocation(java.awt.Component p_dialog,
			java.awt.Point p_mousePointer) {
		
		// Editorの幅の右隅と、ダイアログの右隅の座標
		int meRight = (int) getLocation().getX() + getWidth();
		int dialogRight = (int) getLocation().getX() + (int) p_mousePointer.getX() + p_dialog.getWidth();

		// Editorの高さの下隅と、ダイアログの下隅の座標
		int meBottom = (int) getLocation().getY() + getHeight();
		int dialogBottom = (int) getLocation().getY() + (int) p_mousePointer.getY() + p_dialog.getHeight();

		// デフォルトの位置
		int x = (int) (getLocation().getX() + p_mousePointer.getX() - 16);
		int y = (int) (getLocation().getY() + p_mousePointer.getY() + 24);

		// When the dialog would pass the frame's right edge, its right edge is aligned with the
		// frame's instead, unless that gives an x of 0 or less. With the frame at x 100 and width
		// 750, pointer x 600 and dialog width 300: dialogRight 1000 exceeds 850, so x becomes 550
		// instead of 684.
		if (meRight < dialogRight) {
			int wx = meRight - p_dialog.getWidth();
			if (wx > 0) {
				x = wx;
			}
		}
		// The same rule applies at the bottom edge using the dialog's height.
		if (meBottom < dialogBottom) {
			int wy = meBottom - p_dialog.getHeight();
			if (wy > 0) {
				y = wy;
			}
		}
		
		return new Point(x, y);
	}

	/**
	 * フレームワークノード選択ダイアログを用いて、フレームワークノードを選択します。
	 */
	private String selectFrameworkNodeByDialog(java.awt.Point p_point) {
		
		java.awt.Point p = calcDialogLocation(m_frameworkDialog, p_point);
		
		m_frameworkDialog.setLocation((int) p.getX(), (int) p.getY());
		// The class name is cleared first so a closed dialog cannot return a stale choice.
		m_frameworkDialog.setClassName("");
		m_frameworkDialog.getJtComponentList().getColumnModel().getColumn(0)
				.setHeaderValue(UtilResource.getString("sbox_label", "nodeeditor_label"));
		
		// 表の作成
		m_frameworkDialog.showFrameworkList(m_canvasModel.getFrameWorkName());
		m_frameworkDialog.setFrameworkName(m_canvasModel.getFrameWorkName());
		
		m_frameworkDialog.setVisible(true);
		
		// Whatever framework name the dialog holds when it closes becomes the model's, even if
		// nothing was confirmed.
		m_canvasModel.setFrameWorkName(m_frameworkDialog.getFrameworkName());
		
		return m_frameworkDialog.getClassName();
	}

	/**
	 * コンポーネントダイアログを用いて、コンポーネントのIdentifierを選択します。
	 */
	private String selectComponentByDialog(NmNodeType p_type,
			java.awt.Point p_point) {
		
		// Each node type gets its own class-name list from the config; the list set on a previous
		// call stays for any other type.
		if (p_type == NmNodeType.INDEXSTREAM) {
			ArrayList<String> classNames = m_config.getIndexStreamClassNameList();
			m_componentDialog.setClassList(classNames);
		} else if (p_type == NmNodeType.SIGNALSTREAM) {
			ArrayList<String> classNames = m_config.getSignalStreamClassNameList();
			m_componentDialog.setClassList(classNames);
		}

		if (p_type == NmNodeType.SIGNALBLOCK) {
			ArrayList<String> classNames = m_config.getSignalBlockClassNameList();
			m_componentDialog.setClassList(classNames);
		}

		java.awt.Point p = calcDialogLocation(m_componentDialog, p_point);
		
		m_componentDialog.setLocation((int) p.getX(), (int) p.getY());
		// Cleared before showing, so an empty return value means no class was chosen.
		m_componentDialog.setClassName("");
		m_componentDialog.getJtComponentList().getColumnModel().getColumn(0)
				.setHeaderValue(UtilResource.getString("sbox_label", "classdialog_classname"));
		
		m_componentDialog.setVisible(true);
		
		return m_componentDialog.getClassName();
	}

	/**
	 * 指定されたフレームワークを元にして、そのフレームワークに含まれるノードのラベルを列挙します。
	 * 同名のノードが作成されていないものに限ります。
	 */
	public ArrayList<String> getFrameworkNodeLabelList(String p_frameworkName) {
		
		try {

			ArrayList<String> returnValue = new ArrayList<String>();
			// The class jp.velsaza.signal.<p_frameworkName> is loaded by reflection and its public
			// methods, inherited ones included, are scanned.
			Class<?> clazz = Class.forName("jp.velsaza.signal" + "."
					+ p_frameworkName);
			Method[] classMethods = clazz.getMethods();
			for (Method method : classMethods) {
				// A method qualifies when its return type's name starts with the signal package
				// prefix and it is getICandleStick, getICurrent, getOResult, or starts with
				// getIParam or getOParam.
				if (method.getReturnType().getName()
						.startsWith("jp.velsaza.signal" + ".")) {
					// 返り値がシグナルパッケージの型である場合
					if (method.getName().equals("getICandleStick")
							|| method.getName().equals("getICurrent")
							|| method.getName().equals("getOResult")
							|| method.getName().startsWith("getIParam")
							|| method.getName().startsWith("getOParam")) {
						// The label is the method name without "get", so getIParam1 gives IParam1.
						String nodeLabel = method.getName().substring(3);
						// With no model yet every label is listed; otherwise labels already used
						// by a node are left out.
						if (m_canvasModel == null) {
							// データのインスタンスが無い場合
							returnValue.add(nodeLabel);
						} else if (!m_canvasModel.isExistNodeLabel(nodeLabel)) {
							// 使用されていないノードラベルの場合
							returnValue.add(nodeLabel);
						}
					}
				}
			}
			
			// The labels are sorted with StringComparator(false) before returning.
			Collections.sort(returnValue, new StringComparator(false));
			
			return returnValue;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage()); 
		} catch (SecurityException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * デリートキーが押されました。
	 */
	private void evDeleteKeyPress() {
		
		// Removes the selected non-framework nodes, then redraws.
		removeSelectedNodes();
		repaintComponents();
	}

	/**
	 * フレームワークボタンが押されました。
	 */
	private void evAddFrameworkNodeClick() {
		
		// Turning the mode on drops any selection and pending link and turns the other modes off;
		// turning it off only repaints.
		if (jtbAddFrameworkNode.isSelected()) {
			releaseSelectNode();
			releaseOtherButtons(jtbAddFrameworkNode);
		}
		repaintComponents();
	}

	/**
	 * 入力モジュールボタンが押されました。
	 */
	private void evAddIndexStreamClick() {
		
		// Same pattern as evAddFrameworkNodeClick, for the IndexStream mode.
		if (jtbAddIndexStream.isSelected()) {
			releaseSelectNode();
			releaseOtherButtons(jtbAddIndexStream);
		}
		repaintComponents();
	}

	/**
	 * 中間結果ボタンが押されました。
	 */
	private void evAddSignalStreamClick() {
		
		// Same pattern as evAddFrameworkNodeClick, for the SignalStream mode.
		if (jtbAddSignalStream.isSelected()) {
			releaseSelectNode();
			releaseOtherButtons(jtbAddSignalStream);
		}
		repaintComponents();
	}

	/**
	 * 最終結果ボタンが押されました。
	 */
	private void evAddSignalBlockClick() {
		
		// Same pattern as evAddFrameworkNodeClick, for the SignalBlock mode.
		if (jtbAddSignalBlock.isSelected()) {
			releaseSelectNode();
			releaseOtherButtons(jtbAddSignalBlock);
		}
		repaintComponents();
	}

	/**
	 * 削除ボタンが押されました。
	 */
	private void evDeleteClick() {
		
		// Same pattern as evAddFrameworkNodeClick, for delete mode.
		if (jtbDelete.isSelected()) {
			releaseSelectNode();
			releaseOtherButtons(jtbDelete);
		}
		repaintComponents();
	}
	
	/**
	 * コピーボタンが押された。
	 */
	private void evCopyNodeClick() {
		
		try {
			// Works on the nodes returned by getSelectedNodeListClone; each one is relabelled,
			// prepared and added as a new node.
			ArrayList<Node> nodeList = m_canvasModel.getSelectedNodeListClone();
			for (Node node: nodeList){
				String newNodeLabel;
				String nodeLabel = node.getLabel();
				// The new label is the old one plus "_" and the first free number from 2: copying
				// "MA" while "MA_2" exists gives "MA_3", and copying "MA_2" gives "MA_2_2".
				int i = 2;
				newNodeLabel = nodeLabel + "_" + i;
				while(m_canvasModel.isExistNodeLabel(newNodeLabel)){
					i++;
					newNodeLabel = nodeLabel + "_" + i;
				}
				node.setLabel(newNodeLabel);
				m_canvasModel.reverseSelectNode(node);
				node.prepareCopy();
				// Each copy is placed 60 pixels right of and 85 pixels below the original's
				// top-left corner.
				m_canvasModel.addNode(node, new java.awt.Point(((int)node.getTopLeft().getX() + 60 ), ((int)node.getTopLeft().getY() + 85)));
			}
		repaintComponents();				
		} catch (NodeException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存ボタンが押されました。
	 */
	private void evSaveClick() {
		
		m_canvasModel.setFrameWorkName(m_canvasModel.getFrameWorkName());
		// Writes the model's design to the signal-box file location from the config.
		m_canvasModel.saveDesignToFile(m_config.getSignalBoxFileLocation());
	}

	/**
	 * 評価プログラムを動かします。
	 */
	private void evTestClick() {
		
		// The wait cursor stays until the finally block restores the default cursor.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		try {
			
			// The output dialog is bracketed by begin and end; after a failure it is shown only
			// when it holds messages.
			m_systemOutDialog.begin();
			
			// The design is checked and compiled in DEBUG mode; only success goes on to a viewer.
			if (createJava(NmCompileMode.DEBUG)) {
				try {
					m_systemOutDialog.begin();
					// The old viewer's position and size go into the "common" viewer config before
					// it is disposed, so the new one opens at the same place.
					if (m_viewer != null) {
						ViewerConfig vconfig = m_config.getViewerConfig("common");
						vconfig.setViewerX(m_viewer.getX());
						vconfig.setViewerY(m_viewer.getY());
						vconfig.setViewerHeight(m_viewer.getHeight());
						vconfig.setViewerWidth(m_viewer.getWidth());
						m_viewer.setVisible(false);
						m_viewer.dispose();
					}
					// DISPOSE_ON_CLOSE lets the user close the viewer without ending the
					// application.
					m_viewer = Viewer.createApplication(m_config, "common");
					m_viewer.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
					m_viewer.setVisible(true);
				} catch (CreateTraderException e) {
					if (!m_systemOutDialog.isEmpty()) {
						// メッセージがある場合、ダイアログを表示させる
						m_systemOutDialog.setVisible(true);
					}
				}
			} else {
				if (!m_systemOutDialog.isEmpty()) {
					// メッセージがある場合、ダイアログを表示させる
					m_systemOutDialog.setVisible(true);
				}
			}
		} finally {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			m_systemOutDialog.end();
		}
	}

	/**
	 * 最適化パラメータ保存ボタンが押されました。
	 */
	private void evSaveGeneListClick() {
		GeneList nodeGeneList;
		Gene gene;
		GeneList outGeneList = new GeneList();

		try {
			// Every node's genes are copied into one list, each label suffixed with "@" and the
			// node id, so a gene "period" on node 7 becomes "period@7" and equal labels on
			// different nodes stay distinct.
			for (Node node : m_canvasModel.getNodeListClone()) {
				nodeGeneList = node.getGeneList();
				if (nodeGeneList != null) {
					for (int i = 0; i < nodeGeneList.size(); i++) {
						gene = nodeGeneList.getGene(i).clone();
						gene.setLabel(gene.getLabel() + "@" + node.getId());
						if (gene != null) {
							outGeneList.add(gene);
						}
					}
				}
			}
		} catch (GeneListException e) {
			// エラーメッセージを表示させる
			ArrayList<String> msgs = new ArrayList<String>();
			msgs.add(UtilSignalBox.getMessage(5) + e.getMessage());
			m_errorDialog.setMessages(msgs);
			if (!m_errorDialog.isVisible()) {
				m_errorDialog.setModal(true);
				m_errorDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
				m_errorDialog.setLocation((int) getLocation().getX(), (int) getLocation().getY());
				m_errorDialog.setVisible(true);
			}
			// A gene list cut short by the error does not replace the saved one.
			return;
		}

		try {
			ObjectFile geneListFile = new ObjectFile(m_config.getGeneListFileLocation().toString());
			// The collected list is written in binary to the gene-list file; an IOException is
			// printed and rethrown unchecked.
			geneListFile.writeBinary(outGeneList);

		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException();
		}
	}

	/**
	 * 最適化パラメータロードボタンが押されました。
	 */
	private void evLoadGeneListClick() {
		// Nothing happens when no gene-list file exists.
		if (UtilFile.isExists(m_config.getGeneListFileLocation().toString())) {
			GeneList src;
			try {
				ObjectFile geneListFile = new ObjectFile(m_config.getGeneListFileLocation().toString());
				// The file's object is cast to GeneList; read and class errors are printed and
				// rethrown unchecked.
				src = (GeneList) geneListFile.readBinary();
			} catch (IOException e1) {
				e1.printStackTrace();
				throw new RuntimeException();
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
				throw new RuntimeException();
			}

			// The model applies the loaded values; how labels are matched to nodes is left to
			// loadGeneListValue.
			m_canvasModel.loadGeneListValue(src);
		}
	}

	/**
	 * Javaコンパイルボタンが押されました。
	 */
	private void evCreateJavaClick() {
		// コンパイルオプションを選択します。
		// コンパイルオプション選択画面を表示
		m_compilerOptionDialog.setLocation((int) (getLocation().getX() + jbCreateSource.getX()),
				(int) getLocation().getY() + 7);
		// Resetting the mode to null means closing the dialog without a choice stops the build.
		m_compilerOptionDialog.setCompileMode(null);
		m_compilerOptionDialog.setVisible(true);

		if (m_compilerOptionDialog.getCompileMode() != NmCompileMode.RELEASE
				&& m_compilerOptionDialog.getCompileMode() != NmCompileMode.DEBUG) {
			// 設定ダイアログによりコンパイルモードが設定されるが、初期状態ではnullのため、
			// ユーザーが自分で設定をおこなわなければ、コンパイルは中断されます。
			return;
		}

		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		try {
			
			m_systemOutDialog.begin();
			
			// A DEBUG build asks whether to launch the viewer; a RELEASE build shows message 36 on
			// success.
			if (createJava(m_compilerOptionDialog.getCompileMode())) {
				if (m_compilerOptionDialog.getCompileMode() == NmCompileMode.DEBUG) {
					// 評価モードである場合

					// 問い合わせ確認ダイアログを表示
					String title = UtilResource.getString("sbox_label", "common_confirm");
					String message = UtilSignalBox.getMessage(37);
					int value = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION);

					// OK_OPTION and YES_OPTION have the same value, so pressing Yes passes this
					// test.
					if (value == JOptionPane.OK_OPTION) {

						try {
							m_systemOutDialog.begin();
							if (m_viewer != null) {
								ViewerConfig vconfig = m_config.getViewerConfig("common");
								vconfig.setViewerX(m_viewer.getX());
								vconfig.setViewerY(m_viewer.getY());
								vconfig.setViewerHeight(m_viewer.getHeight());
								vconfig.setViewerWidth(m_viewer.getWidth());
								m_viewer.setVisible(false);
								m_viewer.dispose();
							}
							m_viewer = Viewer.createApplication(m_config, "common");
							m_viewer.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
							m_viewer.setVisible(true);
						} catch (CreateTraderException e) {
							if (!m_systemOutDialog.isEmpty()) {
								// メッセージがある場合、ダイアログを表示させる
								m_systemOutDialog.setVisible(true);
							}
						}
					}

				} else {
					// 正常終了を表示させる
					JOptionPane.showMessageDialog(this, UtilSignalBox.getMessage(36));
				}
			} else {
				if (!m_systemOutDialog.isEmpty()) {
					// メッセージがある場合、ダイアログを表示させる
					m_systemOutDialog.setVisible(true);
				}
			}
		} finally {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			m_systemOutDialog.end();
		}
	}

	/**
	 * コンパイルを実行します。
	 */
	private boolean createJava(NmCompileMode p_compileMode) {
		
		// checkDesign returns error messages; an empty list means the design can be compiled.
		ArrayList<String> result = m_canvasModel.checkDesign();
		
		if (result.size() > 0) {
			// エラー内容を表示させる
			m_errorDialog.setMessages(result);
			
			if (!m_errorDialog.isVisible()) {
				m_errorDialog.setModal(true);
				m_errorDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
				m_errorDialog.setLocation((int) getLocation().getX(), (int) getLocation().getY());
				m_errorDialog.setVisible(true);
				return false;
			}
		} else {
			// With no errors, any error dialog left open is hidden.
			m_errorDialog.setVisible(false);
		}

		// The generator gets the model, the compile mode, the charset, the source and save folders
		// and the jar list from the config.
		JavaCreator javaCreator = new JavaCreator(
				m_canvasModel, p_compileMode, m_config.getCharset(),
				m_config.getSourceFolderLocation().toString(), 
				m_config.getSaveFolderLocation().toString(),
				m_config.getJarFileLocationList());
		try {
			// true only when the source and jar are both created; a JavaCreateExeception is
			// printed and false is returned.
			javaCreator.createSourceAndJarFile();
			return true;

		} catch (JavaCreateExeception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * ウィンドウがクローズされる時に、自身データを保存します。
	 */
	private void evWindowClosing() {

		// The frame's current position and size are stored so initialize can restore them on the
		// next start.
		m_config.setEditorX(getLocation().x);
		m_config.setEditorY(getLocation().y);
		m_config.setEditorWidth(getWidth());
		m_config.setEditorHeight(getHeight());
		
		// The viewer's geometry is stored only when a viewer was opened and a "common" viewer
		// config exists.
		if (m_viewer != null) {
			ViewerConfig vconfig = m_config.getViewerConfig("common");
			if (vconfig != null) {
				vconfig.setViewerX(m_viewer.getLocation().x);
				vconfig.setViewerY(m_viewer.getLocation().y);
				vconfig.setViewerWidth(m_viewer.getWidth());
				vconfig.setViewerHeight(m_viewer.getHeight());
			}
		}
		
		// In applet mode the config is updated in memory but not written.
		if (!m_config.isApplet()) {
			saveConfig();
		}
	}
	
	/**
	 * コンフィグ情報の保存処理です。
	 */
	private void saveConfig() {
		
		try {
			// Writes the whole config as XML to its file; an IOException is printed and rethrown
			// unchecked.
			ObjectFile out = new ObjectFile(m_config.getConfigFileLocation().toString());
			out.writeXML(m_config);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException();
		}
	}

	/**
	 * デザインを設定します。
	 */
	public void setDesign(Design p_design) {
		
		// Each call builds a new model, replacing the previous design; nothing is repainted here,
		// so the caller repaints when needed.
		m_canvasModel = new CanvasModel(p_design);

		// jpCanvas must already exist, which the constructor's initialize ensures.
		jpCanvas.setNodeList(m_canvasModel.getNodeListClone());
		jpCanvas.setRelationList(m_canvasModel.getRelationListClone());
	}

	/**
	 * Editorの外国語化を行います。
	 */
	private void initLabels() {
		
		String res;
		res = UtilResource.getString("sbox_label", "sboxeditor_title");
		// The title is set even if the resource is missing; each tooltip below keeps its built-in
		// text when its resource is null.
		setTitle(res);

		res = UtilResource.getString("sbox_label", "sboxeditor_addframeworknode");
		if (res != null) {
			jtbAddFrameworkNode.setToolTipText(res);
		}

		res = UtilResource.getString("sbox_label", "sboxeditor_addindexstream");
		if (res != null) {
			jtbAddIndexStream.setToolTipText(res);
		}

		res = UtilResource.getString("sbox_label", "sboxeditor_addsignalstream");
		if (res != null) {
			jtbAddSignalStream.setToolTipText(res);
		}

		res = UtilResource.getString("sbox_label", "sboxeditor_addsignalblock");
		if (res != null) {
			jtbAddSignalBlock.setToolTipText(res);
		}

		res = UtilResource.getString("sbox_label", "sboxeditor_delete");
		if (res != null) {
			jtbDelete.setToolTipText(res);
		}
		
		res = UtilResource.getString("sbox_label", "sboxeditor_copynode");
		if (res != null) {
			jbCopyNode.setToolTipText(res);
		}

		res = UtilResource.getString("sbox_label", "sboxeditor_savedesign");
		if (res != null) {
			jbSave.setToolTipText(res);
		}

		res = UtilResource.getString("sbox_label", "sboxeditor_createjava");
		if (res != null) {
			jbCreateSource.setToolTipText(res);
		}

		res = UtilResource.getString("sbox_label", "sboxeditor_savegenelist");
		if (res != null) {
			jbCreateGeneList.setToolTipText(res);
		}

		res = UtilResource.getString("sbox_label", "sboxeditor_loadgenelist");
		if (res != null) {
			jbLoadGeneList.setToolTipText(res);
		}
		
		res = UtilResource.getString("sbox_label", "sboxeditor_frameworkname");
		if (res != null) {
			// The same resource string is also the tooltip and label of the framework dialog's
			// framework selector.
			m_frameworkDialog.getJcbFramework().setToolTipText(res);
			m_frameworkDialog.getLbFrameworkName().setText(res);
		}

		res = UtilResource.getString("sbox_label", "sboxeditor_test");
		if (res != null) {
			// Sets the tooltip of the test button, which has none otherwise.
			jbTest.setToolTipText(res);
		}
	}
}
