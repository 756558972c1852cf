/*
 * Holds one node of a visual graph editor: its label, type, implementing class name, gene list,
 * signals, position, fixed 58x45 size, input and output connectors, and their icons. The
 * connectors are NodeInput and NodeOutput objects built from the class name, and their ports drive
 * both the connection checks and the choice of connector icons. Hit tests use the top-left point
 * and the size to tell whether a point falls on the body or on the strip for either connector.
 * clone makes a copy whose position, gene list and connectors are separate objects, while
 * prepareCopy resets the connectors and priority in place.
 */
package jp.velsaza.apps.signalbox;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;
import jp.velsaza.signal.NmIcon;
import jp.velsaza.signal.NmSignal;
import jp.velsaza.signal.NmViewType;

/**
 * ノードを表すJavaBeans クラスです。<br>
 * ラベル・種別・クラス名・遺伝子リスト・座標・入出力コネクタ・アイコンなどを保持します。<br>
 */
public final class Node implements Serializable, Cloneable {

	/**
	 * Deep-copies the position, gene list and connectors, so editing or moving the copy leaves
	 * this node alone, while body and connector icons are shared references. The size comes from
	 * the constructor's fixed value rather than from m_size.
	 */
	@Override
	public Node clone() throws CloneNotSupportedException {
		Node returnValue = new Node(
				m_label, m_type, m_className, m_viewType,
				m_framework, m_priority, m_outputSignal,
				m_geneList.clone());
		returnValue.m_id = m_id;
		returnValue.m_icon = m_icon;
		returnValue.m_iconInputConnector = m_iconInputConnector;
		returnValue.m_iconOutputConnector = m_iconOutputConnector;
		// m_topLeft must be set, since it is cloned without a null check.
		returnValue.m_topLeft = (Point)m_topLeft.clone();
		returnValue.m_priority = m_priority;
		returnValue.m_defaultSignal = m_defaultSignal;
		// A missing connector is rebuilt fresh from the class name instead of being left null.
		if (m_input == null) {
			returnValue.m_input = new NodeInput(m_className);
		} else {
			returnValue.m_input = m_input.clone();
		}
		if (m_output == null) {
			returnValue.m_output = new NodeOutput(m_className);
		} else {
			returnValue.m_output = m_output.clone();
		}
		returnValue.m_selected = m_selected;
		return returnValue;
	}

	/**
	 * ノードサイズを取得します。ラベルによらず固定サイズです。
	 * @param p_label ラベル
	 * @return ノードのサイズ
	 */
	private Dimension getNodeSize(String p_label) {
		// Every node is 58 wide and 45 high; the label has no effect.
		return new Dimension(58, 45);
	}

	/**
	 * デフォルトコンストラクタです。<br>
	 */
	public Node() {
		// Leaves m_topLeft and m_size unset, so setTopLeft and setSize must be called before any
		// position, size or hit-test method.
		m_label = "none";
		m_type = NmNodeType.ENTRYPOINT;
		m_className = "CandleStickListStream";
		m_viewType = NmViewType.CANDLESTICKLIST;
		m_input = new NodeInput(m_className);
		m_output = new NodeOutput(m_className);
		m_framework = false;
		// isOptimize walks the gene list, so a node made this way needs setGeneList first.
		m_geneList = null;
		m_outputSignal = null;
		m_priority = 0;
		m_iconInputConnector = IconTable.get(NmIcon.CONN_IN);
		m_iconOutputConnector = IconTable.get(NmIcon.CONN_OUT);
		m_icon = null;
	}

	/**
	 * コンストラクタです。<br>
	 * @param p_label ラベル
	 * @param p_type ノード種別
	 * @param p_className クラス名
	 * @param p_viewType 表示タイプ
	 * @param p_framework フレームワークノードかどうか
	 * @param p_priority 優先順
	 * @param p_outputSignal 出力シグナル
	 * @param p_geneList 遺伝子リスト
	 */
	public Node(String p_label, NmNodeType p_type, String p_className,
			NmViewType p_viewType, boolean p_framework, int p_priority,
			NmSignal p_outputSignal, GeneList p_geneList) {
		// Each node gets its own Point at (0,0), so moving one node never moves another.
		m_topLeft = new Point();
		m_size = getNodeSize(p_label);
		m_label = p_label;
		m_type = p_type;
		m_className = p_className;
		m_viewType = p_viewType;
		m_input = new NodeInput(m_className);
		m_output = new NodeOutput(m_className);
		m_framework = p_framework;
		m_geneList = p_geneList;
		m_outputSignal = p_outputSignal;
		m_priority = p_priority;
		m_iconInputConnector = IconTable.get(NmIcon.CONN_IN);
		m_iconOutputConnector = IconTable.get(NmIcon.CONN_OUT);
		m_icon = null;
	}

