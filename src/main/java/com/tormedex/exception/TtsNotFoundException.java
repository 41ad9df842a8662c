package com.tormedex.exception;

/**
 * No read-aloud plugin (voice package) is installed.
 */
public class TtsNotFoundException extends RuntimeException {

    public TtsNotFoundException() {
        super("TtsNotFoundException");
    }

    public TtsNotFoundException(String message) {
        super(message);
    }
}
