package jp.velsaza.apps.signalbox;

import java.awt.Point;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import jp.velsaza.common.ObjectFile;
import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneList;
import jp.velsaza.signal.CoreFramework;
import jp.velsaza.signal.NmCompileMode;
import jp.velsaza.signal.NmSignal;
import jp.velsaza.signal.NmViewType;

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
		// ConfigFactory's OS_USER_HOME home is ~/velsaza, so pointing user.home at p_dir keeps
		// everything inside the test's folder; the property stays set for the rest of the JVM.
		System.setProperty("user.home", p_dir.toString());
		Path home = p_dir.resolve("velsaza");
		Files.createDirectories(home.resolve("bin"));
		Files.createDirectories(home.resolve("signalbox"));
		Files.createDirectories(home.resolve("historicaldata"));
		// The library jar is taken from wherever CoreFramework was loaded, so the home holds the
		// same build the test itself runs on.
		Path libraryJar = Paths.get(CoreFramework.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Files.copy(libraryJar, home.resolve("bin").resolve("velsaza.jar"));
		// A relative path, so the tests must run with 002_signalbox as the working directory.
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
		// The folder location's string already ends in a separator, so the name is appended
		// directly, e.g. SignalBox.xml_CoreFramework.
		return new CanvasModel(DesignFactory.createByXmlFile(
				p_config.getSignalBoxFolderLocation().toString() + "SignalBox.xml_" + p_frameworkName));
	}

	/**
	 * The CoreFramework template with ICurrent -> SmaLineStream (pcount 5) -> RiseSignal (LONG) ->
	 * SignalBlock -> OResult, the nodes made as the node editor makes them and linked as the Editor
	 * links them.
	 */
	static CanvasModel smaDesign(Config p_config) throws Exception {
		return smaChain(template(p_config, "CoreFramework"), "ICurrent");
	}

	/**
	 * The CoreFramework template with ICandleStick -> CandleStickCloseLineStream -> the chain of
	 * smaDesign.
	 */
	static CanvasModel candleDesign(Config p_config) throws Exception {
		CanvasModel returnValue = template(p_config, "CoreFramework");
		returnValue.addNode(new Node("Close", NmNodeType.INDEXSTREAM, "CandleStickCloseLineStream",
				NmViewType.INDEXLINE, false, 0, null, new GeneList()), new Point(100, 160));
		link(returnValue, "ICandleStick", "Close", "@CandleStickList");
		return smaChain(returnValue, "Close");
	}

	/**
	 * Adds SmaLineStream (pcount 5) -> RiseSignal (LONG) -> SignalBlock -> OResult to p_model, fed
	 * by the node p_source.
	 */
	private static CanvasModel smaChain(CanvasModel p_model, String p_source) throws Exception {
		Gene pcount = new Gene();
		pcount.setLabel("pcount");
		// Value, min and max all 5 with optimize off fix each average at 5 prices: 30 prices give
		// 26 averages.
		pcount.setDoubleValue(5);
		pcount.setMin(5);
		pcount.setMax(5);
		pcount.setStep(1);
		pcount.setScale(0);
		pcount.setOptimize(false);
		GeneList smaGenes = new GeneList();
		smaGenes.add(pcount);
		Node sma = new Node("Sma", NmNodeType.INDEXSTREAM, "SmaLineStream", NmViewType.INDEXLINE, false, 0, null,
				smaGenes);
		p_model.addNode(sma, new Point(200, 60));
		Node rise = new Node("Rise", NmNodeType.SIGNALSTREAM, "RiseSignal", null, false, 100, NmSignal.LONG,
				new GeneList());
		p_model.addNode(rise, new Point(300, 60));
		Node block = new Node("Block", NmNodeType.SIGNALBLOCK, "SignalBlock", null, false, 100, null, new GeneList());
		block.setDefaultSignal(NmSignal.NOSIGNAL);
		p_model.addNode(block, new Point(400, 60));
		// link finds both ends by label, so every node must be added before it is linked.
		link(p_model, p_source, "Sma", "@IndexLine");
		link(p_model, "Sma", "Rise", "@IndexLine");
		link(p_model, "Rise", "Block", "any@Signal");
		link(p_model, "Block", "OResult", "any@Signal");
		return p_model;
	}

	/**
	 * Links p_from's output to p_to's input port p_port, as the Editor does after a drag.
	 */
	static void link(CanvasModel p_model, String p_from, String p_to, String p_port) {
		Node to = p_model.getNodeClone(p_to);
		Relation relation = new Relation();
		relation.setFromNodeId(p_model.getNodeClone(p_from).getId());
		relation.setToNodeId(to.getId());
		p_model.holdInputPort(to, p_port);
		relation.setToPortLabel(p_port);
		p_model.addRelation(relation);
	}

	/**
	 * Writes SignalBox.java and SignalBox.jar for p_model as Create JavaSource & JarFile does, and
	 * Config.xml as the Editor saves it, so that Trader.init(config xml path, n) loads the jar.
	 */
	static void createJar(Config p_config, CanvasModel p_model, NmCompileMode p_mode) throws Exception {
		new JavaCreator(p_model, p_mode, p_config.getCharset(), p_config.getSourceFolderLocation().toString(),
				p_config.getSaveFolderLocation().toString(), p_config.getJarFileLocationList()).createSourceAndJarFile();
		// Written after the jar, as Trader.init reads this file to find the box.
		new ObjectFile(p_config.getConfigFileLocation().toString()).writeXML(p_config);
	}
}
