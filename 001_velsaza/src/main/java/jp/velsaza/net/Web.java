/*
 * Fetches pages over HttpURLConnection while keeping cookies and default headers across requests.
 * The public go and sendForm build request headers from the defaults plus a Referer taken from the
 * previous connection's URL, send a GET or POST through readWeb or postHtml, then follow Location
 * headers by hand in redirectHtml. Each request opens a fresh connection stored in m_connection,
 * and every status, header and URL helper reads that field, so they describe only the latest
 * response. Cookies are attached before each request and collected after each successful body
 * read. The static getCharSet finds a page's charset from a HEAD reply or a meta tag.
 */
package jp.velsaza.net;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import jp.velsaza.common.TextFile;
import jp.velsaza.common.UtilString;
import jp.velsaza.html.HtmlForm;
import jp.velsaza.html.HtmlFormException;

public class Web {
    /** The longest chain of redirects that go and sendForm follow. */
    private static final int MAX_REDIRECTS = 20;

    /**
     * URL of the latest request; redirectHtml resolves relative Location values against it.
     */
    private URL m_url;
    /**
     * Replaced by every request; null until the first one, which the helpers below check.
     */
    private HttpURLConnection m_connection;
    private boolean m_autoRedirects;
    private CookieList m_cookieList;
    /**
     * Default headers, copied into each request by go, sendForm and headHtml.
     */
    private final HttpHeaderList m_httpHeaderList;

    private final String m_charset;

    /**
     * The charset decodes response bodies, encodes cookie values and POST bodies, and builds form
     * query strings.
     */
    public Web(String p_charset) {
        m_autoRedirects = false;
        m_cookieList = new CookieList();
        m_charset = p_charset;
        m_httpHeaderList = new HttpHeaderList();
    }

    /**
     * A User-Agent default is added only for a non-null, non-empty value.
     */
    public Web(String p_charset, String p_httpUserAgent) {
        m_autoRedirects = false;
        m_cookieList = new CookieList();
        m_charset = p_charset;
        m_httpHeaderList = new HttpHeaderList();
        if (p_httpUserAgent == null) {
        } else if (p_httpUserAgent.length() <= 0) {
        } else {
            m_httpHeaderList.add(new HttpHeader("User-Agent", p_httpUserAgent));
        }
    }

    private String getHtml(String p_URL, HttpHeaderList p_httpHeaderList)
            throws HttpSendException, HttpRecvException, CookieException {
        String returnValue;
        returnValue = readWeb(p_URL, "GET", p_httpHeaderList);
        return returnValue;
    }

    /**
     * Sends only the default headers, with no Referer; the body text is dropped, but cookies from
     * the reply are still stored.
     */
    private void headHtml(String p_URL)
            throws HttpSendException, HttpRecvException, CookieException {
        readWeb(p_URL, "HEAD", m_httpHeaderList);
    }

    /**
     * Copies the caller's headers, adds the cookies for p_URL, opens the connection, sends, checks
     * the status, reads the body, then stores response cookies.
     */
    private String readWeb(String p_URL, String p_method, HttpHeaderList p_httpHeaderList)
            throws HttpSendException, HttpRecvException, CookieException {
        String returnValue;
        HttpHeaderList reqHeader = new HttpHeaderList();
        if (p_httpHeaderList != null) {
            reqHeader.addList(p_httpHeaderList);
        }

        // Null when the jar has nothing for this URL, so no empty Cookie header is sent.
        HttpHeader cookieHeader = m_cookieList.createRequestCookie(p_URL, m_charset);
        if (cookieHeader != null) {
            reqHeader.add(cookieHeader);
        }

        try {
            setURL(p_URL);

            if (reqHeader != null) {
                setRequestProperties(reqHeader);
            }
            if (p_method.equals("HEAD")) {
                doHead();
            } else if (p_method.equals("GET")) {
                doGet();
            } else {
                throw new HttpSendException("readWeb HttpMethodError"
                        + " Method=" + p_method
                        + " URL=" + p_URL);
            }
            // Status 400 or above disconnects, prints the sent headers to standard output and
            // throws; a 3xx passes because redirects are not followed here, and its body becomes
            // the result.
            if (getStatusCode() >= 400) {
                m_connection.disconnect();
                reqHeader.print(System.out);
                throw new HttpSendException("readWeb HttpError"
                        + " HttpStatusCode="
                        + getStatusCode() + " Method=" + p_method
                        + " URL=" + p_URL);
            }
        } catch (IOException e) {
            // Errors from building the URL, connecting or reading the status all become
            // HttpSendException.
            throw new HttpSendException("readWeb SendError"
                    + " Msg=" + e.getMessage() + " Method=" + p_method
                    + " URL=" + p_URL);
        }

        try {
            returnValue = getResponseText();
        } catch (IOException e) {
            throw new HttpRecvException("readWeb RecvError"
                    + " Msg=" + e.getMessage() + " Method=" + p_method
                    + " URL=" + p_URL);
        }
        // Runs only after the body is read; a failed status or read throws first, so Set-Cookie on
        // those replies is not stored.
        importResponseCookie();
        return returnValue;
    }

