/*
 * Checks index lines, signals and an output parameter fed from the single ICurrent line against
 * hand-worked numbers. Each test links its own streams to the shared m_current through a named
 * port, passes a run of prices to enter, and reads the lines' values back. A test that judges does
 * so only when enter reports T for the latest price.
 */
package jp.velsaza.signal;

import static jp.velsaza.signal.Box.enter;
import static jp.velsaza.signal.Box.genes;
import static jp.velsaza.signal.Box.link;
import static jp.velsaza.signal.Box.values;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * Index lines fed from the ICurrent entry, wired as a generated SignalBox wires them.
 */
class IndexLineStreamTest {

	/**
	 * JUnit creates a new instance for each test method, so each test starts with an empty
	 * ICurrent line.
	 */
	private final SimpleLineStream m_current = new SimpleLineStream("ICurrent");

	@Test
	void averagesAndMacdFollowTheEnteredPrices() throws Exception {
		// SMA(3) of 10, 11 and 12 is 11, and of 11, 12 and 14 is 37/3, so this line has no value
		// until the third price.
		SmaLineStream sma = new SmaLineStream("sma", genes("pcount@sma", 3), "pcount@sma");
		// The first EMA(3) value, 11, equals the SMA of the first three prices; the next is 11 +
		// 2/(3+1) × (14 − 11) = 12.5.
		EmaLineStream ema = new EmaLineStream("ema", genes("pcount@ema", 3), "pcount@ema");
		// The MACD value is the short average minus the long one: 11.5 − 11 = 0.5, then 13 1/6 −
		// 12.5 = 2/3. It has no value until the three-price average exists.
		MacdLineStream macd = new MacdLineStream("macd", genes("s@macd", 2, "l@macd", 3), "s@macd", "l@macd");
		link(m_current, sma, sma.getPortList(), "@IndexLine");
		link(m_current, ema, ema.getPortList(), "@IndexLine");
		link(m_current, macd, macd.getPortList(), "@IndexLine");

		// enter() is true only once a destination has made a value, which is when Trader judges.
		assertEquals("FFTT", enter(m_current, 10, 11, 12, 14));
		assertArrayEquals(new double[] { 11, 37.0 / 3 }, values(sma.getValues()), 1e-9);
		assertArrayEquals(new double[] { 11, 12.5 }, values(ema.getValues()), 1e-9);
		// EMA(2) 11.5 then 11.5 + 2/3 * 2.5; EMA(3) 11 then 12.5.
		assertArrayEquals(new double[] { 0.5, 2.0 / 3 }, values(macd.getValues()), 1e-9);

		// The generated clear() empties every line; the MACD then starts again from plain averages.
		m_current.getValues().clear();
		// Only ICurrent and the MACD are cleared here; the SMA and EMA keep their points and are
		// not checked again.
		macd.getValues().clear();
		// Three equal prices make both averages 20, so starting again from plain averages gives
		// exactly 0.
		enter(m_current, 20, 20, 20);
		assertArrayEquals(new double[] { 0 }, values(macd.getValues()), 1e-9);
	}

	@Test
	void bollingerBandAndDeviationUseTheirWindows() throws Exception {
		BollingerBandListStream band = new BollingerBandListStream("bb",
				genes("c@bb", 8, "s@bb", 8, "h@bb", 2, "l@bb", 1.5), "c@bb", "s@bb", "h@bb", "l@bb");
		// The high and low lines read the band list through the @BollingerBandList port, not the
		// prices.
		BollingerBandHighLineStream high = new BollingerBandHighLineStream("high");
		BollingerBandLowLineStream low = new BollingerBandLowLineStream("low");
		StdevLineStream stdev = new StdevLineStream("sd", genes("pcount@sd", 8), "pcount@sd");
		link(m_current, band, band.getPortList(), "@IndexLine");
		link(band, high, high.getPortList(), "@BollingerBandList");
		link(band, low, low.getPortList(), "@BollingerBandList");
		link(m_current, stdev, stdev.getPortList(), "@IndexLine");

		// Mean 5 and standard deviation 2.
		enter(m_current, 2, 4, 4, 4, 5, 5, 7, 9);
		// The upper band is mean + h × sd = 5 + 2 × 2 = 9, and the lower band is 5 − 1.5 × 2 = 2.
		// The eight prices fill the 8-wide window exactly once, so each line has a single point.
		assertArrayEquals(new double[] { 9 }, values(high.getValues()));
		assertArrayEquals(new double[] { 2 }, values(low.getValues()));
		// The squared differences from 5 are 9, 1, 1, 1, 0, 0, 4 and 16, which sum to 32; 32 / 8 =
		// 4, whose root is 2.
		assertArrayEquals(new double[] { 2 }, values(stdev.getValues()));
		assertEquals(NmViewType.INVISIBLE, band.getValues().getViewType());
	}

