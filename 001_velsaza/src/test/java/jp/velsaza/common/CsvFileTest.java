/*
 * Round-trip tests for CsvFile: records appended as arrays or as comma-joined lines are saved,
 * reloaded, counted and cut to a tail, and a Shift_JIS file keeps its Japanese text.
 */
package jp.velsaza.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvFileTest {

	@Test
	void savesLoadsAndTakesTheTail(@TempDir Path p_dir) {
		CsvFile csv = new CsvFile();
		csv.append(new String[] {"20240105 09:00", "100.5"});
		csv.append("20240105 09:01,101.25");
		csv.append(new String[] {"20240105 09:02", "99"});
		String path = p_dir.resolve("20240105").toString();
		csv.save(path, "UTF-8");

		CsvFile loaded = new CsvFile();
		// The field count is read from the file at the path, here 2 per row.
		assertEquals(2, loaded.getFieldCount(path, "UTF-8"));
		assertEquals(3, loaded.toArrayList().size());
		assertArrayEquals(new String[] {"20240105 09:01", "101.25"}, loaded.toArrayList().get(1));

		CsvFile tail = loaded.getTail(2);
		assertEquals(2, tail.toArrayList().size());
		assertArrayEquals(new String[] {"20240105 09:02", "99"}, tail.toArrayList().get(1));
		// Asking for more rows (5) than exist (3) is expected to give the whole content unchanged.
		assertEquals(loaded.getValue(), loaded.getTail(5).getValue());
	}

	@Test
	void keepsTheCharsetOfTheFile(@TempDir Path p_dir) {
		String path = p_dir.resolve("sjis").toString();
		new CsvFile("銘柄,1" + TextFile.LSP).save(path, "Shift_JIS");
		CsvFile loaded = new CsvFile();
		loaded.load(path, "Shift_JIS");
		assertEquals("銘柄", loaded.toArrayList().get(0)[0]);
	}
}
