/*
 * Replays historical market data through a trader that is loaded by class name, optionally from a
 * jar, and shows its indicators and signal judgments in a graph and two side tables. The
 * constructor builds the controls from Config colors, creates the trader, fills the data-set combo
 * from the historical data folder and restores that data set's window geometry. Data selection is
 * ignored until the window has opened and m_initialized is set. Choosing a data set validates its
 * CSV layout and hands loading to a background worker, which reports through setProgress and
 * terminateProgress. Clicking the graph or pressing the arrow keys moves a cursor whose bar fills
 * the tables, and the watch toggle drives a Swing timer whose ticks start watch workers while
 * m_watching is false.
 */
package jp.velsaza.apps.signalbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import jp.velsaza.common.CsvFile;
import jp.velsaza.common.Location;
import jp.velsaza.common.StringComparator;
import jp.velsaza.common.TextFile;
import jp.velsaza.common.UtilDouble;
import jp.velsaza.common.UtilFile;
import jp.velsaza.common.UtilResource;
import jp.velsaza.framework.CreateTraderException;
import jp.velsaza.framework.HistoricalDataException;
import jp.velsaza.framework.TraderModel;
import jp.velsaza.signal.IndexObject;
import jp.velsaza.signal.IndexObjectList;
import jp.velsaza.signal.IndexPoint;
import jp.velsaza.signal.IndexStreamException;
import jp.velsaza.signal.JudgmentResult;
import jp.velsaza.signal.LabelComparator;
import jp.velsaza.signal.NmSignal;
import jp.velsaza.signal.Signal;
import jp.velsaza.signal.Tag;
import jp.velsaza.signal.TagFormatException;
import jp.velsaza.ui.graph.GraphAdapter;
import jp.velsaza.ui.graph.GraphEvent;
import jp.velsaza.ui.graph.GraphPanelEx;
import jp.velsaza.ui.table.ColumnSetting;
import jp.velsaza.ui.table.NmTableColumnType;
import jp.velsaza.ui.table.SmartTable;
import jp.velsaza.ui.table.SmartTableException;

/**
 * シグナルBOXビューア
 *
 */
public class Viewer extends JFrame implements ActionListener{

	private static final long serialVersionUID=1L;

	//----- メンバー変数 -----
	private JPanel contentPane;										//コンテントペイン
	/**
	 * One row per key of the signal box's view list, sorted by label; column 1 holds that index's
	 * value at the cursor bar.
	 */
	private SmartTable stIndexList;								//指標・設定値リスト
	/**
	 * One row per signal label; column 1 holds the signal's judgment at the cursor bar, or stays
	 * blank when there is none.
	 */
	private SmartTable stSignalList;							//シグナルリスト
	private GraphPanelEx jpGraph;									//グラフパネル
	private JComboBox<String> jcbHistoricalData;			//ヒストリカルデータ選択コンボボックス
	/**
	 * Supplies the colors, folders, trader settings and the per-data-set ViewerConfig used for
	 * geometry, watch, log and image options.
	 */
	private Config m_config;											//Config情報格納
	/**
	 * Stays false until windowOpened. showGraph and evHistoricalDataChanged return at once while
	 * it is false, so construction-time events do nothing.
	 */
	private boolean m_initialized;									//ウィンドウ表示が完了したかどうか

	/**
	 * Pixel x of the last cursor placement. -1 means no cursor yet, and showDetail returns while
	 * it is negative.
	 */
	private int m_cursorX;												//グラフのカーソル位置
	private JButton jbClear;
	private JTabbedPane jtpNodeList;							//ノードリスト用タブペイン
	private JScrollPane jspSignalList;
	private JButton jbMoveNextTradingDate;			//次取引日へ移動ボタン
	private JPanel jpNodeList;
	private JPanel jpButtons;
	private TradingDateSelectDialog m_tradingDateSelectDialog;
	/**
	 * Created by initTrader. Every data operation goes through it: its signal box, moving trading
	 * dates, the trading date list and load counts.
	 */
	private TraderModel m_trader;										//Traderインスタンス
	private JLabel jlTradingDateTime;
	private JButton jbSelectTradingDate;
	private JPanel jpTradingDateTime;
	private JToggleButton jbWatch;

	/**
	 * Created anew each time watching starts. Its ticks call this frame's actionPerformed.
	 */
	private Timer m_watchTimer;												//ウォッチング用タイマー

	private JPanel panel;
	/**
	 * Compared by reference in writeLog. A log file is written only when the current judgment
	 * signal differs from this one, and it starts as null.
	 */
	private NmSignal m_lastSignal;							//最新シグナル
	/**
	 * Replaced each time a data load or trading date move starts. It stays null before the first
	 * of these, which is why setProgress and terminateProgress check for null.
	 */
	private ProgressDialog m_progressDialog;
	/**
	 * Read by actionPerformed on each timer tick. It is set true when watching starts and false
	 * when the toggle is released or the window closes, and other code can change it through
	 * setWatching.
	 */
	private boolean m_watching;											//ウォッチング中かどうか
	private JButton jbWriteCsv;
	private WatchOptionDialog m_watchOptionDialog;
	/**
	 * Key for every getViewerConfig lookup in the watch, log, image and closing code.
	 */
	private String m_historicalDataName;

