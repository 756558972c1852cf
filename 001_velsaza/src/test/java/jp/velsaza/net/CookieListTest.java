/*
 * Tests CookieList: cookies imported from responses are sent back only to a matching host, path
 * and scheme, joined as "name=value; name=value", and a later cookie replaces an earlier one of
 * the same name.
 */
package jp.velsaza.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CookieListTest {

    @Test
    void requestCookieHoldsTheCookiesOfTheHostPathAndScheme() throws Exception {
        CookieList list = new CookieList();
        list.importResponseCookie("http://www.example.com/shop/login", "a=1");
        list.importResponseCookie("http://www.example.com/shop/login", "b=2; Domain=.example.com; Path=/");
        list.importResponseCookie("https://www.example.com/", "c=3; Secure");

        // a takes the default host and path of its login page, which cover /shop/cart; b's
        // leading-dot Domain reaches another subdomain, and c, marked Secure, goes only over
        // https.
        assertEquals("a=1; b=2", list.createRequestCookie("http://www.example.com/shop/cart", "UTF-8").getValue());
        assertEquals("b=2", list.createRequestCookie("http://img.example.com/", "UTF-8").getValue());
        assertEquals("b=2; c=3", list.createRequestCookie("https://www.example.com/", "UTF-8").getValue());
        // When no cookie matches, the result is null, not an empty header.
        assertNull(list.createRequestCookie("http://example.org/", "UTF-8"));
    }

    @Test
    void aCookieOfTheSameNameReplacesTheOldOne() throws Exception {
        CookieList list = new CookieList();
        list.importResponseCookie("http://www.example.com/", "sid=old");
        list.importResponseCookie("http://www.example.com/", "sid=new");

        assertEquals("sid=new", list.createRequestCookie("http://www.example.com/", "UTF-8").getValue());
        // A cookie with no "=" is rejected.
        assertThrows(CookieException.class, () -> list.importResponseCookie("http://www.example.com/", "novalue"));
    }
}