	/**
	 * このノードインスタンスをコピーするために、動的に生成された
	 * 構成物を初期化します。<br>
	 */
	public void prepareCopy() {
		// Label, type, class name, gene list, output signal, position, id and body icon are kept.
		// Only the connectors, priority and connector icons are reset.
		m_input = new NodeInput(m_className);
		// Priority feeds getIcon's choice for signal nodes, but a cached m_icon is kept, so the
		// body icon does not change here.
		m_output = new NodeOutput(m_className);
		m_priority = 0;
		m_iconInputConnector = IconTable.get(NmIcon.CONN_IN);
		m_iconOutputConnector = IconTable.get(NmIcon.CONN_OUT);
	}

	/**
	 * 入力コネクタを持つノードかどうか調べます。<br>
	 * エントリーポイント・入力フレームワークパラメータ・LiteralLineStreamは
	 * 入力コネクタを持ちません。<br>
	 * @return true=持つ/false=持たない
	 */
	public boolean isExistInputConnector() {
		// These checks go by type, except LiteralLineStream, which is matched by class name; any
		// other type, such as SIGNALBLOCK, has an input connector.
		if (m_type == NmNodeType.ENTRYPOINT) {
			return false;
		}
		if (m_type == NmNodeType.FW_IPARAM) {
			return false;
		}
		if (m_className.equals("LiteralLineStream")) {
			return false;
		}
		return true;
	}

	/**
	 * 出力コネクタを持つノードかどうか調べます。<br>
	 * リザルトポイント・出力フレームワークパラメータは
	 * 出力コネクタを持ちません。<br>
	 * @return true=持つ/false=持たない
	 */
	public boolean isExistOutputConnector() {
		// Only RESULTPOINT and FW_OPARAM lack an output connector; every other type has one.
		if (m_type == NmNodeType.RESULTPOINT) {
			return false;
		}
		if (m_type == NmNodeType.FW_OPARAM) {
			return false;
		}
		return true;
	}

