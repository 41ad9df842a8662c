package com.tormedex.exception;

/**
 * There is no text to read aloud from the current position.
 */
public class TtsNoSectionException extends RuntimeException {

    public TtsNoSectionException() {
        super("TtsNoSectionException");
    }

    public TtsNoSectionException(String message) {
        super(message);
    }
}
