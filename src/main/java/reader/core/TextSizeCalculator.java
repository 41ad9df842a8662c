/*
 * Derives pixel text sizes, line spacing and paragraph spacing from a chosen font size and layout
 * style index. init sets fixed title, subtitle and caption sizes, converts the font size to the
 * base size and picks three scale factors by style. The getters then select a size or spacing by a
 * byte stamp type, and applyTextSize sets a Paint's size and fake-bold flag. init must run first,
 * as create does, or every size is zero.
 */
package reader.core;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;

import css.CssRule;

import reader.util.DimenUtils;

public class TextSizeCalculator {

    public int baseSize;
    public int titleSize;
    public int subtitleSize;
    public int captionSize;

    public int fontSize;
    public int styleIndex;

    public int lineHeight;
    public float scaleSmall;
    public float scaleLarge;
    public float scaleSpacing;

    public TextSizeCalculator(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    public static TextSizeCalculator create(Context context, int fontSize, int styleIndex) {
        TextSizeCalculator calculator = new TextSizeCalculator(styleIndex);
        calculator.init(context, fontSize);
        return calculator;
    }

    public float measureSpace(Paint paint) {
        return paint.measureText(new char[]{}, 0, 1);
    }

    public float getTextStartX(Paint paint, RectF canvasRect) {
        return canvasRect.left + measureSpace(paint) * scaleSpacing;
    }

    public String getKey() {
        // The key changes with either input, e.g. font size 18 and style 2 give "18-2".
        return fontSize + "-" + styleIndex;
    }

    public int getLineSpacingPx(float lineHeight, byte stampType) {
        // Default spacing is scaleLarge times the given size, rounded: size 50 with style 2 gives
        // (int)(50 + 0.5) = 50. Type 10 ignores the size and returns three title sizes, while 11,
        // 12, 14 and 13 use ratios 1.2, 0.8, 0.5 and 0.2, truncated.
        int spaceChapter = (int) (scaleLarge * lineHeight + 0.5f);
        if (stampType == 10) {
            return titleSize * 3;
        } else if (stampType == 11) {
            return (int) (lineHeight * 1.2f);
        } else if (stampType == 12) {
            return (int) (lineHeight * 0.8f);
        } else if (stampType == 14) {
            return (int) (lineHeight * 0.5f);
        } else if (stampType == 13) {
            return (int) (lineHeight * 0.2f);
        } else {
            return spaceChapter;
        }
    }

    public float getTextSize(byte stampType) {
        // Types 1 to 7 scale baseSize by fixed factors, and 11 to 15 use the fixed title, subtitle
        // or caption size. Any other type, including 0 and 10, uses baseSize.
        switch (stampType) {
            case 1:
                return baseSize * 1.1f;
            case 2:
                return baseSize * 2.0f;
            case 4:
                return baseSize * 1.17f;
            case 3:
                return baseSize * 1.5f;
            case 5:
                return baseSize * 1.12f;
            case 6:
                return baseSize * 0.83f;
            case 7:
                return baseSize * 0.75f;
            case 15:
                return subtitleSize;
            case 14:
                return subtitleSize;
            case 12:
                return subtitleSize;
            case 13:
                return captionSize;
            case 11:
                return titleSize;
            default:
                return baseSize;
        }
    }

    public int[] getSizeAndSpacing(byte stampType) {
        int[] a = new int[2];
        float ts = getTextSize(stampType);
        a[0] = getLineSpacingPx(ts, stampType); // 行间距
        a[1] = getParagraphSpacing(ts, stampType); // 段落间距
        return a;
    }

    public int getParagraphSpacing(float textSize, byte stampType) {
        // Default is scaleSmall times the size, rounded: style 2 with size 50 gives (int)(0.6 * 50
        // + 0.5) = 30. Types 10 and 11 get none, 15 gets 1.5 times the size, and 13 uses a tenth
        // of the caption size instead.
        int spaceChapterParagraph = (int) (scaleSmall * textSize + 0.5f);
        if (stampType == 10 || stampType == 11) {
            spaceChapterParagraph = 0;
        } else if (stampType == 15) {
            spaceChapterParagraph = (int) (textSize * 1.5f);
        } else if (stampType == 13) {
            spaceChapterParagraph = (int) (captionSize * 0.1f);
        }
        return spaceChapterParagraph;
    }

    public void applyTextSize(Paint paint, byte type, CssRule rule) {
        float textSize;
        // A CSS font percent other than -1 overrides the type's size: baseSize 48 at 150 percent
        // gives 72.
        if (rule != null && rule.fontPercent != -1) {
            textSize = baseSize * rule.fontPercent / 100.0f;
        } else {
            textSize = getTextSize(type);
        }
        paint.setTextSize(textSize);
        // Fake bold is on for every type except 0, 13 and 14.
        if (type != 0 && type != 14 && type != 13) {
            paint.setFakeBoldText(true);
        } else {
            paint.setFakeBoldText(false);
        }
    }

    public void init(Context context, int fontSize) {
        this.fontSize = fontSize;

        titleSize = DimenUtils.dipToPx(context, 18.0F);
        subtitleSize = DimenUtils.dipToPx(context, 13.0F);
        captionSize = DimenUtils.dipToPx(context, 11.0F);

        // baseSize uses DensityUtils rounding, while the three fixed sizes above come from
        // DimenUtils.
        baseSize = DensityUtils.dpToPx(context, fontSize);
        // One hundredth of baseSize, rounded: baseSize 50 gives (int)(0.5 + 0.5) = 1.
        lineHeight = (int) (0.01f * baseSize + 0.5f);

        // Any style other than 0, 1 or 2 takes the default label, which shares case 3's values.
        switch (styleIndex) {
            case 0:
                scaleSmall = 0.4f;
                scaleLarge = 0.8f;
                scaleSpacing = 0f;
                break;
            case 1:
                scaleSmall = 0.5f;
                scaleLarge = 0.9f;
                scaleSpacing = 2f;
                break;
            case 2:
                scaleSmall = 0.6f;
                scaleLarge = 1.0f;
                scaleSpacing = 2f;
                break;
            default:
            case 3:
                scaleSmall = 0.8f;
                scaleLarge = 1.2f;
                scaleSpacing = 2f;
                break;
        }
    }
}
