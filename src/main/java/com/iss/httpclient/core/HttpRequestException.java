package com.iss.httpclient.core;

/**
 * A request that did not bring back a reply: no network, a blocked request, or a failure of the
 * transport. Carries the cause and a code (0 where none applies, else the HTTP status).
 */
public class HttpRequestException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;

    public HttpRequestException(Exception cause, int code) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
