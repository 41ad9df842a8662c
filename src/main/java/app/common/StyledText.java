/*
 * Builds one styled text by appending parts in turn; each part can carry its own colour or a size
 * in dp, and every append method returns the same builder so that calls chain.
 */
package app.common;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * A text built from parts, each plain or with its own colour or size (size in dp).
 */
public class StyledText extends SpannableStringBuilder {

    /** Colour of highlighted parts (prices, savings). */
    public static final int HIGHLIGHT_COLOR = Color.parseColor("#FFE43223");

    public StyledText() {
        super();
    }

    public StyledText(CharSequence text) {
        super(text == null ? "" : text);
    }

    /**
     * Null text adds nothing. The span covers only the text just added: with "¥" already present,
     * appendHighlight("9.9") sets it from 1 to 4, and the exclusive flags keep later appends out
     * of it.
     */
    private StyledText appendSpan(CharSequence text, Object span) {
        if (text == null) {
            return this;
        }
        int start = length();
        append(text);
        if (span != null) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public StyledText appendText(CharSequence text) {
        return appendSpan(text, null);
    }

    public StyledText appendText(CharSequence text, int sizeDp) {
        // The true flag makes the size count in dp, not in pixels.
        return appendSpan(text, new AbsoluteSizeSpan(sizeDp, true));
    }

    public StyledText appendSized(CharSequence text, int sizeDp) {
        return appendText(text, sizeDp);
    }

    public StyledText appendWithSize(CharSequence text, int sizeDp) {
        return appendText(text, sizeDp);
    }

    public StyledText appendColorText(CharSequence text, int color) {
        return appendSpan(text, new ForegroundColorSpan(color));
    }

    public StyledText appendColored(CharSequence text, int color) {
        return appendColorText(text, color);
    }

    public StyledText appendHighlight(CharSequence text) {
        return appendColorText(text, HIGHLIGHT_COLOR);
    }
}
