package app.resource.impl;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams without letting a failure escape.
 */
public class StreamCloser {

    /**
     * A null stream is ignored, and an IOException while closing is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
