/*
 * Holds a tree diagram as a framework name plus lists of nodes and relations, with a no-argument
 * constructor and getter/setter pairs so that DesignFactory can restore it from XML. equals and
 * hashCode both rely on one concatenated content string, so two designs match when their nodes and
 * relations print the same, whatever their framework names. setGeneList writes values from an
 * external GeneList into each node's genes in place.
 */
package jp.velsaza.apps.signalbox;

import java.io.Serializable;
import java.util.ArrayList;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

/**
 * 樹形図全体を樹形図文字列(XML)として圧縮できるようにしたクラスです。<BR>
 *
 */
public final class Design implements Serializable {

	private static final long serialVersionUID = 100L;
	private String m_frameWorkName;   // このテーブリューアが扱うインデックスストリームフレームワーク
	private ArrayList<Node> m_nodeList;
	private ArrayList<Relation> m_relationList;

	public Design() {

	}

	public Design(String p_frameWorkName) {
		this.m_frameWorkName = p_frameWorkName;
	}

	public void setFrameWorkName(String p_frameWorkName) {
		this.m_frameWorkName = p_frameWorkName;
	}

	public String getFrameWorkName() {
		return this.m_frameWorkName;
	}

	public void setNodeList(ArrayList<Node> p_nodeList) {
		this.m_nodeList = p_nodeList;
	}

	public ArrayList<Node> getNodeList() {
		return m_nodeList;
	}

	public void setRelationList(ArrayList<Relation> p_relationList) {
		this.m_relationList = p_relationList;
	}

	public ArrayList<Relation> getRelationList() {
		return m_relationList;
	}

	@Override
	public boolean equals(Object p_other) {

		// Only a design is equal, and only with the same content; equal hash codes alone can come
		// from different content.
		if(p_other instanceof Design == false) {
			return false;
		}

		if(this.createContent().equals(((Design) p_other).createContent())) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Hashes the same string equals compares, keeping the two consistent; the string is
		// rebuilt on every call.
		return createContent().hashCode();
	}

	/**
	 * The content that equals compares and hashCode sums up: each node's class name, label,
	 * priority, signals and genes, then each relation.
	 */
	private String createContent() {

		String returnValue = "";

		// ノード情報
		if(m_nodeList != null) {
			// Null lists add nothing, so a design with null lists equals one whose lists are
			// empty.
			for(Node n : m_nodeList) {
				// クラス名
				returnValue = returnValue + n.getClassName();
				// ラベル
				returnValue = returnValue + n.getLabel();
				// 優先度
				returnValue = returnValue + n.getPriority();
				// 出力シグナル
				returnValue = returnValue + n.getOutputSignal();
				// デフォルトシグナル
				returnValue = returnValue + n.getDefaultSignal();
				// ジーン
				for(int i = 0; i < n.getGeneList().size(); i++) {
					try {
						returnValue = returnValue + n.getGeneList().getGene(i).getLabel();
						returnValue = returnValue + n.getGeneList().getGene(i).getDoubleValue();
					} catch (GeneListException e) {
						// 取得できないジーンは無視する
					}
				}
			}
		}

		// リレーション情報
		if(m_relationList != null) {
			for(Relation r : m_relationList) {
				// fromノードID
				returnValue = returnValue + r.getFromNodeId();
				// toノードID
				returnValue = returnValue + r.getToNodeId();
				// toラベル
				returnValue = returnValue + r.getToPortLabel();
			}
		}

		return returnValue;
	}

	/**
	 * 各ノードのジーンの値を指定されたGeneListの値で置き換えます。<br>
	 * ラベルに"@"を含まないジーンは"ラベル@ノードラベル"で検索します。
	 * @param p_src
	 */
	public void setGeneList(GeneList p_src) throws GeneListException {
		// The node list must be set before this is called.
		for(Node n : this.m_nodeList) {

			int i = 0;
			for(i = 0; i < n.getGeneList().size(); i++) {

				// Each gene is cloned, given its new value, then written back through setValue
				// instead of being changed in the list directly.
				Gene gene = n.getGeneList().getGene(i).clone();
				String geneLabel = gene.getLabel();
				if(geneLabel.indexOf("@") < 0) {
					// A gene "period" on node "MA1" is looked up as "period@MA1", while a label
					// that already holds "@" is looked up unchanged.
					geneLabel = geneLabel + "@" + n.getLabel();
				}

				gene.setDoubleValue(p_src.getGene(geneLabel).getDoubleValue());
				n.getGeneList().setValue(gene);
			}
		}
	}

}