	/**
	 * 切断可能なポートを有しているかどうか調べます。<br>
	 * @return true=有する/false=有しない
	 */
	public boolean isExistDisconnectPort() {
		// Needs m_input to be non-null. Returns true as soon as one port reports it can be
		// disconnected, and false for a connector with no ports.
		for (Port port : getInput().getPortList()) {
			if (port.isDisconnect()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * エッジを接続可能な入力ポートのラベルリストを取得します。<br>
	 * シグナルブロック・リザルトポイントの場合は空のリストを返します。
	 * @return エッジを接続可能な入力ポートのラベルリスト
	 */
	public ArrayList<String> getFreePortLabelList() {
		ArrayList<String> returnValue = new ArrayList<String>();
		// These two types report no free ports even when some ports are connectable.
		if (getType() == NmNodeType.SIGNALBLOCK ||
			getType() == NmNodeType.RESULTPOINT) {
			return returnValue;
		}
		// Labels keep the port list's order and include only connectable ports.
		for (Port port : getInput().getPortList()) {
			if (port.isConnectable()) {
				returnValue.add(port.getLabel());
			}
		}
		return returnValue;
	}

	/**
	 * 他のノードと接続が可能かチェックします。<br>
	 * @param p_other 相手ノード
	 * @return true=接続可能/false=接続不可能
	 */
	public boolean checkConnectable(Node p_other) {
		// 相手の入力コネクタが無ければ接続不可能とする
		if (p_other.getInput() == null) {
			return false;
		}
		
		// 自分の出力コネクタが無ければ接続不可能とする
		if (getOutput() == null) {
			return false;
		}
		
		// 相手がエントリーポイントである場合は接続不可能とする
		if (p_other.getType() == NmNodeType.ENTRYPOINT) {
			return false;
		}
		
		// 相手が入力フレームワークパラメータである場合は接続不可能とする
		if (p_other.getType() == NmNodeType.FW_IPARAM) {
			return false;
		}
		
		// 相手の入力コネクタの、接続可能なポートと接続可能かチェック
		for (Port otherPort : p_other.getInput().getPortList()) {
			if (otherPort.isConnectable()) {
				if (getOutput().checkConnectable(otherPort.getClassName())) {
					return true;
				}
			}
		}
		
		// ノード全体として接続不可能の場合は、接続不可能とする
		return false;
	}

	/**
	 * ノードのX座標を取得します。<br>
	 * @return ノードのX座標
	 */
	public int getX() {
		return (int)m_topLeft.getX();
	}

	/**
	 * ノードのY座標を取得します。<br>
	 * @return ノードのY座標
	 */
	public int getY() {
		return (int)m_topLeft.getY();
	}

	/**
	 * ノードの座標を設定します。<br>
	 * @param p_x ノードのX座標
	 * @param p_y ノードのY座標
	 */
	public void setLocation(double p_x, double p_y) {
		// Moves the existing Point in place, so any holder of getTopLeft sees the new position.
		m_topLeft.setLocation(p_x, p_y);
	}

	/**
	 * ノードの描画をはじめるローカル座標（左上）を取得します。<br>
	 * @return ノードの左上座標
	 */
	public Point getTopLeft() {
		// Returns the live Point, not a copy, so changing it moves the node.
		return m_topLeft;
	}

	/**
	 * ノードの左上座標を設定します。<br>
	 * @param p_topLeft ノードの左上座標
	 */
	public void setTopLeft(Point p_topLeft) {
		m_topLeft = p_topLeft;
	}

	/**
	 * ノードの幅を取得します。<br>
	 * @return ノードの幅
	 */
	public int getWidth() {
		return (int)m_size.getWidth();
	}

	/**
	 * ノードの高さを取得します。<br>
	 * @return ノードの高さ
	 */
	public int getHeight() {
		return (int)m_size.getHeight();
	}

	/**
	 * 入力コネクタの座標を取得します。<br>
	 * @return 入力コネクタの座標
	 */
	public Point getInputConnectorLocation() {
		Point returnValue = new Point();
		// The input connector sits left of the node by the icon's X offset and down by its Y
		// offset; with offsets 10 and 20, a node at (100,50) gives (90,70).
		int x = getX() - IconTable.get(NmIcon.CONN_IN).getOffsetX();
		int y = getY() + IconTable.get(NmIcon.CONN_IN).getOffsetY();
		returnValue.setLocation(x, y);
		return returnValue;
	}

	/**
	 * 出力コネクタの座標を取得します。<br>
	 * @return 出力コネクタの座標
	 */
	public Point getOutputConnectorLocation() {
		Point returnValue = new Point();
		// Unlike the input side, the X offset is added from the left edge, not from the right
		// edge.
		int x = getX() + IconTable.get(NmIcon.CONN_OUT).getOffsetX();
		int y = getY() + IconTable.get(NmIcon.CONN_OUT).getOffsetY();
		returnValue.setLocation(x, y);
		return returnValue;
	}

	/**
	 * 最適化対象の遺伝子を持つかどうか調べます。<br>
	 * @return true=持つ/false=持たない
	 */
	public boolean isOptimize() {
		try {
			// Needs a gene list. Returns true on the first gene marked for optimizing and false
			// for an empty list. A GeneListException is printed and rethrown unchecked with its
			// message only.
			for (int i=0; i<m_geneList.size(); i++) {
				Gene g = m_geneList.getGene(i);
				if (g.isOptimize()) {
					return true;
				}
			}
			return false;
		} catch (GeneListException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * 任意の座標とノードとが重なっているかチェックします<br>
	 * @param p_widePoint チェック対象座標
	 * @return true=重なっている/false=重なっていない
	 */
	public boolean isHitBody(Point p_widePoint) {
		// X bounds are strict and Y bounds are inclusive: a node at (100,50) covers x 101 to 157
		// and y 50 to 95, so (100,60) misses and (157,95) hits.
		if (p_widePoint.getX() > getX() &&
			p_widePoint.getX() < getX() + getWidth()) {
			if (p_widePoint.getY() >= getY() &&
				p_widePoint.getY() <= getY() + getHeight()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 任意の座標とノードの入力コネクタとが重なっているかチェックします<br>
	 * @param p_widePoint チェック対象座標
	 * @return true=重なっている/false=重なっていない
	 */
	public boolean isHitInputConnector(Point p_widePoint) {
		// Unlike isExistInputConnector, this goes by label, so these labels never hit whatever
		// their type.
		if (m_label.equals("ICandleStick") ||
			m_label.equals("ICurrent") ||
			m_label.startsWith("IParam")) {
			return false;
		}
		// The strip runs from the node's left edge minus the icon's X offset up to that edge, both
		// bounds exclusive, over the node's full height.
		if (p_widePoint.getX() > getX() - IconTable.get(NmIcon.CONN_IN).getOffsetX() &&
			p_widePoint.getX() < getX()) {
			if (p_widePoint.getY() >= getY() &&
				p_widePoint.getY() <= getY() + getHeight()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 任意の座標とノードの出力コネクタとが重なっているかチェックします<br>
	 * @param p_widePoint チェック対象座標
	 * @return true=重なっている/false=重なっていない
	 */
	public boolean isHitOutputConnector(Point p_widePoint) {
		// Again chosen by label, not by type.
		if (m_label.startsWith("OParam") ||
			m_label.equals("OResult")) {
			return false;
		}
		
		// The strip starts at the right edge and ends at the left edge plus the icon's X offset,
		// both inclusive, so it is empty unless that offset is at least the width of 58.
		if (p_widePoint.getX() >= getX() + getWidth() &&
			p_widePoint.getX() <= getX() +
			IconTable.get(NmIcon.CONN_OUT).getOffsetX()) {
			if (p_widePoint.getY() >= getY() &&
				p_widePoint.getY() <= getY() + getHeight()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * アイコンのイメージオブジェクトをデフォルトに設定します<br>
	 */
	public void changeIconDefault() {
		m_iconOutputConnector = IconTable.get(NmIcon.CONN_OUT);
		m_iconInputConnector = IconTable.get(NmIcon.CONN_IN);
	}

	/**
	 * アイコンのイメージオブジェクトを出力コネクタ接続可能状態に設定します<br>
	 */
	public void changeIconOutputConnectorActive() {
		// Only switches to the active icon; changeIconDefault is what switches it back.
		// isExistDisconnectPort is called first, so m_input must be set.
		if (!isExistDisconnectPort() ||
			getType() == NmNodeType.SIGNALBLOCK ||
			getType() == NmNodeType.ENTRYPOINT ||
			getType() == NmNodeType.FW_IPARAM ||
			getClassName().equals("LiteralLineStream")) {
			m_iconOutputConnector = IconTable.get(NmIcon.CONN_OUT_ACT);
		}
	}

	/**
	 * アイコンのイメージオブジェクトを入力コネクタ接続可能状態に設定します<br>
	 */
	public void changeIconInputConnectorActive() {
		// Uses the opposite port test to the output side: a node with a disconnectable port lights
		// its input, and one without lights its output.
		if (isExistDisconnectPort() ||
			getType() == NmNodeType.SIGNALBLOCK ||
			getType() == NmNodeType.RESULTPOINT ||
			getType() == NmNodeType.FW_OPARAM ||
			getClassName().equals("LiteralLineStream")) {
			m_iconInputConnector = IconTable.get(NmIcon.CONN_IN_ACT);
		}
	}

	/**
	 * ノードのラベルを取得します。<br>
	 * @return ノードのラベル
	 */
	public String getLabel() {
		return m_label;
	}

	/**
	 * ノードのラベルを設定します。<br>
	 * @param p_label ノードのラベル
	 */
	public void setLabel(String p_label) {
		m_label = p_label;
	}

	/**
	 * ノード種別を取得します。<br>
	 * @return ノード種別
	 */
	public NmNodeType getType() {
		return m_type;
	}

	/**
	 * ノード種別を設定します。<br>
	 * @param p_type ノード種別
	 */
	public void setType(NmNodeType p_type) {
		m_type = p_type;
	}

	/**
	 * 表示タイプを取得します。<br>
	 * @return 表示タイプ
	 */
	public NmViewType getViewType() {
		return m_viewType;
	}

	/**
	 * 表示タイプを設定します。<br>
	 * @param p_viewType 表示タイプ
	 */
	public void setViewType(NmViewType p_viewType) {
		m_viewType = p_viewType;
	}

	/**
	 * クラス名を取得します。<br>
	 * @return クラス名
	 */
	public String getClassName() {
		return m_className;
	}

	/**
	 * クラス名を設定します。<br>
	 * @param p_className クラス名
	 */
	public void setClassName(String p_className) {
		m_className = p_className;
	}

	/**
	 * ノードに対応したアイコンのイメージオブジェクトを取得します。<br>
	 * @return ノードに対応したアイコンのイメージオブジェクト
	 */
	public Icon getIcon() {
		// Resolved once and cached, so later changes to type, class name, priority, signal or
		// genes do not alter the icon until setIcon(null) clears the cache.
		if (m_icon == null) {
			// Signal streams and blocks also pick their icon by priority and output signal. Types
			// with no branch of their own, such as INDEXSTREAM, use the class name and genes only.
			if (m_type == NmNodeType.SIGNALSTREAM || m_type == NmNodeType.SIGNALBLOCK) {
				m_icon = IconTable.get(UtilSignalBox.getIconByTradeComponent(m_className, m_priority, m_outputSignal, m_geneList));
			} else if (m_type == NmNodeType.ENTRYPOINT) {
				m_icon = IconTable.get(NmIcon.ENTRY);
			} else if (m_type == NmNodeType.RESULTPOINT) {
				m_icon = IconTable.get(NmIcon.RESULT);
			} else if (m_type == NmNodeType.FW_IPARAM) {
				m_icon = IconTable.get(NmIcon.IPARAM);
			} else if (m_type == NmNodeType.FW_OPARAM) {
				m_icon = IconTable.get(NmIcon.OPARAM);
			} else {
				m_icon = IconTable.get(UtilSignalBox.getIconByTradeComponent(m_className, m_geneList));
			}
		}
		return m_icon;
	}

	/**
	 * ノードに対応したアイコンのイメージオブジェクトを設定します。<br>
	 * @param p_icon ノードに対応したアイコンのイメージオブジェクト
	 */
	public void setIcon(Icon p_icon) {
		// Setting null here makes the next getIcon call work out the icon again.
		m_icon = p_icon;
	}

	/**
	 * 入力コネクタに対応したアイコンのイメージオブジェクトを取得します。<br>
	 * @return 入力コネクタに対応したアイコンのイメージオブジェクト
	 */
	public Icon getIconInputConnector() {
		return m_iconInputConnector;
	}

	/**
	 * 入力コネクタに対応したアイコンのイメージオブジェクトを設定します。<br>
	 * @param p_iconInputConnector 入力コネクタに対応したアイコンのイメージオブジェクト
	 */
	public void setIconInputConnector(Icon p_iconInputConnector) {
		m_iconInputConnector = p_iconInputConnector;
	}

	/**
	 * 出力コネクタに対応したアイコンのイメージオブジェクトを取得します。<br>
	 * @return 出力コネクタに対応したアイコンのイメージオブジェクト
	 */
	public Icon getIconOutputConnector() {
		return m_iconOutputConnector;
	}

	/**
	 * 出力コネクタに対応したアイコンのイメージオブジェクトを設定します。<br>
	 * @param p_iconOutputConnector 出力コネクタに対応したアイコンのイメージオブジェクト
	 */
	public void setIconOutputConnector(Icon p_iconOutputConnector) {
		m_iconOutputConnector = p_iconOutputConnector;
	}

	/**
	 * ノードの描画サイズを取得します。<br>
	 * @return ノードの描画サイズ
	 */
	public Dimension getSize() {
		return m_size;
	}

	/**
	 * ノードの描画サイズを設定します。<br>
	 * @param p_size ノードの描画サイズ
	 */
	public void setSize(Dimension p_size) {
		m_size = p_size;
	}

	/**
	 * 遺伝子リストを取得します。<br>
	 * @return 遺伝子リスト
	 */
	public GeneList getGeneList() {
		return m_geneList;
	}

	/**
	 * 遺伝子リストを設定します。<br>
	 * @param p_geneList 遺伝子リスト
	 */
	public void setGeneList(GeneList p_geneList) {
		m_geneList = p_geneList;
	}

	/**
	 * 優先順を取得します。<br>
	 * @return 優先順
	 */
	public int getPriority() {
		return m_priority;
	}

	/**
	 * 優先順を設定します。<br>
	 * @param p_priority 優先順
	 */
	public void setPriority(int p_priority) {
		m_priority = p_priority;
	}

	/**
	 * デフォルトシグナルを取得します。<br>
	 * @return デフォルトシグナル
	 */
	public NmSignal getDefaultSignal() {
		return m_defaultSignal;
	}

	/**
	 * デフォルトシグナルを設定します。<br>
	 * @param p_defaultSignal デフォルトシグナル
	 */
	public void setDefaultSignal(NmSignal p_defaultSignal) {
		m_defaultSignal = p_defaultSignal;
	}

	/**
	 * 出力シグナルを取得します。<br>
	 * @return 出力シグナル
	 */
	public NmSignal getOutputSignal() {
		return m_outputSignal;
	}

	/**
	 * 出力シグナルを設定します。<br>
	 * @param p_outputSignal 出力シグナル
	 */
	public void setOutputSignal(NmSignal p_outputSignal) {
		m_outputSignal = p_outputSignal;
	}

	/**
	 * 入力コネクタを取得します。<br>
	 * @return 入力コネクタ
	 */
	public NodeInput getInput() {
		return m_input;
	}

	/**
	 * 入力コネクタを設定します。<br>
	 * @param p_input 入力コネクタ
	 */
	public void setInput(NodeInput p_input) {
		m_input = p_input;
	}

	/**
	 * 出力コネクタを取得します。<br>
	 * @return 出力コネクタ
	 */
	public NodeOutput getOutput() {
		return m_output;
	}

	/**
	 * 出力コネクタを設定します。<br>
	 * @param p_output 出力コネクタ
	 */
	public void setOutput(NodeOutput p_output) {
		m_output = p_output;
	}

	/**
	 * 選択されているかどうかを取得します。<br>
	 * @return true=選択されている/false=選択されていない
	 */
	protected boolean isSelected() {
		return m_selected;
	}

	/**
	 * 選択されているかどうかを設定します。<br>
	 * @param p_selected 選択されているかどうか
	 */
	protected void setSelected(boolean p_selected) {
		m_selected = p_selected;
	}

	/**
	 * フレームワークかどうかを取得します。<br>
	 * @return true=フレームワーク/false=それ以外
	 */
	public boolean isFramework() {
		return m_framework;
	}

	/**
	 * フレームワークかどうかを設定します。<br>
	 * @param p_framework true=フレームワーク/false=それ以外
	 */
	public void setFramework(boolean p_framework) {
		this.m_framework = p_framework;
	}

	/**
	 * ノードIDを取得します。<br>
	 * @return ノードID
	 */
	public int getId() {
		return m_id;
	}

	/**
	 * ノードIDを設定します。<br>
	 * @param p_id ノードID
	 */
	public void setId(int p_id) {
		m_id = p_id;
	}

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** ノードID */
	private int m_id;

	/** ノードのラベル */
	private String m_label;

	/** ノード種別 */
	private NmNodeType m_type;

	/** クラス名 */
	private String m_className;

	/** フレームワーク */
	private boolean m_framework;

	/** 遺伝子リスト */
	private GeneList m_geneList;

	/** 表示タイプ */
	private NmViewType m_viewType;

	/** ノードの左上座標 */
	private Point m_topLeft;

	/** ノードの描画サイズ */
	private Dimension m_size;

	/** 優先順 */
	private int m_priority;

	/** デフォルトシグナル */
	private NmSignal m_defaultSignal;

	/** 出力シグナル */
	private NmSignal m_outputSignal;

	/** 入力コネクタ */
	private NodeInput m_input;

	/** 出力コネクタ */
	private NodeOutput m_output;

	/** 選択されているかどうか */
	private boolean m_selected;

	/** このノードに対応するアイコンのイメージオブジェクト */
	private Icon m_icon;

	/** このノードの入力コネクタに対応するアイコンのイメージオブジェクト */
	private Icon m_iconInputConnector;

	/** このノードの出力コネクタに対応するアイコンのイメージオブジェクト */
	private Icon m_iconOutputConnector;
}
