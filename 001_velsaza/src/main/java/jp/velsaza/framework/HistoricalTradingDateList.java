/*
 * Turns the names of the entries in a historical-data folder into a sorted list of trading dates
 * and moves a cursor over them. Each folder listing is read once and cached by upper-cased path;
 * later calls get a new object with its own copy of the list and a cursor at the first date. Move
 * methods return the date reached, or an empty string without moving when a bound or an unknown
 * date is hit.
 */
package jp.velsaza.framework;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import jp.velsaza.common.StringComparator;

public class HistoricalTradingDateList {
	private Pointer m_pointer;
	private ArrayList<String> m_tradingDateList;
	/**
	 * Shared by all instances; create is synchronized on the class to guard it.
	 */
	private static HashMap<String,HistoricalTradingDateList>  m_cacheTable = new HashMap<String,HistoricalTradingDateList>();
	private HistoricalTradingDateList(){
	}
	static synchronized public  HistoricalTradingDateList create(String p_historicalDataFolderPath)  throws HistoricalDataException{
		return create(p_historicalDataFolderPath,false);
	}
	/**
	 * With p_reload set, the folder is listed again and the cache entry is replaced. The object
	 * cached is the very one returned here, so this first caller's list is not a copy.
	 */
	static synchronized public HistoricalTradingDateList create(String p_historicalDataFolderPath,boolean p_reload) throws HistoricalDataException {
		HistoricalTradingDateList returnValue = null;
		if (!p_reload){
			HistoricalTradingDateList cache = m_cacheTable.get(p_historicalDataFolderPath.toUpperCase());
			if(cache != null){
				//クローンを作って渡す
				returnValue = new HistoricalTradingDateList();
				returnValue.m_pointer = new Pointer();
				returnValue.m_tradingDateList = (ArrayList<String>) cache.m_tradingDateList.clone();
				return returnValue;
			}
		}
		returnValue = new HistoricalTradingDateList();
		returnValue.m_pointer = new Pointer();
		returnValue.m_tradingDateList = new ArrayList<String>();
		if (p_historicalDataFolderPath == null ||p_historicalDataFolderPath.equals("")){
			String msg = "HistoricalData Path Error: "+p_historicalDataFolderPath;
			throw new HistoricalDataException(msg);
		}
		File f = new File(p_historicalDataFolderPath);
		File[] flist = f.listFiles();
		// listFiles returns null when the path is not a directory or cannot be read.
		if (flist == null){
			String msg = "HistoricalData Listing Error: "+p_historicalDataFolderPath;
			throw new HistoricalDataException(msg);
		}
		for (int i=0 ; i<flist.length ; i++){
			returnValue.m_tradingDateList.add(flist[i].getName());
		}
		// Sorts names as strings ascending, which matches numeric order only when all names have
		// the same length.
		Collections.sort(returnValue.m_tradingDateList, new StringComparator(false));
		m_cacheTable.put(p_historicalDataFolderPath.toUpperCase(), returnValue);
		return returnValue;
	}
	/**
	 * Returns up to p_pastDays dates before p_tradingDate, oldest first. With dates 101, 102 and
	 * 103, asking for 103 with 5 days gives 101 and 102; asking for 105, later than every date,
	 * gives all three; asking for an absent 100 throws. Names must parse as int.
	 */
	public ArrayList<String> getPastList(String p_tradingDate ,int p_pastDays) throws HistoricalDataException{
		ArrayList<String> returnValue = new ArrayList<String>();
		if (m_tradingDateList.size() <= 0){
			return returnValue;
		}
		int tradingDatePoint = m_tradingDateList.indexOf(p_tradingDate);
		if (tradingDatePoint < 0){
			String lastDate = m_tradingDateList.get(m_tradingDateList.size()-1);
			if (Integer.parseInt(lastDate) >= Integer.parseInt(p_tradingDate)){
				// p_tradingDateが履歴に無く、最新日以前
				String msg = new StringBuilder("NotFound HistoricalData lastDate:").append(lastDate).append(" tradingDate:").append(p_tradingDate).toString();
				throw new HistoricalDataException(msg);
			}
			tradingDatePoint = m_tradingDateList.size(); // 最新日の次を指す
		}
		for (int i = p_pastDays; i >= 1; i-- ){
			if (tradingDatePoint - i >= 0){
				String pastDate = m_tradingDateList.get(tradingDatePoint - i);
				returnValue.add(pastDate);
			}
		}
		return returnValue;
	}
	public String moveFirst(){
		if (m_tradingDateList.size() <= 0){
			return "";
		}
		m_pointer.moveFirst();
		return m_tradingDateList.get(0);
	}
	public String moveLast(){
		if (m_tradingDateList.size() < 1){
			return "";
		}
		int lastPointer = m_tradingDateList.size()-1;
		m_pointer.move(lastPointer);
		return m_tradingDateList.get(lastPointer);
	}
	public String moveNext(){
		if (m_tradingDateList.size() <= (m_pointer.getValue() + 1)){
			return "";
		}
		m_pointer.moveNext();
		return m_tradingDateList.get(m_pointer.getValue());
	}
	public String movePrev(){
		if (m_pointer.getValue() - 1 < 0){
			return "";
		}
		m_pointer.movePrev();
		return m_tradingDateList.get(m_pointer.getValue());
	}
	/**
	 * If it steps past the start, the cursor is put on the first date and that date is returned.
	 * Zero days returns the current date.
	 */
	public String movePrev(int p_prevDays){
		String returnValue = m_tradingDateList.isEmpty() ? "" : getCurrentTradingDate();
		for (int i = 0; i < p_prevDays ; i++ ){
			returnValue = movePrev();
			if (returnValue.equals("")){
				return moveFirst();
			}
		}
		return returnValue;
	}
	/**
	 * An unknown date returns an empty string and leaves the cursor where it was.
	 */
	public String move(String p_tradingDate){
		int i = m_tradingDateList.indexOf(p_tradingDate);
		if (i < 0){
			return "";
		}
		m_pointer.move(i);
		return m_tradingDateList.get(m_pointer.getValue());
	}
	public ArrayList<String> getValues() {
		return m_tradingDateList;
	}
	/**
	 * Throws IndexOutOfBoundsException on an empty list.
	 */
	public String getCurrentTradingDate() {
		return m_tradingDateList.get(m_pointer.getValue());
	}
}
