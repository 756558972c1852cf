/*
 * A checked message-only exception; Web throws it on connection errors, status 400 or above, and
 * bad URLs.
 */
package jp.velsaza.net;

public class HttpSendException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpSendException(String p_msg) {
        super(p_msg);
    }
}
