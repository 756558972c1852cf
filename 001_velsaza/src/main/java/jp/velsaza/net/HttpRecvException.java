/*
 * A checked message-only exception; Web throws it on body read failures and overlong redirect
 * chains.
 */
package jp.velsaza.net;

public class HttpRecvException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpRecvException(String p_msg) {
        super(p_msg);
    }
}
