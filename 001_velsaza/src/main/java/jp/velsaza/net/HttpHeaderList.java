/*
 * Keeps HttpHeader objects in insertion order, duplicates included. Index lookup returns null out
 * of range instead of throwing. Name lookup ignores case and returns the first match.
 */
package jp.velsaza.net;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;

 public class HttpHeaderList {
    private ArrayList<HttpHeader> m_httpHeaderList;

    public HttpHeaderList() {
        m_httpHeaderList = new ArrayList<HttpHeader>();
    }

    public void add(HttpHeader p_httpHeader) {
        m_httpHeaderList.add(p_httpHeader);
    }

    /**
     * The same HttpHeader objects are added, not copies, so a setValue on one shows in both lists.
     */
    public void addList(HttpHeaderList p_httpHeaderList) {
        for (int i = 0; i < p_httpHeaderList.size(); i++) {
            HttpHeader h = p_httpHeaderList.get(i);
            m_httpHeaderList.add(h);
        }
    }

    /**
     * Both negative and too-large indexes give null, e.g. get(3) on a list of size 3.
     */
    public HttpHeader get(int p_index) {
        HttpHeader returnValue;
        if (p_index < 0) {
            returnValue = null;
        } else if (p_index >= m_httpHeaderList.size()) {
            returnValue = null;
        } else {
            returnValue = m_httpHeaderList.get(p_index);
        }
        return returnValue;
    }

    /**
     * A null or empty name returns null without searching.
     */
    public HttpHeader get(String p_name) {
        HttpHeader returnValue = null;
        if (p_name == null) {
        } else if (p_name.length() <= 0) {
        } else {
            Iterator<HttpHeader> it = m_httpHeaderList.iterator();
            while (it.hasNext()) {
                HttpHeader h = it.next();
                if (h.getName().equalsIgnoreCase(p_name)) {
                    returnValue = h;
                    break;
                }
            }
        }
        return returnValue;
    }

    public int size() {
        return m_httpHeaderList.size();
    }

    public void print(PrintStream p_out) {
        for (HttpHeader h : m_httpHeaderList) {
            h.print(p_out);
        }
    }
}
