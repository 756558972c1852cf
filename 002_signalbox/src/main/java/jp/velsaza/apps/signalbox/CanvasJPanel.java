/*
 * Draws the node editor's canvas: node icons with their connectors, labels and markers, then
 * relation lines, then a drag line and a dashed selection rectangle, in that order, so later items
 * paint over earlier ones. All state comes in through setters, and every model coordinate is
 * shifted by the two scroll offsets before drawing. The setters only store references and never
 * repaint, so a caller updates the lists, line, rect or offsets and then asks for a repaint.
 * Relation endpoints are found by looking up node ids in the same node list that is painted.
 */
package jp.velsaza.apps.signalbox;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JPanel;

import jp.velsaza.signal.NmIcon;

/**
 * コンポーネント・クラス.
 * ノードやリレーション、ドラッグ時の仮線を表示する.
 *
 */
public final class CanvasJPanel extends JPanel {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1;

    /** 横スクロールバー値.  */
    private int m_scrollBarX;

    /** 縦スクロールバー値.  */
    private int m_scrollBarY;

    /** ノードエリアの描画対象となるNode一覧. */
    private ArrayList<Node> m_nodeList;

    /** ノードエリアの描画対象となるRelation一覧. */
    private ArrayList<Relation> m_relationList;

    /** ノードエリアの描画対象となるLine. */
    private Line m_line;

    /** ノードエリアの描画対象となるRect. */
    private Rect m_rect;