	//----- メイン -----
	public static void main(String[] args){
		// Needs at least the Config.xml path. A second argument picks which data set's
		// ViewerConfig sets the window geometry.
		if(args.length<1){
			System.out.println("args[0] ... Config.xmlのパス");
			System.out.println("args[1] ... ヒストリカルデータ名（省略可）");
			return;
		}
		// All setup runs on the Swing event thread. Any failure inside is printed by the outer
		// catch, and then no frame is shown.
		EventQueue.invokeLater(new Runnable(){
			public void run(){
				try{
					String configXmlPath=args[0];
					String historicalDataName=null;
					if(args.length>1){
						historicalDataName=args[1];
					}
					//Config.xmlの存在チェック
					if(!UtilFile.isExists(configXmlPath)){
						throw new RuntimeException("Not Found Config.xml");
					}
					//Config.xmlの準備
					try{
						Config config=ConfigFactory.create(configXmlPath);
						// A CreateTraderException from the constructor, for example a bad trader
						// class or a missing historical data folder, also ends up in the outer
						// catch.
						Viewer frame=Viewer.createApplication(config,historicalDataName);
						// With EXIT_ON_CLOSE, the windowClosing listener still runs before the
						// process exits, so evWindowClosing can record the geometry.
						frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
						frame.setVisible(true);
					}catch(IOException e){
						e.printStackTrace();
						throw new RuntimeException();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * このフレームを生成します。
	 *
	 * @param p_config	Config情報
	 * @param historicalDataName		ヒストリカルデータ名
	 * @throws CreateTraderException
	 */
	public static Viewer createApplication(Config p_config,String historicalDataName) throws CreateTraderException{
			// The constructor is private, so this is the only way to build the frame.
			Viewer returnValue=new Viewer(p_config,historicalDataName);
			return returnValue;
	}


	/**
	 * traderインスタンスを返します。
	 *
	 * @param p_jarLocation	Jarファイルの場所
	 * @param p_className クラス名
	 * @return traderインスタンス
	 * @throws CreateTraderException
	 */
	private TraderModel createTrader(Location p_jarLocation,String p_className) throws CreateTraderException{
		//traderインスタンスを生成
		try{
			// Without a jar, the class must be on the application classpath and have a public
			// no-argument constructor. Otherwise getConstructor throws NoSuchMethodException.
			if(p_jarLocation==null){
				Class<?> clazz=Class.forName(p_className);
				Constructor<?> cunstructor=clazz.getConstructor();
				TraderModel returnValue=(TraderModel)cunstructor.newInstance();
				return returnValue;
			}else{
				File jarFile=new File(p_jarLocation.toString());
				ClassLoader cl=ClassLoader.getSystemClassLoader();
				// The jar loader delegates to the system loader first, so a class of the same name
				// on the classpath takes precedence. It stays open while the trader lives, so the
				// trader can load further classes from the jar; it is closed only when loading fails.
				URLClassLoader ucl=new URLClassLoader(new URL[]{ jarFile.toURI().toURL() }, cl);
				try{
					// A loaded class that is not a TraderModel raises ClassCastException. It
					// closes the loader and propagates unwrapped, because none of the catches
					// below handles it.
					Class<?> clazz=ucl.loadClass(p_className);
					TraderModel returnValue=(TraderModel)clazz.newInstance();
					return returnValue;
				}catch(Exception e){
					ucl.close();
					// The rethrow keeps the precise checked type, so the matching catch below
					// wraps it. An IOException raised by close itself lands in the IOException
					// catch.
					throw e;
				}
			}
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			throw new CreateTraderException(e.getMessage());
		}catch(NoSuchMethodException e){
			e.printStackTrace();
			throw new CreateTraderException(e.getMessage());
		}catch(SecurityException e){
			e.printStackTrace();
			throw new CreateTraderException(e.getMessage());
		}catch(InstantiationException e){
			e.printStackTrace();
			throw new CreateTraderException(e.getMessage());
		}catch(IllegalAccessException e){
			e.printStackTrace();
			throw new CreateTraderException(e.getMessage());
		}catch(IllegalArgumentException e){
			e.printStackTrace();
			throw new CreateTraderException(e.getMessage());
		}catch(InvocationTargetException e){
			e.printStackTrace();
			throw new CreateTraderException(e.getMessage());
		}catch(MalformedURLException e){
			e.printStackTrace();
			throw new CreateTraderException(e.getMessage());
		}catch(IOException e){
			e.printStackTrace();
			throw new CreateTraderException(e.getMessage());
		}
	}

	/**
	 * Create the frame.
	 */
	private Viewer(Config p_config,final String p_historicalDataName) throws CreateTraderException{

		//Configの読み込み
		m_config=p_config;
		// -1 marks that no cursor has been placed yet.
		m_cursorX=-1;
		//イベント定義
		addComponentListener(new ComponentAdapter(){
			@Override
			public void componentResized(ComponentEvent event){
				evWindowResized();
			}
		});
		// Opening marks the frame initialized and loads the first data set. Closing stops watching
		// and stores the geometry.
		addWindowListener(new WindowAdapter(){
			@Override
			public void windowOpened(WindowEvent event){
				evWindowOpened();
			}
			@Override
			public void windowClosing(WindowEvent e) {
				evWindowClosing();
			}
		});

		//コントロールの配置
		setSize(750,470);
		contentPane=new JPanel();
		contentPane.setBackground(m_config.getColorTable().get(Config.COLOR_FRAME));
		contentPane.setBorder(new EmptyBorder(5,5,5,5));
		contentPane.setLayout(new BorderLayout(0,0));
		setContentPane(contentPane);
		setTitle(UtilResource.getString("sbox_label","sboxviewer_title"));
		setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/jp/velsaza/apps/signalbox/image/app.png")));

		//キーのイベント定義
		defineRightKeyAction();
		defineLeftKeyAction();
		defineF6KeyAction();

		//グラフパネルの作成
		int colorNo=0;
		ArrayList<Color> indexColorList=new ArrayList<Color>();
		while(true){
			Color color=m_config.getColorTable().get(Config.COLOR_INDEX + colorNo);
			if(color==null){
				break;
			}
			indexColorList.add(color);
			colorNo++;
		}
		jpGraph=new GraphPanelEx(indexColorList);
		jpGraph.setEmptyMessageForeColor(new Color(47,79,79));
		jpGraph.setEmptyMessageFont(new Font("Dialog",Font.PLAIN,16));
		// Left blank until the trader exists. It is then replaced by message 39 further down.
		jpGraph.setEmptyMessage("");
		// Any graph update redraws through showGraph, which also refreshes the trading date label.
		jpGraph.addUpdatedListener(new GraphAdapter(){
			public void updated(GraphEvent p_event) {
				Viewer.this.showGraph();
			}
		});
		jpGraph.setCursorColor(m_config.getColorTable().get(Config.COLOR_CURSOR));
		jpGraph.setRulerColor(m_config.getColorTable().get(Config.COLOR_RULER));
		jpGraph.setTitleBarBackColor(m_config.getColorTable().get(Config.COLOR_FRAME));
		jpGraph.setCandleStickPlusColor(m_config.getColorTable().get(Config.COLOR_CANDLESTICK_PLUS));
		jpGraph.setCandleStickMinusColor(m_config.getColorTable().get(Config.COLOR_CANDLESTICK_MINUS));
		jpGraph.setSubLayerRectColor(m_config.getColorTable().get(Config.COLOR_SUBLAYER_RECT));
		// -1 shows no cursor on the graph, matching m_cursorX.
		jpGraph.setCursorX(-1);
		// Bar width of 5 px. It must be set before initTrader, because getDisplayIndexCount
		// divides the screen width by it.
		jpGraph.setIndexWidth(5);
		// Only the click's x coordinate matters. It becomes the cursor position, and the detail
		// tables are then refreshed.
		jpGraph.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent event) {
				Viewer.this.evGraphMouseClicked(event.getPoint().x);
			}
		});
		jpGraph.setBackground(m_config.getColorTable().get(Config.COLOR_GRAPHPANEL));

		jpGraph.setSize(new Dimension(100,100));
		// Drop target paired with the drag source handler on the index table, which is given this
		// graph panel.
		jpGraph.setTransferHandler(new ViewerDnDDestHandler());
		contentPane.add(jpGraph,BorderLayout.CENTER);

		//コントロールパネルの作成
		jpButtons=new JPanel();
		jpButtons.setBackground(m_config.getColorTable().get(Config.COLOR_FRAME));
		// A JPanel's default layout is FlowLayout, so the cast holds. Left alignment packs the
		// toolbar controls from the left edge.
		FlowLayout flowLayout=(FlowLayout)jpButtons.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		jpButtons.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED,null,null),null));
		contentPane.add(jpButtons,BorderLayout.NORTH);
		//ヒストリカルデータの選択
		jcbHistoricalData=new JComboBox<String>();
		jcbHistoricalData.setMaximumRowCount(10);
		jcbHistoricalData.setBorder(null);
		jcbHistoricalData.setFocusable(false);
		jcbHistoricalData.setFont(new Font("SansSerif",Font.PLAIN,13));
		// Adding the first item to an empty combo selects it and fires an action event, as does
		// every later selection. The handler ignores these until m_initialized is set.
		jcbHistoricalData.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent p_event){
				Viewer.this.evHistoricalDataChanged();
			}
		});
		jcbHistoricalData.setAlignmentX(0);
		jcbHistoricalData.setPreferredSize(new Dimension(180,25));
		jpButtons.add(jcbHistoricalData);
		//グラフクリアボタン
		jbClear=new JButton("");
		jbClear.setPreferredSize(new Dimension(32,25));
		jbClear.setFocusable(false);
		jbClear.setIcon(new ImageIcon(getClass().getResource("/jp/velsaza/apps/signalbox/image/graph_clear.gif")));
		jbClear.setDisabledIcon(new ImageIcon(getClass().getResource("/jp/velsaza/apps/signalbox/image/graph_clear.gif")));
		jbClear.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent p_event){
				Viewer.this.evClearClicked();
			}
		});
		//取引日時情報パネル
		jpTradingDateTime=new JPanel();
		jpTradingDateTime.setPreferredSize(new Dimension(182,25));
		jpButtons.add(jpTradingDateTime);
		// Two fixed columns in a single 25 px row: 150 px for the date label and 20 px for the
		// calendar button.
		GridBagLayout gbl_jpTradingDateTime=new GridBagLayout();
		gbl_jpTradingDateTime.columnWidths=new int[]{150,20,0};
		gbl_jpTradingDateTime.rowHeights=new int[]{25,0};
		gbl_jpTradingDateTime.columnWeights=new double[]{0.0,0.0,Double.MIN_VALUE};
		gbl_jpTradingDateTime.rowWeights=new double[]{0.0,Double.MIN_VALUE};
		jpTradingDateTime.setLayout(gbl_jpTradingDateTime);
		//取引日移動ボタン
		jbSelectTradingDate=new JButton("");
		jbSelectTradingDate.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent p_event){
				Viewer.this.evMoveAnyTradingDate();
			}
		});
		jlTradingDateTime=new JLabel("");
		jlTradingDateTime.setHorizontalAlignment(JLabel.CENTER);
		jlTradingDateTime.setFont(new Font("Monospaced",Font.PLAIN,13));
		GridBagConstraints gbc_jlTradingDateTime=new GridBagConstraints();
		gbc_jlTradingDateTime.fill=GridBagConstraints.VERTICAL;
		gbc_jlTradingDateTime.anchor=GridBagConstraints.WEST;
		gbc_jlTradingDateTime.insets=new Insets(0,0,0,2);
		gbc_jlTradingDateTime.gridx=0;
		gbc_jlTradingDateTime.gridy=0;
		jpTradingDateTime.add(jlTradingDateTime,gbc_jlTradingDateTime);
		jlTradingDateTime.setBorder(new LineBorder(Color.GRAY));
		jlTradingDateTime.setPreferredSize(new Dimension(160,25));
		GridBagConstraints gbc_jbSelectTradingDate=new GridBagConstraints();
		gbc_jbSelectTradingDate.anchor=GridBagConstraints.WEST;
		gbc_jbSelectTradingDate.gridx=1;
		gbc_jbSelectTradingDate.gridy=0;
		jpTradingDateTime.add(jbSelectTradingDate,gbc_jbSelectTradingDate);
		jbSelectTradingDate.setFocusable(false);
		jbSelectTradingDate.setPreferredSize(new Dimension(20,25));
		jbSelectTradingDate.setIcon(new ImageIcon(getClass().getResource("/jp/velsaza/apps/signalbox/image/calendar.gif")));
		jbSelectTradingDate.setDisabledIcon(new ImageIcon(getClass().getResource("/jp/velsaza/apps/signalbox/image/calendar.gif")));

		// A 2 px spacer between the date panel and the clear button.
		panel=new JPanel();
		panel.setPreferredSize(new Dimension(2,10));
		jpButtons.add(panel);
		jpButtons.add(jbClear);
		//次取引日へ移動ボタン
		jbMoveNextTradingDate=new JButton("");
		jbMoveNextTradingDate.setPreferredSize(new Dimension(32,25));
		jbMoveNextTradingDate.setFocusable(false);
		jbMoveNextTradingDate.setIcon(new ImageIcon(getClass().getResource("/jp/velsaza/apps/signalbox/image/movenext.gif")));
		jbMoveNextTradingDate.setDisabledIcon(new ImageIcon(getClass().getResource("/jp/velsaza/apps/signalbox/image/movenext.gif")));
		jbMoveNextTradingDate.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent p_event){
				Viewer.this.evMoveNextTradingDate();
			}
		});
		jpButtons.add(jbMoveNextTradingDate);

		//ウォッチボタン
		jbWatch=new JToggleButton("");
		jbWatch.setFocusable(false);
		jbWatch.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				Viewer.this.evWatchClicked();
			}
		});
		jbWatch.setPreferredSize(new Dimension(32,25));
		jbWatch.setIcon(new ImageIcon(getClass().getResource("/jp/velsaza/apps/signalbox/image/watch.gif")));
		jbWatch.setDisabledIcon(new ImageIcon(getClass().getResource("/jp/velsaza/apps/signalbox/image/watch.gif")));
		jpButtons.add(jbWatch);

		//CSVボタン
		jbWriteCsv=new JButton("");
		jbWriteCsv.setFocusable(false);
		jbWriteCsv.setIcon(new ImageIcon(getClass().getResource("/jp/velsaza/apps/signalbox/image/writecsv.gif")));
		jbWriteCsv.setDisabledIcon(new ImageIcon(getClass().getResource("/jp/velsaza/apps/signalbox/image/writecsv.gif")));
		jbWriteCsv.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent p_event){
				Viewer.this.evWriteCsv();
			}
		});
		jbWriteCsv.setPreferredSize(new Dimension(32,25));
		jpButtons.add(jbWriteCsv);

		//タブ表示ノードパネルの作成
		jpNodeList=new JPanel();
		jpNodeList.setPreferredSize(new Dimension(230,10));
		contentPane.add(jpNodeList,BorderLayout.WEST);
		jpNodeList.setLayout(new BorderLayout(0,0));

		// Two tabs, indices first and signals second. The index tab is added first and is the one
		// selected.
		jtpNodeList=new JTabbedPane(JTabbedPane.TOP);
		jtpNodeList.setFont(new Font("SansSerif",Font.PLAIN,12));
		jtpNodeList.setFocusable(false);
		jpNodeList.add(jtpNodeList,BorderLayout.CENTER);
		jtpNodeList.setBackground(m_config.getColorTable().get(Config.COLOR_FRAME));

		//指標・設定値リストの作成
		JScrollPane jspIndexList=new JScrollPane();
		jtpNodeList.addTab(UtilResource.getString("sbox_label","sboxviewer_index"),new ImageIcon(getClass().getResource("/jp/velsaza/apps/signalbox/image/tab_index.gif")), jspIndexList, null);
		jspIndexList.setPreferredSize(new Dimension(100,10));
		// A SmartTableException becomes a RuntimeException, so construction of the frame fails.
		try{
			stIndexList=new SmartTable(this.getIndexColumnList());
			stIndexList.setFocusable(false);
			stIndexList.setBackground(new Color(255,255,255));
			stIndexList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			stIndexList.setFillsViewportHeight(true);
			// Removing the default editor for Object columns means those cells cannot be edited in
			// place.
			stIndexList.setDefaultEditor(Object.class,null);

			// Index rows can be dragged. The handler receives jpGraph so it can act on the graph.
			stIndexList.setDragEnabled(true);
			stIndexList.setTransferHandler(new ViewerDnDSrcHandler(jpGraph));
		}catch(SmartTableException e){
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
		jspIndexList.setViewportView(stIndexList);

		//シグナルリストの作成
		try{
			stSignalList=new SmartTable(this.getSignalColumnList());
			stSignalList.setFocusable(false);
			stSignalList.setPreferredScrollableViewportSize(new Dimension(200,100));
			stSignalList.setFillsViewportHeight(true);
			stSignalList.setDefaultEditor(Object.class,null);

		}catch(SmartTableException e){
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
		jspSignalList=new JScrollPane();
		jtpNodeList.addTab(UtilResource.getString("sbox_label","sboxviewer_signal"),new ImageIcon(getClass().getResource("/jp/velsaza/apps/signalbox/image/tab_signal.gif")),jspSignalList,null);
		jspSignalList.setViewportView(stSignalList);

		//Trader初期化
		initTrader();
		//メッセージの設定
		jpGraph.setEmptyMessage(UtilSignalBox.getMessage(39));
		initIndexNodeList();

		//コンボボックスの初期化
		File f=new File(m_config.getHistoricalDataFolderLocation().toString());
		//フォルダ内のファイルリストを取得
		File[] flist=f.listFiles();
		// listFiles returns null when the folder is missing or is not a directory. That aborts
		// construction.
		if(flist==null){
			throw new CreateTraderException("Not Found Historical Data Folder: "+f);
		}
		//コンボボックス初期化
		for(int i=0;i<flist.length;i++){
			String fileName=flist[i].getName();
			if(!m_config.getIgnoreHistoricalDataList().contains(fileName)){
				jcbHistoricalData.addItem(fileName);
			}
		}
		//ラベルの準備
		initLabels();
		//Configのウィンドウ設定取り出し
		String historicalDataName=p_historicalDataName;
		if(historicalDataName==null){
			historicalDataName=jcbHistoricalData.getItemAt(0);
		}
		ViewerConfig vconfig=m_config.getViewerConfig(historicalDataName);
		setLocation(vconfig.getViewerX(), vconfig.getViewerY());

		if((vconfig.getViewerHeight()>0)&&(vconfig.getViewerWidth()>0)){
			setSize(vconfig.getViewerWidth(), vconfig.getViewerHeight());
		}
		//ヒストリカルデータ名の設定
		m_historicalDataName=historicalDataName;

		//ダイアログの準備
		m_tradingDateSelectDialog=new TradingDateSelectDialog(this);
		m_tradingDateSelectDialog.setVisible(false);
		m_tradingDateSelectDialog.setModal(true);

		m_watchOptionDialog=new WatchOptionDialog();
		m_watchOptionDialog.setVisible(false);
		m_watchOptionDialog.setModal(true);
	}

	/**
	 * Trader初期化を行います。
	 *
	 * @throws CreateTraderException
	 */
	public void initTrader() throws CreateTraderException{
		// Can be called again. It releases the watch toggle, replaces m_trader, initializes it
		// with the trader config path and the number of bars one screen can hold, then gives the
		// graph the new signal box.
		jbWatch.setSelected(false);
		m_trader=this.createTrader(m_config.getTraderJarFileLocation(), m_config.getTraderClassName());
		m_trader.init(m_config.getTraderConfigFileLocation().toString(), this.getDisplayIndexCount());
		//グラフパネルに情報セット
		jpGraph.setSignalBox(m_trader.getSignalBox());
	}

	/**
	 * ウォッチボタンを取得します。
	 *
	 * @return ウォッチボタン
	 */
	public JToggleButton getJbWatch(){
		return jbWatch;
	}

	/**
	 * 指標・設定値ノードのSmartTableの列構成を表すArrayListを返します。
	 *
	 * @return 指標・設定値ノードのSmartTableの列構成を表すArrayList
	 */
	private ArrayList<ColumnSetting> getIndexColumnList(){

		// Two columns: the index label as a string and its value as a number.
		ArrayList<ColumnSetting> returnValue=new ArrayList<ColumnSetting>();
		//「指標」
		ColumnSetting colLabel=new ColumnSetting();
		colLabel.setType(NmTableColumnType.STRING);
		colLabel.setWidth(100);
		colLabel.setResourceFileTitle("sbox_label");
		colLabel.setResourceKey("sboxviewer_label");
		returnValue.add(colLabel);
		//「値」
		ColumnSetting colValue=new ColumnSetting();
		colValue.setType(NmTableColumnType.NUMERIC);
		colValue.setWidth(90);
		colValue.setResourceFileTitle("sbox_label");
		colValue.setResourceKey("sboxviewer_value");
		returnValue.add(colValue);

		return returnValue;
	}

	/**
	 * シグナルノードのSmartTableの列構成を表すArrayListを返します。
	 *
	 * @return シグナルノードのSmartTableの列構成を表すArrayList
	 */
	private ArrayList<ColumnSetting> getSignalColumnList(){
		// Unlike the index table, the value column is a string, because it shows a judgment signal
		// rather than a number.
		ArrayList<ColumnSetting> returnValue=new ArrayList<ColumnSetting>();
		//「シグナル名」
		ColumnSetting colLabel=new ColumnSetting();
		colLabel.setType(NmTableColumnType.STRING);
		colLabel.setWidth(100);
		colLabel.setResourceFileTitle("sbox_label");
		colLabel.setResourceKey("sboxviewer_label");
		returnValue.add(colLabel);
		//「値」
		ColumnSetting colValue=new ColumnSetting();
		colValue.setType(NmTableColumnType.STRING);
		colValue.setWidth(90);
		colValue.setResourceFileTitle("sbox_label");
		colValue.setResourceKey("sboxviewer_value");
		returnValue.add(colValue);

		return returnValue;
	}

	/**
	 * F6キーアクション定義を行います。
	 *
	 */
	private void defineF6KeyAction(){
		AbstractAction act=new AbstractAction(){
			private static final long serialVersionUID=1L;
			public void actionPerformed(ActionEvent e){
				Viewer.this.evF6KeyPress();
			}
		};
		// Bound in both input maps so F6 fires whether focus is inside the content pane or
		// elsewhere in the window. Most controls here are non-focusable.
		InputMap im=contentPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6,0),"f6keypress");
		im=contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6,0),"f6keypress");

		contentPane.getActionMap().put("f6keypress", act);
	}

	/**
	 * →キーアクション定義を行います。
	 *
	 */
	private void defineRightKeyAction(){
		AbstractAction act=new AbstractAction(){
			private static final long serialVersionUID=1L;
			public void actionPerformed(ActionEvent e){
				Viewer.this.evRightKeyPress();
			}
		};
		// Same two-map binding as F6. The right arrow moves the graph cursor one bar forward.
		InputMap im=contentPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,0),"rightkeypress");
		im=contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,0),"rightkeypress");

		contentPane.getActionMap().put("rightkeypress",act);
	}

	/**
	 * ←キーアクション定義を行います。
	 *
	 */
	private void defineLeftKeyAction(){
		AbstractAction act=new AbstractAction(){
			private static final long serialVersionUID=1L;
			public void actionPerformed(ActionEvent e){
				Viewer.this.evLeftKeyPress();
			}
		};
		// Same two-map binding. The left arrow moves the cursor back and is ignored at x 0 or when
		// there is no cursor.
		InputMap im=contentPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,0),"leftkeypress");
		im=contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,0),"leftkeypress");

		contentPane.getActionMap().put("leftkeypress",act);
	}

	/**
	 * 指標・設定値ノードリストの初期化を行います。
	 *
	 */
	private void initIndexNodeList(){

		// Rebuilds the table from the view list keys with blank values. showDetail reads column 0
		// back as the lookup key, so each row label must stay a view list key.
		stIndexList.clear();
		ArrayList<String> keyList=new ArrayList<String>(m_trader.getSignalBox().getViewList().keySet());
		Collections.sort(keyList,new StringComparator(false));
		for(String label:keyList){
			final Object[] s={label,""};
			stIndexList.getDefaultTableModel().addRow(s);
		}
	}

	/**
	 * シグナルノードの初期化を行います。
	 *
	 */
	private void initSignalNodeList(){
		stSignalList.clear();

		// Each row gets the signal label with a blank value. showDetail matches rows back to
		// signals by this label.
		ArrayList<Signal> signalList=m_trader.getSignalBox().getSignalList();
		//ラベルの昇順でソート
		Collections.sort(signalList,new LabelComparator());
		for(Signal signal:signalList){
			final Object[] s={signal.getLabel(),""};
			stSignalList.getDefaultTableModel().addRow(s);
		}
	}

	/**
	 * グラフ１画面内に表示可能な足の個数を返します。
	 *
	 * @return グラフ１画面内に表示可能な足の個数
	 */
	private int getDisplayIndexCount(){
		// Uses the full screen width, not the frame width. For example, 1920 px / 5 px per bar =
		// 384 bars.
		Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
		return((int)d.getWidth()/jpGraph.getIndexWidth());
	}

	/**
	 * ラベルの準備を行います。
	 *
	 */
	private void initLabels(){

		// The title is set again, and each tooltip is set only when its resource string exists.
		String res;
		res=UtilResource.getString("sbox_label","sboxviewer_title");
		setTitle(res);

		res=UtilResource.getString("sbox_label","sboxviewer_historicaldata");
		if(res!=null)jcbHistoricalData.setToolTipText(res);

		res=UtilResource.getString("sbox_label","sboxviewer_tradingdatetime");
		if(res!=null)jlTradingDateTime.setToolTipText(res);

		res=UtilResource.getString("sbox_label","sboxviewer_movetradingdate");
		if(res!=null)jbSelectTradingDate.setToolTipText(res);

		res=UtilResource.getString("sbox_label","sboxviewer_cleargraph");
		if(res!=null)jbClear.setToolTipText(res);

		res=UtilResource.getString("sbox_label","sboxviewer_movenext");
		if(res!=null)jbMoveNextTradingDate.setToolTipText(res);

		res=UtilResource.getString("sbox_label","sboxviewer_watch");
		if(res!=null)jbWatch.setToolTipText(res);

		res=UtilResource.getString("sbox_label","sboxviewer_csv");
		if(res!=null)jbWriteCsv.setToolTipText(res);

	}

	/**
	 * グラフを表示します。
	 *
	 */
	public void showGraph(){
		if(!m_initialized){
			return;					//ウィンドウの表示が完了してから以降の処理を行う
		}
		//描画準備を行う
		jpGraph.preparePaint();
		contentPane.repaint();

		// The label shows the last bar's date and time. When the graph has no bars, the label
		// keeps its previous text.
		IndexObject p=jpGraph.getLastPoint();
		if(p!=null){
			Tag tag=p.getTag();
			jlTradingDateTime.setText(tag.getFormattedDate()+" "+tag.getTimeSeconds());
		}
	}

	/**
	 * 処理中における例外の通知を行います。
	 *
	 */
	public void notifyException(String p_msg){
		// Shows error message 26 with the detail text, then disables the toolbar buttons and the
		// index table.
		UtilSignalBox.msgbox(this,26,p_msg,JOptionPane.ERROR_MESSAGE);
		setComponentsEnabled(false);
	}

	/**
	 * カーソル位置におけるシグナル、および指標値の詳細表示を行います。
	 *
	 */
	private void showDetail(){
		if(m_cursorX<0){							//カーソル移動を行っていない
			return;
		}
		// Both tables are rebuilt with blank values first, so any index or signal without a value
		// at this bar shows blank.
		clearNodeList();

		//シグナル表示
		IndexObject p=jpGraph.getCursorPoint();
		if(p!=null){
			Tag tag=p.getTag();
			jlTradingDateTime.setText(tag.getFormattedDate()+" "+tag.getTimeSeconds());

			//指標表示
			for(int i=0;i<stIndexList.getRowCount();i++){
				String indexName=(String)stIndexList.getDefaultTableModel().getValueAt(i,0);
				IndexObjectList<?> indexObjectList=m_trader.getSignalBox().getViewList().get(indexName);
				IndexObject indexObject=indexObjectList.get(tag);
				if(indexObject instanceof IndexPoint){
					
					IndexPoint indexPoint=(IndexPoint)indexObject;
					String indexValue=UtilDouble.format(indexPoint.getValue(),m_trader.getMaxScale());
					stIndexList.getDefaultTableModel().setValueAt(indexValue,i,1);
				}
			}
			//シグナル判定結果表示
			for(int i=0;i<stSignalList.getRowCount();i++){
				String signalName=(String)stSignalList.getDefaultTableModel().getValueAt(i,0);
				ArrayList<Signal> signalList=m_trader.getSignalBox().getSignalList();
				for(Signal signal:signalList){
					if(signal.getLabel().equals(signalName)){
						JudgmentResult judgmentResult=signal.getJudgmentResultTable().get(tag);
						if(judgmentResult!=null){
							stSignalList.getDefaultTableModel().setValueAt(judgmentResult.getSignal(),i,1);
						}
					}
				}
			}
		}

	}

	/**
	 * isWatching　Watchingのブールを取得します。
	 *
	 * @return Watching
	 */
	public boolean isWatching(){
		return m_watching;
	}

	/**
	 * p_watching　Watchingのブールをセットします。
	 *
	 * @param p_watching Watching
	 */
	public void setWatching(boolean p_watching){
		m_watching=p_watching;
	}

	/**
	 * グラフカーソルを移動させます。
	 *
	 * @param p_x カーソルx座標
	 */
	private void moveCursor(int p_x){
		// A negative x is stored but does not move the graph cursor. showDetail then returns
		// early.
		m_cursorX=p_x;
		if(m_cursorX>=0){
			jpGraph.setCursorX(m_cursorX);
		}
	}
	/**
	 * ヒストリカルデータ選択時のイベントです。
	 *
	 */
	private void evHistoricalDataChanged(){
		if(!m_initialized){
			return;							//ウィンドウの表示が完了してから以降の処理を行う
		}
		// An empty name means there is nothing to load.
		String historicalData=(String)jcbHistoricalData.getSelectedItem();
		if(historicalData.isEmpty()){
			return;			//選択肢がない場合は処理を行わない
		}

		try{
			String historicalDataName=(String)jcbHistoricalData.getSelectedItem();
			//ヒストリカルデータのチェック
			this.checkHistoricalData(historicalDataName);
			//ヒストリカルデータ準備スレッド実行
			final PrepareHistoricalDataWorker w=new PrepareHistoricalDataWorker(this,historicalDataName);
			m_progressDialog=new ProgressDialog(this,UtilSignalBox.getMessage(42),0,w.getHistoricalDataCount());
			w.execute();
			setComponentsEnabled(true);
		}catch(HistoricalDataException e){
			this.notifyException(e.getMessage());
			setComponentsEnabled(false);
			evClearClicked();					//クリア
		}
		// Updated on both the success and failure paths, so later ViewerConfig lookups use the
		// newly selected data set.
		m_historicalDataName=historicalData;
	}

	/**
	 * コンポーネントの有効・無効を設定します。
	 *
	 * @param p_value コンポーネントの有効・無効
	 */
	private	void setComponentsEnabled(boolean p_value){

		// The combo stays enabled so another data set can still be picked after a failure.
		jbClear.setEnabled(p_value);
		jbMoveNextTradingDate.setEnabled(p_value);
		jbSelectTradingDate.setEnabled(p_value);
		jbWatch.setEnabled(p_value);
		jbWriteCsv.setEnabled(p_value);
		jlTradingDateTime.setEnabled(p_value);
		stIndexList.setEnabled(p_value);
	}

	/**
	 * 指定されたヒストリカルデータをチェックします
	 *
	 * @param p_historicalDataName ヒストリカルデータ名
	 * @throws HistoricalDataException
	 */
	private void checkHistoricalData(String p_historicalDataName) throws HistoricalDataException{

		// Built by plain concatenation of the folder location string and the name. The CSV file
		// path below inserts Location.FSP explicitly.
		String historicalDataPath=m_config.getHistoricalDataFolderLocation() + p_historicalDataName;
		File f=new File(historicalDataPath);
		File[] flist=f.listFiles();
		if(flist==null){
			String msg=UtilResource.getErrMsg("sbox_exception", HistoricalDataException.class, 2);
			throw new HistoricalDataException(msg);					//指定されたフォルダが存在しません
		}
		if(flist.length<=0){
			String msg=UtilResource.getErrMsg("sbox_exception", HistoricalDataException.class, 3);
			throw new HistoricalDataException(msg);					//指定されたフォルダにファイルが存在しません
		}
		ArrayList<String> historicalFileList=new ArrayList<String>();
		for(int i=0;i<flist.length;i++){
			historicalFileList.add(flist[i].getName());
		}
		//取引日リストを取引日の昇順でソート
		Collections.sort(historicalFileList,new StringComparator(true));
		//ローソク・足データに適合するかどうかをチェック
		CsvFile csv=new CsvFile();
		int fieldCount=csv.getFieldCount(historicalDataPath + Location.FSP + historicalFileList.get(0),m_config.getCharset());
		// The input with the larger getDestinationMaxCost decides the required format, and both
		// formats are checked on a tie. For example, candlestick 10 and current 5 checks only the
		// candlestick layout; when only one input exists, only its layout is checked.
		if(jpGraph.getSignalBox().getICandleStick()!=null){
			if(jpGraph.getSignalBox().getICurrent()==null
			||jpGraph.getSignalBox().getICandleStick().getDestinationMaxCost() >= jpGraph.getSignalBox().getICurrent().getDestinationMaxCost()){
				if(!UtilSignalBox.checkCsvCandleStick(fieldCount)){
					String msg=UtilResource.getErrMsg("sbox_exception", HistoricalDataException.class, 4);
					throw new HistoricalDataException(msg);		//CSVファイルの書式がローソク足に適合していない
				}
			}
		}

		if(jpGraph.getSignalBox().getICurrent()!=null){
			if(jpGraph.getSignalBox().getICandleStick()==null
			||jpGraph.getSignalBox().getICurrent().getDestinationMaxCost() >= jpGraph.getSignalBox().getICandleStick().getDestinationMaxCost()){
				if(!UtilSignalBox.checkCsvCurrent(fieldCount)){
					String msg=UtilResource.getErrMsg("sbox_exception", HistoricalDataException.class, 5);
					throw new HistoricalDataException(msg);		//CSVファイルの書式が現値に適合していない
				}
			}
		}
	}

	/**
	 * ウィンドウリサイズイベントを処理します。
	 *
	 */
	private void evWindowResized(){
		showGraph();			//グラフの再描画を行う
	}

	/**
	 * ウィンドウオープンイベントを処理します。
	 *
	 */
	private void evWindowOpened(){

		showGraph();				//グラフの再描画を行う
		// Set before the selection below, so the resulting combo action event passes the guard and
		// loads the first data set.
		m_initialized=true;
		if(jcbHistoricalData.getItemCount()>0){
			jcbHistoricalData.setSelectedIndex(0);
		}
	}

	/**
	 * グラフクリックイベントを処理します。
	 *
	 * @param p_x クリック時x座標
	 */
	private void evGraphMouseClicked(int p_x){

		// The cursor moves first, then the graph is redrawn, and then the tables are filled for
		// the new cursor bar.
		moveCursor(p_x);
		showGraph();
		showDetail();
	}

	/**
	 * ノードリストの初期化を行います。
	 *
	 */
	private void clearNodeList(){
		initIndexNodeList();
		initSignalNodeList();
	}

	/**
	 * Watchボタンのクリックイベントを処理します。
	 *
	 */
	private void evWatchClicked(){
		// The toggle's state has already flipped when the action fires, so selected means the user
		// asked to start watching.
		if(jbWatch.isSelected()){
			// The options dialog is centered on the frame and seeded from the current data set's
			// ViewerConfig. It is modal, so isOk is read after it closes.
			m_watchOptionDialog.setLocation(UtilSignalBox.calcCenterLocation(this, m_watchOptionDialog));
			m_watchOptionDialog.setInitialValues(m_config.getViewerConfig(m_historicalDataName));
			m_watchOptionDialog.setVisible(true);
			if(m_watchOptionDialog.isOk()){						//Watch開始
				m_watching=true;
				// The interval is stored in seconds. For example, 60 gives a 60000 ms timer with
				// this frame as its listener.
				m_watchTimer=new Timer(m_config.getViewerConfig(m_historicalDataName).getWatchInterval()*1000,this);				//タイマ生成
				m_watchTimer.start();
				//ウォッチ開始処理
				WatchWorker w=new WatchWorker(this);
				w.execute();
				// The watch toggle itself stays enabled so it can be released to stop.
				changeWatchingEnabled(false);
			}else{																	//Watchキャンセル
				// Cancelling the options dialog unselects the toggle, so the button state matches
				// the non-watching state.
				jbWatch.setSelected(false);
				changeWatchingEnabled(true);
			}
		}else{
			// The timer is null if watching was never started.
			if(m_watchTimer!=null){
				m_watching=false;
				m_watchTimer.stop();
			}
			changeWatchingEnabled(true);
		}
	}

	/**
	 * Watch時のコンポーネントの有効・無効を設定します。
	 *
	 * @param p_value コンポーネントの有効・無効
	 */
	private void changeWatchingEnabled(boolean p_value){

		// Unlike setComponentsEnabled, this covers the combo but leaves the watch toggle alone.
		jcbHistoricalData.setEnabled(p_value);
		jbClear.setEnabled(p_value);
		jbMoveNextTradingDate.setEnabled(p_value);
		jbSelectTradingDate.setEnabled(p_value);
		jbWriteCsv.setEnabled(p_value);
		jlTradingDateTime.setEnabled(p_value);
		stIndexList.setEnabled(p_value);
	}
	
	@Override
	public void actionPerformed(ActionEvent p_event) {

		//ウォッチ開始処理
		if(!m_watching){
			WatchWorker w=new WatchWorker(this);
			w.execute();
		}
	}

	/**
	 * 進捗状況をセットします。
	 *
	 * @param p_progress　進捗状況
	 */
	public void setProgress(int p_progress){

		if(m_progressDialog!=null){
			m_progressDialog.setProgress(p_progress);
		}

	}

	/**
	 * プログレスダイアログを非表示とします。
	 *
	 */
	public void terminateProgress(){
		if(m_progressDialog!=null){
			m_progressDialog.setVisible(false);
		}
	}

	/**
	 * シグナルが出現したときのログのXMLファイルを出力します。
	 *
	 */
	public void writeLog(){

		//フォルダの存在チェック
		if(!UtilFile.isExists(m_config.getViewerConfig(m_historicalDataName).getLogFolderLocation().toString())){
			UtilFile.createFolders(m_config.getViewerConfig(m_historicalDataName).getLogFolderLocation().toString());	
		}
		try{
			// A file is written only when the judgment signal changes, so repeated identical
			// signals produce one log.
			if(m_trader.getSignalBox().getOResult().getJudgmentResult().getSignal()!=m_lastSignal){
				m_lastSignal=m_trader.getSignalBox().getOResult().getJudgmentResult().getSignal();
				//シグナルが出た時のログ出力
				Tag lastTag=m_trader.getSignalBox().getOResult().getJudgmentResult().getTag();
				// Each time field is zero-padded to two digits. For example, hour 9, minute 5,
				// second 7 gives "<date>_0905_07".
				String fileTitle=lastTag.getDate() + "_" + String.format("%1$02d",lastTag.getHour()) + String.format("%1$02d",lastTag.getMinutes()) + "_" + String.format("%1$02d",lastTag.getSecond());
				// The folder string and the file title are joined directly, with ".xml" appended.
				TextFile dest=new TextFile(m_config.getViewerConfig(m_historicalDataName).getLogFolderLocation().toString() + fileTitle + ".xml",m_config.getCharset());
				dest.write(m_trader.getSignalBox().createXml(),true);
			}
		}catch(IndexStreamException e){
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * 指定した日付の分析をおこないます。
	 *
	 */
	private void evMoveAnyTradingDate(){

		// Sums the nested component offsets to the calendar button's right edge and subtracts the
		// dialog width, so the dialog's right edge lines up with the button. y places the dialog
		// just under the toolbar.
		int x=getX() + getInsets().left + jpButtons.getX() + jpButtons.getInsets().left + jpTradingDateTime.getX() + jpTradingDateTime.getInsets().left + jbSelectTradingDate.getLocation().x + jbSelectTradingDate.getWidth() - m_tradingDateSelectDialog.getWidth();
		int y=getY() + getInsets().top + jpButtons.getY() + jpButtons.getHeight();
		m_tradingDateSelectDialog.setLocation(x,y);
		// The trading date list is refreshed from the trader each time the dialog opens.
		m_tradingDateSelectDialog.setTradigDateList(m_trader.getTradingDateList());
		m_tradingDateSelectDialog.setVisible(true);
		String selectedDate=m_tradingDateSelectDialog.getResult();
		// A null result means no date was chosen, so no worker starts.
		if(selectedDate==null){
			return;
		}
		//取引日移動処理
		MoveTradingDateWorker w=new MoveTradingDateWorker(this,selectedDate);
		w.execute();
		// The dialog is created after execute. Progress calls that arrive before then go to
		// whatever m_progressDialog held, or are skipped if it is null.
		m_progressDialog=new ProgressDialog(this,UtilSignalBox.getMessage(42),0,m_trader.getInitialLoadCount());
	}

	/**
	 * カーソルの状態を変更します
	 *
	 * @param p_waiting	待機中
	 */
	public void setWaiting(boolean p_waiting){
		if(p_waiting){
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}else{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * 次の取引日に進みます。
	 *
	 */
	private void evMoveNextTradingDate(){

		try{
			// Advances the trader one trading date, redraws, and clears the graph cursor. Any
			// checked failure becomes a RuntimeException with no message or cause.
			m_trader.moveNextTradingDate();
			showGraph();
			jpGraph.setCursorX(-1);
			IndexObject p=jpGraph.getLastPoint();
			if(p!=null){
				Tag tag=p.getTag();
				jlTradingDateTime.setText(tag.getFormattedDate()+" "+tag.getTimeSeconds());
			}
		}catch(TagFormatException e){
			e.printStackTrace();
			throw new RuntimeException();
		}catch(IndexStreamException e){
			e.printStackTrace();
			throw new RuntimeException();
		}catch(HistoricalDataException e){
			e.printStackTrace();
			throw new RuntimeException();
		}

	}

	/**
	 * F6キーが押下された時のイベントを処理します。
	 *
	 */
	private void evF6KeyPress(){
		// F6 does the same as the next trading date button.
		evMoveNextTradingDate();
	}

	/**
	 * →キーが押下された時のイベントを処理します。
	 *
	 */
	private void evRightKeyPress(){

		// The graph decides how far the cursor can go, and m_cursorX is read back from it.
		jpGraph.moveNextCursor();
		this.m_cursorX=jpGraph.getCursorX();
		showGraph();
		showDetail();
	}

	/**
	 * ←キーが押下された時のイベントを処理します。
	 *
	 */
	private void evLeftKeyPress(){

		// Does nothing at x 0 or when no cursor has been placed (-1).
		if(m_cursorX<=0){
			return;
		}
		jpGraph.movePrevCursor();
		m_cursorX=jpGraph.getCursorX();
		showGraph();
		showDetail();
	}

	/**
	 * Clearボタンクリックイベントを処理します。
	 *
	 */
	public void evClearClicked(){
		// Clears the index table's row settings before the graph layers and tables are reset.
		stIndexList.getRowSettingList().clear();
		jpGraph.clearLayer();			//グラフパネルのレイヤーをクリア
		clearNodeList();					//ノードリストをクリア
		jlTradingDateTime.setText("");
		showGraph();							//グラフの表示
		jpGraph.initColorSetting();	//色設定
		// Leaves the watch toggle unselected after a clear.
		jbWatch.setSelected(false);
	}

	/**
	 * CSV出力ボタンクリックイベントを処理します。
	 *
	 */
	private void evWriteCsv(){

		JFileChooser filechooser=new JFileChooser();
		// Only a directory can be chosen. Its absolute path is passed to the signal box's
		// writeCsv.
		filechooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int selected=filechooser.showSaveDialog(this);
		
		if(selected==JFileChooser.APPROVE_OPTION){
			//CSV書き出し
			this.setWaiting(true);
			File file=filechooser.getSelectedFile();
			try{
				m_trader.getSignalBox().writeCsv(file.getAbsolutePath());
			}catch(FileNotFoundException e){
				e.printStackTrace();
				UtilSignalBox.msgbox(this,26,e.getMessage(),JOptionPane.ERROR_MESSAGE);
			}finally{
				this.setWaiting(false);
			}
		}
	}

	/**
	 * フレームを閉じる処理をを行います。
	 *
	 */
	private void evWindowClosing(){
		// Stops the watch timer if one was started, then records location and size into the
		// current data set's ViewerConfig. This method writes nothing to disk.
		if(m_watchTimer!=null){
			m_watching=false;
			m_watchTimer.stop();
		}
		m_config.getViewerConfig(m_historicalDataName).setViewerX(getLocation().x);
		m_config.getViewerConfig(m_historicalDataName).setViewerY(getLocation().y);
		m_config.getViewerConfig(m_historicalDataName).setViewerWidth(getWidth());
		m_config.getViewerConfig(m_historicalDataName).setViewerHeight(getHeight());
	}

	/**
	 * Traderを取得します。
	 *
	 */
	public TraderModel getTrader(){
		return m_trader;
	}

	/**
	 * グラフをjpeg形式の画像として書き出します。
	 *
	 */
	public void writeGraphImage(){
		if(!m_config.getViewerConfig(m_historicalDataName).isWatchImageWrite()){
			return;								//the watch options leave the image off
		}
		try{
			// The image file is named after the selected combo item, inside the configured watch
			// image folder.
			jpGraph.writeImage(m_config.getViewerConfig(m_historicalDataName).getWatchImageFolderLocation().toString() +Location.FSP + jcbHistoricalData.getSelectedItem() + ".jpeg","jpeg");
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * m_historicalDataName　ヒストリカルデータ名を取得します。
	 *
	 * @return m_historicalDataName ヒストリカルデータ名
	 */
	public String getHistoricalDataName(){
		return m_historicalDataName;
	}
}
