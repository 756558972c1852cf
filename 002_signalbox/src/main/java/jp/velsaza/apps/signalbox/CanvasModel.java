/*
 * Keeps a canvas design's node list, relation list and framework name, and lets the editor add,
 * change, select, move, connect and delete nodes. Changes that could break gene rules are first
 * tried on a cloned node list and reach the live list only if every check passes. checkDesign runs
 * the design-wide checks and collects the messages rather than throwing. Public readers mostly
 * hand out clones, while the private getNode returns the live node that all writes go through.
 * getDesign builds a snapshot from clones, and saveDesignToFile writes that snapshot as XML to a
 * local file or uploads it over HTTP.
 */
package jp.velsaza.apps.signalbox;

import java.awt.Point;
import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import jp.velsaza.common.Location;
import jp.velsaza.common.ObjectFile;
import jp.velsaza.common.TextFile;
import jp.velsaza.common.UtilDateTime;
import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;
import jp.velsaza.net.CookieException;
import jp.velsaza.net.HttpHeader;
import jp.velsaza.net.HttpHeaderList;
import jp.velsaza.net.HttpRecvException;
import jp.velsaza.net.HttpSendException;
import jp.velsaza.net.Web;

/** 
 * [概要]キャンバスのモデルを扱うクラス
 * [説　明]
 *  	キャンバスに配置されているノード、及び関係の追加や、更新、削除を行う。 
 */
final public class CanvasModel 
{
	/**
	 * フレームワーク名
	 */
	private String m_frameWorkName;
	/**
	 * 設計（ノードリストと関係リスト）
	 */
	final private ArrayList<Node> m_nodeList;
	/**
	 * Relations name a from-node id, a to-node id and a to-port label; removal and the loop and
	 * priority checks match relations to nodes by these ids.
	 */
	final private ArrayList<Relation> m_relationList;
	/**
	 * シグナルブロックのループチェック用に辿ったノードのラベル
	 */
	private ArrayList<String> m_loopCheck;


	/**
	 * コンストラクター
	 * @param p_design			[I]Design
	 */
	public CanvasModel(Design p_design)
	{
		// The model works directly on the lists that the design returns, so every later change
		// goes to those lists.
		m_frameWorkName = p_design.getFrameWorkName();
		m_nodeList = p_design.getNodeList();
		m_relationList = p_design.getRelationList();
		// Runs after both lists are set because it walks m_nodeList; a loaded design starts with
		// no node selected and every icon in its default look.
		releaseSelectAllNodes();
	}

	/**
	 * キャンバスにノードを追加する。
	 * @param p_node			[I]ノード
	 * @param p_moveToWidePoint	[I]移動先の指でタッチした位置（座標はCanvasPanelを基点とする）
	 * @throws NodeException
	 */
	public void addNode(Node p_node, Point p_moveToWidePoint) throws NodeException
	{
		// Errors reach the caller as a NodeException that carries a list of messages; a duplicate
		// node label is rejected before any gene check runs.
		ArrayList<String> msg = new ArrayList<String>();
		// 入力チェック
		if(isExistNodeLabel(p_node.getLabel()))
		{
			msg.add(UtilSignalBox.getMessage(15));
			throw new NodeException(msg);
		}
		try 
		{
			// 仮のリストを用意して、そこに追加後、整合性チェックを行う
			ArrayList<Node> newNodeList = this.getNodeListClone();
			// The trial list holds clones of the existing nodes plus p_node itself, so a failed
			// check leaves the live list unchanged.
			newNodeList.add(p_node);
			if(checkGeneLabelUnique(newNodeList) == false)
			{
				throw new GeneListException(UtilSignalBox.getMessage(2));
			}
			if(checkGeneCount(newNodeList) == false)
			{
				throw new GeneListException(UtilSignalBox.getMessage(3)+" addNode");
			}
		}
		catch( GeneListException e )
		{
			msg.add(e.getMessage());
			throw new NodeException(msg);
		}
		// 入力チェックOK
		int newId = 1;
		// The new id is one more than the id of the node that NodeComparator ranks highest, or 1
		// when the canvas is empty.
		ArrayList<Node> nodeList = this.getNodeListClone();
		if(nodeList.size() > 0)
		{
			Node max = Collections.max(nodeList,new NodeComparator());
			newId = max.getId() + 1;
		}
		p_node.setId(newId);
		// The touch point is taken as the node's centre and converted to the top-left corner that
		// setLocation stores.
		Point p = calcWidePointToTopLeft(p_node,p_moveToWidePoint);
		p_node.setLocation(p.x,p.y);
		// p_node itself, not a clone, becomes the live node, and this happens only after the
		// checks and the id assignment.
		m_nodeList.add(p_node);
	}


