package jp.velsaza.apps.signalbox;

/**
 * ノードを構成するパーツを表す列挙型です。<br>
 */
public enum NmNodeParts {

	// ボディ
	BODY,

	// 入力コネクタ
	INPUTCONNECTOR,

	// 出力コネクタ
	OUTPUTCONNECTOR
}
