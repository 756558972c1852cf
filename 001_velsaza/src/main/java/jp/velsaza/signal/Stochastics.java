/*
 * Holds one stochastics result for a single tag: %K, %D and Slow%D together with the current range
 * and max range from which they are derived. The setters are protected; StochasticsList.addObject
 * fills them in as each result is created. Output goes either as CSV rows through printHeader and
 * print, or as one XML element through toXml; the two ranges appear in neither form. Every value
 * starts at 0.0 until set.
 */
package jp.velsaza.signal;

import java.io.PrintStream;

public class Stochastics extends IndexObject {
	private static final long serialVersionUID = 1L;

	private double m_k = 0.0;
	private double m_d = 0.0;
	/**
	 * Close of the newest candle minus the window low; recent values are summed to form %D.
	 */
	private double m_currentRange = 0.0;
	/**
	 * Window high minus window low; %K is 100 times current range over this, and a flat window
	 * gives 0 here so %K becomes 0/0, which in Java is NaN.
	 */
	private double m_maxRange = 0.0;
	/**
	 * Stays 0 until the list holds enough results to average %D values.
	 */
	private double m_slowD = 0.0;

	/**
	 * public constructor
	 */
	public Stochastics(final Tag p_tag) {
		super(p_tag);
	}

	/**
	 * setK
	 * @param p_k
	 */
	protected void setK(final double p_k) {
		m_k = p_k;
	}

	/**
	 * getK
	 * @return m_k
	 */
	public double getK() {
		return m_k;
	}

	/**
	 * setD
	 * @param p_d
	 */
	protected void setD(final double p_d) {
		m_d = p_d;
	}

	/**
	 * getD
	 * @return m_d
	 */
	public double getD() {
		return m_d;
	}

	protected void setSlowD(final double p_slowD) {
		m_slowD = p_slowD;
	}

	public double getSlowD() {
		return m_slowD;
	}

	/**
	 * setCurrentRange
	 * @param p_currentRange
	 */
	protected void setCurrentRange(final double p_currentRange) {
		m_currentRange = p_currentRange;
	}

	/**
	 * getCurrentRange
	 * @return m_currentRange
	 */
	public double getCurrentRange() {
		return m_currentRange;
	}

	/**
	 * setMaxRange
	 * @param p_maxRange
	 */
	protected void setMaxRange(final double p_maxRange) {
		m_maxRange = p_maxRange;
	}

	/**
	 * getMaxRange
	 * @return m_maxRange
	 */
	public double getMaxRange() {
		return m_maxRange;
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexObject#printHeader(java.io.PrintStream)
	 */
	@Override
	public void printHeader(final PrintStream p_out) {
		// Column order matches print: tag, %K, %D, Slow%D.
		p_out.println("Tag,%K,%D,Slow%D");
	}

	/*
	 * (Non Javadoc)
	 * @see jp.velsaza.signal.IndexObject#print(java.io.PrintStream)
	 */
	@Override
	public void print(final PrintStream p_out) {
		// The tag value is wrapped in single quotes, followed by the three values separated by
		// commas.
		p_out.println(new StringBuilder("'").append(this.getTag().getValue()).append(
				"',").append(this.getK()).append(",").append(this.getD())
				.append(",").append(this.getSlowD()).toString());
	}

	@Override
	public final String toXml() {
		final StringBuilder returnValue = new StringBuilder();
		returnValue.append("<stochastics tag=\"");
		returnValue.append(getTag().getValue());
		returnValue.append("\">");
		returnValue.append("<k>");
		returnValue.append(getK());
		returnValue.append("</k>");
		returnValue.append("<d>");
		returnValue.append(getD());
		returnValue.append("</d>");
		returnValue.append("<slowd>");
		returnValue.append(getSlowD());
		returnValue.append("</slowd>");
		returnValue.append("</stochastics>");
		return returnValue.toString();
	}
}
