/*
 * Implements TraderModel by replaying historical CSV files, one file per trading date, into a
 * strategy engine loaded from a jar. init reads the XML config, creates the engine and lists the
 * issue folders, and selectHistoricalData then fixes one issue and builds its cursor-based date
 * list. prepareHistoricalData and moveTradingDate are each called repeatedly and load at most one
 * date per call, keeping their progress in the m_historicalDataPreparing and m_tradingDateMoving
 * flags between calls. prepareHistoricalData loads dates until the engine holds the display count,
 * and every later date becomes selectable. moveLastTradingDate and moveNextTradingDate then feed
 * newer files or newly appended lines.
 */
package jp.velsaza.apps.signalbox;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;

import jp.velsaza.common.CsvFile;
import jp.velsaza.common.Location;
import jp.velsaza.common.ObjectFile;
import jp.velsaza.common.StringComparator;
import jp.velsaza.common.UtilResource;
import jp.velsaza.framework.CreateTraderException;
import jp.velsaza.framework.GeneListException;
import jp.velsaza.framework.HistoricalDataException;
import jp.velsaza.framework.HistoricalTradingDateList;
import jp.velsaza.framework.TraderModel;
import jp.velsaza.signal.CandleStick;
import jp.velsaza.signal.CoreFramework;
import jp.velsaza.signal.IndexObjectList;
import jp.velsaza.signal.IndexPoint;
import jp.velsaza.signal.IndexStreamException;
import jp.velsaza.signal.Tag;
import jp.velsaza.signal.TagFormatException;
import jp.velsaza.signal.UtilSignal;

public class Trader implements TraderModel {
	private Config						m_config;
	/**
	 * The engine that receives every row; created in init or replaced by setSignalBox.
	 */
	private CoreFramework				m_signalBox;
	/**
	 * Names of every entry in the historical data folder, ordered by StringComparator(false); only
	 * these names pass selectHistoricalData.
	 */
	private ArrayList<String>			m_historicalIssueNameList;
	private String						m_historicalDataFolderPath;
	/**
	 * True between calls while moveTradingDate is still stepping toward its target; reset on
	 * reaching it, on running out of dates, or on a load failure.
	 */
	private boolean						m_tradingDateMoving;
	/**
	 * True between calls while prepareHistoricalData is still walking the date list; reset when
	 * the list ends or a load fails, so the next call starts again from the first date.
	 */
	private boolean						m_historicalDataPreparing;
	private String						m_historicalDataName;
	/**
	 * Number of dates loaded before the engine reached the display count; moveTradingDate reloads
	 * a window of this many dates.
	 */
	private int							m_initialLoadCount;
	/**
	 * Dates met after the initial load, in list order, plus new dates found by
	 * moveLastTradingDate.
	 */
	private ArrayList<String>			m_selectableTradingDateList;
	/**
	 * Every date of the selected issue, with a cursor moved by moveFirst, moveNext, move and
	 * movePrev.
	 */
	private HistoricalTradingDateList	m_AllTradingDateList;
	/**
	 * Largest UtilSignal.maxScale over the engine's view lists, set when prepareHistoricalData
	 * finishes; 0 before that.
	 */
	private int							m_maxScale;

	private int		m_displayIndexCount;
	
	/**
	 * Date of the file most recently loaded by moveTradingDate or moveLastTradingDate.
	 */
	private String	m_watchCurrentTradingDate;
	/**
	 * Number of rows read from that file; moveLastTradingDate resumes one past it.
	 */
	private int		m_watchCurrentLineNo;
	
