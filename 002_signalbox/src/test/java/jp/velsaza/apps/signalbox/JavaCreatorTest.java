package jp.velsaza.apps.signalbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.velsaza.signal.JudgmentResult;
import jp.velsaza.signal.NmCompileMode;
import jp.velsaza.signal.NmSignal;

class JavaCreatorTest {

	/** The small design on the CoreFramework template becomes a SignalBox.jar that Trader runs. */
	@Test
	void createsJarThatTraderRuns(@TempDir Path p_dir) throws Exception {
		Config config = SignalBoxHome.create(p_dir, "sma");
		SignalBoxHome.createJar(config, SignalBoxHome.smaDesign(config), NmCompileMode.DEBUG);
		assertTrue(Files.exists(Path.of(config.getSaveFolderLocation().toString(), "SignalBox.jar")));

		Path data = Path.of(config.getHistoricalDataFolderLocation().toString(), "sample");
		Files.createDirectories(data);
		for (String date : new String[] { "20240105", "20240108" }) {
			StringBuilder rows = new StringBuilder();
			for (int i = 0; i < 30; i++) {
				// Each row is "date 09:MM,price", the price rising by one a minute from 100 at
				// 09:00 to 129 at 09:29, so the 5-price average only rises.
				rows.append(String.format("%s 09:%02d,%d\n", date, i, 100 + i));
			}
			Files.writeString(data.resolve(date), rows);
		}
		Trader trader = new Trader();
		// ICurrent keeps only the points its destinations need, so one bar a screen lets the first
		// date fill the screen and the second become selectable.
		trader.init(config.getConfigFileLocation().toString(), 1);
		// 2 counts the date files written above, whether loaded or only selectable.
		assertEquals(2, trader.selectHistoricalData("sample"));
		while (!trader.prepareHistoricalData()) {
		}
		boolean rise = false;
		for (JudgmentResult result : trader.getSignalBox().getOResult().getJudgmentResultTable().values()) {
			// One LONG anywhere in the judgment table is enough.
			rise |= result.getSignal() == NmSignal.LONG;
		}
		assertTrue(rise);
		// The first date's 30 prices give 26 averages of 5; the second date is only selectable.
		assertEquals(26, trader.getSignalBox().getViewList().get("Sma").size());
	}
}
