/*
 * Declares what a trader model exposes: setup from a historical-data root folder and an initial
 * load count, a CoreFramework signal box, selection of one named data set, and stepping through
 * its trading dates. Preparing or moving can fail with tag, index-stream or historical-data
 * exceptions.
 */
package jp.velsaza.framework;

import java.util.ArrayList;

import jp.velsaza.signal.CoreFramework;
import jp.velsaza.signal.IndexStreamException;
import jp.velsaza.signal.TagFormatException;

public interface TraderModel {
	public void init(String p_historicalDataRootFolderPath,int p_initialLoadCount) throws CreateTraderException;
	public CoreFramework getSignalBox();
	/**
	 * Picks one data set by name and returns the number of its trading dates.
	 */
	public int selectHistoricalData(String p_historicalDataName)  throws HistoricalDataException;
	public boolean prepareHistoricalData() throws TagFormatException, IndexStreamException, HistoricalDataException ;
	public boolean moveTradingDate(String p_date) throws TagFormatException, IndexStreamException, HistoricalDataException;
	public boolean moveNextTradingDate() throws TagFormatException, IndexStreamException, HistoricalDataException;
	public boolean moveLastTradingDate() throws TagFormatException, IndexStreamException, HistoricalDataException;
	public ArrayList<String> getHistoricalDataNameList();
	public ArrayList<String> getTradingDateList();
	public int getInitialLoadCount();
	public int getMaxScale();
}
