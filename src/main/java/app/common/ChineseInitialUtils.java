package app.common;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Typefaces of emphasised texts: titles in the medium weight of the system font, numbers and
 * prices in bold.
 */
public class ChineseInitialUtils {

    private static Typeface medium;

    public static void applyChineseFont(TextView textView) {
        if (textView == null) {
            return;
        }
        if (medium == null) {
            medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        }
        textView.setTypeface(medium);
    }

    public static void applyTextStyle(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static void setTextFont(TextView textView) {
        applyTextStyle(textView);
    }
}
