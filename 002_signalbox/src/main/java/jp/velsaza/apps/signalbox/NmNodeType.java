package jp.velsaza.apps.signalbox;

/**
 * ノードの種類を表す列挙型です。<br>
 */
public enum NmNodeType {

	/**
	 * 指標ストリーム種別
	 */
	INDEXSTREAM,

	/**
	 * シグナルストリーム種別
	 */
	SIGNALSTREAM,

	/**
	 * シグナルブロック種別
	 */
	SIGNALBLOCK,

	/**
	 * エントリーポイント種別
	 */
	ENTRYPOINT,

	/**
	 * リザルトポイント種別
	 */
	RESULTPOINT,

	/**
	 * 入力フレームワークパラメータ種別
	 */
	FW_IPARAM,

	/**
	 * 出力フレームワークパラメータ種別
	 */
	FW_OPARAM
}