	/**
	 * [TraderModel] 初期化
	 */
	@Override
	public void init(String p_configXmlPath, int p_displayIndexCount) throws CreateTraderException {
		try {
			ObjectFile in = new ObjectFile(p_configXmlPath);
			m_config = (Config)in.readXML();
			m_displayIndexCount = p_displayIndexCount;
			
			// SignalBox作成
			m_signalBox = (CoreFramework)createSignalBox(m_config.getSaveFolderLocation() + "SignalBox.jar");
			m_signalBox.init();
			
			// 歴史データフォルダ名取得
			m_historicalDataFolderPath = m_config.getHistoricalDataFolderLocation().toString();
			
			// フォルダ内の歴史データリスト作成
			m_historicalIssueNameList = new ArrayList<String>();
			File f = new File(m_historicalDataFolderPath);
			// listFiles() returns null when the path is not a readable folder, which is reported
			// as CreateTraderException.
			File[] flist = f.listFiles();
			if (flist == null) {
				throw new FileNotFoundException(m_historicalDataFolderPath);
			}
			for (int i = 0; i < flist.length; i++) {
				m_historicalIssueNameList.add(flist[i].getName());
			}

			Collections.sort(m_historicalIssueNameList, new StringComparator(false));
			
			m_watchCurrentLineNo = -1;
		}
		catch(IOException e) {
			// Each checked failure is printed and rethrown as CreateTraderException, with the
			// exception type prefixed to its message.
			e.printStackTrace();
			throw new CreateTraderException("IOException: " + e.getMessage());
		}
		catch(ClassCastException e) {
			e.printStackTrace();
			throw new CreateTraderException("ClassCastException: " + e.getMessage());
		}
		catch(GeneListException e) {
			e.printStackTrace();
			throw new CreateTraderException("GeneListException: " + e.getMessage());
		}
		catch(IndexStreamException e) {
			e.printStackTrace();
			throw new CreateTraderException("IndexStreamException: " + e.getMessage());
		}
	}

	/**
	 * [TraderModel] 歴史データ選択
	 */
	@Override
	public int selectHistoricalData(String p_historicalDataName) throws HistoricalDataException {
		// An unknown name returns -1 and leaves the current selection untouched; otherwise the
		// result is the number of dates for that issue.
		if(m_historicalIssueNameList.contains(p_historicalDataName) == false) {
			return -1;
		}
		m_historicalDataName = p_historicalDataName;
		
		// 歴史データフォルダ内のファイル一覧から、各日付データのリストを作成
		m_AllTradingDateList = HistoricalTradingDateList.create(m_historicalDataFolderPath + m_historicalDataName);

		return m_AllTradingDateList.getValues().size();
	}
	
	/**
	 * [TraderModel] 歴史データ準備
	 */
	@Override
	public boolean prepareHistoricalData() 
			throws IndexStreamException, HistoricalDataException, TagFormatException {
		String tradingDate = "";
		// The first call resets the count, the engine and the selectable list, and takes the first
		// date; later calls each take the next date.
		if(!m_historicalDataPreparing) {
			// 初回時Move初期化
			m_initialLoadCount = 0;

			// 内容クリア
			m_signalBox.clear();

			// 変更可能日付リスト初期化
			m_selectableTradingDateList = new ArrayList<String>();
			
			// 先頭移動
			tradingDate = m_AllTradingDateList.moveFirst();
			m_historicalDataPreparing = true;
		}
		else {
			// 次の歴史データ
			tradingDate = m_AllTradingDateList.moveNext();
		}

		// 歴史データはもう存在しない
		if(tradingDate.isEmpty()) {
			// 一つも変更可能日付がない
			if(m_selectableTradingDateList.size() <= 0) {
				// With no selectable date left over, the flag is reset before throwing, so a retry
				// starts from scratch.
				m_historicalDataPreparing = false;
				String msg = UtilResource.getErrMsg("sbox_exception", HistoricalDataException.class, 1);
				throw new HistoricalDataException(msg);
			}
			// Rest on the last loaded date, so that the next date is the first selectable one
			m_AllTradingDateList.move(m_selectableTradingDateList.get(0));
			m_AllTradingDateList.movePrev();
	
			// 画面上のindexの最大スケールを取得
			m_maxScale = 0;
			// Takes the maximum over every view list in the engine.
			for (IndexObjectList<?> indexObjectList: m_signalBox.getViewList().values()) {
				m_maxScale = Math.max(UtilSignal.maxScale(indexObjectList), m_maxScale);
			}
			
			m_historicalDataPreparing = false;
			return true;
		}
		
		// 最小インデクス長 < 表示インデクス長 なら、まだ、初回ロード
		int minSize = m_signalBox.getMinIndexSize();
		// Example: display count 100 with minimum size 40 loads this date and counts it; from size
		// 100 on, dates are only listed as selectable, not loaded. A negative size also takes the
		// selectable branch.
		if(minSize >= 0 && (minSize < m_displayIndexCount)) {
			m_initialLoadCount++;
			try {
				loadHistoricalData(getHistoricalDataPath(tradingDate));
			}
			catch(Exception e) {
				// Resets progress so the next call restarts from the first date, then rethrows the
				// same exception.
				m_historicalDataPreparing = false;
				throw e;
			}
		}
		// その他。なら、変更可能日付リスト追加
		else {
			m_selectableTradingDateList.add(tradingDate);
		}
		// False tells the caller to call again for the next date.
		return false;
	}

