package css;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * One rule of a chapter's style sheet: its selector and the three properties the reader keeps
 * (text colour, font size as a percent of the body size, background colour). id is given when
 * the rule is added to the cache.
 */
public class CssRule {

    public int id = -1;
    public String selector;
    public int color = 0;
    public boolean hasColor;
    public int backgroundColor = 0;
    public boolean hasBackgroundColor;
    /**
     * Font size in percent of the body size; -1 when the rule sets none.
     */
    public int fontPercent = -1;

    public boolean hasStyle() {
        return hasColor || hasBackgroundColor || fontPercent != -1;
    }

    public void setSelector(String selector) {
        this.selector = selector;
    }

    public void setColor(String value) {
        Integer parsed = parseColor(value);
        if (parsed != null) {
            color = parsed;
            hasColor = true;
        }
    }

    public void setBackgroundColor(String value) {
        Integer parsed = parseColor(value);
        if (parsed != null) {
            backgroundColor = parsed;
            hasBackgroundColor = true;
        }
    }

    /**
     * Accepts "120%", "1.2em", "large"-style keywords and px sizes (taken against a 16px body).
     */
    public void setFontSize(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String v = value.trim().toLowerCase();
        try {
            if (v.endsWith("%")) {
                fontPercent = Math.round(Float.parseFloat(v.substring(0, v.length() - 1)));
            } else if (v.endsWith("em")) {
                fontPercent = Math.round(Float.parseFloat(v.substring(0, v.length() - 2)) * 100);
            } else if (v.endsWith("px")) {
                fontPercent = Math.round(Float.parseFloat(v.substring(0, v.length() - 2)) * 100 / 16f);
            } else if ("small".equals(v)) {
                fontPercent = 85;
            } else if ("smaller".equals(v) || "x-small".equals(v)) {
                fontPercent = 75;
            } else if ("large".equals(v)) {
                fontPercent = 115;
            } else if ("larger".equals(v) || "x-large".equals(v)) {
                fontPercent = 130;
            } else if ("medium".equals(v)) {
                fontPercent = 100;
            }
        } catch (NumberFormatException e) {
            // an unreadable size is not kept
        }
    }

    private static Integer parseColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String v = value.trim();
        try {
            if (v.startsWith("#") && v.length() == 4) {
                v = "#" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2) + v.charAt(3) + v.charAt(3);
            }
            return Color.parseColor(v);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
