/*
 * Captures what Version.main and LibraryVersion.main print and compares it with both version
 * lines, and trim drops the trailing line separator.
 */
package jp.velsaza.apps.signalbox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import jp.velsaza.LibraryVersion;

class VersionTest {

	@Test
	void printTheVersionsWithTwoDecimals() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			Version.main(new String[0]);
			LibraryVersion.main(new String[0]);
		} finally {
			// Restoring System.out in finally keeps later tests from writing into the buffer, even
			// if main throws.
			System.setOut(out);
		}
		assertEquals("version \"1.00\"" + System.lineSeparator() + "RobotTraderLibrary Version \"4.00\"",
				buffer.toString().trim());
	}
}
