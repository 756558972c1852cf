package jp.velsaza.signal;

import java.util.Collections;

/**
 * List of candlesticks in entry order, so the last element is the most recent candlestick.
 */
public class CandleStickList extends IndexObjectList<CandleStick> {
  //====================================================================================================
  // Constants
  //
  private static final long serialVersionUID = 1L;

  //====================================================================================================
  // Constructors
  //
  public CandleStickList() {
    super(NmViewType.CANDLESTICKLIST);
  }

  protected CandleStickList(final IndexObjectList<CandleStick> p_src) {
    super(NmViewType.CANDLESTICKLIST, p_src);
  }

  //====================================================================================================
  // Public Methods
  //

  /**
   * Add to the container "CandleStick".
   *
   * @param p_src
   */
  public void addObject(final CandleStick p_src) {
    // A null candlestick is dropped without error, so the list never holds nulls.
    if (p_src == null) return;

    this.add(p_src);
  }

  /**
   * Gets the minimum value of price.
   *
   * @return min
   */
  public double getMin() {
    // Collections.min throws NoSuchElementException on an empty list, so callers need at least one
    // candlestick.
    final CandleStick p = Collections.min(this.getObjectList(), new CandleStickLowComparator());

    return p.getLow();
  }

  /**
   * Gets the maximum value of price.
   *
   * @return max
   */
  public double getMax() {
    // Throws NoSuchElementException on an empty list, like getMin.
    final CandleStick p = Collections.max(this.getObjectList(), new CandleStickHighComparator());

    return p.getHigh();
  }

  /**
   * Get the old count.
   *
   * @param p_count N count
   * @return Old p_count object.
   */
  @Override
  public CandleStickList getTailList(final int p_count) {
    // Wraps the base result so callers keep the CandleStickList type and its min/max helpers.
    return new CandleStickList(super.getTailList(p_count));
  }

  /**
   * Get the old object (exclusive).
   *
   * @param p_tag Start tag (exclusive).
   * @return Old object (exclusive).
   */
  @Override
  public CandleStickList getTailList(final Tag p_tag) {
    return new CandleStickList(super.getTailList(p_tag));
  }
}
