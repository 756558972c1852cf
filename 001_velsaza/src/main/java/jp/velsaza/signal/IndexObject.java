package jp.velsaza.signal;

import java.awt.Color;
import java.io.PrintStream;
import java.io.Serializable;

/**
 * タグ、詳細、色を保持するオブジェクトの基本クラス
 * 
 */
public abstract class IndexObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The tag is the object's identity: equals and hashCode depend only on it.
	 */
	private Tag				m_tag;
	/**
	 * Stays null until setDetail is called.
	 */
	private String		m_detail;
	private Color			m_color;

	/**
	 * 既定のコンストラクタ。
	 * 即座にタグ値を生成する
	 */
	public IndexObject()
	{
		// Each object created with the default constructor gets a new tag from Tag.create().
		m_tag = Tag.create();
		m_color = null;
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param p_tag   タグ
	 */
	public IndexObject(Tag p_tag) {
		m_tag = p_tag;
		m_color = null;
	}
	
	/**
	 * Two objects are equal when their tags are equal, whatever their subclass, detail or color.
	 */
	@Override
	public boolean equals(Object p_other) {
		if ((p_other instanceof IndexObject) == false) {
			return false;
		}
		
		IndexObject other = (IndexObject)p_other;
		// A null tag on this object makes equals and hashCode throw NullPointerException.
		return getTag().equals(other.getTag());
	}
	
	@Override
	public int hashCode() {
		return getTag().hashCode();
	}


	/**
	 * タグを設定する。
	 * 
	 * @param p_tag   タグ
	 */
	public final void setTag(Tag p_tag) {
		// Changing the tag changes equals and hashCode, so do not change it while the object is in
		// a hash-based collection.
		m_tag = p_tag;
	}

	/**
	 * タグを戻す。
	 * 
	 * @return タグ
	 */
	public final Tag getTag() {
		return m_tag;
	}

	/**
	 * ダンプ用ヘッダ文字列を出力する。
	 * 
	 * @param p_out   出力先オブジェクト
	 */
	public abstract void printHeader(PrintStream p_out);
	
	/**
	 * ダンプ用文字列を出力する。
	 * 
	 * @param p_out   出力先オブジェクト
	 */
	public abstract void print(PrintStream p_out);

	/**
	 * XML文字列に変換する。
	 * 
	 * @return XML文字列
	 */
	public abstract String toXml();

	public String getDetail() {
		return m_detail;
	}
	public void setDetail(String p_detail) {
		m_detail = p_detail;
	}
	public Color getColor() {
		return m_color;
	}
	public void setColor(Color p_color) {
		m_color = p_color;
	}
}
