package jp.velsaza.signal;

import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

/**
 * Entry stream that collects the entered candlesticks into a CandleStickList.
 */
@EntryPoint
@TypeIndexStream("CandleStickList")
@GeneDefaultLabelList(values = "minute")
public class CandleStickListStream extends IndexStream {
  //====================================================================================================
  // Constants
  //
  private static final long serialVersionUID = 1L;

  //====================================================================================================
  // Member fields
  //
  private final CandleStickList m_candleStickList;

  //====================================================================================================
  // Constructors
  //
  /**
   * Constructs the CandleStickListStream Object.
   *
   * @param p_label This core label.
   */
  public CandleStickListStream(final String p_label, final GeneList p_geneList) throws GeneListException {
    // The first gene is read as the candlestick period in minutes and picks the icon.
    super(p_label, getIconName(p_geneList.getGene(0).getIntValue()));

    m_candleStickList = new CandleStickList();
  }

  /**
   * Constructs the CandleStickListStream Object.
   *
   * @param p_label This core label.
   */
  public CandleStickListStream(final String p_label, final GeneList p_geneList, final String p_minuteLabel)
      throws GeneListException {
    // Same as above, but the period gene is looked up by label instead of position.
    super(p_label, getIconName(p_geneList.getGene(p_minuteLabel).getIntValue()));

    m_candleStickList = new CandleStickList();
  }

  // Icon for the candlestick period in minutes; null for an unknown period.
  private static NmIcon getIconName(final int p_minute) {
    switch (p_minute) {
      case 10:
        return NmIcon.CANDLESTICK10;
      case 20:
        return NmIcon.CANDLESTICK20;
      case 30:
        return NmIcon.CANDLESTICK30;
      case 60:
        return NmIcon.CANDLESTICK60;
      case 90:
        return NmIcon.CANDLESTICK90;
      case 120:
        return NmIcon.CANDLESTICK120;
      case 180:
        return NmIcon.CANDLESTICK180;
      case 240:
        return NmIcon.CANDLESTICK240;
      case 1440:
        return NmIcon.CANDLESTICK1440;
    }

    // Periods outside the listed minute values give a null icon rather than an error.
    return null;
  }

  //====================================================================================================
  // Public methods
  //

  /**
   * Input methods of Index object.
   *
   * @param p_src Input object.
   * @return true / false
   * @throws IndexStreamException
   */
  public boolean enter(final CandleStick p_src) throws IndexStreamException {
    // Unlike CandleStickList.addObject, which drops a null, this throws.
    if (p_src == null) throw new IndexStreamException("Null Error");

    m_candleStickList.addObject(p_src);

    // Each entered candlestick notifies downstream streams at once.
    return notifyIndexNext();
  }

  /**
   * Notification of index dispatch for subclass.
   *
   * @return true/false: When return value is true, notify calls to "notifyNext".
   * @throws IndexStreamException
   */
  @Override
  public boolean notifyIndexSub() throws IndexStreamException {
    // This stream is fed only through enter, so being driven as a downstream stream is an error.
    throw new IndexStreamException("This Stream is Only Enter");
  }

  /**
   * Value Getter.
   *
   * @return Values.
   */
  @Override
  public CandleStickList getValues() {
    return m_candleStickList;
  }

  /**
   * Value Getter.
   *
   * @return Values.
   */
  @Override
  public CandleStickList getViewValues() {
    return m_candleStickList;
  }

  //====================================================================================================
  // Memory economization
  //

  /**
   * Economize Memory.
   */
  @Override
  public void economizeMemory() {
    // Trims the kept history to the largest count any downstream stream needs.
    m_candleStickList.setCapacity(getDestinationMaxCost());
  }

  /**
   * Economize Memory.
   *
   * @param p_capacity
   */
  @Override
  public void economizeMemory(final int p_capacity) {
    // Never shrinks below what downstream streams need, even if a smaller capacity is asked for.
    // For example, a request of 5 with a downstream cost of 20 keeps 20.
    int capacity = Math.max(p_capacity, getDestinationMaxCost());

    m_candleStickList.setCapacity(capacity);
  }
}
