package jp.velsaza.signal;

import static jp.velsaza.signal.Box.genes;
import static jp.velsaza.signal.Box.link;
import static jp.velsaza.signal.Box.tag;
import static jp.velsaza.signal.Box.values;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jp.velsaza.framework.GeneList;

/**
 * Streams fed from the ICandleStick entry, and the builders that make bars of N minutes.
 */
class CandleStickStreamTest {

	/** Ten-minute bars (open, high, low, close) closing at 09:10, 09:20, 09:30 and 09:40. */
	private static final double[][] BARS = { { 10, 12, 9, 11 }, { 11, 14, 10, 13 }, { 13, 15, 12, 12 }, { 12, 13, 8, 9 } };

	private final CandleStickListStream m_candleStick;

	CandleStickStreamTest() throws Exception {
		// Each test gets a fresh entry stream, since JUnit builds a new instance per test method.
		m_candleStick = new CandleStickListStream("ICandleStick", genes("minute@ICandleStick", 10), "minute@ICandleStick");
	}

	private void enterBars() throws IndexStreamException {
		for (int i = 0; i < BARS.length; i++) {
			// As Trader builds them: the empty constructor, then the tag and the four prices.
			CandleStick c = new CandleStick();
			// Tags 09:10 to 09:40; the same pattern would give 09:60 at a sixth bar.
			c.setTag(tag("09:" + (i + 1) + "0"));
			c.setOpen(BARS[i][0]);
			c.setHigh(BARS[i][1]);
			c.setLow(BARS[i][2]);
			c.setClose(BARS[i][3]);
			m_candleStick.enter(c);
		}
	}

	private static String bar(CandleStick p_c) {
		return p_c.getTag().getTime() + " " + p_c.getOpen() + " " + p_c.getHigh() + " " + p_c.getLow() + " " + p_c.getClose();
	}

	@Test
	void dmiStochasticsChannelsAndRanges() throws Exception {
		DmiListStream dmi = new DmiListStream("dmi", genes("c@dmi", 2), "c@dmi");
		DxLineStream dx = new DxLineStream("dx");
		StochasticsListStream st = new StochasticsListStream("st", genes("r@st", 2, "d@st", 2), "r@st", "d@st");
		StochasticsKLineStream k = new StochasticsKLineStream("k");
		StochasticsDLineStream d = new StochasticsDLineStream("d");
		StochasticsSlowDLineStream slowD = new StochasticsSlowDLineStream("sd");
		ChannelHighLineStream channelHigh = new ChannelHighLineStream("ch", genes("c@ch", 3), "c@ch");
		ChannelLowLineStream channelLow = new ChannelLowLineStream("cl", genes("c@cl", 3), "c@cl");
		ChannelHighLineStream allHigh = new ChannelHighLineStream("ah", new GeneList());
		ChannelLowLineStream allLow = new ChannelLowLineStream("al", new GeneList());
		TrueRangeLineStream trueRange = new TrueRangeLineStream("tr");
		HighLowDifferenceLineStream difference = new HighLowDifferenceLineStream("hl", genes("c@hl", 3), "c@hl");
		for (IndexStream s : new IndexStream[] { dmi, st, channelHigh, channelLow, allHigh, allLow, trueRange, difference }) {
			link(m_candleStick, s, s.getPortList(), "@CandleStickList");
		}
		link(dmi, dx, dx.getPortList(), "@DmiList");
		for (IndexStream s : new IndexStream[] { k, d, slowD }) {
			link(st, s, s.getPortList(), "@StochasticsList");
		}

		enterBars();
		// Last two steps: +DM 1 and -DM 4 over true ranges 3 and 5.
		Dmi last = dmi.getValues().getLast();
		// +DI is 1 / 8 = 12.5 and -DI is 4 / 8 = 50 of the summed true ranges; DX is 37.5 / 62.5 =
		// 60.
		assertArrayEquals(new double[] { 12.5, 50, 60 }, new double[] { last.getPlusDi(), last.getMinusDi(), last.getDx() }, 1e-9);
		assertEquals(60, values(dx.getValues())[1], 1e-9);
		// %K over two bars: close 13 in 9..14, close 12 in 10..15, close 9 in 8..15; %D sums the
		// ranges of two results, 6 / 10 and 3 / 12; Slow%D waits for two real %D values.
		assertArrayEquals(new double[] { 80, 40, 100.0 / 7 }, values(k.getValues()), 1e-9);
		// The first %D has a single %K and is written as 0 rather than left out.
		assertArrayEquals(new double[] { 0, 60, 25 }, values(d.getValues()), 1e-9);
		// Slow%D is (60 + 25) / 2; the two zeros keep it the same length as the %K values.
		assertArrayEquals(new double[] { 0, 0, 42.5 }, values(slowD.getValues()), 1e-9);
		// With three bars the channels cover the two before the newest.
		assertArrayEquals(new double[] { 14, 15 }, values(channelHigh.getValues()));
		assertArrayEquals(new double[] { 9, 10 }, values(channelLow.getValues()));
		// With no count they cover every bar before the newest.
		assertArrayEquals(new double[] { 12, 14, 15 }, values(allHigh.getValues()));
		assertArrayEquals(new double[] { 9, 9, 9 }, values(allLow.getValues()));
		// The first bar has no previous close, so true ranges start at the second: 14 - 10, 15 -
		// 12, 13 - 8.
		assertArrayEquals(new double[] { 4, 3, 5 }, values(trueRange.getValues()));
		// Channel high minus channel low over the same window: 14 - 9 and 15 - 10.
		assertArrayEquals(new double[] { 5, 5 }, values(difference.getValues()));
	}

