package com.tormedex.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tag label of the chapter-end recommendation: setTag with the tag's text both keeps it as the
 * view's tag and shows it.
 */
public class ReaderRecommendTagView extends TextView {

    public ReaderRecommendTagView(Context context) {
        this(context, null);
    }

    public ReaderRecommendTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTag(String tag) {
        super.setTag(tag);
        setText(tag);
    }
}
