/*
 * Opens a stream lazily through the subclass's openStream and reuses it until close(), which
 * closes it quietly and clears it so the next getStream opens a fresh one.
 */
package app.resource;

import android.content.Context;

import java.io.InputStream;

import app.resource.impl.StreamCloser;

/**
 * 基础的内容加载
 */
public abstract class StreamSource {

    public final Context context;
    public InputStream stream;

    public StreamSource(Context context) {
        this.context = context;
    }

    public InputStream getStream() {
        if (stream == null) {
            stream = openStream(context);
        }

        return stream;
    }

    public abstract InputStream openStream(Context context);

    public final void close() {
        StreamCloser.closeQuietly(stream);
        stream = null;
    }
}
