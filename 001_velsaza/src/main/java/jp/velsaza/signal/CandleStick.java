package jp.velsaza.signal;

import java.awt.Color;
import java.io.PrintStream;

/**
 * This class supports data storage methods of a candlestick (open, high, low and close of one bar).
 *
 */
public class CandleStick extends IndexObject {
    //====================================================================================================
    // Constants
    //
    private static final long serialVersionUID = 1L;

    //====================================================================================================
    // Properties
    //
    private double m_open; // 始値

    private double m_high; // 高値

    private double m_low; // 安値

    private double m_close; // 終値

    /**
     * Defaults: a white body when rising, a black body when falling.
     */
    private Color m_plusColor = Color.WHITE; // 陽線の塗り色

    private Color m_minusColor = Color.BLACK; // 陰線の塗り色

    //====================================================================================================
    // Constructors
    //

    /**
     * Constructs an empty CandleStick with a fresh tag; the prices are set afterwards.
     */
    public CandleStick() {
    }

    /**
     * Constructs the CandleStick Object.
     *
     * @param p_tag Tag.
     * @param p_open 始値.
     * @param p_high 高値.
     * @param p_low 安値.
     * @param p_close 終値.
     */
    public CandleStick(final Tag p_tag, final double p_open, final double p_high, final double p_low, final double p_close) {
        // The prices are stored as given, with no check of their order.
        super(p_tag);
        m_open = p_open;
        m_high = p_high;
        m_low = p_low;
        m_close = p_close;
    }

    //====================================================================================================
    // Public methods
    //

    public double getOpen() {
        return m_open;
    }

    /**
     * The setters check nothing, so high may sit below low until all four prices are set.
     */
    public void setOpen(final double p_open) {
        m_open = p_open;
    }

    public double getHigh() {
        return m_high;
    }

    public void setHigh(final double p_high) {
        m_high = p_high;
    }

    public double getLow() {
        return m_low;
    }

    public void setLow(final double p_low) {
        m_low = p_low;
    }

    public double getClose() {
        return m_close;
    }

    public void setClose(final double p_close) {
        m_close = p_close;
    }

    /**
     * Get the body colour of a rising candle (close at or above open).
     *
     * @return colour, never null.
     */
    public Color getPlusColor() {
        return m_plusColor;
    }

    public void setPlusColor(final Color p_plusColor) {
        m_plusColor = p_plusColor;
    }

    /**
     * Get the body colour of a falling candle (close below open).
     *
     * @return colour, never null.
     */
    public Color getMinusColor() {
        return m_minusColor;
    }

    public void setMinusColor(final Color p_minusColor) {
        m_minusColor = p_minusColor;
    }

    //====================================================================================================
    // Override methods
    //

    @Override
    public void printHeader(final PrintStream p_out) {
        // The column order must match print().
        p_out.println("Tag,Open,High,Low,Close");
    }

    @Override
    public void print(final PrintStream p_out) {
        // The colours are not printed. Prices use Double.toString, so 100 prints as 100.0 and
        // 0.00001 as 1.0E-5.
        p_out.println(
                "'" + getTag().getValue() + "',"
                        + this.getOpen() + ","
                        + this.getHigh() + ","
                        + this.getLow() + ","
                        + this.getClose());
    }

    @Override
    public final String toXml() {
        // The colours are not written either, so they do not come back from this XML.
        StringBuilder returnValue = new StringBuilder();
        returnValue.append("<candlestick tag=\"");
        returnValue.append(getTag().getValue());
        returnValue.append("\">");
        returnValue.append("<open>").append(this.getOpen()).append("</open>");
        returnValue.append("<high>").append(this.getHigh()).append("</high>");
        returnValue.append("<low>").append(this.getLow()).append("</low>");
        returnValue.append("<close>").append(this.getClose()).append("</close>");
        returnValue.append("</candlestick>");

        return returnValue.toString();
    }
}