    /**
     * Same steps as readWeb, but with a POST whose body is p_queryString, sent as given.
     */
    public String postHtml(String p_URL, String p_queryString,
            HttpHeaderList p_httpHeaderList)
                    throws HttpSendException, HttpRecvException, CookieException {
        String returnValue;
        HttpHeaderList reqHeader = new HttpHeaderList();
        if (p_httpHeaderList != null) {
            reqHeader.addList(p_httpHeaderList);
        }

        HttpHeader cookieHeader = m_cookieList.createRequestCookie(p_URL, m_charset);
        if (cookieHeader != null) {
            reqHeader.add(cookieHeader);
        }

        // The form type is added only when the caller has no Content-Type, checked ignoring case,
        // so a caller's own type wins.
        if (reqHeader.get("Content-Type") == null) {
            reqHeader.add(new HttpHeader("Content-Type", "application/x-www-form-urlencoded"));
        }

        try {
            setURL(p_URL);

            if (reqHeader != null) {
                setRequestProperties(reqHeader);
            }
            doPost(p_queryString);

            if (getStatusCode() >= 400) {
                m_connection.disconnect();
                reqHeader.print(System.out);
                throw new HttpSendException("postHtml HttpError"
                        + " URL=" + p_URL
                        + " QueryString=" + p_queryString
                        + " HttpStatusCode="
                        + getStatusCode());
            }
        } catch (IOException e) {
            throw new HttpSendException("postHtml SendError"
                    + " URL=" + p_URL
                    + " QueryString=" + p_queryString
                    + " Msg=" + e.getMessage());
        }

        try {
            returnValue = getResponseText();
        } catch (IOException e) {
            throw new HttpRecvException("postHtml RecvError"
                    + " URL=" + p_URL
                    + " QueryString=" + p_queryString
                    + " Msg=" + e.getMessage());
        }
        importResponseCookie();
        return returnValue;
    }

    /**
     * Redirects stay off unless m_autoRedirects is set, which nothing does, so redirectHtml
     * does the following.
     */
    private void setURL(String p_URL) throws IOException {
        // The previous connection reference is dropped, so getURL, getReferer and header reads now
        // refer to this request.
        m_url = new URL(p_URL);
        m_connection = (HttpURLConnection) m_url.openConnection();
        if (m_autoRedirects) {
        } else {
            m_connection.setInstanceFollowRedirects(false);
        }
    }

    private void doHead() throws IOException {
        m_connection.setRequestMethod("HEAD");
        m_connection.connect();
    }

    private void doGet() throws IOException {
        m_connection.setRequestMethod("GET");
        m_connection.connect();
    }

    private void setRequestProperties(HttpHeaderList p_httpHeaderList) {
        for (int i = 0; i < p_httpHeaderList.size(); i++) {
            HttpHeader hd = p_httpHeaderList.get(i);
            m_connection.setRequestProperty(hd.getName(), hd.getValue());
        }
    }

    /**
     * Request properties must already be set: getOutputStream opens the connection, so the connect
     * that follows has no further effect.
     */
    private void doPost(String p_queryString) throws IOException {
        m_connection.setRequestMethod("POST");
        setRequestMessage(p_queryString);
        m_connection.connect();
    }

