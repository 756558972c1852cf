package jp.velsaza.signal;

import java.io.PrintStream;

/**
 * This class supports data storage methods of DMI (Directional moving index).
 *
 */
public class Dmi extends IndexObject {
    //====================================================================================================
    // Constants
    //
    private static final long serialVersionUID = 1L;

    //====================================================================================================
    // Properties
    //
    private final double m_plusDi; // + DI 値

    private final double m_minusDi; // -DI 値

    //====================================================================================================
    // Constructors
    //    

    /**
     * Constructs the Dmi Object.
     *
     * @param p_tag Tag.
     * @param p_plusDi + DI 値.
     * @param p_minusDi -DI 値.
     */
    public Dmi(final Tag p_tag, final double p_plusDi, final double p_minusDi) {
        super(p_tag);
        m_plusDi = p_plusDi;
        m_minusDi = p_minusDi;
    }

    //====================================================================================================
    // Public methods
    //

    /**
     * Get DX value.
     *
     * @return DX value.
     */
    public double getDx() {
        // Avoids dividing by zero when both DI values are 0, and reports DX as 0 instead.
        if (m_plusDi + m_minusDi == 0) {
            return 0;
        }
        // DX as a percentage. For example, +DI 30 and -DI 10 give 20 / 40 * 100 = 50.
        double returnValue = Math.abs(m_plusDi - m_minusDi) / (m_plusDi + m_minusDi) * 100;
        return returnValue;
    }

    /**
     * Get + DI 値.
     *
     * @return + DI value.
     */
    public double getPlusDi() {
        return m_plusDi;
    }

    /**
     * Get - DI 値.
     *
     * @return - DI value.
     */
    public double getMinusDi() {
        return m_minusDi;
    }

    @Override
    public void printHeader(final PrintStream p_out) {
        // The column order must match print().
        p_out.println("Tag,'+DI','-DI',DX");
    }

    //====================================================================================================
    // Override methods
    //

    @Override
    public void print(final PrintStream p_out) {
        // The tag is wrapped in single quotes so spreadsheet tools read it as text.
        p_out.println(
                "'" + getTag().getValue() + "',"
                        + this.getPlusDi() + ","
                        + this.getMinusDi() + ","
                        + this.getDx());
    }

    @Override
    public final String toXml() {
        StringBuilder returnValue = new StringBuilder();
        returnValue.append("<dmi tag=\"");
        // The tag value is inserted without XML escaping.
        returnValue.append(getTag().getValue());
        returnValue.append("\">");
        // +DI
        returnValue.append("<plusdi>");
        returnValue.append(this.getPlusDi());
        returnValue.append("</plusdi>");
        // -DI
        returnValue.append("<minusdi>");
        returnValue.append(this.getMinusDi());
        returnValue.append("</minusdi>");
        // DX
        returnValue.append("<dx>");
        returnValue.append(this.getDx());
        returnValue.append("</dx>");

        returnValue.append("</dmi>");

        return returnValue.toString();
    }
}
