/*
 * Paints a GraphPanelEx over a stub signal box holding a ten-point close line and ten candles. The
 * test writes the image to a PNG and checks by colour that the line, candles and title bars were
 * drawn, then checks layer colours and ruler steps. Layers take their colours from the palette
 * passed to the constructor, in the order they are added. Clearing the layers and calling
 * initColorSetting starts the palette again.
 */
package jp.velsaza.ui.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.velsaza.framework.GeneList;
import jp.velsaza.signal.CandleStick;
import jp.velsaza.signal.CandleStickList;
import jp.velsaza.signal.CoreFramework;
import jp.velsaza.signal.IndexObjectList;
import jp.velsaza.signal.IndexPoint;
import jp.velsaza.signal.IndexStream;
import jp.velsaza.signal.NmCompileMode;
import jp.velsaza.signal.Signal;
import jp.velsaza.signal.SignalBlock;
import jp.velsaza.signal.SimpleLine;
import jp.velsaza.signal.Tag;

class GraphPanelExTest {

	/**
	 * The title bar colour differs from every palette and candle colour, so finding it in the
	 * image shows the title bars were painted.
	 */
	private static final Color TITLE_BAR = new Color(0, 0, 128);

	/** A signal box that only offers the two lines the Viewer plots. */
	private static class ViewBox extends CoreFramework {
		private final HashMap<String, IndexObjectList<?>> m_viewList = new HashMap<String, IndexObjectList<?>>();
		public SignalBlock getOResult() { return null; }
		public NmCompileMode getCompileMode() { return null; }
		public SimpleLine getStatusLine() { return null; }
		public HashMap<String, IndexObjectList<?>> getViewList() { return m_viewList; }
		public ArrayList<IndexStream> getIndexStreamList() { return null; }
		public ArrayList<Signal> getSignalList() { return null; }
		public GeneList createDefaultGeneList() { return null; }
		public void remove(String p_label) { }
		public void writeCsv(String p_fileName) { }
		public String createXml() { return null; }
		public void init() { }
		public void init(GeneList p_geneList) { }
		public void clear() { }
		public int getMinIndexSize() { return 0; }
	}

	/** Ten bars: closes 100 to 109, candles alternately rising (10+i to 14+i) and falling. */
	private static GraphPanelEx createPanel() {
		ViewBox box = new ViewBox();
		SimpleLine line = new SimpleLine();
		CandleStickList candles = new CandleStickList();
		for (int i = 0; i < 10; i++) {
			// Tags are a minute apart and the close is 100 + i, so the line spans 100 to 109.
			line.addPoint(new IndexPoint(new Tag("20240105 09:1" + i), 100 + i));
			// Even bars open at 10 + i and close at 14 + i, so they rise; odd bars open at 14 + i
			// and close at 10 + i, so they fall. The close is 24 + 2i minus the open, and the high
			// 15 + i and low 9 + i bound all ten candles between 9 and 24.
			double open = (i % 2 == 0) ? 10 + i : 14 + i;
			candles.addObject(new CandleStick(new Tag("20240105 09:1" + i), open, 15 + i, 9 + i, 24 + 2 * i - open));
		}
		box.getViewList().put("close", line);
		box.getViewList().put("candle", candles);
		// The palette has two colours, one for each layer in the first test.
		GraphPanelEx returnValue = new GraphPanelEx(new ArrayList<Color>(Arrays.asList(Color.RED, Color.BLUE)));
		returnValue.setCandleStickPlusColor(Color.GREEN);
		returnValue.setCandleStickMinusColor(Color.MAGENTA);
		returnValue.setTitleBarBackColor(TITLE_BAR);
		returnValue.setBackground(Color.WHITE);
		returnValue.setIndexWidth(8);
		// The panel's size matches the 200 × 400 image it is painted into.
		returnValue.setSize(200, 400);
		returnValue.setSignalBox(box);
		return returnValue;
	}

	@Test
	void paintsLineAndCandleLayersWithRulersIntoAnImageFile(@TempDir Path p_dir) throws Exception {
		GraphPanelEx panel = createPanel();
		panel.addLayer("close", 0, 5);
		panel.addLayer("candle", 1, 5);
		// preparePaint runs before paintGraph, which draws with the graphics of the off-screen
		// image.
		panel.preparePaint();
		BufferedImage image = new BufferedImage(200, 400, BufferedImage.TYPE_INT_RGB);
		panel.paintGraph(image.createGraphics());
		File file = p_dir.resolve("graph.png").toFile();
		// PNG keeps exact RGB values, so the colours read back from the file can be compared with
		// the Color objects.
		ImageIO.write(image, "png", file);

		Set<Integer> colours = new HashSet<Integer>();
		BufferedImage written = ImageIO.read(file);
		for (int x = 0; x < written.getWidth(); x++) {
			for (int y = 0; y < written.getHeight(); y++) {
				colours.add(written.getRGB(x, y));
			}
		}
		// line in the first palette colour, candle outlines in the second, bodies, title bars
		for (Color colour : new Color[] { Color.RED, Color.BLUE, Color.GREEN, Color.MAGENTA, TITLE_BAR }) {
			assertTrue(colours.contains(colour.getRGB()), colour.toString());
		}
		// the Viewer colours the table row from the first point
		assertEquals(Color.BLUE, panel.getLayer("candle").getPaintSrcList().get(0).getColor());

		// rulers: the main one stays shown, steps are a fifth of each layer's range
		GraphLayer main = panel.getPaintGraphLayerList().getValues().get(0);
		// The close range is 109 − 100 = 9, giving a step of 1.8; the candle range is 24 − 9 = 15,
		// giving 3.
		GraphLayer sub = panel.getPaintGraphLayerList().getValues().get(1);
		assertTrue(main.getRuler().isVisible());
		assertEquals(9d / 5, main.getRuler().getStep(), 1e-9);
		assertEquals((24d - 9d) / 5, sub.getRuler().getStep(), 1e-9);
	}

	@Test
	void clearedPanelStartsThePaletteAgain() throws Exception {
		GraphPanelEx panel = createPanel();
		panel.addLayer("close", 0, 5);
		// After the layers are cleared and initColorSetting runs, the next layer added takes RED
		// again.
		panel.clearLayer();
		panel.initColorSetting();
		assertEquals(Color.RED, panel.addLayer("candle", 0, 5).getForeColor());
	}
}
