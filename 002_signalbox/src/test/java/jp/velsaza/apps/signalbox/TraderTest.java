package jp.velsaza.apps.signalbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.velsaza.common.Location;
import jp.velsaza.common.UtilResource;
import jp.velsaza.framework.CreateTraderException;
import jp.velsaza.framework.HistoricalDataException;
import jp.velsaza.signal.CandleStick;
import jp.velsaza.signal.IndexObjectList;
import jp.velsaza.signal.NmCompileMode;
import jp.velsaza.signal.Tag;

/**
 * Replays historical data through a SignalBox.jar made by JavaCreator, calling Trader as the Viewer
 * and its workers call it. The display holds 20 bars, so with 12 rows a date two dates load at
 * first and the later ones become selectable.
 */
class TraderTest {
	@TempDir
	Path m_dir;

	private Config m_config;

	/**
	 * Builds the box of p_model and writes p_dates date files of 12 rows to historicaldata/p_name,
	 * each row p_fields of price after the tag.
	 */
	private Trader init(CanvasModel p_model, String p_name, int p_dates, String p_fields) throws Exception {
		SignalBoxHome.createJar(m_config, p_model, NmCompileMode.DEBUG);
		for (int d = 1; d <= p_dates; d++) {
			// The date is built by appending one digit, so p_dates must stay at most 9: d = 3
			// gives 20240103.
			write(p_name, "2024010" + d, 0, 12, p_fields);
		}
		Trader returnValue = new Trader();
		returnValue.init(m_config.getConfigFileLocation().toString(), 20);
		return returnValue;
	}

