package jp.velsaza.signal;

import java.io.PrintStream;

/**
 * 指数データ項目
 */
public class IndexPoint extends IndexObject {

	private static final long serialVersionUID = 1L;

	/**
	 * 値
	 */
	private double m_value;

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.velsaza.signal.IndexObject#clone()
	 */
	public IndexPoint clone() {

		// Copies the tag and the color into the new point; the tag object itself is shared.
		IndexPoint returnValue = new IndexPoint(getTag(), m_value);
		returnValue.setColor(getColor());

		return returnValue;

	}

	/**
	 * 
	 * コンストラクタ
	 */
	public IndexPoint() {
	}

	/**
	 * 
	 * コンストラクタ
	 * 
	 * @param p_tag
	 *            項目タグ
	 * @param p_value
	 *            値
	 */
	public IndexPoint(Tag p_tag, int p_value) {
		super(p_tag);
		// The int is widened to double, so 3 is stored as 3.0.
		m_value = p_value;
	}

	/**
	 * 
	 * コンストラクタ
	 * 
	 * @param p_tag
	 *            項目タグ
	 * @param p_value
	 *            値
	 */
	public IndexPoint(Tag p_tag, double p_value) {
		super(p_tag);
		m_value = p_value;
	}

	/**
	 * 値を設定します。
	 * 
	 * @param p_value
	 *            設定する値
	 */
	public final void setValue(double p_value) {
		m_value = p_value;
	}

	/**
	 * 値を取得します。
	 * 
	 * @return 値を返却します。
	 */
	public final double getValue() {
		return m_value;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.velsaza.signal.IndexObject#printHeader(java.io.PrintStream)
	 */
	public void printHeader(PrintStream p_out) {
		// This header matches the two columns that print writes.
		p_out.println("Tag,Value");
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.velsaza.signal.IndexObject#print(java.io.PrintStream)
	 */
	public void print(PrintStream p_out) {
		// Each line has the tag value in single quotes, then a comma, then the value.
		p_out.println(
				new StringBuilder().append("'").append(getTag().getValue()).append("',").append(getValue()).toString());
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.velsaza.signal.IndexObject#toXml()
	 */
	public String toXml() {

		// 返却値
		StringBuilder returnValue = new StringBuilder();
		returnValue.append("<indexpoint tag=\"");
		returnValue.append(getTag().getValue());
		returnValue.append("\">");

		// 値
		returnValue.append("<value>");
		// A double is appended in Java's default decimal form, for example 3.0 or NaN.
		returnValue.append(getValue());
		returnValue.append("</value>");

		returnValue.append("</indexpoint>");

		return returnValue.toString();

	}

}
