package jp.velsaza.ui.graph;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import jp.velsaza.signal.CandleStick;
import jp.velsaza.signal.CandleStickList;
import jp.velsaza.signal.IndexObjectList;

/**
 * レイヤーにタイトルと色を付けるグラフパネル
 */
public class GraphPanelEx extends GraphPanel {

	private static final long serialVersionUID = 1L;

	/** レイヤーに順に割り当てる色 */
	private final ArrayList<Color> m_indexColors;
	/** 次に割り当てる色の位置 */
	private int m_colorNo;
	/** 陽線の塗り色 */
	private Color m_candleStickPlusColor;
	/** 陰線の塗り色 */
	private Color m_candleStickMinusColor;

	/**
	 * コンストラクタ
	 *
	 * @param p_indexColors レイヤーに順に割り当てる色
	 */
	public GraphPanelEx(ArrayList<Color> p_indexColors) {
		super();
		// The list must hold at least one colour: addLayer takes the index modulo its size, and a
		// size of 0 throws ArithmeticException.
		m_indexColors = p_indexColors;
		m_candleStickPlusColor = Color.WHITE;
		m_candleStickMinusColor = Color.BLACK;
		initColorSetting();
	}

	/**
	 * 色の割り当てを最初の色に戻す。
	 */
	public void initColorSetting() {
		m_colorNo = 0;
	}

	/**
	 * 陽線の塗り色を設定する。
	 *
	 * @param p_color 塗り色
	 */
	public void setCandleStickPlusColor(Color p_color) {
		m_candleStickPlusColor = p_color;
	}

	/**
	 * 陰線の塗り色を設定する。
	 *
	 * @param p_color 塗り色
	 */
	public void setCandleStickMinusColor(Color p_color) {
		m_candleStickMinusColor = p_color;
	}

	/**
	 * レイヤーを追加し、タイトルと次の色を付ける。
	 */
	@Override
	public GraphLayer addLayer(String p_name, int p_layerNo, int p_divCount)
			throws GraphException {
		GraphLayer returnValue = super.addLayer(p_name, p_layerNo, p_divCount);

		// タイトルバー：タイトルの文字の高さ
		Font font = getTitleBarFont();
		if (font == null) {
			font = getFont();
		}
		returnValue.setTitle(p_name);
		// The bar is as tall as one line of the title font, or of the panel font when no title bar
		// font is set.
		returnValue.setTitleBarHeight(getFontMetrics(font).getHeight());

		// The palette wraps round when there are more layers than colours. The layer colour
		// also draws the points that arrive after this.
		Color color = m_indexColors.get(m_colorNo % m_indexColors.size());
		m_colorNo++;
		returnValue.setForeColor(color);
		// Points already in the source list get the colour here. With three colours the fourth
		// layer gets the first again (3 % 3 = 0) until initColorSetting restarts the count.
		IndexObjectList<?> paintSrcList = returnValue.getPaintSrcList();
		for (int i = 0; i < paintSrcList.size(); i++) {
			paintSrcList.get(i).setColor(color);
		}
		return returnValue;
	}

	/**
	 * 描画準備の後、ローソク足に陽線・陰線の塗り色を付ける。
	 */
	@Override
	public void preparePaint() {
		super.preparePaint();

		// Done at every preparation so that candles added since the last one are coloured too.
		for (GraphLayer layer : getPaintGraphLayerList().getValues()) {
			if (layer.getPaintSrcList() instanceof CandleStickList) {
				CandleStickList candleStickList = (CandleStickList) layer.getPaintSrcList();
				for (int i = 0; i < candleStickList.size(); i++) {
					CandleStick candleStick = candleStickList.get(i);
					candleStick.setPlusColor(m_candleStickPlusColor);
					candleStick.setMinusColor(m_candleStickMinusColor);
				}
			}
		}
	}
}
