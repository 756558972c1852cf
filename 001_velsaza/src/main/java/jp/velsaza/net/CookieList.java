package jp.velsaza.net;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * The cookies a Web instance has received, at most one per name: a Set-Cookie for a name already
 * held replaces the old cookie.
 */
public class CookieList {
    /**
     * Kept in arrival order, which is the order of the pairs in the Cookie header.
     */
    private ArrayList<Cookie> m_cookieList;

    public CookieList() {
        m_cookieList = new ArrayList<Cookie>();
    }

    /**
     * Stores the cookie of one Set-Cookie value received from p_url. The domain defaults to the
     * URL's host and the path to the URL's directory; the value is URL-decoded, because
     * createRequestCookie encodes it again.
     */
    public void importResponseCookie(String p_url, String p_setCookieValue) throws CookieException {
        URL url;
        try {
            url = new URL(p_url);
        } catch (MalformedURLException e) {
            throw new CookieException("importResponseCookie URLError URL=" + p_url);
        }
        // attrs[0] is the name=value pair; the rest are attributes.
        String[] attrs = p_setCookieValue.split(";");
        int pos = attrs[0].indexOf("=");
        // -1 means no '=' and 0 an empty name; both are refused.
        if (pos <= 0) {
            throw new CookieException("importResponseCookie NameError URL=" + p_url + " Set-Cookie=" + p_setCookieValue);
        }

        Cookie cookie = new Cookie();
        cookie.setOriginUrl(p_url);
        cookie.setName(attrs[0].substring(0, pos).trim());
        try {
            // URLDecoder also turns '+' into a space; a broken % escape raises
            // IllegalArgumentException, reported here as ValueError.
            cookie.setValue(URLDecoder.decode(attrs[0].substring(pos + 1).trim(), "UTF-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new CookieException("importResponseCookie ValueError URL=" + p_url + " Set-Cookie=" + p_setCookieValue);
        }
        cookie.setDomain(url.getHost());
        String path = url.getPath();
        // The directory of the URL path: "/a/b/c.html" gives "/a/b", while "/a" or "" gives "/".
        cookie.setPath(path.lastIndexOf("/") > 0 ? path.substring(0, path.lastIndexOf("/")) : "/");

        // Other attributes, Max-Age and HttpOnly among them, are ignored.
        for (int i = 1; i < attrs.length; i++) {
            // Limit 2 keeps any '=' inside the value; a flag such as "secure" has no '=' and gets
            // "".
            String[] pair = attrs[i].split("=", 2);
            String name = pair[0].trim();
            String value = pair.length > 1 ? pair[1].trim() : "";
            if (name.equalsIgnoreCase("expires")) {
                // Stored as text; createRequestCookie does not consult it.
                cookie.setExpires(value);
            } else if (name.equalsIgnoreCase("domain") && value.length() > 0) {
                // A leading dot, as in ".example.com", means the same as none.
                cookie.setDomain(value.replaceFirst("^\\.", ""));
            } else if (name.equalsIgnoreCase("path") && value.length() > 0) {
                cookie.setPath(value);
            } else if (name.equalsIgnoreCase("secure")) {
                cookie.setSecure(true);
            }
        }

        // Cookie.equals compares names, so this drops the cookie of the same name.
        m_cookieList.remove(cookie);
        // Added last, so a replaced cookie moves to the end of the header.
        m_cookieList.add(cookie);
    }

    /**
     * The Cookie header for a request to p_url: every cookie whose domain is the URL's host or a
     * parent of it, whose path begins the URL's path and, when secure, only over https. The values
     * are encoded in p_charset. Returns null when no cookie matches.
     */
    public HttpHeader createRequestCookie(String p_url, String p_charset) throws CookieException {
        HttpHeader returnValue = null;
        URL url;
        try {
            url = new URL(p_url);
        } catch (MalformedURLException e) {
            // No cookie goes to a URL that cannot be read; sending the request reports the URL.
            return returnValue;
        }
        String host = url.getHost();
        String path = url.getPath().length() > 0 ? url.getPath() : "/";
        String value = "";
        try {
            for (Cookie c : m_cookieList) {
                if (host.equals(c.getDomain()) == false && host.endsWith("." + c.getDomain()) == false) {
                    continue;
                }
                // A plain prefix test: path "/a" also matches "/ab".
                if (path.startsWith(c.getPath()) == false) {
                    continue;
                }
                if (c.isSecure() && url.getProtocol().equals("https") == false) {
                    continue;
                }
                // Pairs are joined with "; ", as the Cookie header expects.
                value += (value.length() > 0 ? "; " : "") + c.getName() + "=" + c.getEncodeValue(p_charset);
            }
        } catch (UnsupportedEncodingException e) {
            throw new CookieException("createRequestCookie EncodeError Charset=" + p_charset + " URL=" + p_url);
        }
        if (value.length() > 0) {
            returnValue = new HttpHeader("Cookie", value);
        }
        return returnValue;
    }
}
