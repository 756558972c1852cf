/*
 * Checks CanvasModel on designs that SignalBoxHome builds in a temporary home. The tests cover
 * node ids, duplicate labels, design errors, cutting links, copying a node, and saving and
 * restoring gene values. Each change to a node goes through addNode, modifyNode or removeRelations
 * and is then read back with getNodeClone.
 */
package jp.velsaza.apps.signalbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.velsaza.common.ObjectFile;
import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneList;
import jp.velsaza.signal.NmSignal;

class CanvasModelTest {

	/**
	 * JUnit injects a new temporary folder for each test, and the box's home is made in it.
	 */
	@TempDir
	Path m_dir;

	/** New nodes take the next id after the template's, links hold their ports. */
	@Test
	void addsNodesWithNewIdsAndLinksThem() throws Exception {
		CanvasModel model = SignalBoxHome.smaDesign(SignalBoxHome.create(m_dir, "box"));
		assertEquals(5, model.getNodeClone("Sma").getId());
		assertEquals(7, model.getNodeClone("Block").getId());
		assertEquals(4, model.getRelationListClone().size());
		assertTrue(model.checkDesign().isEmpty());
		// A second node labelled Sma is refused with NodeException carrying only message 15, even
		// though its type differs.
		NodeException e = assertThrows(NodeException.class, () -> model.addNode(
				new Node("Sma", NmNodeType.SIGNALBLOCK, "SignalBlock", null, false, 0, null, new GeneList()), new Point()));
		assertEquals(List.of(UtilSignalBox.getMessage(15)), e.getMessages());
	}

	/**
	 * An unconnected input port, priorities under 100 and a loop of signal blocks, also when
	 * the loop feeds a block that is checked before it.
	 */
	@Test
	void checkDesignListsTheErrors() throws Exception {
		CanvasModel model = SignalBoxHome.template(SignalBoxHome.create(m_dir, "box"), "CoreFramework");
		// Rise has priority 50 and its @IndexLine input is never connected, which gives the first
		// error.
		model.addNode(new Node("Rise", NmNodeType.SIGNALSTREAM, "RiseSignal", null, false, 50, NmSignal.LONG,
				new GeneList()), new Point(100, 300));
		model.addNode(new Node("C", NmNodeType.SIGNALBLOCK, "SignalBlock", null, false, 0, null, new GeneList()),
				new Point(400, 300));
		// A has priority 100, but its inputs, Rise at 50 and B at 0, sum to only 50, so A is
		// reported for priority. B gets 100 from A and C gets 100 + 0, so neither of them is
		// reported.
		model.addNode(new Node("A", NmNodeType.SIGNALBLOCK, "SignalBlock", null, false, 100, null, new GeneList()),
				new Point(200, 300));
		model.addNode(new Node("B", NmNodeType.SIGNALBLOCK, "SignalBlock", null, false, 0, null, new GeneList()),
				new Point(300, 300));
		SignalBoxHome.link(model, "Rise", "A", "any@Signal");
		SignalBoxHome.link(model, "A", "B", "any@Signal");
		// A and B feed each other, forming the loop reported against A; C, which was added before
		// them, takes input from both.
		SignalBoxHome.link(model, "B", "A", "any@Signal");
		SignalBoxHome.link(model, "A", "C", "any@Signal");
		SignalBoxHome.link(model, "B", "C", "any@Signal");
		assertEquals(List.of(UtilSignalBox.getMessage(1) + "Rise.@IndexLine", UtilSignalBox.getMessage(18) + ":A",
				UtilSignalBox.getMessage(20) + ":A"), model.checkDesign());
	}

	/** A cut line removes the links it crosses, not one on the same line further on. */
	@Test
	void cutsOnlyTheLinksTheLineCrosses() throws Exception {
		CanvasModel model = SignalBoxHome.smaDesign(SignalBoxHome.create(m_dir, "box"));
		Point from = model.getNodeClone("Sma").getOutputConnectorLocation();
		Point to = model.getNodeClone("Rise").getInputConnectorLocation();
		Line cut = new Line();
		// This segment is at Rise's input height but 500 to 600 pixels to its right, beyond the
		// end of the link, so nothing is removed.
		cut.setBeginPoint(new Point(to.x + 500, to.y));
		cut.setEndPoint(new Point(to.x + 600, to.y));
		model.removeRelations(cut);
		assertEquals(4, model.getRelationListClone().size());
		// A vertical segment 40 pixels tall at the midpoint between Sma's output and Rise's input
		// crosses just one link, leaving three.
		cut.setBeginPoint(new Point((from.x + to.x) / 2, to.y - 20));
		cut.setEndPoint(new Point((from.x + to.x) / 2, to.y + 20));
		model.removeRelations(cut);
		assertEquals(3, model.getRelationListClone().size());
	}

	/** A copy of a signal stream keeps its output signal, so the canvas can draw it. */
	@Test
	void copiesASignalStream() throws Exception {
		CanvasModel model = SignalBoxHome.smaDesign(SignalBoxHome.create(m_dir, "box"));
		// IconTable is initialised before the copy is added, and the drawn copy then has an icon.
		IconTable.init();
		Node copy = model.getNodeClone("Rise");
		copy.setLabel("Rise_2");
		// prepareCopy runs after the copy is relabelled and before addNode.
		copy.prepareCopy();
		model.addNode(copy, new Point(400, 200));
		Node drawn = model.getNodeClone("Rise_2");
		// Block holds id 7, so the copy takes 8.
		assertEquals(8, drawn.getId());
		assertEquals(NmSignal.LONG, drawn.getOutputSignal());
		assertNotNull(drawn.getIcon());
	}

	/** Create OptimizeParameter writes the genes by node id; Load puts the values back. */
	@Test
	void savesAndLoadsTheGeneList() throws Exception {
		Config config = SignalBoxHome.create(m_dir, "box");
		CanvasModel model = SignalBoxHome.smaDesign(config);
		GeneList saved = new GeneList();
		for (Node node : model.getNodeListClone()) {
			for (int i = 0; i < node.getGeneList().size(); i++) {
				Gene gene = node.getGeneList().getGene(i).clone();
				// Each gene label gets "@" and the node id appended, so the saved genes name the
				// node they came from.
				gene.setLabel(gene.getLabel() + "@" + node.getId());
				saved.add(gene);
			}
		}
		ObjectFile file = new ObjectFile(config.getGeneListFileLocation().toString());
		file.writeBinary(saved);
		Node sma = model.getNodeClone("Sma");
		// 9 replaces the saved value of 5, so the load that follows has something to undo.
		sma.getGeneList().getGene("pcount").setDoubleValue(9);
		model.modifyNode(sma, null);
		assertEquals(9, model.getNodeClone("Sma").getGeneList().getGene("pcount").getIntValue());
		// Loading the saved list puts pcount back to 5 and keeps ICandleStick's minute at 10.
		model.loadGeneListValue((GeneList) file.readBinary());
		assertEquals(5, model.getNodeClone("Sma").getGeneList().getGene("pcount").getIntValue());
		assertEquals(10, model.getNodeClone("ICandleStick").getGeneList().getGene("minute").getIntValue());
	}
}
