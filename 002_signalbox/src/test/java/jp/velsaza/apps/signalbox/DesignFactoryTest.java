package jp.velsaza.apps.signalbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.velsaza.signal.NmSignal;

class DesignFactoryTest {

	/** Save writes SignalBox.xml, and the next start reads the same design back. */
	@Test
	void readsBackTheSavedDesign(@TempDir Path p_dir) throws Exception {
		Config config = SignalBoxHome.create(p_dir, "box");
		CanvasModel saved = SignalBoxHome.smaDesign(config);
		// Saving writes SignalBox.xml at the location the config gives.
		saved.saveDesignToFile(config.getSignalBoxFileLocation());

		CanvasModel read = new CanvasModel(DesignFactory.createByXmlFile(config.getSignalBoxFileLocation().toString()));
		assertEquals("CoreFramework", read.getFrameWorkName());
		assertEquals(7, read.getNodeListClone().size());
		// These are the same seven nodes and four links as the design that was saved.
		assertEquals(4, read.getRelationListClone().size());
		assertEquals(NmSignal.LONG, read.getNodeClone("Rise").getOutputSignal());
		assertEquals(saved.getNodeClone("Block").getTopLeft(), read.getNodeClone("Block").getTopLeft());
		assertEquals(5, read.getNodeClone("Sma").getGeneList().getGene("pcount").getIntValue());
		assertTrue(read.getNodeClone("OResult").isFramework());
		// The held input ports come back too, so the design is still complete.
		assertTrue(read.checkDesign().isEmpty());
		assertEquals(saved.getDesign(), read.getDesign());
		// Only a design of the same content is equal, whatever its hash code: "Aa" and "BB" hash
		// alike.
		assertNotEquals(saved.getDesign(), Integer.valueOf(saved.getDesign().hashCode()));
		// "Aa" and "BB" have the same String hash, 2112, so the two designs hash alike but must
		// still differ.
		Node aa = read.getNodeClone("Block");
		aa.setLabel("Aa");
		read.modifyNode(aa, null);
		Node bb = saved.getNodeClone("Block");
		bb.setLabel("BB");
		saved.modifyNode(bb, null);
		assertEquals(saved.getDesign().hashCode(), read.getDesign().hashCode());
		assertNotEquals(saved.getDesign(), read.getDesign());
	}
}
