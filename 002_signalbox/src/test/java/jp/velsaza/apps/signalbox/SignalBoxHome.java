package jp.velsaza.apps.signalbox;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import jp.velsaza.signal.CoreFramework;

/**
 * A data home laid out as the program's -o option finds it: ~/velsaza/ with the library jar in
 * bin/ and the framework templates in signalbox/, ~ being a test's own folder.
 */
final class SignalBoxHome {
	private SignalBoxHome() {
	}

	/**
	 * Lays out the home under p_dir and returns the configuration ConfigFactory makes there for the
	 * signal box p_name.
	 */
	static Config create(Path p_dir, String p_name) throws IOException, URISyntaxException {
		System.setProperty("user.home", p_dir.toString());
		Path home = p_dir.resolve("velsaza");
		Files.createDirectories(home.resolve("bin"));
		Files.createDirectories(home.resolve("signalbox"));
		Files.createDirectories(home.resolve("historicaldata"));
		Path libraryJar = Paths.get(CoreFramework.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Files.copy(libraryJar, home.resolve("bin").resolve("velsaza.jar"));
		try (DirectoryStream<Path> templates = Files.newDirectoryStream(Paths.get("src/main/layout/signalbox"))) {
			for (Path template : templates) {
				Files.copy(template, home.resolve("signalbox").resolve(template.getFileName()));
			}
		}
		return ConfigFactory.create(NmHomeType.OS_USER_HOME, p_name, false);
	}

	/**
	 * The design of a framework template, as Add FrameworkNode loads it.
	 */
	static CanvasModel template(Config p_config, String p_frameworkName) {
		return new CanvasModel(DesignFactory.createByXmlFile(
				p_config.getSignalBoxFolderLocation().toString() + "SignalBox.xml_" + p_frameworkName));
	}
}
