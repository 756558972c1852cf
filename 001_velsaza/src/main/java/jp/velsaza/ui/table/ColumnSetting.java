/*
 * Mutable holder for one table column: its kind, its width in pixels, and the resource file title
 * and key that together name its heading text. Each field keeps its default (null or 0) until it
 * is set.
 */
package jp.velsaza.ui.table;

/**
 * SmartTableの列設定。見出しはリソースファイルのタイトルとキーから取得する。
 */
public class ColumnSetting {

	/** 列の種類 */
	private NmTableColumnType m_type;
	/** 列幅(pixel) */
	private int m_width;
	/** 見出しのリソースファイルタイトル */
	private String m_resourceFileTitle;
	/** 見出しのリソースキー */
	private String m_resourceKey;

	/**
	 * 列の種類を取得する。
	 */
	public NmTableColumnType getType() {
		return m_type;
	}

	/**
	 * 列の種類を設定する。
	 */
	public void setType(NmTableColumnType p_type) {
		m_type = p_type;
	}

	/**
	 * 列幅を取得する。
	 */
	public int getWidth() {
		return m_width;
	}

	/**
	 * 列幅を設定する。
	 */
	public void setWidth(int p_width) {
		// SmartTable uses this as the column's preferred width; no check is made here for 0 or
		// negative values.
		m_width = p_width;
	}

	/**
	 * 見出しのリソースファイルタイトルを取得する。
	 */
	public String getResourceFileTitle() {
		return m_resourceFileTitle;
	}

	/**
	 * 見出しのリソースファイルタイトルを設定する。
	 */
	public void setResourceFileTitle(String p_resourceFileTitle) {
		m_resourceFileTitle = p_resourceFileTitle;
	}

	/**
	 * 見出しのリソースキーを取得する。
	 */
	public String getResourceKey() {
		return m_resourceKey;
	}

	/**
	 * 見出しのリソースキーを設定する。
	 */
	public void setResourceKey(String p_resourceKey) {
		m_resourceKey = p_resourceKey;
	}
}
