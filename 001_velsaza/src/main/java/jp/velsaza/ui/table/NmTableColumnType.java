package jp.velsaza.ui.table;

/**
 * SmartTableの列の種類
 */
public enum NmTableColumnType {
	/** 文字列（セルはStringを保持する） */
	STRING,
	/** 数値（セルは数値を表すStringを保持し、読み手が解析する） */
	NUMERIC,
	/** チェックボックス（セルはBooleanを保持する） */
	CHECKBOX
}
