package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A book cover: an AdapterImageView (rounded, with the status, corner mark and audio-book badge)
 * whose picture can be dimmed with setImgAlpha (0 transparent to 255 opaque).
 */
public class BookImageView extends AdapterImageView {

    public BookImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgAlpha(int alpha) {
        setImageAlpha(alpha);
    }
}
