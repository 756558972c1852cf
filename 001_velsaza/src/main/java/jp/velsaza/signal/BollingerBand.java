package jp.velsaza.signal;

import java.io.PrintStream;

/**
 * This class supports data storage methods of a Bollinger band (center, upper and lower band).
 *
 */
public class BollingerBand extends IndexObject {
    //====================================================================================================
    // Constants
    //
    private static final long serialVersionUID = 1L;

    //====================================================================================================
    // Properties
    //
    private final double m_center; // 中心線

    private final double m_high; // 上限バンド

    /**
     * The center has no getter; only print and toXml expose it.
     */
    private final double m_low; // 下限バンド

    //====================================================================================================
    // Constructors
    //

    /**
     * Constructs the BollingerBand Object.
     *
     * @param p_tag Tag.
     * @param p_center 中心線.
     * @param p_high 上限バンド.
     * @param p_low 下限バンド.
     */
    public BollingerBand(final Tag p_tag, final double p_center, final double p_high, final double p_low) {
        // The bands are kept as given; nothing here checks that high is at or above center, or
        // center at or above low.
        super(p_tag);
        m_center = p_center;
        m_high = p_high;
        m_low = p_low;
    }

    //====================================================================================================
    // Public methods
    //

    /**
     * Get 上限バンド.
     *
     * @return upper band value.
     */
    public double getHigh() {
        return m_high;
    }

    /**
     * Get 下限バンド.
     *
     * @return lower band value.
     */
    public double getLow() {
        return m_low;
    }

    //====================================================================================================
    // Override methods
    //

    @Override
    public void printHeader(final PrintStream p_out) {
        // The column order must match print().
        p_out.println("Tag,Center,High,Low");
    }

    @Override
    public void print(final PrintStream p_out) {
        // The tag is wrapped in single quotes, and the doubles use Double.toString, so tiny values
        // print as, for example, 1.0E-5.
        p_out.println(
                "'" + getTag().getValue() + "',"
                        + m_center + ","
                        + this.getHigh() + ","
                        + this.getLow());
    }

    @Override
    public final String toXml() {
        StringBuilder returnValue = new StringBuilder();
        // The child elements follow the column order of print(): center, high, low.
        returnValue.append("<bollingerband tag=\"");
        returnValue.append(getTag().getValue());
        returnValue.append("\">");
        returnValue.append("<center>").append(m_center).append("</center>");
        returnValue.append("<high>").append(this.getHigh()).append("</high>");
        returnValue.append("<low>").append(this.getLow()).append("</low>");
        returnValue.append("</bollingerband>");

        return returnValue.toString();
    }
}
