/*
 * Renders a file-system path as a horizontally scrolling row of tappable folder names separated by
 * arrows. setPath rebuilds the row from scratch. It builds up the absolute path of each segment,
 * so a tap hands that prefix to the PathClickListener, and then it scrolls to the right end so the
 * deepest folder shows. The listener may be set before or after setPath, because each click reads
 * the field when it happens.
 */
package com.tormedex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * The folder path of the local-import browser, one tappable part per folder ("sdcard > books >
 * novels"). A tap on a part hands that folder's full path to the listener.
 */
public class CustomFilePathView extends HorizontalScrollView {

    public interface PathClickListener {
        void onPathClick(String path);
    }

    private final LinearLayout partsLayout;
    private PathClickListener pathClickListener;

    public CustomFilePathView(Context context) {
        this(context, null);
    }

    public CustomFilePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        partsLayout = new LinearLayout(context);
        partsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(partsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPathClickListener(PathClickListener listener) {
        this.pathClickListener = listener;
    }

    public void setPath(String path) {
        partsLayout.removeAllViews();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Splitting on the separator gives empty strings for a leading, doubled or trailing slash,
        // and these are skipped below. For example, "/sdcard/books" gives "", "sdcard" and
        // "books".
        String[] parts = path.split(File.separator);
        StringBuilder full = new StringBuilder();
        float density = getResources().getDisplayMetrics().density;
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            // Each prefix always starts with the separator, so "sdcard/books" and "/sdcard/books"
            // both give "/sdcard" and then "/sdcard/books".
            full.append(File.separator).append(part);
            // Copied into a final local so that each click listener captures its own prefix, not
            // the builder that keeps growing.
            final String partPath = full.toString();
            // An arrow goes before every part except the first, because the first part is added
            // while the row is still empty.
            if (partsLayout.getChildCount() > 0) {
                TextView arrow = new TextView(getContext());
                arrow.setText(" > ");
                arrow.setTextColor(Color.parseColor("#999999"));
                partsLayout.addView(arrow);
            }
            TextView partView = new TextView(getContext());
            partView.setText(part);
            partView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            partView.setTextColor(Color.parseColor("#333333"));
            int padding = (int) (6 * density);
            partView.setPadding(padding, padding, padding, padding);
            partView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pathClickListener != null) {
                        pathClickListener.onPathClick(partPath);
                    }
                }
            });
            partsLayout.addView(partView);
        }
        // Posted so the scroll runs after the new children are measured; scrolling at once would
        // use the old content width.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }
}
