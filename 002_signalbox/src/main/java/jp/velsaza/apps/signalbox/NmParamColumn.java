package jp.velsaza.apps.signalbox;

/**
 * パラメータのカラムを表す列挙型です。<br>
 */
public enum NmParamColumn {

	// ラベル
	LABEL,

	// 値
	VALUE,

	// 最小値
	MIN,

	// 最大値
	MAX,

	// 増加値
	STEP,

	// 最適化対象フラグ
	OPTIMIZE
}
