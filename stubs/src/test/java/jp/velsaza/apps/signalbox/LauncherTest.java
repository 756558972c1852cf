package jp.velsaza.apps.signalbox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.velsaza.framework.GeneList;
import jp.velsaza.stubs.SignalBoxServer;

class LauncherTest {

	/**
	 * The applet's fetch, then Save in applet mode: the upload must carry the session to count, and
	 * a Japanese label comes back as it was.
	 */
	@Test
	void aSaveInAppletModeReplacesTheDesignTheLauncherFetches(@TempDir Path p_dir) throws Exception {
		System.setProperty("user.home", p_dir.toString());
		Files.createDirectories(p_dir.resolve("velsaza/bin"));
		Path template = Paths.get("../002_signalbox/src/main/layout/signalbox/SignalBox.xml_CoreFramework");
		Files.createDirectories(p_dir.resolve("velsaza/signalbox"));
		Files.copy(template, p_dir.resolve("velsaza/signalbox").resolve(template.getFileName()));
		SignalBoxServer server = new SignalBoxServer(0, "s1", NmHomeType.OS_USER_HOME, "applet");
		try {
			Config config = (Config) Launcher.getXML(server.getUrl("/config"), "s1");
			CanvasModel model = new CanvasModel((Design) Launcher.getXML(server.getUrl("/design"), "s1"));
			ArrayList<Node> first = new ArrayList<Node>(model.getNodeListClone().subList(0, 1));
			model.removeNodes(first);
			model.addNode(new Node("終値", NmNodeType.SIGNALBLOCK, "SignalBlock", null, false, 0, null, new GeneList()),
					new Point(300, 300));
			model.saveDesignToFile(config.getSignalBoxFileLocation());

			Design saved = (Design) Launcher.getXML(server.getUrl("/design"), "s1");
			assertEquals(model.getNodeListClone().size(), saved.getNodeList().size());
			assertEquals(model.getDesign(), saved);
		} finally {
			server.stop();
		}
	}
}
