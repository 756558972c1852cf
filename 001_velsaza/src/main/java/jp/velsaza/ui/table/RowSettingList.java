package jp.velsaza.ui.table;

import java.util.HashMap;

/**
 * SmartTableの行の色設定一覧。1行に1つの設定を持つ。
 */
public class RowSettingList {

	/** 行番号ごとの設定 */
	private final HashMap<Integer, RowSetting> m_rowSettingMap = new HashMap<Integer, RowSetting>();

	/**
	 * 全ての設定を消去する。
	 */
	public void clear() {
		m_rowSettingMap.clear();
	}

	/**
	 * 設定を追加する。同じ行の設定があれば置き換える。
	 *
	 * @param p_rowSetting 行の設定
	 */
	public void setRowSettins(RowSetting p_rowSetting) {
		// Rows are keyed by model index and never shifted, so removing rows leaves settings on the
		// old numbers.
		m_rowSettingMap.put(p_rowSetting.getRow(), p_rowSetting);
	}

	/**
	 * 行の設定を取得する。
	 *
	 * @param p_row 行（モデルの行番号）
	 * @return 行の設定、なければnull
	 */
	public RowSetting get(int p_row) {
		return m_rowSettingMap.get(p_row);
	}
}
