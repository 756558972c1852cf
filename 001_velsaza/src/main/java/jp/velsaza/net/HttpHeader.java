/*
 * Holds one mutable header name and value. print writes them as name=value on one line rather than
 * in the colon form HTTP uses.
 */
package jp.velsaza.net;

import java.io.PrintStream;

public class HttpHeader {
    private String m_name;
    private String m_value;

    public HttpHeader(String p_name, String p_value) {
        m_name = p_name;
        m_value = p_value;
    }

    public void setName(String p_name) {
        m_name = p_name;
    }

    public String getName() {
        return m_name;
    }

    public void setValue(String p_value) {
        m_value = p_value;
    }

    public String getValue() {
        return m_value;
    }

    public void print(PrintStream p_out) {
        p_out.println(m_name + "=" + m_value);
    }
}