	/**
	 * ノードを更新する（ノードはIDで検索し、GeneListの整合性チェックもIDで対象を特定する。）
	 * @param p_node			[I]ノード
	 * @param p_moveToWidePoint	[I]移動先の指でタッチした位置（座標はCanvasPanelを基点とする）
	 * @throws NodeException
	 */
	public void modifyNode(Node p_node, Point p_moveToWidePoint) throws NodeException
	{
		ArrayList<String> msg = new ArrayList<String>();
		// ノード存在チェック
		Node node = getNode(p_node.getId());
		if(node == null)
		{
			throw new RuntimeException("Not Found Node " + p_node.getLabel());
		}
		// 入力チェック
		try 
		{
			ArrayList<Node> newNodeList = this.getNodeListClone();
			// The node with this ID receives the new gene list in the trial copy, so a new label
			// does not keep the list from being checked.
			for(Node n : newNodeList)
			{
				if(n.getId() == p_node.getId())
				{
					n.getGeneList().clear();
					for(int i = 0 ; i < p_node.getGeneList().size() ; i++)
					{
						n.getGeneList().add(p_node.getGeneList().getGene(i));
					}
				}
			}
			// The label-uniqueness check runs before the count check, so a gene list that fails
			// both reports only message 2.
			if(checkGeneLabelUnique(newNodeList) == false)
			{
				throw new GeneListException(UtilSignalBox.getMessage(2));
			}
			if(checkGeneCount(newNodeList) == false)
			{
				throw new GeneListException(UtilSignalBox.getMessage(4)+" modifyNode");
			}
		}
		catch( GeneListException e )
		{
			msg.add(e.getMessage());
			throw new NodeException(msg);
		}
		// 入力チェックOK
		// 移動位置、ラベル、プライオリティー、出力信号、デフォルト信号を差し替え
		if(p_moveToWidePoint != null)
		{
			// A null point keeps the node where it is; otherwise the point is the new centre, as
			// in addNode.
			Point p = calcWidePointToTopLeft(p_node, p_moveToWidePoint);
			node.setLocation(p.x,p.y);
		}
		node.setLabel(p_node.getLabel());
		node.setPriority(p_node.getPriority());
		node.setDefaultSignal(p_node.getDefaultSignal());
		node.setOutputSignal(p_node.getOutputSignal());
		// GeneListは中身も含め差し替え
		try {
			// The live gene list is rebuilt from clones of p_node's genes. The same contents
			// already passed the checks above, so a GeneListException here is treated as
			// unexpected.
			setGeneListAllFields(p_node);
		} catch (GeneListException e) {
			e.printStackTrace();
			throw new RuntimeException();
		}
	}




	/**
	 * 設計チェック
	 * @return		エラーメッセージ配列（エラー無ければlength=0）
	 */
	public ArrayList<String>  checkDesign()
	{
		// The messages are collected in the order of the checks below; an empty list means the
		// design passed.
		ArrayList<String> returnValue = new ArrayList<String> ();
		// ノード数上限チェック
		if(this.getNodeListClone().size() > 300)
		{
			// A design with more than 300 nodes gets this single message, and none of the detailed
			// checks run.
			returnValue.add(UtilSignalBox.getMessage(21));
			return returnValue;
		}
		// 詳細チェック
		checkUnusedPort(returnValue);
		checkGeneList(returnValue);
		checkTotalPercentage(returnValue);
		checkLabels(returnValue);
		checkLoopSignalBlock(returnValue);
		return returnValue;
	}


	/**
	 * シグナルブロックのループをチェックする。
	 * @param p_errorList		エラーメッセージ配列
	 */
	private void checkLoopSignalBlock(ArrayList<String> p_errorList)
	{
		// Each node in turn is the root of a fresh upstream walk; the first loop found adds one
		// message naming its root and ends the check, so at most one loop is reported.
		for(Node node : this.getNodeListClone() )
		{
			m_loopCheck = new ArrayList<String>();
			if(checkLoopSignalBlockSub(node,node) == false)
			{
				p_errorList.add( UtilSignalBox.getMessage(20) + ":" + node.getLabel());
				break;
			}
		}
	}

	/**
	 * シグナルブロックのループをチェックする。（サブ）
	 * @param p_rootNode
	 * @param p_parentNode
	 */
	private boolean checkLoopSignalBlockSub(Node p_rootNode, Node p_parentNode)
	{
		// Only signal blocks are walked further upstream; any other node ends its branch as
		// loop-free. Example: signal blocks A and B with relations B→A and A→B. Rooted at A, the
		// walk adds B, recurses into B, adds A, and finds the root, so it returns false.
		if( p_parentNode.getType() == NmNodeType.SIGNALBLOCK)
		{
			for(Relation relation : this.getRelationListClone() )
			{
				if( p_parentNode.getId() == relation.getToNodeId())
				{
					Node fromNode = getNodeClone(relation.getFromNodeId());
					// A node already reached is not walked again, so a loop that does not pass
					// through the root ends here; that loop is found from its own nodes.
					if(m_loopCheck.indexOf(fromNode.getLabel()) >= 0)
					{
						continue;
					}
					m_loopCheck.add(fromNode.getLabel());
					// Reaching the root's own label upstream means the root feeds itself through
					// signal blocks.
					if(m_loopCheck.indexOf(p_rootNode.getLabel()) >= 0)
					{
						//ループ有
						return false;
					}
					if(checkLoopSignalBlockSub(p_rootNode, fromNode) == false )
					{
						//ループ有
						return false;
					}
				}
			}
			return true;
		}
		else
		{
			return true;
		}
	}

	

	/**
	 * Label形式チェック
	 * @param p_errorList		エラーメッセージ配列
	 */
	private void checkLabels(ArrayList<String> p_errorList)
	{
		// Both node labels and each node's gene labels go through UtilSignalBox.checkLabel. A bad
		// gene label produces a message naming its node, not the gene.
		for(Node node : this.getNodeListClone() )
		{
			if(UtilSignalBox.checkLabel(node.getLabel()) == false)
			{
				p_errorList.add( UtilSignalBox.getMessage(7) + ":" + node.getLabel());
			}
			for(int i = 0 ; i < node.getGeneList().size() ; i++)
			{
				try
				{
					
					String glabel = node.getGeneList().getGene(i).getLabel();
					if(UtilSignalBox.checkLabel(glabel) == false)
					{
						p_errorList.add( UtilSignalBox.getMessage(7) + 
											":Parameter of " + node.getLabel());
					}
				}
				catch (GeneListException e)
				{
					// The index always stays below size(), so a failed lookup is treated as an
					// internal error.
					throw new RuntimeException("Gene Index Error");
				}
			}
		}
	}
	
	
	/**
	 * 入力未使用ポートが有るか検索する。
	 * @param p_errorList		エラーメッセージ配列
	 */
	private void checkUnusedPort(ArrayList<String> p_errorList)
	{
		// These node types, and nodes of class LiteralLineStream, have no input ports to check;
		// for every other node each disconnected input port adds a message naming node.port.
		for(Node node : this.getNodeListClone() )
		{
			if(node.getType() == NmNodeType.SIGNALBLOCK ||
				node.getType() == NmNodeType.RESULTPOINT ||
				node.getType() == NmNodeType.ENTRYPOINT ||
				node.getType() == NmNodeType.FW_IPARAM ||
				node.getType() == NmNodeType.FW_OPARAM ||
				node.getClassName().equals("LiteralLineStream"))
			{
				// 入力Port無し
				continue;
			}
			// 入力Port有り
			for(Port port : node.getInput().getPortList() )
			{
				if(port.isDisconnect())
				{
					p_errorList.add(UtilSignalBox.getMessage(1) + 
										node.getLabel() + "." + port.getLabel());
				}
			}
		}
	}
	
