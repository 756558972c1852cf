package jp.velsaza.xml;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UtilXml {

    /**
     * The classes that any bean XML may name besides the caller's: the list, the map, the string
     * array and the enum lookup that XMLEncoder writes.
     */
    private static final List<Class<?>> BASE_CLASS_LIST = Arrays.asList(Enum.class, String.class, ArrayList.class, HashMap.class);

    /**
     * The elements and the methods that XMLEncoder writes: adding to a list or a map, a public field
     * set through getField and set, and an enum constant through valueOf.
     */
    private static final List<String> TAG_NAME_LIST = Arrays.asList("java", "object", "void", "array", "class", "null",
            "string", "boolean", "byte", "char", "short", "int", "long", "float", "double");
    private static final List<String> METHOD_NAME_LIST = Arrays.asList("add", "put", "getField", "set", "valueOf");

    /**
     * <p>
     * ＸＭＬ文字列をObject型の変数に変換します。
     * </p>
     * <p>
     * The XML is checked before it is decoded: it may name only p_classes and the classes of
     * BASE_CLASS_LIST, set only their read-write properties and call only the methods that
     * XMLEncoder writes, so a text from elsewhere cannot make the decoder create or call anything
     * else.
     * </p>
     * 
     * @param p_src
     * @param p_charset
     * @param p_classes the classes that the object is made of
     * @return Object
     * @throws IOException the XML is malformed, or names a class, property or method beyond these
     */
    public static Object convStringToObject(final String p_src, final String p_charset, final Class<?>... p_classes)
            throws IOException {
        // The check and the decoder read the same bytes, so the decoder cannot see anything the
        // check did not.
        final byte[] src = p_src.getBytes(p_charset);
        checkBeanXml(src, p_classes);
        final ByteArrayInputStream i = new ByteArrayInputStream(src);
        final XMLDecoder xml = new XMLDecoder(i);
        final Object returnValue = xml.readObject();
        xml.close();
        i.close();
        return returnValue;
    }

    /**
     * <p>
     * Object型の変数をＸＭＬ文字列に変換します。
     * </p>
     * 
     * @param p_src
     * @return XML文字列
     * @throws IOException
     */
    public static String convObjectToString(final Object p_src) throws IOException {
        final ByteArrayOutputStream o = new ByteArrayOutputStream();
        final XMLEncoder xml = new XMLEncoder(o);
        xml.writeObject(p_src);
        xml.close();
        // XMLEncoder writes UTF-8 unless told otherwise.
        final String returnValue = o.toString("UTF-8");
        o.close();
        return returnValue;
    }

    /**
     * Throws IOException unless the bean XML p_src names only the classes, read-write properties and
     * methods that convStringToObject allows for p_classes.
     */
    private static void checkBeanXml(final byte[] p_src, final Class<?>... p_classes) throws IOException {
        // Property names are pooled over all allowed classes. A read-write property of any one of
        // them passes on every element.
        final HashSet<String> classNames = new HashSet<String>();
        final HashSet<String> propertyNames = new HashSet<String>();
        // The root element <java> names the decoder itself.
        classNames.add(XMLDecoder.class.getName());
        final ArrayList<Class<?>> classes = new ArrayList<Class<?>>(BASE_CLASS_LIST);
        classes.addAll(Arrays.asList(p_classes));
        try {
            for (final Class<?> c : classes) {
                classNames.add(c.getName());
                for (final PropertyDescriptor d : Introspector.getBeanInfo(c).getPropertyDescriptors()) {
                    // Only properties that are both readable and writable are allowed. Read-only
                    // and write-only names are rejected even if the class declares them.
                    if (d.getReadMethod() != null && d.getWriteMethod() != null) {
                        propertyNames.add(d.getName());
                    }
                }
            }
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Any DOCTYPE is refused. An entity could otherwise expand into elements that this
            // check parses differently from the decoder.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            final NodeList elements = factory.newDocumentBuilder().parse(new ByteArrayInputStream(p_src))
                    .getElementsByTagName("*");
            // Every element in the document is checked, including the root <java>.
            for (int i = 0; i < elements.getLength(); i++) {
                final Element e = (Element) elements.item(i);
                // A <class> element names its class in its text rather than in a class attribute,
                // so that text is checked too.
                final String className = e.getTagName().equals("class") ? e.getTextContent().trim() : e.getAttribute("class");
                final String method = e.getAttribute("method");
                final String property = e.getAttribute("property");
                // An empty class or method attribute counts as absent. An empty property attribute
                // that is present is still checked, and it fails unless an allowed class has a
                // property with that name.
                if (TAG_NAME_LIST.contains(e.getTagName()) == false
                        || (className.isEmpty() == false && classNames.contains(className) == false)
                        || (method.isEmpty() == false && METHOD_NAME_LIST.contains(method) == false)
                        || (e.hasAttribute("property") && propertyNames.contains(property) == false)) {
                    throw new IOException("Not allowed in this XML: <" + e.getTagName() + "> " + className + " " + method + " " + property);
                }
            }
        } catch (IntrospectionException | ParserConfigurationException | SAXException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
