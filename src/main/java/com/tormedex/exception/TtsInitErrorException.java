package com.tormedex.exception;

/**
 * The read-aloud engine could not be started.
 */
public class TtsInitErrorException extends RuntimeException {

    public TtsInitErrorException() {
        super("TtsInitErrorException");
    }

    public TtsInitErrorException(String message) {
        super(message);
    }
}