	/**
	 * Appends the rows for minutes p_from to p_to - 1 of p_date, each price p_fields rising by one.
	 */
	private void write(String p_name, String p_date, int p_from, int p_to, String p_fields) throws Exception {
		Path folder = Files.createDirectories(
				Path.of(m_config.getHistoricalDataFolderLocation().toString(), p_name));
		StringBuilder rows = new StringBuilder();
		for (int m = p_from; m < p_to; m++) {
			rows.append(String.format("%s 09:%02d", p_date, m));
			for (String field : p_fields.split(",")) {
				// Every field rises by one a minute: "100,102,99,101" at minute 11 gives
				// 111,113,110,112.
				rows.append(",").append(Integer.parseInt(field) + m);
			}
			rows.append("\n");
		}
		// APPEND lets a later call extend a date file already written, as the Watch steps do.
		Files.writeString(folder.resolve(p_date), rows, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	private static void prepare(Trader p_trader, String p_name) throws Exception {
		p_trader.selectHistoricalData(p_name);
		while (!p_trader.prepareHistoricalData()) {
		}
	}

	private static IndexObjectList<?> view(Trader p_trader, String p_label) {
		return p_trader.getSignalBox().getViewList().get(p_label);
	}

	private static String last(Trader p_trader, String p_label) {
		return view(p_trader, p_label).getLast().getTag().getValue();
	}

	private static String tag(String p_tag) throws Exception {
		return Tag.create(p_tag).getValue();
	}

	@Test
	void replaysPricesDateByDateAndPicksUpWhatIsWatched() throws Exception {
		m_config = SignalBoxHome.create(m_dir, "box");
		Trader trader = init(SignalBoxHome.smaDesign(m_config), "prices", 4, "100");
		// 4 counts every date file, loaded or not.
		assertEquals(4, trader.selectHistoricalData("prices"));
		prepare(trader, "prices");
		// Of 20240101 to 20240104, the first two fill the 20 bars and only the other two stay
		// selectable.
		assertEquals(List.of("20240103", "20240104"), trader.getTradingDateList());
		assertEquals(24, view(trader, "ICurrent").size());

		// Next loads the first selectable date, as F6 does
		assertTrue(trader.moveNextTradingDate());
		assertEquals(tag("20240103 09:11"), last(trader, "ICurrent"));

		// The calendar jump reloads the dates up to the chosen one
		for (int i = 0; i < trader.getInitialLoadCount(); i++) {
			trader.moveTradingDate("20240103");
		}
		assertEquals(tag("20240102 09:00"), view(trader, "ICurrent").get(0).getTag().getValue());
		assertEquals(tag("20240103 09:11"), last(trader, "ICurrent"));

		// Watch: the newest date, then rows appended to it, then a new date file
		while (!trader.moveLastTradingDate()) {
		}
		assertEquals(tag("20240104 09:11"), last(trader, "Sma"));
		// Minutes 12 to 14 added to the newest date, so the last point becomes 09:14.
		write("prices", "20240104", 12, 15, "100");
		while (!trader.moveLastTradingDate()) {
		}
		assertEquals(tag("20240104 09:14"), last(trader, "Sma"));
		write("prices", "20240105", 0, 3, "100");
		while (!trader.moveLastTradingDate()) {
		}
		assertEquals(tag("20240105 09:02"), last(trader, "ICurrent"));
		assertTrue(trader.getTradingDateList().contains("20240105"));

		// The calendar then loads the date that Watch found
		for (int i = 0; i < trader.getInitialLoadCount(); i++) {
			trader.moveTradingDate("20240105");
		}
		assertEquals(tag("20240105 09:02"), last(trader, "ICurrent"));
	}

	@Test
	void theCalendarLoadsTheChosenDateWhenOneDateFillsTheScreen() throws Exception {
		m_config = SignalBoxHome.create(m_dir, "box");
		init(SignalBoxHome.smaDesign(m_config), "prices", 3, "100");
		Trader trader = new Trader();
		// With 5 bars one date of 12 rows fills the screen, so the initial load takes one date.
		trader.init(m_config.getConfigFileLocation().toString(), 5);
		prepare(trader, "prices");
		assertEquals(1, trader.getInitialLoadCount());
		assertTrue(trader.moveTradingDate("20240103"));
		assertEquals(tag("20240103 09:11"), last(trader, "ICurrent"));
	}

	@Test
	void replaysCandlesticksAndRefusesARowWithTheWrongFieldCount() throws Exception {
		m_config = SignalBoxHome.create(m_dir, "box");
		// One price field a row, where the candlestick design reads four.
		write("short", "20240101", 0, 12, "100");
		Trader trader = init(SignalBoxHome.candleDesign(m_config), "candles", 3, "100,102,99,101");
		prepare(trader, "candles");
		// Of three candle dates, 20240101 and 20240102 load and only 20240103 stays selectable.
		assertEquals(List.of("20240103"), trader.getTradingDateList());
		CandleStick last = (CandleStick)view(trader, "ICandleStick").getLast();
		// The fourth field is the close: 101 + 11 at the last minute.
		assertEquals(112, last.getClose());
		assertNotNull(view(trader, "Close").get(last.getTag()));

		// A price row where a candlestick row belongs
		trader.selectHistoricalData("short");
		HistoricalDataException e = assertThrows(HistoricalDataException.class, trader::prepareHistoricalData);
		// The message is the resource text followed by the full path of the failing date file.
		assertEquals(UtilResource.getErrMsg("sbox_exception", HistoricalDataException.class, 0)
				+ m_config.getHistoricalDataFolderLocation() + "short" + Location.FSP + "20240101", e.getMessage());

		// A data folder that is gone is the trader error that the Viewer and Test report
		Files.move(Path.of(m_config.getHistoricalDataFolderLocation().toString()), m_dir.resolve("gone"));
		assertThrows(CreateTraderException.class, () -> new Trader().init(m_config.getConfigFileLocation().toString(), 20));
	}

	@Test
	void writeCsvWritesOneFilePerLine() throws Exception {
		m_config = SignalBoxHome.create(m_dir, "box");
		Trader trader = init(SignalBoxHome.smaDesign(m_config), "prices", 3, "100");
		prepare(trader, "prices");
		Path out = Files.createDirectories(m_dir.resolve("csv"));
		trader.getSignalBox().writeCsv(out.toString());
		assertEquals(1 + 24, Files.readAllLines(out.resolve("ICurrent.csv")).size());
		// One header line each; the 24 prices give 24 - 5 + 1 = 20 averages.
		assertEquals(1 + 20, Files.readAllLines(out.resolve("Sma.csv")).size());
	}
}
