package jp.velsaza.signal;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

/**
 * Base for a generated signal framework. The optional input and parameter getters default to null,
 * so subclasses override only the ones they have.
 */
public abstract class CoreFramework {
	//====================================================================================================
	// Public Methods
	//
	public SimpleLineStream getICurrent() { return null; }
	/**
	 * Null means this framework has no candlestick input.
	 */
	public CandleStickListStream getICandleStick() { return null; }
	
	/**
	 * Every framework must supply its result signal block.
	 */
	public abstract SignalBlock getOResult();
	public FrameworkParameter getOParamUnitQty() { return null; }
	
	public abstract NmCompileMode getCompileMode();
	
	public abstract SimpleLine getStatusLine();
	public abstract HashMap<String, IndexObjectList<?>> getViewList();
	public abstract ArrayList<IndexStream> getIndexStreamList();
	public abstract ArrayList<Signal> getSignalList();
	
	/**
	 * Builds the gene list that init() uses when no gene list is given.
	 */
	public abstract GeneList createDefaultGeneList() throws GeneListException;
	
	/**
	 * The remove command
	 *
	 * @param label The target label.
	 */
	public abstract void remove(String label);
	
	/**
	 * write csv file.
	 *
	 * @param p_fileName filename.
	 * @throws FileNotFoundException  This exception is a file non-existence.
	 */
	public abstract void writeCsv(String p_fileName) throws FileNotFoundException;

	/**
	 * Create XML expression.
	 *
	 * @return XML expression.
	 */
	public abstract String createXml();
	
	/**
	 * Perform all initialization processing.
	 *
	 * @throws GeneListException
	 * @throws IndexStreamException 
	 */
	public abstract void init() throws GeneListException, IndexStreamException;

	/**
	 * Perform all initialization processing.
	 *
	 * @param p_geneList The object of the GeneList class that is the setup information.
	 * @throws GeneListException
	 * @throws IndexStreamException 
	 */
	public abstract void init(final GeneList p_geneList) throws GeneListException, IndexStreamException;

	/**
	 * Perform all finalization processing.
	 */
	public abstract void clear();
	
	/**
	 * 現在のIndexObjectListの最小のIndexSizeが何か取得します。
	 * 
	 * @return 最小のIndexSize
	 */
	public abstract int getMinIndexSize();
}
