/*
 * Draws stacked chart layers (index lines and candlesticks) in a Swing panel, where every data
 * point takes a fixed pixel width along a shared horizontal axis. Callers register layers with
 * addLayer, and preparePaint copies them into a separate paint list, assigning height ratios,
 * ruler visibility and ruler sync. paintGraph reads only that paint list: it draws rulers and
 * title bars first, then the cursor and the optional sub-layer frame, then walks the first paint
 * layer's points column by column and draws each layer's piece for that point. Whether anything
 * was drawn is tracked across paints, so listeners hear only when the panel switches between empty
 * and non-empty.
 */
package jp.velsaza.ui.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import jp.velsaza.common.UtilDouble;
import jp.velsaza.signal.CandleStick;
import jp.velsaza.signal.CoreFramework;
import jp.velsaza.signal.IndexObject;
import jp.velsaza.signal.IndexObjectList;
import jp.velsaza.signal.IndexPoint;
import jp.velsaza.signal.NmViewType;
import jp.velsaza.signal.Tag;

public class GraphPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** 描画するLayer一覧 */
	private GraphLayerList m_graphLayerList;
	/** 実際に描画するLayer一覧 */
	private GraphLayerList m_paintGraphLayerList;
	/** ポイント幅(pixel) */
	private int m_indexWidth;
	/** カーソル色 */
	private Color m_cursorColor;
	/** カーソル座標 */
	private int m_cursorX;
	/** 線の太さ */
	private float m_lineWidth;
	/** 区切り線の色 */
	private Color m_rulerColor;
	/** サブレイヤー範囲線の色 */
	private Color m_subLayerRectColor;
	/** タイトルバー背景色 */
	private Color m_titleBarBackColor;
	/** タイトルバー文字色 */
	private Color m_titleBarForeColor;
	/** ステータス色情報 */
	private IndexObjectList<IndexPoint> m_statusLine;
	/** タイトルバーフォント */
	private Font m_titleBarFont;
	/** ルーラーフォント */
	private Font m_rulerFont;
	/** シグナルボックス参照 */
	private CoreFramework m_signalBox;
	/** メインレイヤーの縦領域比率(％) */
	private int m_mainLayerHeightRatio;
	/** サブレイヤー範囲線を表示する */
	private boolean m_showSubLayerRect;
	/** タイトルバーのy座標補正値 */
	private int m_titleBarTopOffset;
	/** 実データのy座標補正値 */
	private int m_indexBottomOffset;
	/** イベントリスナー */
	private EventListenerList m_eventListenerList;
	/** 画面にデータ描画する必要がないか */
	private boolean m_empty;
	/** 画面にデータ描画する必要がないか(直前状態) */
	private boolean m_prevEmpty;
	/** データがない場合の代替メッセージ */
	private String m_emptyMessage;
	/** データがない場合の代替メッセージ文字色 */
	private Color m_emptyMessageForeColor;
	/** データがない場合の代替メッセージフォント */
	private Font m_emptyMessageFont;

	/**
	 * Defaults: a cursor x of -1 hides the cursor, because drawCursor draws only when x is above
	 * 0. Both empty flags start true, so a first paint that finds no data fires no event.
	 */
	public GraphPanel() {
		// 枠線を無効にする。
		setBorder(null);

		// Both lists start empty, so paintGraph returns at once until layers are added and
		// preparePaint copies them.
		m_graphLayerList = new GraphLayerList(this);
		m_paintGraphLayerList = new GraphLayerList(this);
		m_indexWidth = 3;
		m_cursorX = -1;
		m_lineWidth = 1.0f;
		m_cursorColor = java.awt.Color.PINK;
		m_rulerColor = new Color(153, 153, 102);
		m_titleBarBackColor = new Color(102, 153, 51);
		m_titleBarForeColor = Color.WHITE;
		m_mainLayerHeightRatio = 70;
		m_subLayerRectColor = Color.YELLOW;
		m_showSubLayerRect = false;
		m_titleBarTopOffset = 5;
		m_indexBottomOffset = 5;
		m_eventListenerList = new EventListenerList();
		m_empty = true;
		m_prevEmpty = true;
	}

	/**
	 * イメージとして保存する。
	 * 
	 * @param p_imageFilePath
	 * @param p_imageFormat
	 * @throws IOException
	 */
	public void writeImage(String p_imageFilePath, String p_imageFormat)
			throws IOException {
		// Renders offscreen with the same paintGraph used on screen. The background is filled by
		// hand here because paintComponent gets that from super.paintComponent.
		BufferedImage bufImage = (BufferedImage) createImage(this.getWidth(),
				this.getHeight());
		Graphics bufGraphics = bufImage.createGraphics();
		bufGraphics.setColor(this.getBackground());
		bufGraphics.fillRect(0, 0, this.getWidth(), this.getHeight());
		// paintGraph disposes bufGraphics and may fire the empty-state event, just as an on-screen
		// paint would.
		this.paintGraph(bufGraphics);
		ImageIO.write(bufImage, p_imageFormat, new File(p_imageFilePath));
	}

	/**
	 * 再描画イベント
	 * 
	 * @param p_graphics
	 */
	@Override
	protected void paintComponent(Graphics p_graphics) {
		// Clears the panel to its background before the graph is drawn over it.
		super.paintComponent(p_graphics);

		this.paintGraph(p_graphics);
	}

	/**
	 * グラフを描く
	 * @param p_graphics
	 */
	public synchronized void paintGraph(Graphics p_graphics) {
		// Synchronized, so an image export and a Swing repaint never run this body at the same
		// time.
		Graphics2D graphics2D = (Graphics2D) p_graphics;

		try {
			// 画面にデータを描画する必要があるかフラグ
			m_empty = true;

			if (m_paintGraphLayerList.getValues().size() <= 0) {
				// パネルの初期テンプレートしか作成されていない・・・表示不要。
				return;
			}

			// フォント
			Font fontBackup;
			// The ruler font is set only long enough for getFontHeight to measure it; each layer
			// gets that height as its top offset. The previous font is then restored.
			fontBackup = p_graphics.getFont();
			if (m_rulerFont != null) {
				p_graphics.setFont(m_rulerFont);
			}
			// 描画前準備
			for (GraphLayer layer : m_paintGraphLayerList.getValues()) {
				// Clearing prevTag means the first point of each layer in this pass has no
				// predecessor, so drawIndexLine only records it.
				layer.setPrevTag(null);
				layer.setIndexTopOffset(this.getFontHeight(graphics2D));
			}
			p_graphics.setFont(fontBackup);

			// メインレイヤー
			GraphLayer mainLayer = this.getPaintMainLayer();
			if (mainLayer == null) {
				// メインレイヤーが存在しないときは何もしない
				return;
			} else {
				// A line needs two points, so a main layer with fewer than two counts as empty.
				if (mainLayer.getPaintSrcList().size() < 2) {
					// メインレイヤーにデータがないときは何もしない
					return;
				}
			}
			// 描画データが存在するためフラグを立てる
			m_empty = false;

			// Rulerを描く（描画の順序が特殊）
			int top = 0;
			GraphLayer prevLayer = null;
			// Bands are stacked from the top: a layer shares the previous layer's band while its
			// number is non-negative and equal to the previous one. Otherwise top moves down by
			// the previous layer's share. Example: height 400, layers numbered 0, 0, 1 with ratio
			// 70: the first two get top 0, the third 400*70/100 = 280.
			for (int i = 0; i < m_paintGraphLayerList.getValues().size(); i++) {
				GraphLayer layer = m_paintGraphLayerList.getValues().get(i);

				if (prevLayer != null) {
					if (layer.getLayerNo() < 0
							|| layer.getLayerNo() != prevLayer.getLayerNo()) {
						top += this.getHeight() * prevLayer.getHeightRatio()
								/ 100;
					}
				}

				// Only layers with a visible ruler get their top set in this pass; the data pass
				// below sets every layer's top again.
				if(layer.getRuler().isVisible()){
					layer.setTop(top);
					drawRulerAndTitleBar(graphics2D, layer);
				}
				
				prevLayer = layer;
			}
			// カーソル線
			drawCursor(graphics2D);
			// サブレイヤー区切り範囲
			if (m_showSubLayerRect) {
				drawSubLayerRect(graphics2D);
			}

			// メインレイヤー（主軸線毎）
			for (int i = 0; i < mainLayer.getPaintSrcList().size(); i++) {
				IndexObject main = mainLayer.getPaintSrcList().get(i);
				
				// Band tops are recomputed for each point with the same rule as the ruler pass, so
				// each layer ends with the same top every time.
				top = 0;
				prevLayer = null;
				for (GraphLayer layer : m_paintGraphLayerList.getValues()) {
					if (prevLayer != null) {
						if (layer.getLayerNo() < 0
								|| layer.getLayerNo() != prevLayer.getLayerNo()) {
							top += this.getHeight()
									* prevLayer.getHeightRatio() / 100;
						}
					}
					layer.setTop(top);

					// View types other than these three draw nothing for the layer.
					if (layer.getPaintSrcList().getViewType() == NmViewType.INDEXLINE
							|| layer.getPaintSrcList().getViewType() == NmViewType.INDEXLINE_PERCENTAGE) {
						drawIndexLine(graphics2D, layer, main.getTag());
					} else if (layer.getPaintSrcList().getViewType() == NmViewType.CANDLESTICKLIST) {
						drawCandleStickList(graphics2D, layer, main.getTag());
					}

					// 次の処理のためのバッファ
					prevLayer = layer;
				}
			}
		} finally {
			// Runs on every early return as well, so the placeholder message appears whenever no
			// data was drawn.
			if(m_empty){
				// 画面にデータを描画する必要ない場合代替文字列を表示する
				drawEmptyMessage(graphics2D);
			}
			
			// Fires only on a switch between empty and non-empty, not on every repaint.
			// m_prevEmpty is updated after listeners have run.
			if(m_empty != m_prevEmpty){
				// Empty状態に切り替わった場合にのみイベントを発行する。
				fireGraphUpdatedEvent();
				
				m_prevEmpty = m_empty;
			}
			
			// The Graphics passed in is disposed here, so callers must not draw with it
			// afterwards.
			graphics2D.dispose();
		}
	}

	/**
	 * グラフ描写更新イベントを追加する
	 * 
	 * @param p_listener
	 */
	public void addUpdatedListener(GraphListener p_listener) {
		m_eventListenerList.add(GraphListener.class, p_listener);
	}

	public void removeUpdatedListener(GraphListener p_listener) {
		m_eventListenerList.remove(GraphListener.class, p_listener);
	}

	/**
	 * グラフ描写更新イベント通知
	 */
	protected void fireGraphUpdatedEvent() {
		// EventListenerList stores pairs of class and listener. Stepping back by two from the end
		// calls the most recently added listener first.
		Object[] listenerList = m_eventListenerList.getListenerList();
		GraphEvent event = new GraphEvent(this);
		for (int i = listenerList.length - 2; i >= 0; i -= 2) {
			if (listenerList[i] == GraphListener.class) {
				((GraphListener) listenerList[i + 1]).updated(event);
			}
		}
	}

	/**
	 * 現在描写しているメインレイヤーを取得する。
	 * @return
	 */
	private GraphLayer getPaintMainLayer() {
		// The main layer is chosen by position, always the first paint layer, whatever its layer
		// number.
		if (m_paintGraphLayerList.getValues().size() <= 0) {
			return null;
		}
		return m_paintGraphLayerList.getValues().get(0);
	}
	
	/**
	 * 登録されているメインレイヤーを取得する。
	 * @return
	 */
	protected GraphLayer getMainLayer(){
		// Reads the registered list, which can differ from what is painted until preparePaint runs
		// again.
		if (m_graphLayerList.getValues().size() <= 0) {
			return null;
		}
		
		return m_graphLayerList.getValues().get(0);
	}

	/**
	 * カーソル線を描く
	 * @param p_graphics2D
	 */
	private void drawCursor(Graphics2D p_graphics2D) {
		// Snaps to the point column under the cursor. Example: cursor x 10 with width 3 gives
		// column 3, so a 3-pixel bar is filled from x 9 down the full height.
		if (m_cursorX > 0) {
			BasicStroke stroke = new BasicStroke(1);
			p_graphics2D.setStroke(stroke);

			p_graphics2D.setColor(m_cursorColor);
			p_graphics2D.fillRect(this.getCursorXPointCount() * m_indexWidth,
					0, m_indexWidth, this.getHeight());
		}
	}

	/**
	 * サブレイヤー範囲線を描く
	 * @param p_graphics2D
	 */
	private void drawSubLayerRect(Graphics2D p_graphics2D) {
		BasicStroke stroke = new BasicStroke(2);
		p_graphics2D.setStroke(stroke);
		p_graphics2D.setColor(m_subLayerRectColor);

		// y is the line between the main and sub areas. Example: height 400, ratio 70, offset 5
		// gives y 280, a frame top of 290 and a frame height of 120-5-7 = 108.
		int y = this.getHeight() * m_mainLayerHeightRatio / 100;

		p_graphics2D.drawRect(2, y + m_titleBarTopOffset + 5,
				this.getWidth() - 5, this.getHeight()
						* (100 - m_mainLayerHeightRatio) / 100
						- m_titleBarTopOffset - 7);
	}

	/**
	 * 文字列長計算
	 * 
	 * @param p_graphics2D
	 * @param p_value
	 * @return
	 */
	private int calcStringWidth(Graphics2D p_graphics2D, String p_value) {
		// Adds up each character's advance width in the current font, so the caller must set the
		// font first. An empty string gives 0.
		FontMetrics fm = p_graphics2D.getFontMetrics();
		int returnValue = 0;
		for (int j = 0; j < p_value.length(); j++) {
			returnValue += fm.charWidth(p_value.charAt(j));
		}
		return returnValue;
	}

	/**
	 * Height計算
	 * 
	 * @param p_graphics2D
	 * @return
	 */
	private int getFontHeight(Graphics2D p_graphics2D) {
		// Line height (ascent, descent and leading) of the font currently set on the graphics.
		FontMetrics fm = p_graphics2D.getFontMetrics();
		return fm.getHeight();
	}
	
	/**
	 * データが存在しないときに表示する代替メッセージを表示する。
	 * @param p_graphics2D
	 */
	private void drawEmptyMessage(Graphics2D p_graphics2D){
		// With no message set, nothing is drawn for the empty state.
		if(m_emptyMessage == null){
			return;
		}
		
		// フォント
		Font fontBackup;
		fontBackup = p_graphics2D.getFont();
		if (m_emptyMessageFont != null) {
			p_graphics2D.setFont(m_emptyMessageFont);
		}
		if(m_emptyMessageForeColor != null){
			p_graphics2D.setColor(m_emptyMessageForeColor);
		}
		
		// 文字長
		int viewStringWidth = calcStringWidth(p_graphics2D, m_emptyMessage);
		
		// 文字列表示
		p_graphics2D.drawString(m_emptyMessage, getWidth() / 2 - viewStringWidth / 2, getHeight() / 2);
		
		// 復旧
		p_graphics2D.setFont(fontBackup);
	}

	/**
	 * ルーラーとキャプションバーを描く
	 * @param p_graphics2D
	 * @param p_layer
	 */
	private void drawRulerAndTitleBar(Graphics2D p_graphics2D,
			GraphLayer p_layer) {
		// キャプションバー用矩形を塗りつぶし
		BasicStroke stroke = new BasicStroke(1);
		p_graphics2D.setStroke(stroke);
		p_graphics2D.setColor(m_titleBarBackColor);
		// The title bar position and size come from the layer, so they follow its top as set by
		// paintGraph.
		int titleBarTop = p_layer.getTitleBarTop();
		p_graphics2D.fillRect(0, titleBarTop, this.getWidth(),
				p_layer.getTitleBarHeight());

		// タイトル文字列描画
		if (p_layer.getTitle().isEmpty() == false) {
			int fontHeight;
			int fontAscent;
			Font fontBackup;
			fontBackup = p_graphics2D.getFont();
			if (m_titleBarFont != null) {
				p_graphics2D.setFont(m_titleBarFont);
			}
			fontHeight = this.getFontHeight(p_graphics2D);
			fontAscent = p_graphics2D.getFontMetrics().getAscent();

			p_graphics2D.setColor(m_titleBarForeColor);
			// Centers the title in the bar, clamped at 0, then adds the ascent because drawString
			// takes a baseline. Example: bar 20, font height 14, ascent 11 gives an offset of 3+11
			// = 14.
			int titleOffset = (p_layer.getTitleBarHeight() - fontHeight) / 2;
			if (titleOffset < 0) {
				// TitleBarHeightがfontHeightより小さいときはオフセットに0を設定する。
				titleOffset = 0;
			}
			// ベースラインのため。Heightに文字の大きさは含んでいるが上端を基準とする。
			titleOffset += fontAscent;
			p_graphics2D.drawString(p_layer.getTitle(), 4, titleBarTop
					+ titleOffset);
			p_graphics2D.setFont(fontBackup);
		}

		// ルーラー線を描く
		// ( 1= 線長,2= 隙間長)
		float[] dash = { 2, 3 };
		// Dashed ruler: 2 pixels drawn, then 3 pixels skipped.
		stroke = new BasicStroke(1, // 線幅
				BasicStroke.CAP_BUTT, // 線端飾り（とりあえず）
				BasicStroke.JOIN_MITER, // 線折れ部飾り（とりあえず）
				10, // マイター制限(JOIN_MITERのときのみ有効)
				dash, // 実線と非実線
				0 // 開始位置
				);
		p_graphics2D.setStroke(stroke);
		p_graphics2D.setColor(m_rulerColor);
		// The title bar is already drawn at this point. A step of 0 or less would stop the loop
		// below from ever reaching min, so the ruler lines are skipped.
		if(p_layer.getRuler().getStep() <= 0){
			// 安全対策のため
			return;
		}
		// Walks from max down to min by repeated subtraction. Example: max 100, min 0, step 25
		// draws lines at 100, 75, 50, 25 and 0.
		for (double i = p_layer.getRuler().getMax(); i >= p_layer.getRuler()
				.getMin(); i -= p_layer.getRuler().getStep()) {
			int y = p_layer.calcY(i, this.getHeight());
			p_graphics2D.drawLine(0, y, this.getWidth(), y);

			// 値文字列は線に対して右上に配置する。
			int fontHeight;
			int fontAscent;
			Font fontBackup;
			fontBackup = p_graphics2D.getFont();
			if (m_rulerFont != null) {
				p_graphics2D.setFont(m_rulerFont);
			}
			fontHeight = this.getFontHeight(p_graphics2D);
			// ベースライン
			fontAscent = p_graphics2D.getFontMetrics().getAscent();
			String viewString = UtilDouble.format(i, p_layer.getRuler()
					.getScale());
			int viewStringWidth = this.calcStringWidth(p_graphics2D,
					viewString);
			// Since height equals ascent plus descent plus leading, this baseline sits descent
			// plus leading above the line. The label therefore rests just above the line.
			int stringY = y - fontHeight + fontAscent;
			// Each label is drawn twice: right-aligned at one third of the width, and
			// right-aligned 10 pixels from the right edge.
			p_graphics2D.drawString(viewString, this.getWidth() / 3 - viewStringWidth,
					stringY);
			p_graphics2D.drawString(viewString, this.getWidth() - viewStringWidth - 10,
					stringY);
			p_graphics2D.setFont(fontBackup);
		}
	}

	/**
	 * 線を描く
	 * @param p_graphics2D
	 * @param p_layer
	 * @param p_mainLayerTag
	 */
	private void drawIndexLine(Graphics2D p_graphics2D, GraphLayer p_layer,
			Tag p_mainLayerTag) {
		// The layer's point is looked up by the main layer's tag. When it is missing, prevTag
		// stays as it was, so the next segment bridges the gap from the last drawn point.
		IndexPoint current = (IndexPoint) p_layer.getPaintSrcList().get(
				p_mainLayerTag);
		if (current == null) {
			return;
		}
		IndexPoint prev = (IndexPoint) p_layer.getPaintSrcList().get(
				p_layer.getPrevTag());
		// Nothing to connect to yet: the tag is recorded and the segment is drawn from the next
		// point on.
		if (prev == null) {
			p_layer.setPrevTag(p_mainLayerTag);
			return;
		}

		// x comes from the point's position in the main list, plus one. Example: position 4 with
		// width 3 gives x 15.
		int prevPointer = this.getPaintMainLayer().getPaintSrcList().indexOf(
				prev) + 1;
		int currentPointer = this.getPaintMainLayer().getPaintSrcList()
				.indexOf(current) + 1;
		// 座標は0,0スタートのため、インデックスは1足して実ポイントを算出する。
		int prevX = prevPointer * m_indexWidth;
		int currentX = currentPointer * m_indexWidth;

		// Y
		int prevY, currentY;
		prevY = p_layer.calcY(prev.getValue(), this.getHeight());
		currentY = p_layer.calcY(current.getValue(), this.getHeight());

		// 描画
		BasicStroke stroke = new BasicStroke(m_lineWidth);
		p_graphics2D.setStroke(stroke);

		// 色決定
		if (p_layer.isStatusColor() && m_statusLine != null) {
			// ステータス色を使用する場合
			IndexPoint status = m_statusLine.get(p_mainLayerTag);
			if (status != null) {
				p_graphics2D.setColor(status.getColor());
			}
		} else {
			// 色指定が行われている場合はその色を使用する。
			// 指定されていない場合はレイヤーの前景色を使用する。
			IndexObject indexObject = p_layer.getPaintSrcList().get(
					p_mainLayerTag);
			if (indexObject != null && indexObject.getColor() != null) {
				p_graphics2D.setColor(indexObject.getColor());
			} else {
				p_graphics2D.setColor(p_layer.getForeColor());
			}
		}

		// The segment ends one pixel short of the current point's x.
		p_graphics2D.drawLine(prevX, prevY, currentX - 1, currentY);
		p_layer.setPrevTag(p_mainLayerTag);
	}

	/**
	 * ローソク足を描く
	 * @param p_graphics2D
	 * @param p_layer
	 * @param p_mainLayerTag
	 */
	private void drawCandleStickList(Graphics2D p_graphics2D,
			GraphLayer p_layer, Tag p_mainLayerTag) {
		CandleStick current = (CandleStick) p_layer.getPaintSrcList().get(
				p_mainLayerTag);
		if (current == null) {
			return;
		}

		// Unlike drawIndexLine, no one is added here. Position 4 with width 3 starts the candle at
		// x 12.
		int currentPointer = this.getPaintMainLayer().getPaintSrcList()
				.indexOf(current);
		int currentX = currentPointer * m_indexWidth;

		// Y
		int currentY = 0;
		int height = 0;
		// 陽線：Close
		// 陰線：Open
		int higeHighY = -1;
		int higeLowY = -1;
		Color fillColor = Color.WHITE;
		// Rising candle: the body top is the close and the height is the close-open distance. A
		// wick end is computed only when high or low goes past the body; otherwise it stays -1.
		if (current.getOpen() <= current.getClose()) {
			currentY = p_layer.calcY(current.getClose(), this.getHeight());
			height = p_layer.calcYDistance(current.getClose()
					- current.getOpen(), this.getHeight());
			fillColor = current.getPlusColor();

			// 高値
			if (current.getHigh() > current.getClose()) {
				higeHighY = p_layer.calcY(current.getHigh(),
						this.getHeight());
			}
			// 安値
			if (current.getLow() < current.getOpen()) {
				higeLowY = p_layer.calcY(current.getLow(),
						this.getHeight());
			}
		} else {
			// Falling candle: the same rule with open and close swapped, and the minus color for
			// the fill.
			currentY = p_layer.calcY(current.getOpen(), this.getHeight());
			height = p_layer.calcYDistance(current.getOpen()
					- current.getClose(), this.getHeight());
			fillColor = current.getMinusColor();

			// 高値
			if (current.getHigh() > current.getOpen()) {
				higeHighY = p_layer.calcY(current.getHigh(),
						this.getHeight());
			}
			// 安値
			if (current.getLow() < current.getClose()) {
				higeLowY = p_layer.calcY(current.getLow(),
						this.getHeight());
			}
		}

		// 描画

		BasicStroke stroke = new BasicStroke(m_lineWidth);
		p_graphics2D.setStroke(stroke);

		// 色決定
		if (p_layer.isStatusColor() && m_statusLine != null) {
			// ステータス色を使用する場合
			IndexPoint status = m_statusLine.get(p_mainLayerTag);
			if (status != null) {
				p_graphics2D.setColor(status.getColor());
			}
		} else {
			// 色指定が行われている場合はその色を使用する。
			// 指定されていない場合はレイヤーの前景色を使用する。
			IndexObject indexObject = p_layer.getPaintSrcList().get(
					p_mainLayerTag);
			if (indexObject != null && indexObject.getColor() != null) {
				p_graphics2D.setColor(indexObject.getColor());
			} else {
				p_graphics2D.setColor(p_layer.getForeColor());
			}
		}

		p_graphics2D.drawRect(currentX, currentY, m_indexWidth - 1, height);

		// 髭の上下
		int higeX = currentX + m_indexWidth / 2;
		// A wick end of -1 (or 0) skips that wick. Both wicks start at the body top, so the lower
		// one crosses the body; the fill drawn after it covers that part.
		if (higeHighY > 0) {
			p_graphics2D.drawLine(higeX, currentY, higeX, higeHighY);
		}
		if (higeLowY > 0) {
			p_graphics2D.drawLine(higeX, currentY, higeX, higeLowY);
		}

		// 内側の塗りつぶし線幅に合わせて差し引く。
		p_graphics2D.setColor(fillColor);
		// Shrinks the fill to sit inside the outline. Example: line width 1.0 gives an offset of
		// round(0.5) = 1; with index width 3 the fill is 1 pixel wide and the height minus 1.
		int fillOffset = Math.round(m_lineWidth / 2);
		int lineWidth = (int)m_lineWidth;
		p_graphics2D.fillRect(currentX + fillOffset, currentY + fillOffset,
				m_indexWidth - lineWidth - 1, height - lineWidth * 1);
		p_layer.setPrevTag(p_mainLayerTag);
	}

	/**
	 * カーソル位置のポイント配列位置取得
	 * @return カーソル位置のポイント配列位置
	 */
	public int getCursorXPointCount() {
		// Integer division gives a column index, e.g. 10 / 3 = 3.
		return m_cursorX / m_indexWidth;
	}

	/**
	 * 表示枠で描ける最大のポイント数を取得する。
	 * 
	 * @return
	 */
	public int getWidthPointCount() {
		// Whole columns only, e.g. 600 / 3 = 200.
		return this.getWidth() / m_indexWidth;
	}

	/**
	 * カーソル位置のIndexPointを取得
	 * 
	 * @return カーソル位置のIndexPoint or null
	 */
	public IndexObject getCursorPoint() {
		GraphLayer mainLayer = this.getPaintMainLayer();
		if (mainLayer == null) {
			return null;
		}

		// ウィンドウ幅内に全てのインデックスポイントが
		// おさまる場合はそのまま返す。
		IndexObject src;
		// When every point fits, the cursor column is the list index itself.
		if (mainLayer.getPaintSrcList().size() <= this.getWidthPointCount()) {
			src = mainLayer.getPaintSrcList().get(
					this.getCursorXPointCount());
		} else {
			// Otherwise the column is counted back from the end of the list. Example: 300 points,
			// 200 columns, cursor column 50 gives tail 150 and index 300-150 = 150.
			int tailIndex = this.getWidthPointCount()
					- this.getCursorXPointCount();
			if (mainLayer.getPaintSrcList().size() <= tailIndex) {
				return null;
			} else {
				src = mainLayer.getPaintSrcList().get(
						mainLayer.getPaintSrcList().size() - tailIndex);
			}
		}

		if (src == null) {
			// 安全対策
			return null;
		}

		// With a status line set, the status point for the same tag is returned instead, and it
		// may be null.
		if (m_statusLine == null) {
			return src;
		}

		// Status色を反映
		return m_statusLine.get(src.getTag());
	}

	/**
	 * ポイントリストの最後を取得する。
	 * 
	 * @return
	 */
	public IndexObject getLastPoint() {
		GraphLayer mainLayer = this.getPaintMainLayer();
		if (mainLayer == null) {
			return null;
		}

		return mainLayer.getPaintSrcList().getLast();
	}

	// #region GET/SET

	public void movePrevCursor() {
		// The cursor is kept above 0, where drawCursor still shows it.
		if (m_cursorX - m_indexWidth > 0) {
			m_cursorX -= m_indexWidth;
		}
	}

	public void moveNextCursor() {
		// The cursor stays within the panel width.
		if (m_cursorX + m_indexWidth < this.getWidth()) {
			m_cursorX += m_indexWidth;
		}
	}

	public int getCursorX() {
		return m_cursorX;
	}

	public void setCursorX(int p_cursorX) {
		this.m_cursorX = p_cursorX;
	}

	public java.awt.Color getCursorColor() {
		return m_cursorColor;
	}

	public void setCursorColor(java.awt.Color p_cursorColor) {
		this.m_cursorColor = p_cursorColor;
	}

	public int getIndexWidth() {
		return m_indexWidth;
	}

	public void setIndexWidth(int p_pointWidth) {
		this.m_indexWidth = p_pointWidth;
	}

	public float getLineWidth() {
		return m_lineWidth;
	}

	public void setLineWidth(float p_lineWidth) {
		this.m_lineWidth = p_lineWidth;
	}

	public java.awt.Color getRulerColor() {
		return m_rulerColor;
	}

	public void setRulerColor(java.awt.Color p_rulerColor) {
		this.m_rulerColor = p_rulerColor;
	}

	public java.awt.Color getTitleBarBackColor() {
		return m_titleBarBackColor;
	}

	public void setTitleBarBackColor(java.awt.Color p_titleBarBackColor) {
		this.m_titleBarBackColor = p_titleBarBackColor;
	}

	public java.awt.Color getTitleBarForeColor() {
		return m_titleBarForeColor;
	}

	public void setTitleBarForeColor(java.awt.Color p_titleBarForeColor) {
		this.m_titleBarForeColor = p_titleBarForeColor;
	}

	public java.awt.Font getTitleBarFont() {
		return m_titleBarFont;
	}

	public void setTitleBarFont(java.awt.Font p_titleBarFont) {
		this.m_titleBarFont = p_titleBarFont;
	}

	public java.awt.Font getRulerFont() {
		return m_rulerFont;
	}

	public void setRulerFont(java.awt.Font p_rulerFont) {
		this.m_rulerFont = p_rulerFont;
	}

	public Color getSubLayerRectColor() {
		return m_subLayerRectColor;
	}

	public void setSubLayerRectColor(Color p_subLayerRectColor) {
		m_subLayerRectColor = p_subLayerRectColor;
	}

	public boolean isShowSubLayerRect() {
		return m_showSubLayerRect;
	}

	public void setShowSubLayerRect(boolean p_showSubLayerRect) {
		this.m_showSubLayerRect = p_showSubLayerRect;
	}

	public int getTitleBarTopOffset() {
		return m_titleBarTopOffset;
	}

	public void setTitleBarTopOffset(int p_titleBarTopOffset) {
		this.m_titleBarTopOffset = p_titleBarTopOffset;
	}

	public int getIndexBottomOffset() {
		return m_indexBottomOffset;
	}

	public void setIndexBottomOffset(int p_indexBottomOffset) {
		this.m_indexBottomOffset = p_indexBottomOffset;
	}

	public void setStatusLine(IndexObjectList<IndexPoint> p_statusLine) {
		m_statusLine = p_statusLine;
	}

	public int getMainLayerHeightRatio() {
		return m_mainLayerHeightRatio;
	}

	public void setMainLayerHeightRatio(int p_mainLayerHeightRatio) {
		this.m_mainLayerHeightRatio = p_mainLayerHeightRatio;
	}

	// #endregion GET/SET

	
	/**
	 * グラフ描画の為の内部準備・設定処理。
	 * ペイントの直前でのみ呼び出すこと。
	 */
	public void preparePaint() {
		// 内部データ準備
		try {
			// Painting works from a copy, so addLayer or clearLayer after this call do not change
			// what is drawn. A GraphException is printed and rethrown unchecked, keeping only its
			// message.
			m_paintGraphLayerList = m_graphLayerList.clone();
			m_paintGraphLayerList.init();
		} catch (GraphException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}

		//------------------------------------------------------
		// 高さの設定
		//------------------------------------------------------
		// 表示するサブレイヤーがある場合
		if (m_paintGraphLayerList.getMaxLayerNo() > 0) {
			for (int i = 0; i < m_paintGraphLayerList.getValues().size(); i++) {
				GraphLayer graphLayer = m_paintGraphLayerList.getValues().get(i);

				// Main/Subによる高さ・Ruler表示設定
				int no = graphLayer.getLayerNo();
				// Among main-band layers only the first in the list shows a ruler, so the main
				// band has one set of lines and labels.
				if (no == 0) {
					// Main：１個目のレイヤーのみRulerを表示する。
					graphLayer.setHeightRatio(m_mainLayerHeightRatio);
					if (i == 0) {
						graphLayer.getRuler().setVisible(true);
					} else {
						graphLayer.getRuler().setVisible(false);
					}
				} else {
					// Sub：常にRulerを表示する。
					int subLayerHeight = (100 - m_mainLayerHeightRatio)
							/ m_paintGraphLayerList.getMaxLayerNo();
					graphLayer.setHeightRatio(subLayerHeight);
					graphLayer.getRuler().setVisible(true);
				}
			}
		}
		// サブレイヤーが表示されない場合(MainRulerのみ表示する。)
		else {
			for (int i = 0; i < m_paintGraphLayerList.getValues().size(); i++) {
				GraphLayer graphLayer = m_paintGraphLayerList.getValues().get(i);

				// With no sub layers, every layer spans the full height and only the first shows a
				// ruler.
				graphLayer.setHeightRatio(100);
				if (i == 0) {
					graphLayer.getRuler().setVisible(true);
				} else {
					graphLayer.getRuler().setVisible(false);
				}
			}
		}

		//------------------------------------------------------
		// ＩＭＰＯＲＴＡＮＴ
		// 
		// MainLayerの描画準備
		//------------------------------------------------------
		for (int i = 0; i < m_paintGraphLayerList.getValues().size(); i++) {
			GraphLayer graphLayer = m_paintGraphLayerList.getValues().get(i);
			// Only layers numbered 0 are flagged. The flags are set before syncRuler is called on
			// the list.
			if (graphLayer.getLayerNo() == 0) {
				graphLayer.setSyncRuler(true);
			} else {
				graphLayer.setSyncRuler(false);
			}
		}

		// ＭainLayerの分析＆準備
		m_paintGraphLayerList.syncRuler();

		// サブレイヤーの区切り範囲を表示しない。
		setShowSubLayerRect(false);
	}

	public CoreFramework getSignalBox() {
		return m_signalBox;
	}

	/**
	 * シグナルボックスを設定する。
	 * 
	 * @param p_signalBox
	 */
	public void setSignalBox(CoreFramework p_signalBox) {
		// Changing the box drops every registered and painted layer, so layers must be added again
		// afterwards.
		m_signalBox = p_signalBox;

		// バインド処理
		this.clearLayer();
	}

	/**
	 * レイヤーを追加する
	 * 
	 * @param p_name
	 *            レイヤー名
	 * @param p_layerNo
	 *            レイヤーNo
	 * @param p_divCount
	 *            分割数 indexLineのみ有効 0=指定なし
	 * @return 追加したレイヤー
	 * @throws GraphException
	 */
	public GraphLayer addLayer(String p_name, int p_layerNo, int p_divCount)
			throws GraphException {
		// m_signalBox must be set before this call. The view is looked up by the layer name, and
		// the current offsets are passed in, so offsets changed later do not reach layers already
		// added.
		return m_graphLayerList.add(p_name, m_signalBox.getViewList().get(
				p_name), p_layerNo, p_divCount, m_titleBarTopOffset,
				m_indexBottomOffset);
	}

	/**
	 * レイヤーを取得する
	 * @param p_name 名称
	 * @return レイヤー、見つからなければnull
	 */
	public GraphLayer getLayer(String p_name) {
		// Searches the registered layers, not the painted copy, and returns the first name match.
		for (GraphLayer layer : m_graphLayerList.getValues()) {
			if (layer.getName().equals(p_name)) {
				return layer;
			}
		}
		return null;
	}

	/**
	 * 表示中のレイヤーを消去する
	 */
	public void clearLayer() {
		// バインド処理
		m_graphLayerList = new GraphLayerList(this);
		m_paintGraphLayerList = new GraphLayerList(this);
	}

	/**
	 * ドロップされた座標からレイヤー番号を推定する
	 * 
	 * @param p_dropPoint
	 * @return レイヤー番号
	 */
	public int getDropLayerNo(Point p_dropPoint) {
		if (m_paintGraphLayerList.getValues().size() <= 0) {
			return 0;
		}

		// Example: height 400, ratio 70 puts the border at 280. A drop at y 300 with highest layer
		// number 1 returns 2, a new sub layer.
		int mainLayerBorder = this.getHeight() * m_mainLayerHeightRatio / 100;
		if (p_dropPoint.y <= mainLayerBorder) {
			return 0;
		}

		// 追加として登録する
		return m_paintGraphLayerList.getMaxLayerNo() + 1;
	}

	/**
	 * 内部データ使用用
	 * 
	 * @return
	 */
	protected GraphLayerList getPaintGraphLayerList() {
		return m_paintGraphLayerList;
	}

	/**
	 * 画面にデータを描画する必要がないか
	 * 
	 * @return
	 */
	public boolean isEmpty() {
		// Holds the result of the most recent paintGraph, and stays true until a paint draws data.
		return m_empty;
	}

	/**
	 * データがないときに表示する代替メッセージを取得する。
	 * @return
	 */
	public String getEmptyMessage() {
		return m_emptyMessage;
	}

	/**
	 * データがないときに表示する代替メッセージを設定する。
	 * @param p_emptyMessage
	 */
	public void setEmptyMessage(String p_emptyMessage) {
		this.m_emptyMessage = p_emptyMessage;
	}
	/**
	 *  データがないときに表示する代替メッセージの文字色を取得する。
	 * @return
	 */
	public Color getEmptyMessageForeColor() {
		return m_emptyMessageForeColor;
	}

	/**
	 *  データがないときに表示する代替メッセージの文字色を設定する。
	 * @param p_emptyMessageForeColor
	 */
	public void setEmptyMessageForeColor(Color p_emptyMessageForeColor) {
		this.m_emptyMessageForeColor = p_emptyMessageForeColor;
	}

	/**
	 * データがないときに表示する代替メッセージのフォントを取得する。
	 * @return
	 */
	public Font getEmptyMessageFont() {
		return m_emptyMessageFont;
	}

	/**
	 *  データがないときに表示する代替メッセージのフォントを設定する。
	 * @param p_emptyMessageFont
	 */
	public void setEmptyMessageFont(Font p_emptyMessageFont) {
		this.m_emptyMessageFont = p_emptyMessageFont;
	}
}
