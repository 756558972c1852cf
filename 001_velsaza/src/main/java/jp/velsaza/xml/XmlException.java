package jp.velsaza.xml;

/**
 * Thrown when a requested element or its text node is absent.
 */
public class XmlException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * <p>
     * 新しいインスタンスを構築します。
     * </p>
     * 
     * @param p_message
     *            エラーメッセージ
     */
    public XmlException(String p_message) {
        super(p_message);
    }
}
