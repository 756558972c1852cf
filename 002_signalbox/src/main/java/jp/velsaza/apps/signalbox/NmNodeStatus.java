/*
 * Two states a node can be in: active or inactive.
 */
package jp.velsaza.apps.signalbox;

/**
 * ノードのステータスを表す列挙型です。<br>
 * ステータスは、アクティブ・インアクティブの２種類があります。<br>
 */
public enum NmNodeStatus {
	ACTIVE, INACTIVE
}