    private void setRequestMessage(String p_queryString) throws IOException {
        m_connection.setDoOutput(true);
        // The body is written in m_charset, and Content-Length counts its bytes.
        m_connection.setRequestProperty("Content-Length", Integer.toString(p_queryString.getBytes(m_charset).length));
        BufferedWriter outer = new BufferedWriter(new OutputStreamWriter(m_connection.getOutputStream(), m_charset));
        outer.write(p_queryString);
        outer.flush();
        outer.close();
    }

    /**
     * -1 when no request has been made; getResponseCode sends the request if it has not gone yet.
     */
    private int getStatusCode() throws IOException {
        int returnValue;
        if (m_connection == null) {
            returnValue = -1;
        } else {
            returnValue = m_connection.getResponseCode();
        }
        return returnValue;
    }

    /**
     * Index 0 is the status line, whose key is null, so the walk starts at 1 and stops at the
     * first index with no value.
     */
    protected void printHttpHeaderList() {
        if (m_connection == null) {
            return;
        }
        int i = 0;
        String name = "";
        String value = "";
        while (true) {
            i++;
            name = m_connection.getHeaderFieldKey(i);
            value = m_connection.getHeaderField(i);
            if (value == null) {
                break;
            }
            System.out.println(name + ":" + value);
        }
    }

    /**
     * Same walk as printHttpHeaderList, collected into a new list; null only before any request.
     */
    private HttpHeaderList getHttpHeaderList() {
        HttpHeaderList returnValue;
        if (m_connection == null) {
            returnValue = null;
        } else {
            returnValue = new HttpHeaderList();
            int i = 0;
            String name = "";
            String value = "";
            while (true) {
                i++;
                name = m_connection.getHeaderFieldKey(i);
                value = m_connection.getHeaderField(i);
                if (value == null) {
                    break;
                }
                returnValue.add(new HttpHeader(name, value));
            }
        }
        return returnValue;
    }

    /**
     * Starts at 0; the status line's null key is skipped by the name check. Each Set-Cookie header
     * is passed separately, with the connection's URL as origin.
     */
    private void importResponseCookie() throws CookieException {
        if (m_connection == null) {
            return;
        }
        int i = 0;
        String name = "";
        String value = "";
        while (true) {
            name = m_connection.getHeaderFieldKey(i);
            value = m_connection.getHeaderField(i);
            if (value == null) {
                break;
            }
            if (name != null) {
                if (name.equalsIgnoreCase("Set-Cookie")) {
                    m_cookieList.importResponseCookie(getURL(), value);
                }
            }
            i++;
        }
    }

    /**
     * The name must match exactly, case included; the first match wins, and "" means absent or no
     * request yet.
     */
    private String getResponseHeaderValue(String p_name) {
        String returnValue;
        if (m_connection == null) {
            returnValue = "";
        } else {
            int i = 0;
            String name = "";
            String value = "";
            while (true) {
                name = m_connection.getHeaderFieldKey(i);
                value = m_connection.getHeaderField(i);
                if (value == null) {
                    returnValue = "";
                    break;
                }
                if (name != null) {
                    if (name.equals(p_name)) {
                        returnValue = value;
                        break;
                    }
                }
                i++;
            }
        }
        return returnValue;
    }

    private InputStream getResponseStream() throws IOException {
        return m_connection.getInputStream();
    }

    /**
     * Every line, the last included, is followed by TextFile.LSP, so line endings are normalized;
     * an empty body gives "".
     */
    private String getResponseText() throws IOException {
        String returnValue;
        try (BufferedReader inner = new BufferedReader(new InputStreamReader(getResponseStream(), m_charset))) {
            returnValue = "";
            String line = "";
            while ((line = inner.readLine()) != null) {
                returnValue += line + TextFile.LSP;
            }
        }
        return returnValue;
    }

    /**
     * Headers are the defaults plus a Referer naming the previous request's URL, when there was
     * one.
     */
    public String sendForm(String p_URL, HtmlForm p_htmlForm)
            throws HttpSendException, HttpRecvException, CookieException, HtmlFormException {
        String returnValue;
        HttpHeaderList httpHeaderList = new HttpHeaderList();

        httpHeaderList.addList(m_httpHeaderList);

        HttpHeader httpHeader = getReferer();
        if (httpHeader != null) {
            httpHeaderList.add(httpHeader);
        }

        returnValue = sendForm(p_URL, httpHeaderList, p_htmlForm);

        return returnValue;
    }