    /** {@inheritDoc} */
    @Override
    public void paintComponent(final Graphics g) {
        // Lets JPanel fill the background first, so shapes from the last paint do not stay on
        // screen.
        super.paintComponent(g);
        if (null != m_nodeList) {
            for (Node n : m_nodeList) {
                // アイコンがセットされていない場合は描画しない
                if ((null == n) || (null == n.getIcon())) {
                    // Skipping here means a node with no state icon gets no frame, connectors,
                    // label or markers at all.
                    continue;
                }
                // アイコンを描画
                int iconX = n.getX() - m_scrollBarX;
                // Model coordinates become screen coordinates by subtracting the scroll offsets; a
                // node at (300, 120) with offsets (100, 20) is drawn at (200, 100).
                int iconY = n.getY() - m_scrollBarY;
                // コンポーネント・フレーム
                IconTable.get(NmIcon.CAPSULE).getImage().paintIcon(this, g, iconX, iconY);
                // 入力コネクタは:エントリポイントと入力パラメータ以外に表示
                if ((n.getType() != NmNodeType.ENTRYPOINT) && (n.getType() != NmNodeType.FW_IPARAM)) {
                    // The input connector sits 27 px left of and 7 px below the frame's corner;
                    // entry points and FW_IPARAM nodes take no input, so they show none.
                    n.getIconInputConnector().getImage().paintIcon(this, g, iconX - 27, iconY + 7);
                }
                // 出力コネクタは:結果ポイントと出力パラメータ以外に表示
                if ((n.getType() != NmNodeType.RESULTPOINT) && (n.getType() != NmNodeType.FW_OPARAM)) {
                    // The output connector is placed at the node's right edge less 6 px; a node 80
                    // wide drawn at x 200 gets its connector at 274.
                    n.getIconOutputConnector().getImage().paintIcon(this, g, iconX + n.getWidth() - 6, iconY + 7);
                }
                // ステート
                n.getIcon().getImage().paintIcon(this, g, iconX + 12, iconY + 9);
                // 選択アイコン
                if (n.isSelected()) {
                    // The selection marker depends on the node type (output-side, input-side or
                    // plain), but every variant uses the same offset of 31 px left and 8 px up.
                    if ((n.getType() == NmNodeType.RESULTPOINT) || (n.getType() == NmNodeType.FW_OPARAM)) {
                        IconTable.get(NmIcon.SELECT_O).getImage().paintIcon(this, g, iconX - 31, iconY - 8);
                    } else if ((n.getType() == NmNodeType.ENTRYPOINT) || (n.getType() == NmNodeType.FW_IPARAM)) {
                        IconTable.get(NmIcon.SELECT_I).getImage().paintIcon(this, g, iconX - 31, iconY - 8);
                    } else {
                        IconTable.get(NmIcon.SELECT).getImage().paintIcon(this, g, iconX - 31, iconY - 8);
                    }
                }
                // コンポーネント・ラベルを描画
                g.drawString(n.getLabel(), iconX, iconY + n.getHeight() + 14);
                // 最適化アイコン
                if (n.isOptimize()) {
                    // The optimise marker is drawn 23 px above the frame's top edge.
                    IconTable.get(NmIcon.OPTIMIZE).getImage().paintIcon(this, g, iconX + 8, iconY - 23);
                }
            }
        }
        // Relations come after all nodes, so their lines cross over icons rather than under them.
        if (null != m_relationList) {
            // 各リレーションを描画
            for (Relation r : m_relationList) {
                // 描画前処理
                if (null == r) {
                    continue;
                }
                // Swing passes a Graphics2D to paintComponent, and the cast gives access to
                // setStroke; the colour and stroke set here stay on g for any later drawing in
                // this call.
                Graphics2D g2d = (Graphics2D) g;
                g2d.setColor(Color.DARK_GRAY);
                BasicStroke stroke = new BasicStroke(1.0f);
                g2d.setStroke(stroke);
                // Each endpoint is found by a linear search over the node list on every paint, so
                // a relation costs one scan per end.
                Node FromNode = getNode(r.getFromNodeId());
                Node ToNode = getNode(r.getToNodeId());
                // 線を描画
                g2d.drawLine((int) FromNode.getOutputConnectorLocation().getX() - m_scrollBarX, (int) FromNode
                        .getOutputConnectorLocation().getY()
                        - m_scrollBarY, (int) ToNode.getInputConnectorLocation().getX() - m_scrollBarX, (int) ToNode
                        .getInputConnectorLocation().getY()
                        - m_scrollBarY);
            }
        }
        // The drag line is drawn only once both its begin and end points exist, in the line's own
        // colour.
        if (null != m_line) {
            if ((null != m_line.getBeginPoint()) && (null != m_line.getEndPoint())) {
                // 描画前処理
                Graphics2D g2d = (Graphics2D) g;
                g2d.setColor(m_line.getColor());
                BasicStroke stroke = new BasicStroke(1.0f);
                g2d.setStroke(stroke);
                // 線を描画
                g2d.drawLine((int) m_line.getBeginPoint().getX() - m_scrollBarX,
                        (int) m_line.getBeginPoint().getY() - m_scrollBarY,
                        (int) m_line.getEndPoint().getX() - m_scrollBarX, (int) m_line.getEndPoint().getY()
                                - m_scrollBarY);
            }
        }
        // The rectangle is drawn whenever it is set; a null rect hides it.
        if (null != m_rect) {
            // 描画前処理
            Graphics2D g2d = (Graphics2D) g;
            g2d.setColor(Color.GRAY);
            float[] dash = { 2.0f, 1.0f };
            // Dash pattern of 2 px drawn and 1 px skipped, starting at phase 0, gives a dotted
            // selection outline.
            BasicStroke stroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
                                                 BasicStroke.JOIN_MITER, 1.0f, dash, 0.0f);
            g2d.setStroke(stroke);
            // 長方形を描画
            g2d.drawRect((int) m_rect.getValue().getLocation().getX() - m_scrollBarX,
                    (int) m_rect.getValue().getLocation().getY() - m_scrollBarY,
                    (int) m_rect.getValue().getWidth(), (int) m_rect.getValue().getHeight());
        }
    }

    /**
     * IDを元にNodeオブジェクトを取得する.
     * @param p_id Node_ID
     * @return Nodeオブジェクト
     */
    private Node getNode(final int p_id) {
        // Returns the first node whose id matches p_id, scanning in list order, or null when none
        // does.
        for (Node n : m_nodeList) {
            if (n.getId() == p_id) {
                return n;
            }
        }
        return null;
    }

    /**
     * 横スクロールバー値を設定する.
     * @param p_scrollX 横スクロールバー値
     */
    public void setScrollBarX(final int p_scrollX) {
        // Stores the offset only; nothing is redrawn until the panel is repainted.
        m_scrollBarX = p_scrollX;
    }

    /** 横スクロールバー値を取得する. */
    public int getScrollBarX() {
        return m_scrollBarX;
    }

    /**
     * 縦スクロールバー値を設定する.
     * @param p_scrollY 縦スクロールバー値
     */
    public void setScrollBarY(final int p_scrollY) {
        // Subtracted from every y coordinate in paintComponent, like the horizontal offset is from
        // x.
        m_scrollBarY = p_scrollY;
    }

    /** 縦スクロールバー値を取得する. */
    public int getScrollBarY() {
        return m_scrollBarY;
    }

    /**
     * ノードエリアの描画対象となるNode一覧を設定する.
     * @param p_nodeList 描画対象となるNode一覧
     */
    public void setNodeList(final ArrayList<Node> p_nodeList) {
        // The list is kept by reference, so nodes added to it later are painted on the next
        // repaint without calling this again.
        m_nodeList = p_nodeList;
    }

    /** ノードエリアの描画対象となるNode一覧を取得する. */
    public ArrayList<Node> getNodeList() {
        return m_nodeList;
    }

    /**
     * ノードエリアの描画対象となるNodeRelation一覧を設定する.
     * @param p_relationList 描画対象となるNodeRelation一覧
     */
    public void setRelationList(final ArrayList<Relation> p_relationList) {
        // Each relation's node ids are resolved against the node list, so the two lists must
        // describe the same nodes.
        m_relationList = p_relationList;
    }

    /** ノードエリアの描画対象となるNodeRelation一覧を取得する. */
    public ArrayList<Relation> getRelationList() {
        return m_relationList;
    }

    /**
     * ノードエリアの描画対象となるLineを設定する.
     * @param p_line 描画対象となるLine
     */
    public void setLine(final Line p_line) {
        // Passing null removes the drag line from the next paint.
        m_line = p_line;
    }

    /**
     * ノードエリアの描画対象となるRectを設定する.
     * @param p_rect 描画対象となるRect
     */
    public void setRect(final Rect p_rect) {
        // Passing null removes the dashed rectangle from the next paint.
        m_rect = p_rect;
    }
}
