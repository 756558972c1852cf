/*
 * Display kinds an index line passes to its base constructor.
 */
package jp.velsaza.signal;

public enum NmViewType {
	INDEXLINE, 
	INDEXLINE_PERCENTAGE, 
	CANDLESTICKLIST, 
	INVISIBLE;
}
