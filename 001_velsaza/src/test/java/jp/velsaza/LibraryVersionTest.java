package jp.velsaza;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;


class LibraryVersionTest {

	@Test
	void printsTheVersionWithTwoDecimals() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			LibraryVersion.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("RobotTraderLibrary Version \"4.00\"", buffer.toString().trim());
	}
}