	/**
	 * [TraderModel]  SignalBoxプロパティを取得します
	 */
	@Override
	public CoreFramework getSignalBox() {
		return m_signalBox;
	}
	
	/**
	 * [TraderModel]  選択可能なTradingDateリスト
	 */
	@Override
	public ArrayList<String> getTradingDateList() {
		// Returns the live list, not a copy, so dates added later by moveLastTradingDate show up
		// in it.
		return m_selectableTradingDateList;
	}
	
	/**
	 * [TraderModel] 初回ロード数
	 */
	@Override
	public int getInitialLoadCount() {
		return m_initialLoadCount;
	}
	
	/**
	 * 歴史データファイルパスを取得する
	 * @param	p_tradingDate			日付
	 * @return	歴史データファイルパス	
	 */
	private String getHistoricalDataPath(String p_tradingDate) {
		// The trading date string serves as the file name inside the issue's folder.
		return m_historicalDataFolderPath + m_historicalDataName + Location.FSP + p_tradingDate;
	}

	/**
	 * [TraderModel] TradingDateの移動
	 */
	@Override
	public boolean moveTradingDate(String p_tradingDate)
			throws TagFormatException, IndexStreamException, HistoricalDataException {
		// Only dates collected as selectable are accepted, on every call, including the repeated
		// calls that continue a move.
		if(!m_selectableTradingDateList.contains(p_tradingDate)) {
			// 該当ファイルは存在しない
			m_tradingDateMoving = false;
			throw new HistoricalDataException("TradingDate Error: " + p_tradingDate);
		}

		// On the first call the engine is cleared and the cursor moves back m_initialLoadCount - 1
		// dates from the target. With a count of 3 and target D, the calls load D-2, D-1 and then
		// D, which returns true.
		String traingDate = "";
		if(!m_tradingDateMoving) {
			// 内容クリア
			m_signalBox.clear();

			// TradingDateリストを移動
			m_AllTradingDateList.move(p_tradingDate);

			// データ初回ロード
			// 変更日より初回ロード数分前の日付から
			traingDate = m_AllTradingDateList.movePrev(m_initialLoadCount - 1);

			// 記録
			m_tradingDateMoving = true;
		}
		else {
			// 次の歴史データ
			traingDate = m_AllTradingDateList.moveNext();
		}
		// 歴史データはもう存在しない
		if(traingDate.isEmpty()) {
			// Returns false with the flag reset; an unfinished move returns false with the flag
			// still set.
			m_tradingDateMoving = false;
			return false;
		}

		// 歴史データロード
		String historicalDataFilePath = getHistoricalDataPath(traingDate);
		try {
			// Set before the load, so the watch date names the file being read even if the load
			// throws.
			m_watchCurrentTradingDate = traingDate;
			// The row count lets moveLastTradingDate resume after the rows already fed.
			m_watchCurrentLineNo = loadHistoricalData(historicalDataFilePath);
		}
		catch(Exception e) {
			m_tradingDateMoving = false;
			throw e;
		}
		
		// 該当データファイルの最終行まで読み込んだ
		if(traingDate.equals(p_tradingDate)) {
			m_tradingDateMoving = false;
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * [TraderModel] 最新のTradingDateの移動
	 */
	@Override
	public boolean moveLastTradingDate()
			throws TagFormatException, IndexStreamException, HistoricalDataException {
		// Rebuilt from the folder on each call, so a file added since selection is seen as the
		// newest date.
		HistoricalTradingDateList nowList = 
			HistoricalTradingDateList.create(m_historicalDataFolderPath + m_historicalDataName);
		String lastTradingDate = nowList.moveLast();
		
		// 一番大きい変更可能日か、それとも新規歴史データがあるか
		if((m_watchCurrentTradingDate != null && m_watchCurrentTradingDate.equals(lastTradingDate)) ||
				moveTradingDate(lastTradingDate)) {
			// 最新日付のデータを最終ラインまで読み込む
			String historicalDataFilePath = getHistoricalDataPath(lastTradingDate);
			// Example: 5 rows were read before and the file now has 7; the start of 6 feeds only
			// rows 6 and 7.
			m_watchCurrentLineNo = loadHistoricalData(historicalDataFilePath, m_watchCurrentLineNo + 1);

			// 最新日付より新規の日付はあるかを検査する。
			// 変更可能日付リストをリフレッシュ
			nowList = HistoricalTradingDateList.create(m_historicalDataFolderPath + 
					m_historicalDataName, true);
			// Positions the cursor on the newest date known so far; any later date is a file that
			// appeared since.
			nowList.move(lastTradingDate);
			lastTradingDate = nowList.moveNext();
			while(!lastTradingDate.isEmpty()) {
				m_watchCurrentTradingDate = lastTradingDate;
				// Each new date becomes selectable and is loaded in full, and the watch fields
				// follow it, so the next resume applies to the newest file.
				m_selectableTradingDateList.add(m_watchCurrentTradingDate);
				
				// 歴史データを終わりまで読み込む
				historicalDataFilePath = getHistoricalDataPath(lastTradingDate);
				m_watchCurrentLineNo = loadHistoricalData(historicalDataFilePath);
				
				// 次の新規日付移動
				lastTradingDate = nowList.moveNext();
			}
			// The calendar and Next move through the refreshed list, which holds the new dates
			m_AllTradingDateList = nowList;
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * [TraderModel] 次のTradingDateの移動
	 */
	@Override
	public boolean moveNextTradingDate() 
			throws TagFormatException, IndexStreamException, HistoricalDataException {
		// Advances the shared cursor and loads the whole file; the selectable list and the watch
		// fields are not updated.
		String tradingDate = m_AllTradingDateList.moveNext();
		// 新規ファイルはないを判断
		if(tradingDate.isEmpty()) {
			return false;
		}
		// 歴史データを取得
		String historicalDataFilePath = getHistoricalDataPath(tradingDate);
		
		// ロード
		loadHistoricalData(historicalDataFilePath);
		return true;
	}

	/**
	 * 歴史データリスト名を取得する
	 */
	public ArrayList<String> getHistoricalDataNameList() {
		return m_historicalIssueNameList;
	}

	/**
	 * SignalBoxを生成する
	 */
	private Object createSignalBox(String p_signalBoxJarPath) {
		try {
			File jarFile = new File(p_signalBoxJarPath);
			// Using the system loader as parent lets the jar's class resolve CoreFramework to the
			// application's own type, which the cast in init needs.
			ClassLoader parent = ClassLoader.getSystemClassLoader();
			// The jar holds the one class SignalBox, so the loader is closed once the box is made,
			// which frees the jar for the Editor's next build; it is closed when loading fails too.
			try (URLClassLoader urlClazzloader = new URLClassLoader(new URL[]{jarFile.toURI().toURL()}, parent)) {
				Class<?> clazz = urlClazzloader.loadClass("jp.velsaza.signal.SignalBox");
				// Requires the class to have an accessible no-argument constructor.
				return clazz.newInstance();
			}
		}
		catch (MalformedURLException e) {
			// Each failure is printed and rethrown unchecked, carrying only the message.
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
		catch (InstantiationException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
		catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
		catch (SecurityException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * 歴史データをロードする
	 */
	private int loadHistoricalData(String p_historicalDataFilePath) 
			throws TagFormatException, IndexStreamException, HistoricalDataException {
		// A start of 0 feeds every row, since the row counter is at least 1 when compared.
		return loadHistoricalData(p_historicalDataFilePath, 0);
	}
	
	/**
	 * 歴史データをロードする
	 */
	private int loadHistoricalData(String p_historicalDataFilePath, int p_startLineNo) 
			throws TagFormatException, IndexStreamException, HistoricalDataException {
		// The current-price entry point wins if its destination cost is positive, then the
		// candlestick one; with neither, the load throws.
		if(m_signalBox.getICurrent() != null &&
				m_signalBox.getICurrent().getDestinationMaxCost() > 0) {
			// 歴史データCSVの読み込み
			CsvFile csv = new CsvFile();
			
			// The file is decoded with the charset from the config.
			csv.load(p_historicalDataFilePath, m_config.getCharset());
			ArrayList<String[]> csvList = csv.toArrayList();
			int returnValue = 0;
			for(String[] line: csvList) {
				// A row with the wrong column count is printed and stops the load; rows before it
				// have already been fed to the engine.
				if(UtilSignalBox.checkCsvCurrent(line.length) == false) {
					for(String field: line) {
						System.out.println(field);
					}
					String msg = UtilResource.getErrMsg("sbox_exception", HistoricalDataException.class, 0)
							+ p_historicalDataFilePath;
					throw new HistoricalDataException(msg);
				}
				
				// 最新行の読み込み
				returnValue++;
				// Rows numbered below p_startLineNo are skipped.
				if(p_startLineNo <= returnValue) {
					IndexPoint price = new IndexPoint();
					// Column 0 is the tag and column 1 the price.
					price.setTag(Tag.create(line[0]));
					price.setValue(Double.parseDouble(line[1]));
					// When the entry is accepted the judgment is computed; its result is not used
					// here.
					if(m_signalBox.getICurrent().enter(price)) {
						// 判定
						m_signalBox.getOResult().getJudgmentResult();
					}
				}
			}
			return returnValue;
		}
		else if(m_signalBox.getICandleStick() != null &&
				m_signalBox.getICandleStick().getDestinationMaxCost() > 0) {
			// 歴史データCSVの読み込み
			CsvFile csv = new CsvFile();
			
			csv.load(p_historicalDataFilePath, m_config.getCharset());
			ArrayList<String[]> csvList = csv.toArrayList();
			int returnValue = 0;
			for(int i = 0; i < csvList.size(); i++) {
				String[] line = csvList.get(i);
				// The same column count check, applied to the candlestick row format.
				if(UtilSignalBox.checkCsvCandleStick(line.length) == false) {
					for(String field: line) {
						System.out.println(field);
					}
					String msg = UtilResource.getErrMsg("sbox_exception", HistoricalDataException.class, 0)
							+ p_historicalDataFilePath;
					throw new HistoricalDataException(msg);
				}
				// 最新行の読み込み
				returnValue++;
				if(p_startLineNo <= returnValue) {
					CandleStick candleStick = new CandleStick();
					// Columns are tag, open, high, low and close in that order.
					candleStick.setTag(Tag.create(line[0]));
					candleStick.setOpen(Double.parseDouble(line[1]));
					candleStick.setHigh(Double.parseDouble(line[2]));
					candleStick.setLow(Double.parseDouble(line[3]));
					candleStick.setClose(Double.parseDouble(line[4]));
					if(m_signalBox.getICandleStick().enter(candleStick)) {
						// 判定
						m_signalBox.getOResult().getJudgmentResult();
					}
				}
			}
			return returnValue;
		}
		else {
			throw new IndexStreamException("Entry Point Error.");
		}
	}

	/**
	 * SignalBox設定
	 * @param p_signalBox 設定されるSignalBox
	 */
	public void setSignalBox(CoreFramework p_signalBox) {
		// Replaces the engine without calling init on it.
		m_signalBox = p_signalBox;
	}
	
	/**
	 * [TraderModel]  最大スケールを取得
	 */
	@Override
	public int getMaxScale() {
		return m_maxScale;
	}
}
