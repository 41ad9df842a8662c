package com.tormedex.exception;

/**
 * The chapter-end recommendation request returned no usable answer.
 */
public class ReqRecommendException extends RuntimeException {

    public ReqRecommendException() {
        super("ReqRecommendException");
    }

    public ReqRecommendException(String message) {
        super(message);
    }
}
