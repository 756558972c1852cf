/*
 * Colour settings for one table row, keyed by its model row number. The row is fixed at
 * construction, so a setting cannot move to another row. Both colours start null, which leaves
 * that colour to the table.
 */
package jp.velsaza.ui.table;

import java.awt.Color;

/**
 * SmartTableの行の色設定。色がnullの場合はテーブルの色で描く。
 */
public class RowSetting {

	/** 行（モデルの行番号） */
	private final int m_row;
	/** 背景色 */
	private Color m_backgroundColor;
	/** 文字色 */
	private Color m_foregroundColor;

	/**
	 * コンストラクタ
	 *
	 * @param p_row 行（モデルの行番号）
	 */
	public RowSetting(int p_row) {
		m_row = p_row;
	}

	/**
	 * 行を取得する。
	 */
	public int getRow() {
		return m_row;
	}

	/**
	 * 背景色を取得する。
	 */
	public Color getBackgroundColor() {
		return m_backgroundColor;
	}

	/**
	 * 背景色を設定する。
	 */
	public void setBackgroundColor(Color p_backgroundColor) {
		m_backgroundColor = p_backgroundColor;
	}

	/**
	 * 文字色を取得する。
	 */
	public Color getForegroundColor() {
		return m_foregroundColor;
	}

	/**
	 * 文字色を設定する。
	 */
	public void setForegroundColor(Color p_foregroundColor) {
		m_foregroundColor = p_foregroundColor;
	}
}