    /**
     * An empty action returns null with no request sent; otherwise the request goes to p_URL, and
     * the action decides only whether to send.
     */
    private String sendForm(String p_URL, HttpHeaderList p_httpHeaderList, HtmlForm p_htmlForm)
            throws HttpSendException, HttpRecvException, CookieException, HtmlFormException {
        String returnValue;
        if (p_htmlForm.getAction().length() <= 0) {
            returnValue = null;
        } else {
            returnValue = "";
            // Only the exact string "post" gives a POST; any other method is a GET.
            if (p_htmlForm.getMethod().equals("post")) {
                try {
                    String queryString = p_htmlForm.createQueryString(m_charset);
                    returnValue = postHtml(p_URL, queryString, p_httpHeaderList);
                } catch (UnsupportedEncodingException e) {
                    throw new HttpSendException("sendForm POST createQueryStringError Msg=" + e.getMessage());
                }
            } else {
                try {
                    String getUrl = p_URL + "?" + p_htmlForm.createQueryString(m_charset);
                    returnValue = getHtml(getUrl, p_httpHeaderList);
                } catch (UnsupportedEncodingException e) {
                    throw new HttpSendException("sendForm GET createQueryStringError Msg=" + e.getMessage());
                }
            }
            // A redirect chain replaces the result with the last page's body.
            String redirect = redirectHtml(p_httpHeaderList);
            if (redirect.equals("")) {
            } else {
                returnValue = redirect;
            }
        }
        return returnValue;
    }

    /**
     * Builds headers as sendForm does, then fetches and follows redirects.
     */
    public String go(String p_URL)
            throws HttpSendException, HttpRecvException, CookieException {
        String returnValue;
        HttpHeaderList httpHeaderList = new HttpHeaderList();

        httpHeaderList.addList(m_httpHeaderList);

        HttpHeader httpHeader = getReferer();
        if (httpHeader != null) {
            httpHeaderList.add(httpHeader);
        }

        returnValue = go(p_URL, httpHeaderList);

        return returnValue;
    }

    /**
     * p_httpHeaderList is reused for every redirect request, so the Referer stays the page before
     * the first one.
     */
    public String go(String p_URL, HttpHeaderList p_httpHeaderList)
            throws HttpSendException, HttpRecvException, CookieException {
        String returnValue;
        returnValue = getHtml(p_URL, p_httpHeaderList);
        String redirect = redirectHtml(p_httpHeaderList);
        if (redirect.equals("")) {
        } else {
            returnValue = redirect;
        }
        return returnValue;
    }

    /**
     * Null before any request, since getURL then returns null.
     */
    private HttpHeader getReferer() {
        HttpHeader returnValue = null;
        String prevUrl = getURL();
        if (prevUrl == null) {
        } else if (prevUrl.equals("")) {
        } else {
            returnValue = new HttpHeader("Referer", prevUrl);
        }
        return returnValue;
    }

    /**
     * Follows Location headers until a response has none; returns "" when there was no redirect. A
     * chain longer than MAX_REDIRECTS, such as a redirect cycle, throws HttpRecvException.
     */
    private String redirectHtml(HttpHeaderList p_httpHeaderList)
            throws HttpSendException, HttpRecvException, CookieException {
        String returnValue;
        String nextUrl;

        returnValue = "";
        int redirects = 0;
        while (true) {
            // Each getHtml replaces m_connection, so each pass reads the newest response.
            nextUrl = getResponseHeaderValue("Location");
            if (nextUrl.equals("")) {
                break;
            }
            // Post-increment lets 20 redirects through; on the 21st Location, redirects is 20 and
            // the check throws.
            if (redirects++ >= MAX_REDIRECTS) {
                throw new HttpRecvException("redirectHtml TooManyRedirects Location=" + nextUrl);
            }
            // A relative Location is resolved against the URL that answered with it.
            try {
                nextUrl = new URL(m_url, nextUrl).toString();
            } catch (MalformedURLException e) {
                throw new HttpSendException("redirectHtml LocationError Location=" + nextUrl);
            }
            returnValue = getHtml(nextUrl, p_httpHeaderList);
        }
        return returnValue;
    }

    /**
     * Redirects are not followed by the connection itself, so this is the URL last requested.
     */
    public String getURL() {
        if (m_connection == null) {
            return null;
        }
        return m_connection.getURL().toString();
    }

