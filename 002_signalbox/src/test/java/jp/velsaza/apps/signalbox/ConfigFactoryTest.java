package jp.velsaza.apps.signalbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.velsaza.common.ObjectFile;

class ConfigFactoryTest {

	/**
	 * A name makes signalbox/<name>/ with its source folder and the palette from the
	 * jars; the Config.xml the Editor writes on closing brings the window bounds back at the next
	 * start, and -r starts again from the defaults.
	 */
	@Test
	void createsTheSignalBoxFolderAndKeepsTheSavedBounds(@TempDir Path p_dir) throws Exception {
		Config config = SignalBoxHome.create(p_dir, "box");
		// The folder is velsaza/signalbox/<name> under the home the test sets up.
		Path box = p_dir.resolve("velsaza/signalbox/box");
		assertTrue(Files.isDirectory(box.resolve("jp/velsaza/signal")));
		assertEquals(box.resolve("Config.xml").toString(), config.getConfigFileLocation().toString());
		assertTrue(config.getJarFileLocationList().toString().contains("velsaza.jar"));
		assertTrue(config.getIndexStreamClassNameList().contains("SmaLineStream"));
		assertTrue(config.getSignalStreamClassNameList().contains("RiseSignal"));
		assertTrue(config.getSignalBlockClassNameList().contains("SignalBlock"));

		config.setEditorX(40);
		config.setEditorWidth(900);
		// Writes Config.xml as the Editor does when it closes.
		new ObjectFile(config.getConfigFileLocation().toString()).writeXML(config);
		// false keeps the saved file, so the bounds set above come back.
		Config again = ConfigFactory.create(NmHomeType.OS_USER_HOME, "box", false);
		assertEquals(40, again.getEditorX());
		assertEquals(900, again.getEditorWidth());
		// true, as -r does, ignores the saved file, and the width returns to its default of 850.
		assertEquals(850, ConfigFactory.create(NmHomeType.OS_USER_HOME, "box", true).getEditorWidth());
	}
}
