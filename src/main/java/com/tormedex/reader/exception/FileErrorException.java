package com.tormedex.reader.exception;

/**
 * Thrown by the layout engine (unchecked, so the layout steps need no throws clause).
 */
public class FileErrorException extends RuntimeException {

    public FileErrorException() {
        super();
    }

    public FileErrorException(String message) {
        super(message);
    }
}