    public static String getCharSet(String p_URL) {
        return getCharSet(p_URL, null);
    }

    /**
     * Returns a Java charset name, or null when neither source declares one of the four known
     * charsets or a request fails with one of the three caught exceptions.
     */
    public static String getCharSet(String p_URL, String p_httpUserAgent) {
        try {
            String returnValue;
            returnValue = null;

            // The fetched body is decoded as SJIS whatever the page's real charset, since only the
            // meta tag is searched.
            Web web = new Web("SJIS", p_httpUserAgent);

            web.headHtml(p_URL);
            // headHtml succeeded, so a connection exists and the list is not null; the name lookup
            // ignores case.
            HttpHeader header = web.getHttpHeaderList().get("Content-Type");
            boolean retry = true;
            if (header != null) {
                returnValue = createCharset(header.getValue());
                if (returnValue != null) {
                    retry = false;
                }
            }

            // A missing Content-Type, or one with no known charset, leads to a full GET through
            // go, which sends the HEAD URL as Referer.
            if (retry) {
                String res = web.go(p_URL);

                String meta = extractContentTypeTag(res);
                if (meta != null) {
                    if (meta.length() > 0) {
                        returnValue = createCharset(meta);
                    }
                }
            }

            return returnValue;
        } catch (HttpSendException e) {
            return null;
        } catch (HttpRecvException e) {
            return null;
        } catch (CookieException e) {
            return null;
        }
    }

    /**
     * Returns group 1, the tag text after the http-equiv value: for <meta
     * http-equiv="Content-Type" content="text/html; charset=EUC-JP"> it is the content attribute
     * part; http-equiv must follow meta directly.
     */
    private static String extractContentTypeTag(String p_src) {
        String regex = "<meta\\s*http-equiv\\s*=\\s*(?:Content-Type|\"Content-Type\"|'Content-Type')(.+?)>";
        int subscript = 1;
        return UtilString.findFirstRegexKeyword(p_src, regex, subscript);
    }

    /**
     * Maps a charset declaration to a Java charset name, checking UTF-8, Shift_JIS, x-sjis and
     * EUC-JP in that order; UtilString ignores case, so "charset=utf-8" and "charset=UTF-8" both
     * match.
     */
    private static String createCharset(String p_src) {
        String returnValue = null;
        String charset = null;

        // Group 0 is the whole match; the three alternatives cover unquoted, double-quoted and
        // single-quoted values, and \s* allows "charset = utf-8".
        charset = UtilString.findFirstRegexKeyword(p_src, "(?:(charset\\s*=\\s*utf-8)|(charset\\s*=\\s*\"utf-8\")|(charset\\s*=\\s*'utf-8'))", 0);
        if (charset != null) {
            if (charset.length() > 0) {
                returnValue = "UTF-8";
                return returnValue;
            }
        }

        // "text/html; charset=\"Shift_JIS\"" fails the UTF-8 pattern and matches here, giving
        // "SJIS"; "charset=ISO-8859-1" matches none and yields null.
        charset = UtilString.findFirstRegexKeyword(p_src, "(?:(charset\\s*=\\s*Shift_JIS)|(charset\\s*=\\s*\"Shift_JIS\")|(charset\\s*=\\s*'Shift_JIS'))", 0);
        if (charset != null) {
            if (charset.length() > 0) {
                returnValue = "SJIS";
                return returnValue;
            }
        }

        charset = UtilString.findFirstRegexKeyword(p_src, "(?:(charset\\s*=\\s*x-sjis)|(charset\\s*=\\s*\"x-sjis\")|(charset\\s*=\\s*'x-sjis'))", 0);
        if (charset != null) {
            if (charset.length() > 0) {
                returnValue = "SJIS";
                return returnValue;
            }
        }

        charset = UtilString.findFirstRegexKeyword(p_src, "(?:(charset\\s*=\\s*EUC-JP)|(charset\\s*=\\s*\"EUC-JP\")|(charset\\s*=\\s*'EUC-JP'))", 0);
        if (charset != null) {
            if (charset.length() > 0) {
                // EUC_JP and SJIS are Java's names for EUC-JP and Shift_JIS.
                returnValue = "EUC_JP";
                return returnValue;
            }
        }

        return returnValue;
    }
}