	/**
	 * シグナルブロックの接続元ノード優先度合計をチェックする。
	 * 100未満ならエラー出力
	 * @param p_errorList		エラーメッセージ配列
	 */
	private void checkTotalPercentage(ArrayList<String> p_errorList)
	{
		// For each signal block or result point, the priorities of all upstream nodes are summed.
		// Example: sources with priorities 40 and 50 give 90, which is below 100 and reported; 60
		// and 50 give 110, which passes. A node with no incoming relation is not checked.
		for(Node node : this.getNodeListClone() )
		{
			if(node.getType() == NmNodeType.SIGNALBLOCK || 
				node.getType() == NmNodeType.RESULTPOINT)
			{
				int fromCount = 0;								// 接続数
				int totalPercentage = 0;						// 接続元ノード優先度合計
				// シグナルブロック、結果ポイントが対象
				for(Relation relation : this.getRelationListClone() )
				{
					if(node.getId() == relation.getToNodeId() )
					{
						// このシグナルブロックに対する接続を発見
						fromCount++;
						//接続元ノードを取得
						Node snode = getNodeClone(relation.getFromNodeId());
						totalPercentage += snode.getPriority();
					}
				}
				if(fromCount > 0)
				{
					if(totalPercentage < 100)
					{
						p_errorList.add( UtilSignalBox.getMessage(18) +":" + node.getLabel());
					}
				}
			}
		}
	}
	
	
	/**
	 * 設計のGeneリストを誤り情報を含めチェックする。
	 * @param p_errorList		エラーメッセージ配列
	 */
	private void checkGeneList(ArrayList<String> p_errorList)
	{
		try
		{
			// Only the first failing rule is reported, and uniqueness is tested before count.
			if(checkGeneLabelUnique(this.getNodeListClone()) == false)
			{
				throw new GeneListException(UtilSignalBox.getMessage(2));
			}
			if(checkGeneCount(this.getNodeListClone()) == false)
			{
				throw new GeneListException(UtilSignalBox.getMessage(3));
			}
		}
		catch( GeneListException e )
		{
			p_errorList.add(e.getMessage());
		}
	}


	/**
	 * 自身のNodeListを複製して返す。
	 * @return NodeList
	 */
	public ArrayList<Node> getNodeListClone()
	{
		// The result is a new list of node.clone() results, so adding to or removing from it never
		// changes m_nodeList. A failed clone is rethrown unchecked.
		try 
		{
			ArrayList<Node> returnValue = new ArrayList<Node> ();
			for( Node node :  m_nodeList )
			{
				returnValue.add(node.clone());
			}
			return returnValue;
		}
		catch(CloneNotSupportedException e)
		{
			e.printStackTrace();
			throw new RuntimeException();
		}
	}


	/**
	 * 選択されているノードだけを取得する
	 * @return		選択されたノードリスト
	 */
	public ArrayList<Node> getSelectedNodeListClone()
	{
		try 
		{
			ArrayList<Node> returnValue = new ArrayList<Node> ();
			for( Node node :  m_nodeList )
			{
				if(node.isSelected() == true )
				{
					returnValue.add(node.clone());
				}
			}
			return returnValue;
		}
		catch(CloneNotSupportedException e)
		{
			e.printStackTrace();
			throw new RuntimeException();
		}
	}


	/**
	 * 選択されたノード数を取得する
	 * @return		選択されたノード数
	 */
	public int getSelectedNodeCount()
	{
		// The count is taken on the live nodes, with no cloning.
		int i = 0; 
		for( Node node :  m_nodeList )
		{
			if(node.isSelected() == true )
			{
				i = i + 1;
			}
		}
		return i;
	}


	/**
	 * 自身のRelationListを複製して返す。
	 * @return RelationList
	 */
	public ArrayList<Relation> getRelationListClone()
	{
		try 
		{
			ArrayList<Relation> returnValue = new ArrayList<Relation> ();
			for( Relation relation : m_relationList )
			{
				returnValue.add(relation.clone());
			}
			return returnValue;
		}
		catch(CloneNotSupportedException e)
		{
			e.printStackTrace();
			throw new RuntimeException();
		}
	}

	
	/**
	 * 各Nodeが持つGeneListに重複Labelが無いことをチェックする
	 * @param p_nodeList			ノードリスト
	 * @return						true:OK,
	 * 								false:NG
	 * @throws GeneListException 
	 */
	private boolean checkGeneLabelUnique(ArrayList<Node> p_nodeList) throws GeneListException
	{
		// Labels must be unique within one node's gene list only; the same label on two nodes
		// passes.
		for(Node n : p_nodeList)
		{
			// 各Nodeが持つGeneListをループ
			GeneList uniqueGenes = new GeneList();
			GeneList gl = n.getGeneList();
			// A missing gene list or gene is a structural error and is thrown, not reported as
			// false.
			if(gl == null)
			{
				throw new GeneListException( UtilSignalBox.getMessage(4)+" checkGeneLabelUnique.gl");
			}
			for(int i=0 ; i < gl.size();i++)
			{
				Gene g =gl.getGene(i);
				if(g == null)
				{
					throw new GeneListException( UtilSignalBox.getMessage(4)+" checkGeneLabelUnique.g" );
				}
				try
				{
					uniqueGenes.add(g);
				}
				catch(GeneListException e)
				{
					return false;
				}
			}
		}
		return true;
	}


