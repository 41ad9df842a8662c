package com.tormedex.exception;

/**
 * The read-aloud check (405) refused the voice: the plugin must not be used as it is.
 */
public class Tts405Exception extends RuntimeException {

    public Tts405Exception() {
        super("Tts405Exception");
    }

    public Tts405Exception(String message) {
        super(message);
    }
}
