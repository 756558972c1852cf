package jp.velsaza.xml;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class UtilXml {

    /**
     * <p>
     * ＸＭＬ文字列をObject型の変数に変換します。
     * </p>
     * 
     * @param p_src
     * @param p_charset
     * @return Object
     * @throws IOException
     */
    public static Object convStringToObject(final String p_src, final String p_charset) throws IOException {
        final ByteArrayInputStream i = new ByteArrayInputStream(p_src.getBytes(p_charset));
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
        final String returnValue = o.toString();
        o.close();
        return returnValue;
    }
}