	/**
	 * 各NodeのGeneListが定義数の一致しているかをチェックする
	 * @param p_nodeList			ノードリスト
	 * @return						true:OK,
	 * 								false:NG
	 */
	private boolean checkGeneCount(ArrayList<Node> p_nodeList) throws GeneListException
	{
		for(Node n : p_nodeList)
		{
			// 各Nodeが持つGeneListの要素が定義数と一緒かをチェック
			GeneList gl = n.getGeneList();
			if(gl == null)
			{
				throw new GeneListException(UtilSignalBox.getMessage(4)+" checkGeneCount.gl");
			}
			// The expected labels come from the node's class name; a null definition means the
			// node is not checked.
			String[] definedLabels = UtilSignalBox.getGeneLabelList(n.getClassName());
			if(definedLabels == null)
			{
				//定義無し
				continue;
			}
			// Example: a definition of three labels fails against two genes, while a definition
			// whose first label contains "..." accepts any number of genes.
			if(gl.size() > 0 && definedLabels.length <= 0)
			{
				// 定義にパラメーターが無いがパラメーターが有る
				return false;
			}
			else
			{
				// A definition whose first label contains "..." takes a variable count, so only a
				// non-empty list against an empty definition fails; that case is caught just
				// above, before definedLabels[0] is read.
				if((gl.size() != definedLabels.length) && (definedLabels[0].indexOf("...") == -1))
				{
					// 定義と内容数と合致しない。
					// かつ、パラメーター可変じゃない
					return false;
				}
			}
		}
		return true;
	}