	@Test
	void rsiLevelAndLiteralLines() throws Exception {
		RsiLineStream rsi = new RsiLineStream("rsi", genes("pcount@rsi", 5), "pcount@rsi");
		LevelLineStream level = new LevelLineStream("lv", genes("a@lv", 2, "b@lv", 3), "a@lv", "b@lv");
		LiteralLineStream literal = new LiteralLineStream("lit", genes("v@lit", 7), "v@lit");
		link(m_current, rsi, rsi.getPortList(), "@IndexLine");
		link(m_current, level, level.getPortList(), "@IndexLine");
		link(m_current, literal, literal.getPortList(), "@IndexObjectList");

		// Five prices give four changes, which is just enough for RSI(5) to produce one value.
		enter(m_current, 1, 2, 3, 2, 4);
		// Gains 1 + 1 + 2 and a loss of 1.
		assertArrayEquals(new double[] { 80 }, values(rsi.getValues()), 1e-9);
		// (-inf, 2] is level 0, (2, 3] level 1 and above 3 level 2.
		assertArrayEquals(new double[] { 0, 0, 1, 0, 2 }, values(level.getValues()));
		// The literal line holds one point of value 7, tagged like the last price entered, as the
		// next line checks.
		assertArrayEquals(new double[] { 7 }, values(literal.getValues()));
		assertEquals(m_current.getValues().getLast().getTag(), literal.getValues().getLast().getTag());
	}

	@Test
	void riseAndFallSignalsDecideTheResultBlock() throws Exception {
		// Both signals have priority 100, so either one alone decides the result block.
		RiseSignal rise = new RiseSignal("rise", 100, NmSignal.LONG);
		FallSignal fall = new FallSignal("fall", 100, NmSignal.SHORT);
		SignalBlock result = new SignalBlock("OResult", 0);
		// With null as the destination, only the signal's port is wired to ICurrent.
		link(m_current, null, rise.getPortList(), "@IndexLine");
		link(m_current, null, fall.getPortList(), "@IndexLine");
		result.addInputSignal(rise);
		result.addInputSignal(fall);

		StringBuilder judged = new StringBuilder();
		for (double v : new double[] { 1, 2, 2, 1 }) {
			// Each price is entered on its own, so enter returns a single letter, and the block is
			// judged only on T.
			if (enter(m_current, v).equals("T")) {
				// The first price has nothing to compare with, so its judgment is null and shows
				// as "-". After that, 2 after 1 gives LONG, a second 2 repeats LONG, and 1 after 2
				// gives SHORT.
				judged.append(result.getJudgmentResult() == null ? "-" : result.getLastJudgmentResult().getSignal()).append(' ');
			}
		}
		// An unchanged price repeats the last judgment of each signal.
		assertEquals("- LONG LONG SHORT ", judged.toString());
	}

	@Test
	void outputParameterTakesTheLastPointOfItsLine() throws Exception {
		// SMA(2) of 1, 3 and 5 is 2, then 4.
		SmaLineStream sma = new SmaLineStream("sma", genes("pcount@sma", 2), "pcount@sma");
		FrameworkParameter unitQty = new FrameworkParameter("OParamUnitQty");
		link(m_current, sma, sma.getPortList(), "@IndexLine");
		link(sma, unitQty, unitQty.getPortList(), "@IndexLine");

		enter(m_current, 1, 3, 5);
		// The parameter's view values follow the SMA point for point.
		assertArrayEquals(new double[] { 2, 4 }, values(unitQty.getViewValues()));
		// The parameter's last point is a different object from the SMA's last point, even though
		// it has the same value.
		assertNotSame(sma.getValues().getLast(), unitQty.getValues().getLast());
		assertEquals(NmViewType.INVISIBLE, unitQty.getValues().getViewType());
		// Entering null into ICurrent throws IndexStreamException.
		assertThrows(IndexStreamException.class, () -> m_current.enter(null));
	}

	@Test
	void badTagsAndTimesRaiseTagFormatException() {
		// A date written with dashes is rejected, and the message names both accepted tag forms.
		TagFormatException tag = assertThrows(TagFormatException.class, () -> Tag.create("2024-01-05 09:00"));
		assertEquals("The tag is not in the form yyyyMMdd HH:mm or yyyyMMdd HH:mm ss: 2024-01-05 09:00", tag.getMessage());
		// compareTime needs a two-digit hour, so "9:00" fails while the tag "09:00" is accepted.
		TagFormatException time = assertThrows(TagFormatException.class, () -> Box.tag("09:00").compareTime("9:00"));
		assertEquals("The time is not in the form HH:mm: 9:00", time.getMessage());
	}
}
