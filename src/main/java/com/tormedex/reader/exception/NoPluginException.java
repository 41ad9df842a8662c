package com.tormedex.reader.exception;

/**
 * Thrown by the layout engine (unchecked, so the layout steps need no throws clause).
 */
public class NoPluginException extends RuntimeException {

    public NoPluginException() {
        super();
    }

    public NoPluginException(String message) {
        super(message);
    }
}
