package jp.velsaza.signal;

/**
 * Turns a line into one Bollinger band per update: the average of the last pcountCenter values,
 * plus sigmaHigh and less sigmaLow standard deviations of the last pcountStdev values.
 */
public class BollingerBandList extends IndexObjectList<BollingerBand> {

	private static final long serialVersionUID = 1L;

	private final int m_pcountCenter;
	private final int m_pcountStdev;
	private final double m_sigmaHigh;
	private final double m_sigmaLow;

	public BollingerBandList(int p_pcountCenter, int p_pcountStdev, double p_sigmaHigh, double p_sigmaLow) {
		super(NmViewType.INVISIBLE);

		m_pcountCenter = p_pcountCenter;
		m_pcountStdev = p_pcountStdev;
		m_sigmaHigh = p_sigmaHigh;
		m_sigmaLow = p_sigmaLow;
	}

	public void addObject(IndexLine p_src) {
		// A null source adds nothing and raises nothing.
		if (p_src == null) {
			return;
		}

		// Nothing is added until both windows are full.
		if (p_src.size() < Math.max(m_pcountCenter, m_pcountStdev)) {
			return;
		}

		// The two windows may differ in length; each reads only its own tail of the line.
		double center = UtilSignal.calcAvg(p_src.getTailLine(m_pcountCenter));
		// This is the population deviation, dividing by n, as UtilSignal.calcStdev computes it.
		double stdev = UtilSignal.calcStdev(p_src.getTailLine(m_pcountStdev));

		// For example, center 100, deviation 2 and sigmas 2 and 1 give a band of 104 to 98.
		add(new BollingerBand(p_src.getLast().getTag(), center, center + m_sigmaHigh * stdev, center - m_sigmaLow * stdev));
	}
}
