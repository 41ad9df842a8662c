package com.tormedex.reader.exception;

/**
 * Thrown by the layout engine (unchecked, so the layout steps need no throws clause).
 */
public class NoParseInfoException extends RuntimeException {

    public NoParseInfoException() {
        super();
    }

    public NoParseInfoException(String message) {
        super(message);
    }
}
