package jp.velsaza.signal;

import java.util.Comparator;

/**
 * This class is Comparator.
 *
 */
public class CandleStickLowComparator implements Comparator<CandleStick>{
  /**
   * Compare "CandleStick" by low price.
   * In this case, function returns value as follows:
   * 
   *   returns 0: The two objects are equal. 
   * returns 1: The former object is higher than the latter object.
   * returns -1: The former object is lower than the latter object.
   * 
   */
  @Override
  public int compare(final CandleStick p_first, final CandleStick p_second) {
    // Orders candlesticks by low price only, so Collections.min and max on it use the lows. Null
    // arguments throw NullPointerException.
    if(p_first.getLow() > p_second.getLow()) return 1;
    if(p_first.getLow() < p_second.getLow()) return -1;
    
    return 0;
  }    
}
