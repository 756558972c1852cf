/*
 * Wraps one DOM document and its root element. The document is parsed from a stream or a file, or
 * built empty with the given root name when the file does not exist. Lookups find tags by name
 * anywhere below a given element through getElementsByTagName and use the first match, or every
 * match in document order for the list forms. Values are read from and written to the first child
 * node of a tag, so a matching tag with no child makes getValue, setValue and getValueList throw
 * XmlException. save writes the whole document to a file, and clear replaces it with an empty one.
 */
package jp.velsaza.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Xml {

    /**
     * インスタンス
     */
    private final DocumentBuilderFactory m_factory; // DocumentBuilder生成用
    /**
     * Shared by parsing and by createNewXML; clear resets it before building a new document.
     */
    private final DocumentBuilder m_builder; // ドキュメントの解析・作成用
    /**
     * Set by a factory method or by createNewXML. Every Element handed out belongs to the current
     * document, which clear replaces.
     */
    private Document m_document; // XMLドキュメント
    private Element m_rootElement; // ルート要素
    /**
     * Used only by createNewXML, that is, when the file is missing or on clear. A parsed document
     * keeps the root name found in its text.
     */
    private final String m_rootElementName; // XMLのルート要素名

    /**
     * <p>
     * 新しい Xmlオブジェクトを生成します。
     * </p>
     * 
     * @param p_rootElementName
     * @throws ParserConfigurationException
     */
    private Xml(final String p_rootElementName) throws ParserConfigurationException {

        m_rootElementName = p_rootElementName;
        m_factory = DocumentBuilderFactory.newInstance();
        // 外部エンティティ・外部DTDの読込みを無効化します。
        m_factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        m_factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        m_factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // setFeature throws ParserConfigurationException when the parser does not support a
        // feature, so construction fails instead of parsing with that feature left on.
        m_builder = m_factory.newDocumentBuilder();
    }

    /**
     * <p>
     * Xmlオブジェクトを入力ストリームから生成します。
     * </p>
     * 
     * @param p_rootElementName
     * @param p_inputStream
     * @return Xmlオブジェクト
     * @exception ParserConfigurationException
     * @exception SAXException
     * @exception IOException
     */
    public static Xml createByInputStream(final String p_rootElementName, final InputStream p_inputStream)
            throws ParserConfigurationException, SAXException, IOException {

        final Xml returnValue = new Xml(p_rootElementName);
        returnValue.m_document = returnValue.m_builder.parse(p_inputStream);
        // The root comes from the parsed text, so p_rootElementName matters here only if clear is
        // called later.
        returnValue.m_rootElement = returnValue.m_document.getDocumentElement();

        // Runs once the document and root are in place; in this class it does nothing.
        returnValue.setIdAttribute();

        return returnValue;
    }

    /**
     * <p>
     * XmlオブジェクトをＸＭＬファイルから生成します。
     * ファイルが存在しない場合は、新しいＸＭＬドキュメントを作成します。
     * </p>
     * 
     * @param p_rootElementName
     * @param p_filePath
     * @return Xmlオブジェクト
     * @exception ParserConfigurationException
     * @exception SAXException
     * @exception IOException
     */
    public static Xml createByFile(final String p_rootElementName, final String p_filePath)
            throws ParserConfigurationException, SAXException, IOException {

        final Xml returnValue = new Xml(p_rootElementName);

        final File f = new File(p_filePath);
        // An existing file is parsed as is. A missing one yields an empty document whose root is
        // named p_rootElementName, and no file is written until save is called.
        if (f.exists() == true) {
            returnValue.m_document = returnValue.m_builder.parse(f);
            returnValue.m_rootElement = returnValue.m_document.getDocumentElement();
        } else {
            returnValue.createNewXML();
        }

        returnValue.setIdAttribute();

        return returnValue;
    }

    /**
     * <p>
     * Id属性のSet処理を行います（処理なし）。
     * </p>
     */
    protected void setIdAttribute() {

    }

    /**
     * <p>
     * 新しいＸＭＬドキュメントを作成します。
     * </p>
     */
    private final void createNewXML() {

        final DOMImplementation domImpl = m_builder.getDOMImplementation();
        // Empty namespace URI and no doctype, so the root is a plain element named
        // m_rootElementName.
        m_document = domImpl.createDocument("", m_rootElementName, null);
        m_document.setXmlStandalone(true);
        m_rootElement = m_document.getDocumentElement();
    }

    /**
     * <p>
     * Xmlオブジェクトの内容を初期化します。
     * </p>
     */
    public final void clear() {

        // Elements obtained before clear belong to the old document and do not appear in what save
        // writes afterwards.
        m_builder.reset();
        createNewXML();
    }

    /**
     * <p>
     * Xmlオブジェクトの内容をファイルに保存します。
     * </p>
     * 
     * @param p_filePath
     * @throws TransformerException
     * @throws IOException
     */
    public final void save(final String p_filePath) throws TransformerException, IOException {

        final TransformerFactory tft = TransformerFactory.newInstance();
        // A transformer with no output properties set copies the DOM as it is, without adding
        // indentation.
        final Transformer tf = tft.newTransformer();
        final DOMSource src = new DOMSource();
        src.setNode(m_document);
        final StreamResult sr = new StreamResult();
        // FileOutputStream creates or overwrites the file. try-with-resources closes it even when
        // transform throws, though a partly written file may remain.
        try (FileOutputStream f = new FileOutputStream(p_filePath)) {
            sr.setOutputStream(f);
            tf.transform(src, sr);
        }
    }

    /**
     * <p>
     * Elementの存在有無を返却します。
     * </p>
     * <p>
     * Elementが存在する場合は、true。
     * それ以外の場合は、falseを返却します。
     * </p>
     * 
     * @param p_parentElement
     * @param p_tagName
     * @return 存在有無
     */
    public final boolean isExistElement(final Element p_parentElement, final String p_tagName) {

        // getElementsByTagName matches descendants at any depth, so a tag nested inside another
        // child also counts. item(0) is null when nothing matches.
        final NodeList nodeList = p_parentElement.getElementsByTagName(p_tagName);
        if (nodeList == null) {
            return false;
        }

        final Element element = (Element) nodeList.item(0);
        if (element == null) {
            return false;
        }

        return true;
    }

    /**
     * <p>
     * タグ名からElementを取得します。
     * </p>
     * <p>
     * Elementが存在しない場合は、XmlExceptionをスローします。
     * </p>
     *
     * @param p_parentElement
     * @param p_tagName
     * @return Elementオブジェクト
     * @throws XmlException
     */
    public final Element getElement(final Element p_parentElement, final String p_tagName) throws XmlException {

        // Same lookup as isExistElement: the first match in document order at any depth. No match
        // throws XmlException.
        final NodeList nodeList = p_parentElement.getElementsByTagName(p_tagName);
        if (nodeList == null) {
            throw new XmlException("Error getElement NodeList :" + p_tagName);
        }

        final Element returnValue = (Element) nodeList.item(0);
        if (returnValue == null) {
            throw new XmlException("Error getElement Element :" + p_tagName);
        }

        return returnValue;
    }

    /**
     * <p>
     * タグ名からElement（複数）を取得します。
     * </p>
     * <p>
     * Elementが存在しない場合は、空のリストを返却します。
     * </p>
     * 
     * @param p_parentElement
     * @param p_tagName
     * @return Elementオブジェクトリスト
     * @throws XmlException
     */
    public final ArrayList<Element> getElementList(final Element p_parentElement, final String p_tagName)
            throws XmlException {

        // No match gives getLength 0, so the result is an empty list.
        final NodeList nodeList = p_parentElement.getElementsByTagName(p_tagName);
        if (nodeList == null) {
            throw new XmlException("Error getElementList NodeList :" + p_tagName);
        }

        final ArrayList<Element> returnValue = new ArrayList<Element>();
        for (int i = 0; i < nodeList.getLength(); i++) {
            final Element e = (Element) nodeList.item(i);
            if (e == null) {
                throw new XmlException("Error getElementList Element :" + p_tagName);
            }
            returnValue.add(e);
        }

        return returnValue;
    }

    /**
     * <p>
     * 引数による構成を指定しタグ名から値を取得します。
     * </p>
     * 
     * <pre>
     *     &lt;firstNode&gt;
     *         ...
     *         ...
     *         &lt;ChildNode&gt;data&lt;/childNode&gt;
     *         ...
     *         ...
     *     &lt;/firstNode&gt;
     * </pre>
     * 
     * @param p_parentElement
     * @param p_tagName
     * @throws XmlException
     */
    public final String getValue(final Element p_parentElement, final String p_tagName) throws XmlException {

        // For <name>abc</name> the first child is the text node and the result is abc. An empty
        // tag such as <name/> has no child and throws.
        final Element elChild = getElement(p_parentElement, p_tagName);
        final Node ndChild = elChild.getFirstChild();
        if (ndChild == null) {
            throw new XmlException("Error getValue Node :" + p_tagName);
        }

        return ndChild.getNodeValue();
    }

    /**
     * <p>
     * 引数による構成を指定しタグ名に値をセットします。
     * </p>
     * 
     * <pre>
     *     &lt;firstNode&gt;
     *         ...
     *         ...
     *         &lt;ChildNode&gt;data&lt;/childNode&gt;
     *         ...
     *         ...
     *     &lt;/firstNode&gt;
     * </pre>
     * 
     * @param p_parentElement
     * @param p_tagName
     * @param p_value
     * @throws XmlException
     */
    public final void setValue(final Element p_parentElement, final String p_tagName, final String p_value)
            throws XmlException {

        final NodeList nodeList = p_parentElement.getElementsByTagName(p_tagName);
        Element elChild = null;

        // A missing tag is created under p_parentElement with p_value already as its text, and the
        // steps below set the same value again.
        if (nodeList.getLength() <= 0) {
            elChild = createValue(p_parentElement, p_tagName, p_value);
        } else {
            // An existing tag may lie at any depth, and only the first match in document order
            // receives the value.
            elChild = (Element) nodeList.item(0);
            if (elChild == null) {
                throw new XmlException("Error setValue Element :" + p_tagName);
            }
        }

        // An existing tag written as <name/> has no child node, so the call throws instead of
        // adding text.
        final Node ndChild = elChild.getFirstChild();
        if (ndChild == null) {
            throw new XmlException("Error setValue Node :" + p_tagName);
        }
        ndChild.setNodeValue(p_value);
    }

    /**
     * <p>
     * 引数による構成を指定しタグ名から値(複数)を取得します。
     * </p>
     * 
     * <pre>
     *     &lt;firstNode&gt;
     *         ...
     *         ...
     *         &lt;ChildNode&gt;data&lt;/childNode&gt;
     *         ...
     *         ...
     *         &lt;ChildNode&gt;data&lt;/childNode&gt;
     *     &lt;/firstNode&gt;
     * </pre>
     * 
     * @param p_parentElement
     * @param p_tagName
     * @return 値(複数)
     * @throws XmlException
     */
    public final ArrayList<String> getValueList(final Element p_parentElement, final String p_tagName)
            throws XmlException {

        final ArrayList<String> returnValue = new ArrayList<String>();

        final NodeList nodelist = p_parentElement.getElementsByTagName(p_tagName);
        if (nodelist == null) {
            throw new XmlException("Error getValueList NodeList :" + p_tagName);
        }

        // Yields one string per matching tag in document order. Any match without a child node
        // aborts the whole call.
        for (int i = 0; i < nodelist.getLength(); i++) {
            final Element elChild = (Element) nodelist.item(i);
            if (elChild == null) {
                throw new XmlException("Error getValueList Element :" + p_tagName);
            }

            final Node ndChild = elChild.getFirstChild();
            if (ndChild == null) {
                throw new XmlException("Error getValueList Node :" + p_tagName);
            }

            returnValue.add(ndChild.getNodeValue());
        }

        return returnValue;
    }

    /**
     * <p>
     * 引数による構成を指定しタグ名に値(複数)をセットします。
     * </p>
     * 
     * <pre>
     *     &lt;firstNode&gt;
     *         ...
     *         ...
     *         &lt;ChildNode&gt;data&lt;/childNode&gt;
     *         ...
     *         ...
     *         &lt;ChildNode&gt;data&lt;/childNode&gt;
     * </pre>
     * 
     * @param p_parentElement
     * @param p_tagName
     * @param p_valueList
     * @throws XmlException
     */
    public final void setValueList(final Element p_parentElement, final String p_tagName,
            final ArrayList<String> p_valueList) throws XmlException {

        final NodeList nodelist = p_parentElement.getElementsByTagName(p_tagName);
        if (nodelist == null) {
            throw new XmlException("Error setValueList NodeList :" + p_tagName);
        }

        // まず、Nodeを削除します。
        final ArrayList<Node> removelist = new ArrayList<Node>();
        // The node list from getElementsByTagName is live and shrinks as nodes are removed, so the
        // nodes are copied out before any removal.
        for (int i = 0; i < nodelist.getLength(); i++) {
            removelist.add(nodelist.item(i));
        }

        for (int i = 0; i < removelist.size(); i++) {
            final Node child = removelist.get(i);
            if (child == null) {
                throw new XmlException("Error setValueList Element :" + p_tagName);
            }
            // The tags may lie deeper than p_parentElement's own children, as getValueList reads
            // them, so each is removed from its own parent.
            child.getParentNode().removeChild(child);
        }

        // New tags are appended at the end of p_parentElement's children in the order of
        // p_valueList. An empty list leaves no such tag at all.
        for (final String s : p_valueList) {
            createValue(p_parentElement, p_tagName, s);
        }
    }

    /**
     * <p>
     * 引数による構成を指定しタグを生成します。
     * </p>
     * 
     * <pre>
     *     &lt;firstNode&gt;
     *         ...
     *         ...　ここに新しいNodeが追加される。
     *         ...
     *     &lt;/firstNode&gt;
     * </pre>
     * 
     * @param p_parentElement
     * @param p_tagName
     * @return 生成したElement
     */
    public final Element createElement(final Element p_parentElement, final String p_tagName) {

        // The element is created by m_document, so p_parentElement must belong to that same
        // document or appendChild throws a DOMException.
        final Element returnValue = m_document.createElement(p_tagName);
        p_parentElement.appendChild(returnValue);
        return returnValue;
    }

    /**
     * <p>
     * 引数による構成を指定しタグ名と値を生成します。
     * </p>
     * 
     * <pre>
     *     &lt;firstNode&gt;
     *          ...
     *          ..
     *          &lt;childNode&gt;Data&lt;/childNode&gt;  ここが生成される
     *          ..
     *          ..
     *     &lt;/firstNode&gt;
     * </pre>
     * 
     * @param p_parentElement
     * @param p_tagName
     * @param p_value
     */
    private final Element createValue(final Element p_parentElement, final String p_tagName, final String p_value) {

        final Element e = createElement(p_parentElement, p_tagName);
        // The value is stored as a text node, so markup characters in p_value are escaped on save
        // rather than read as tags.
        e.appendChild(m_document.createTextNode(p_value));

        return e;
    }

    /**
     * <p>
     * ルートエレメントを返却します。
     * </p>
     * 
     * @return ルートエレメント
     */
    public final Element getRootElement() {
        // Root of the current document. After clear it is a new element, so a reference taken
        // earlier points into the discarded document.
        return m_rootElement;
    }

}
