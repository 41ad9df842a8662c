package com.tormedex.exception;

/**
 * The installed read-aloud plugin is too old and must be updated.
 */
public class TtsNeedUpdateException extends RuntimeException {

    public TtsNeedUpdateException() {
        super("TtsNeedUpdateException");
    }

    public TtsNeedUpdateException(String message) {
        super(message);
    }
}