	@Test
	void averageHighLowAndCloseLines() throws Exception {
		CandleStickAvgLineStream avg = new CandleStickAvgLineStream("avg", genes("r@avg", 2), "r@avg");
		CandleStickHighAvgLineStream high = new CandleStickHighAvgLineStream("ha", genes("r@ha", 1), "r@ha");
		CandleStickLowAvgLineStream low = new CandleStickLowAvgLineStream("la", genes("r@la", 1), "r@la");
		CandleStickCloseLineStream close = new CandleStickCloseLineStream("cl");
		for (IndexStream s : new IndexStream[] { avg, high, low, close }) {
			link(m_candleStick, s, s.getPortList(), "@CandleStickList");
		}

		enterBars();
		// (high + low + 2 close) / 4 for the last bar 12, 13, 8, 9.
		assertEquals(9.75, values(avg.getValues())[3], 1e-9);
		// For the last bar 11 is (13 + 9) / 2 and 8.5 is (8 + 9) / 2.
		assertEquals(11, values(high.getValues())[3], 1e-9);
		assertEquals(8.5, values(low.getValues())[3], 1e-9);
		assertArrayEquals(new double[] { 11, 13, 12, 9 }, values(close.getValues()));
	}

	@Test
	void factoryMakesBarsOfTenMinutesFromPrices() throws Exception {
		SimpleLineStream current = new SimpleLineStream("ICurrent");
		CandleStickFactory factory = new CandleStickFactory("f", genes("minute@f", 10), "minute@f");
		link(current, factory, factory.getPortList(), "@IndexLine");

		StringBuilder closed = new StringBuilder();
		// 09:09 30 carries seconds and still falls in the first bar.
		String[] times = { "09:00", "09:05", "09:09 30", "09:10", "09:15", "09:20" };
		double[] prices = { 100, 103, 98, 101, 104, 99 };
		for (int i = 0; i < times.length; i++) {
			closed.append(current.enter(new IndexPoint(tag(times[i]), prices[i])) ? 'T' : 'F');
		}
		// A new day closes the open bar under its own last tag.
		current.enter(new IndexPoint(new Tag("20240106 09:00"), 50));

		// The price that crosses a boundary opens the next bar, and the bar takes its tag.
		assertEquals("FFFTFT", closed.toString());
		// The first bar closes at 98 from 09:09 30; the 101 at 09:10 opens the second.
		assertEquals("09:10 100.0 103.0 98.0 98.0", bar(factory.getValues().get(0)));
		assertEquals("09:20 101.0 104.0 101.0 104.0", bar(factory.getValues().get(1)));
		// That closed third bar holds only the 99 entered at 09:20.
		assertEquals("20240105 09:20", factory.getValues().get(2).getTag().getValue());
	}

	@Test
	void converterMergesBarsIntoThirtyMinutes() throws Exception {
		CandleStickConverter converter = new CandleStickConverter("cv", genes("minute@cv", 30), "minute@cv");
		link(m_candleStick, converter, converter.getPortList(), "@CandleStickList");

		enterBars();
		// The bar ending at 09:30 closes the 09:00 to 09:30 period, which takes it in.
		assertEquals(1, converter.getValues().size());
		// Open 10 of the first bar, high 15 and low 9 of the three, close 12 of the 09:30 bar.
		assertEquals("09:30 10.0 15.0 9.0 12.0", bar(converter.getValues().getLast()));

		// A new day closes the open bar under its own last tag.
		m_candleStick.enter(new CandleStick(new Tag("20240106 09:10"), 9, 10, 8, 9));
		// The 09:40 bar alone made up the closed period.
		assertEquals("20240105 09:40", converter.getValues().getLast().getTag().getValue());
	}

	@Test
	void flatCandlesHaveNoDirection() throws Exception {
		DmiListStream dmi = new DmiListStream("dmi", genes("c@dmi", 2), "c@dmi");
		link(m_candleStick, dmi, dmi.getPortList(), "@CandleStickList");
		for (int i = 1; i <= 3; i++) {
			m_candleStick.enter(new CandleStick(tag("09:" + i + "0"), 10, 10, 10, 10));
		}
		Dmi last = dmi.getValues().getLast();
		// Every true range is 0, so the DI and DX divisions are 0 / 0; they must give exactly 0,
		// not NaN.
		assertArrayEquals(new double[] { 0, 0, 0 }, new double[] { last.getPlusDi(), last.getMinusDi(), last.getDx() });
	}
}
