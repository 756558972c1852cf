/*
 * Tests Web against a local HttpServer that is started on a free loopback port before each test
 * and stopped after it. The server's answer method maps each path to a fixed response, so each
 * test checks from what comes back what Web sent, and how it followed redirects, kept cookies and
 * read charsets.
 */
package jp.velsaza.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jp.velsaza.html.HtmlForm;
import jp.velsaza.html.HtmlFormList;
import jp.velsaza.html.HtmlParser;
import jp.velsaza.html.UtilHtml;

class WebTest {
    private static final String FORM_PAGE = "<form name=\"order\" method=\"post\" action=\"/submit\">"
            + "<input type=\"hidden\" name=\"token\" value=\"t1\"><input type=\"text\" name=\"item\" value=\"\"></form>\n"
            + "<form name=\"search\" method=\"get\" action=\"find\"><input type=\"text\" name=\"q\" value=\"x\"></form>\n";

    private HttpServer m_server;
    private String m_base;

    @BeforeEach
    void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which is read back for the base URL; backlog
        // 0 takes the system default.
        m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        m_server.createContext("/", this::answer);
        m_server.start();
        // localhost resolves to the loopback address the server is bound to.
        m_base = "http://localhost:" + m_server.getAddress().getPort();
    }

    @AfterEach
    void stopServer() {
        m_server.stop(0);
    }

    /**
     * /login sets a cookie and redirects with a relative Location, /loop redirects to itself, /home shows the Cookie header it
     * got, /form is a page of two forms, /charset and /meta declare a charset in the header or the
     * page, /missing is not found, and any other path echoes method, query, Content-Type and body.
     */
    private void answer(HttpExchange p_exchange) throws IOException {
        // The body is read on every path, though only the default route echoes it.
        String body = new String(p_exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String text;
        switch (p_exchange.getRequestURI().getPath()) {
        case "/login":
            // The value holds %2F so the test can see whether the cookie is encoded a second time
            // on its way back.
            p_exchange.getResponseHeaders().add("Set-Cookie", "sid=abc%2F1; Path=/");
            p_exchange.getResponseHeaders().add("Location", "/home");
            status = 302;
            text = "";
            break;
        case "/loop":
            p_exchange.getResponseHeaders().add("Location", "/loop");
            status = 302;
            text = "";
            break;
        case "/home":
            text = p_exchange.getRequestHeaders().getFirst("Cookie");
            break;
        case "/form":
            text = FORM_PAGE;
            break;
        case "/charset":
            p_exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
            text = "";
            break;
        case "/meta":
            p_exchange.getResponseHeaders().add("Content-Type", "text/html");
            text = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=Shift_JIS\">";
            break;
        case "/missing":
            status = 404;
            text = "";
            break;
        default:
            // An absent query or Content-Type prints as null, which the expected strings rely on,
            // as in POST|null|application/x-www-form-urlencoded|a=1&b=2.
            text = p_exchange.getRequestMethod() + "|" + p_exchange.getRequestURI().getRawQuery() + "|"
                    + p_exchange.getRequestHeaders().getFirst("Content-Type") + "|" + body;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Length -1 tells HttpServer there is no body; a reply to HEAD must not carry one.
        boolean empty = bytes.length == 0 || p_exchange.getRequestMethod().equals("HEAD");
        p_exchange.sendResponseHeaders(status, empty ? -1 : bytes.length);
        try (OutputStream out = p_exchange.getResponseBody()) {
            if (empty == false) {
                out.write(bytes);
            }
        }
    }

    @Test
    void goFollowsARelativeRedirectAndKeepsTheCookie() throws Exception {
        Web web = new Web("UTF-8");

        // the cookie comes back as it was set, not encoded twice
        assertEquals("sid=abc%2F1", web.go(m_base + "/login").trim());
        assertEquals(m_base + "/home", web.getURL());
        // A 404 is expected to throw HttpSendException.
        assertThrows(HttpSendException.class, () -> web.go(m_base + "/missing"));
        // /loop redirects to itself forever, so Web must give up with HttpRecvException; the
        // 20-second limit ends the test if it never does.
        assertTimeoutPreemptively(Duration.ofSeconds(20),
                () -> assertThrows(HttpRecvException.class, () -> web.go(m_base + "/loop")));
    }

    @Test
    void postHtmlSendsAFormBody() throws Exception {
        // Expected: POST method, no query, the form content type and the body unchanged.
        assertEquals("POST|null|application/x-www-form-urlencoded|a=1&b=2",
                new Web("UTF-8").postHtml(m_base + "/post", "a=1&b=2", null).trim());
    }

    @Test
    void sendFormSendsAParsedFormByItsMethod() throws Exception {
        Web web = new Web("UTF-8");
        HtmlFormList forms = HtmlParser.parseHtmlForm(web.go(m_base + "/form"));
        HtmlForm order = forms.get("order");
        order.getHtmlInputList().get("item").setValue("pen");
        HtmlForm search = forms.get("search");

        assertEquals("POST|null|application/x-www-form-urlencoded|token=t1&item=pen",
                web.sendForm(UtilHtml.moveURL(web.getURL(), order.getAction()), order).trim());
        // The get form goes in the query, with no Content-Type and an empty body.
        assertEquals("GET|q=x|null|", web.sendForm(UtilHtml.moveURL(web.getURL(), search.getAction()), search).trim());
    }

    @Test
    void getCharSetReadsTheHeaderThenThePage() {
        // Here the charset comes straight from the Content-Type header.
        assertEquals("UTF-8", Web.getCharSet(m_base + "/charset"));
        // The header has no charset, so the page's meta tag is read; Shift_JIS there is expected
        // back as SJIS.
        assertEquals("SJIS", Web.getCharSet(m_base + "/meta"));
    }
}