	/**
	 * NodeIDが存在するかを調べる。
	 * @param p_id			nodeId
	 * @return				true:存在する。false:存在しない。
	 */
	public boolean isExistNode(int p_id)
	{
		for(Node n : getNodeListClone() )
		{
			if(n.getId() == p_id)
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Nodeラベルが存在するかを調べる。
	 * @param p_label		nodeLabel
	 * @return				true:存在する。false:存在しない。
	 */
	public boolean isExistNodeLabel(String p_label)
	{
		// The label match is exact and case-sensitive, using String.equals.
		for(Node n : getNodeListClone() )
		{
			if(n.getLabel().equals(p_label))
			{
				return true;
			}
		}
		return false;
	}



	/**
	 * 同じラベルを持つ自分以外の最初に発見された[node]を返す
	 * @param p_node	比較の基点となるNode
	 * @return 			NULL・・・発見出来ない<br>Node・・・自分以外の同じラベルを持つNode
	 */
	public Node findFirstOtherNodeByLabel(Node p_node)
	{
		// The result is the first node in list order that has the same label but a different id,
		// returned as a clone.
		for(Node n : getNodeListClone() )
		{
			if(n.getLabel().equals(p_node.getLabel()))
			{
				if(n.getId() != p_node.getId())
				{
					return n;
				}
			}
		}
		return null;
	}

	/**
	 * 指定されたアイコンから接続可能アイコンを光らせる。
	 * @param p_fromNodeId		[I]基点となるNodeID
	 */
	public void changeIconConnectCandidate(int p_fromNodeId)
	{
		// The test runs against clones, but the highlight is set on the live node by id, since a
		// change to a clone would be lost.
		Node fromNode = getNodeClone(p_fromNodeId);
		if(fromNode == null)
		{
			throw new RuntimeException("Not Found Node " + p_fromNodeId);
		}
		for(Node otherNode : this.getNodeListClone())
		{
			if(fromNode.getId() == otherNode.getId())
			{
				continue;
			}
			if(fromNode.checkConnectable(otherNode))
			{
				this.getNode(otherNode.getId()).changeIconInputConnectorActive();
			}
		}
	}


	/**
	 * 光っている接続可能アイコンを元に戻す。
	 */
	public void releaseConnectCandidate()
	{
		// The loop walks clones only to get ids; the reset is applied to each live node.
		for(Node node : this.getNodeListClone())
		{
			getNode(node.getId()).changeIconDefault();
		}
	}


	/**
	 * Rectにバウンディングされたノードを選択する。
	 * @param p_rect
	 */
	public void selectNodes(Rect p_rect)
	{
		// Matching nodes are added to the current selection; nodes that were already selected stay
		// selected.
		for(Node node : this.getNodeListClone())
		{
			if(isNodeInnerRect(p_rect , node) == true)
			{
				getNode(node.getId()).setSelected(true);
			}
		}
	}


	/**
	 * 全てのノードの選択を未選択に戻す。
	 */
	public void releaseSelectAllNodes()
	{
		for(Node node : this.getNodeListClone())
		{
			getNode(node.getId()).setSelected(false);
			getNode(node.getId()).changeIconDefault();
		}
	}




	/**
	 * Nodeの一部でもRect内部に有るかをチェックする
	 * @param p_rect			チェック対象Rect
	 * @param p_node			チェック対象Node
	 * @return					true:内部, false:外部
	 */
	private boolean isNodeInnerRect(Rect p_rect, Node p_node)
	{
		// A node counts as inside if any one of its four corners lies inside the rectangle. A
		// rectangle that cuts only an edge, or that lies wholly inside the node, does not select
		// it.
		int nodeTop = (int)p_node.getTopLeft().getY();
		int nodeLeft = (int)p_node.getTopLeft().getX();
		int nodeRight = (int)(p_node.getTopLeft().getX() + p_node.getWidth());
		int nodeBottom = (int)(p_node.getTopLeft().getY() + p_node.getHeight());

		if(isPointInnerRect(p_rect , new Point(nodeRight, nodeBottom)) == true)
		{
			// 四隅のいずれかが内側なら内側
			return true;
		}
		if(isPointInnerRect(p_rect , new Point(nodeRight, nodeTop)) == true)
		{
			return true;
		}
		if(isPointInnerRect(p_rect , new Point(nodeLeft, nodeBottom)) == true)
		{
			return true;
		}
		if(isPointInnerRect(p_rect , new Point(nodeLeft, nodeTop)) == true)
		{
			return true;
		}
		return false;
	}


	/**
	 * 指定されたPointが四角の内部に有るかをチェックする。
	 * @param p_rect			チェック対象Rect
	 * @param p_point			チェック対象Point
	 * @return					true:内部, false:外部
	 */
	private boolean isPointInnerRect(Rect p_rect, Point p_point)
	{
		int rectTop = (int)p_rect.getValue().getLocation().getY();
		int rectLeft = (int)p_rect.getValue().getLocation().getX();
		int rectRight = (int)(p_rect.getValue().getLocation().getX() + p_rect.getValue().getWidth());
		int rectBottom = (int)(p_rect.getValue().getLocation().getY() + p_rect.getValue().getHeight());
		
		// The comparisons are strict, so a point on the border is outside. Example: for a 20×20
		// rect at (10,10), (10,15) is outside and (11,15) is inside.
		if((rectLeft < p_point.getX()) && (rectRight > p_point.getX()) &&
			(rectTop < p_point.getY()) && (rectBottom > p_point.getY()) )
		{
			return true;
		}
		return false;
	}


	/**
	 * ノードを選択・選択解除させる。
	 * @param p_node		反転させる対象ノード
	 */
	public void reverseSelectNode(Node p_node)
	{
		// The selection flag is toggled on the live node; an id that is not present is a
		// RuntimeException.
		Node node = getNode(p_node.getId());
		if(node == null)
		{
			throw new RuntimeException("Not Found Node " + p_node.getId());
		}
		if(node.isSelected() == true)
		{
			node.setSelected(false);
		}
		else
		{
			node.setSelected(true);
		}
	}

	


	
	/**
	 * Node内のGeneListの値だけをコピーする。（「Geneラベル@ノードID」で指定されたGeneListを検索し、見つかったGeneの値を代入する）
	 * @param p_src			コピー元のGeneList
	 */
	public void loadGeneListValue(GeneList p_src)
	{
		// Genes are matched by the key "geneLabel@nodeId"; for example, gene "rate" on node 5
		// looks up "rate@5". Only the double value is copied, and missing keys and lookup errors
		// are skipped.
		for(Node node : this.getNodeListClone())
		{
			for(int i = 0 ;i < node.getGeneList().size() ; i++)
			{
				try 
				{
					Gene me = node.getGeneList().getGene(i);
					Gene src = p_src.getGene(me.getLabel() + "@" + node.getId());
					if(src != null)
					{
						// The write goes to the live node at the same index i, which relies on the
						// clone keeping the live gene order.
						getNode(node.getId()).getGeneList().getGene(i).setDoubleValue(src.getDoubleValue());
					}
					else
					{
						// 詰まり読込ファイルに自分の情報ノードが存在しない
						// NOP
					}
				}
				catch (GeneListException e) 
				{
					// NOP
				}
			}
		}
	}

	
	
	
	
	
	/**
	 * 破壊的にGeneListの項目全てをコピーする。（コピーする情報は差し替えられる）
	 * p_srcのGeneListの要素数分、ループ。
	 * @param p_src			コピー元のNode
	 */
	private void setGeneListAllFields(Node p_src) throws GeneListException
	{
		// The live gene list is cleared and refilled with clones of p_src's genes, so the node
		// does not share Gene objects with p_src.
		Node meNode = getNode(p_src.getId());
		meNode.getGeneList().clear();
		for(int i = 0 ;i < p_src.getGeneList().size() ; i++)
		{
			Gene src = p_src.getGeneList().getGene(i).clone();
			meNode.getGeneList().add(src);
		}
	}

	

	/**
	 * NodeListに指定されたnodeIDを持つノードが存在するか。<br>
	 * 本メソッドは、実体（メンバー変数）を直接渡すので、取扱いに注意が必要。
	 * @param p_id		NodeID
	 * @return			NULL：見つからない時、Node：見つかった時（実体なので注意）
	 */
	private Node getNode(int p_id)
	{
		// The live node is returned, so every change a caller makes goes straight into the model.
		for(Node node : m_nodeList)
		{
			if(node.getId() == p_id)
			{
				// 存在する
				return node;
			}
		}
		return null;
	}
	/**
	 * NodeListに指定されたnodeIDを持つノードが存在するか。<br>
	 * 本メソッドは、複製を渡すので、実体のデータを更新したい場合には<br>
	 * modifyNode()を使うこと。
	 * @param p_id		NodeID
	 * @return			NULL：見つからない時、Node：見つかった時（複製）
	 */
	public Node getNodeClone(int p_id)
	{
		try 
		{
			// The result is a clone of the first node with this id, or null when none matches.
			for(Node node : m_nodeList)
			{
				if(node.getId() == p_id)
				{
					// 存在する
					return node.clone();
				}
			}
		} 
		catch (CloneNotSupportedException e) 
		{
			e.printStackTrace();
			throw new RuntimeException();
		}
		return null;
	}


	/**
	 * NodeListに指定されたnodeLabelを持つノードが存在するか。<br>
	 * 本メソッドは、複製を渡すので、実体のデータを更新したい場合には<br>
	 * modifyNode()を使うこと。
	 * @param p_label	Label
	 * @return			NULL：見つからない時、Node：見つかった時（複製）
	 */
	public Node getNodeClone(String p_label)
	{
		try 
		{
			// The result is a clone of the first node in list order with this label.
			for(Node node : m_nodeList)
			{
				if(node.getLabel().equals(p_label))
				{
					// 存在する
					return node.clone();
				}
			}
		} 
		catch (CloneNotSupportedException e) 
		{
			e.printStackTrace();
			throw new RuntimeException();
		}
		return null;
	}

	


	/**
	 * RelationをRelationListへ追加する。
	 * @param p_relation
	 */
	public void addRelation(Relation p_relation)
	{
		// The relation is stored as given, with no duplicate check and no port update;
		// isExistRelation is the test for an already connected pair.
		m_relationList.add(p_relation);
	}
	
	
	/**
	 * RelationListに指定されたnodeIDを持つRelationが存在するか。
	 * @param p_nodeId1		始点NodeID
	 * @param p_nodeId2		終点NodeID
	 * @return				true:接続済み、false;未接続
	 */
	public boolean isExistRelation(int p_nodeId1, int p_nodeId2)
	{
		// A relation counts in either direction, so (1,2) matches both 1→2 and 2→1.
		for(Relation relation : getRelationListClone())
		{
			if(relation.getFromNodeId() == p_nodeId1 )
			{
				if(relation.getToNodeId() == p_nodeId2 )
				{
					// 順方向が一致
					return true;
				}
			}
			if(relation.getFromNodeId() == p_nodeId2 )
			{
				if(relation.getToNodeId() == p_nodeId1 )
				{
					// 逆方向が一致
					return true;
				}
			}
		}
		return false;
	}
	
	

	/**
	 * 指定された切断線がいずれかのノードと重なるかをチェックする。
	 * @param p_cutLine			切断線
	 * @return					true:一部でも交差する。false;全く交差しない。
	 */
	public boolean isCrossNodes(Line p_cutLine)
	{
		// Each node's box runs from (x,y) to (x+width, y+height) and is tested against the cut
		// line.
		for(Node node : getNodeListClone())
		{
			Point topLeft = new Point(node.getX() , node.getY());
			Point bottomRight = new Point(node.getX() + node.getWidth() , node.getY() + node.getHeight());
			if(p_cutLine.isCrossRect(topLeft , bottomRight) == true)
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * 指定された複数のノードを削除し、ノードに接続されているRelationも合わせて削除する。
	 * @param p_removeNodeList		削除ノードリスト
	 */
	public void removeNodes(ArrayList<Node> p_removeNodeList)
	{
		// Each listed node is removed by id together with its relations.
		for(Node node : p_removeNodeList)
		{
			removeNode(node);
		}
	}
	/**
	 * 指定されたノードを削除し、ノードに接続されているRelationも合わせて削除する。
	 * 尚、メンバーnodeList/relationListを直接参照するので、本メソッドのrelation削除処理に
	 * 際してはremoveRelationを使ってください。
	 * @param p_node		削除Node
	 */
	private void removeNode(Node p_node)
	{
		// The node is found by id so that a clone passed in still removes the live object.
		m_nodeList.remove(getNode(p_node.getId()));
		// Matching relations are collected first and removed after the loop, because removing from
		// m_relationList while iterating over it would throw ConcurrentModificationException.
		ArrayList<Relation> removeList = new ArrayList<Relation>();
		for(Relation relation : m_relationList)
		{
			if(relation.getFromNodeId() == p_node.getId())
			{
				// 出力先
				removeList.add(relation);
				// For an outgoing relation, the downstream node's input port is marked unused.
				getNode(relation.getToNodeId()).getInput().setUsed(
													relation.getToPortLabel() , false);
			}
			if(relation.getToNodeId() == p_node.getId())
			{
				// 入力元
				removeList.add(relation);
			}
		}
		for(Relation rmrelation : removeList)
		{
			// removeRelation also frees the to-port when the to-node still exists. For an incoming
			// relation the to-node is the one just removed, so getNode returns null and no port is
			// changed.
			removeRelation(rmrelation.getFromNodeId(), rmrelation.getToNodeId());
		}
	}

	/**
	 * 切断線によって切断されるリレーションを削除する。
	 * @param p_cutLine			切断線
	 */
	public void removeRelations(Line p_cutLine)
	{
		ArrayList<Relation> removeList = new ArrayList<Relation>();
		// 交差しているかをチェックして、交差しているリレーションを削除
		for(Relation relation : m_relationList)
		{
			// Each relation is drawn from the from-node's output connector to the to-node's input
			// connector, and that segment is tested against the cut line.
			Point beginPoint =  getNodeClone(relation.getFromNodeId()).getOutputConnectorLocation();
			Point endPoint =  getNodeClone(relation.getToNodeId()).getInputConnectorLocation();
			if(p_cutLine.isCrossLine(beginPoint, endPoint) == true)
			{
				removeList.add(relation);
			}
		}
		// 切断
		for(Relation rmrelation : removeList)
		{
			// Relations are removed after the scan for the same ConcurrentModificationException
			// reason as in removeNode.
			removeRelation(rmrelation.getFromNodeId(), rmrelation.getToNodeId());
		}
	}
	/**
	 * 指定されたnodeIDを持つRelationを削除する。
	 * 尚、メンバーrelationListを直接参照する。
	 * @param p_fromNodeId		始点NodeID
	 * @param p_toNodeId		終点NodeID
	 */
	private void removeRelation(int p_fromNodeId, int p_toNodeId)
	{
		// Only the first relation matching the from/to pair is removed, and the input port it used
		// is freed first.
		Relation removeTarget = null;
		for(Relation relation : m_relationList)
		{
			if(relation.getFromNodeId() != p_fromNodeId )
			{
				continue;
			}
			if(relation.getToNodeId() != p_toNodeId )
			{
				continue;
			}
			Node toNode = getNode(p_toNodeId);
			if(toNode != null)
			{
				toNode.getInput(). setUsed(relation.getToPortLabel() , false);
			}
			removeTarget = relation;
			break;
		}
		// If no relation matched, removeTarget stays null and remove(null) leaves the list
		// unchanged.
		m_relationList.remove(removeTarget);
	}

	

	/**
	 * 自身のデータをXMLとして指定された場所へ出力する。
	 * URL形式の場合はアップロードする。
	 * @param p_fileLocation		出力先
	 */
	public 	void saveDesignToFile(Location p_fileLocation)
	{
		// A null URL style means a local path, written with ObjectFile.writeXML; otherwise the XML
		// is uploaded with the location's session id. Every failure is rethrown as an unchecked
		// RuntimeException.
		if(p_fileLocation.getUrlStyle() == null)
		{
			try
			{
				ObjectFile of = new ObjectFile(p_fileLocation.toString());
				of.writeXML(getDesign());
			}
			catch(IOException e)
			{
				e.printStackTrace();
				throw new RuntimeException();
			} 
		}
		else
		{
			try
			{
				// convXmlString can throw IOException, which the IOException handler below
				// catches.
				uploadXml(p_fileLocation.getUrlStyle() 
									, p_fileLocation.getSessionId()
									, convXmlString(getDesign()));
			}
			catch(HttpSendException e)
			{
				e.printStackTrace();
				throw new RuntimeException();
			} 
			catch(HttpRecvException e)
			{
				e.printStackTrace();
				throw new RuntimeException();
			} 
			catch(CookieException e)
			{
				e.printStackTrace();
				throw new RuntimeException();
			} 
			catch(IOException e)
			{
				e.printStackTrace();
				throw new RuntimeException();
			} 
			
		}
		
	}
	

	/**
	 * 与えられたURLに、文字列（p_xml）をファイル名SignalBox.xmlでアップロードする。
	 * @param p_url			URL文字列
	 * @param p_sessionId		セッションID
	 * @param p_xml				XMLデータ
	 */
	private void uploadXml(String p_url ,String p_sessionId , String p_xml) 
					throws HttpSendException, HttpRecvException, CookieException
	{
		// The body is sent in UTF-8, the encoding that the XML declares.
		Web w = new Web("UTF-8");
		// The session is passed as a JSESSIONID cookie.
		HttpHeaderList hl = new HttpHeaderList();
		hl.add(new HttpHeader("Cookie" , "JSESSIONID=" + p_sessionId));
		// The boundary is built from the current date, so uploads on the same day share one
		// boundary string.
		String boundary = "---------------------------" + UtilDateTime.getDateYYYYMMDD();
		hl.add(new HttpHeader("Content-Type" , "multipart/form-data; boundary=" + boundary));
		
		// The body has a file part named "file" carrying the XML as SignalBox.xml, then a field
		// "upload" with the value "edit", then the closing boundary, which ends in "--"; every
		// line ends in TextFile.LSP.
		StringBuilder sendData = new StringBuilder();
		sendData.append("--" + boundary + TextFile.LSP);
		sendData.append("Content-Disposition: form-data; name=\"file\"; filename=\"SignalBox.xml\"" + TextFile.LSP);
		sendData.append("Content-Type: text/xml" + TextFile.LSP);
		sendData.append(TextFile.LSP);
		sendData.append(p_xml + TextFile.LSP);
		sendData.append("--" + boundary + TextFile.LSP);
		sendData.append("Content-Disposition: form-data; name=\"upload\"" + TextFile.LSP);
		sendData.append(TextFile.LSP);
		sendData.append("edit" + TextFile.LSP);
		sendData.append("--" + boundary + "--" + TextFile.LSP);
		// Content-Length is the byte count of the body as Web encodes it.
		hl.add(new HttpHeader("Content-Length" , String.valueOf(sendData.toString().getBytes(StandardCharsets.UTF_8).length)));	
		w.postHtml(p_url ,sendData.toString() ,hl );
	}
	
	
	/**
	 * 指定されたオブジェクトをXML形式の文字列に変換して返す。
	 * @param p_src		データ（例:Design）
	 * @return			XML形式の文字列
	 */
	public String convXmlString(Object p_src) throws IOException
	{
		// The XMLEncoder writes into an in-memory byte stream, which is decoded as UTF-8 once the
		// encoder is closed.
		ByteArrayOutputStream returnValue = new ByteArrayOutputStream();
		 XMLEncoder outXml = new XMLEncoder(returnValue);
		 outXml.writeObject(p_src);
		 // close() flushes the encoder, so the stream holds the full XML only after this, in the
		 // UTF-8 that XMLEncoder writes.
		 outXml.close();
		 return returnValue.toString("UTF-8");
	}
	
	
	/**
	 * フレームワーク名称を設定する
	 * @param p_frameWorkName
	 */
	public void setFrameWorkName(String p_frameWorkName)
	{
		m_frameWorkName = p_frameWorkName;
	}
	/**
	 * フレームワーク名称を取得する
	 * @return
	 */
	public String getFrameWorkName()
	{
		return m_frameWorkName;
	}

	/**
	 * デザインを現在の自分の状態で構築して、それを返す。
	 * @return
	 */
	public Design getDesign()
	{
		// The returned design holds clones, so a saved or uploaded snapshot shares no list with
		// the model.
		Design returnValue = new Design(m_frameWorkName);
		returnValue.setNodeList(getNodeListClone());
		returnValue.setRelationList(getRelationListClone());
		return returnValue;
	}


	/**
	 * 指がノードをドロップしたときの位置（指の位置）を基準に
	 * ノードの配置位置を決定する。
	 * @param p_node				ノード
	 * @param p_moveToWidePoint		指でドロップした位置
	 * @return						ノードの左上配置点
	 */
	private Point calcWidePointToTopLeft(Node p_node, Point p_moveToWidePoint)
	{
		// The node is centred on the touch point. Example: the point (100,80) with a 40×20 node
		// gives the top-left (80,70); Point.setLocation rounds the doubles to ints.
		double toX = p_moveToWidePoint.getX() - (p_node.getWidth()  / 2);
		double toY = p_moveToWidePoint.getY() - (p_node.getHeight() / 2);
		Point returnValue = new Point();
		returnValue.setLocation(toX, toY);
		return returnValue;
	}

	/**
	 * 指定されたノードを指で移動させる。
	 * @param p_nodeId					ノードID
	 * @param p_moveToWidePoint			指の位置
	 */
	public void moveNode(int p_nodeId, Point p_moveToWidePoint)
	{
		// An unselected node moves alone with no bounds check. A selected node moves together with
		// the other selected nodes, and only if none of them would leave the non-negative area;
		// otherwise nothing moves, not even the dragged node.
		Node mstNode = getNode(p_nodeId);
		Point toPoint = calcWidePointToTopLeft(mstNode, p_moveToWidePoint);
		if(mstNode.isSelected() == true)
		{
			// 複数選択済みの状態でノードがドラッグされた場合、他の選択済みノードも移動。
			if(checkMoveOtherSelectedNode(mstNode.getLabel() , mstNode.getTopLeft(), toPoint) == true)
			{
				// The old top-left is copied before the node moves, so the offset passed on is
				// measured from the old position.
				Point from = new Point();
				from.setLocation(mstNode.getTopLeft().getX() , mstNode.getTopLeft().getY()); 
				mstNode.setLocation(toPoint.x, toPoint.y);
				moveOtherSelectedNode(mstNode.getLabel() , from, mstNode.getTopLeft());
			}
		}
		else
		{
			mstNode.setLocation(toPoint.x, toPoint.y);
		}
	}


	/**
	 * 他の選択ノードの移動可能性をチェックする。
	 * @param p_masterNodeLabel		ドラッグされているノードのラベル
	 * @param p_masterFrom          ドラッグされているノードの移動範囲（開始点）
	 * @param p_masterTo			ドラッグされているノードの移動範囲（終了点）
	 * @return						true:移動可能、false:キャンバスの負領域に出るノードが有る
	 */
	private boolean checkMoveOtherSelectedNode(String p_masterNodeLabel, Point p_masterFrom,Point p_masterTo)
	{
		// Example: the dragged node moves from (50,50) to (30,50), giving diffX = -20; another
		// selected node at (10,0) would land at x = -10, so the move is refused. The dragged node
		// is told apart by its label, not its id.
		double diffX = p_masterTo.getX() - p_masterFrom.getX();		// ドラッグ移動量 x
		double diffY = p_masterTo.getY() - p_masterFrom.getY();		// ドラッグ移動量 y
		for(Node node : this.getNodeListClone() )
		{
			if(node.isSelected() == true && (node.getLabel().equals(p_masterNodeLabel) == false))
			{
				// ドラッグされていなくて（＝自身ではなくて）選択ノード	
				Point p = node.getTopLeft();
				if((p.x + diffX) < 0 )	{	return false;	}
				if((p.y + diffY) < 0 )	{	return false; 	}
			}
		}
		return true;
	}

	/**
	 * 他の選択ノードの位置を一括的に移動させる。
	 * @param p_masterNodeLabel		ドラッグされているノードのラベル
	 * @param p_masterFrom          ドラッグされているノードの移動範囲（開始点）
	 * @param p_masterTo			ドラッグされているノードの移動範囲（終了点）
	 */
	private void moveOtherSelectedNode(String p_masterNodeLabel, Point p_masterFrom,Point p_masterTo)
	{
		double diffX = p_masterTo.getX() - p_masterFrom.getX();		// ドラッグ移動量 x
		double diffY = p_masterTo.getY() - p_masterFrom.getY();		// ドラッグ移動量 y
		// The shifted corner is computed on a clone's top-left and then set on the live node by
		// id.
		for(Node node : this.getNodeListClone() )
		{
			if(node.isSelected() == true && (node.getLabel().equals(p_masterNodeLabel) == false))
			{
				// ドラッグされていなくて（＝自身ではなくて）選択ノード
				Point p = node.getTopLeft();
				p.setLocation(p.x + diffX, p.y + diffY);
				getNode(node.getId()).setTopLeft(p);
			}
		}
	}



	/**
	 * 指定されたノードの入力ポートを使用中にする。
	 * @param p_node				対象ノード
	 * @param p_portLabel			入力ポートラベル
	 */
	public void holdInputPort(Node p_node, String p_portLabel)
	{
		// The port is marked used on the live node, the counterpart of the setUsed(…, false) calls
		// made when relations are removed.
		getNode(p_node.getId()).getInput().setUsed(p_portLabel , true);
	}

	
	/**
	 * アイコンの出力アイコンを赤く光らせる
	 * @param p_id		nodeID
	 */
	public void changeIconOutputConnectorActive(int p_id)
	{
		// The output connector highlight goes on the live node found by id.
		getNode(p_id).changeIconOutputConnectorActive();
	}
}
