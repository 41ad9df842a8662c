package com.tormedex.exception;

/**
 * No network, or the request could not reach the server.
 */
public class NetworkException extends RuntimeException {

    public NetworkException() {
        super("NetworkException");
    }

    public NetworkException(String message) {
        super(message);
    }
}
