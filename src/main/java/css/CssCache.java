/*
 * Holds one shared set of reader layout inputs (size calculator, theme, page metrics, view size)
 * and a growing list of style-sheet rules, and paints pages from them. Layout code asks it for
 * spacings, text style and start x. Drawing code calls drawBackground and drawPageContent for a
 * page's lines, drawPage for the header and footer, and drawCover for the bitmap at the bottom of
 * the first page. The setters should run before layout and drawing, since a missing calculator,
 * theme or metrics falls back to fixed defaults or skips a step. Rule ids are indexes into one
 * list shared by all style sheets.
 */
package css;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import layout.ChapterLayout;
import layout.LayoutElement;
import layout.LayoutPage;
import layout.TextLine;
import reader.ReaderView;
import reader.core.PageMetrics;
import reader.core.ProgressState;
import reader.core.ReaderTheme;
import reader.core.TextElement;
import reader.core.TextSizeCalculator;

/**
 * The reader's layout settings and page painter: the text sizes and spacings of the current
 * style (TextSizeCalculator), the colours of the current theme, the page metrics of the view,
 * and the style-sheet rules of EPUB chapters. It draws a page: background, the text lines, the
 * marked passages, and the header (chapter name) and footer (time, battery, page number).
 */
public class CssCache {

    /**
     * volatile, so that the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile CssCache instance;

    private TextSizeCalculator calculator;
    private ReaderTheme theme;
    private PageMetrics metrics;
    private int viewWidth;
    private int viewHeight;

    /**
     * A rule's id is its index here; access is guarded by locking on this list.
     */
    private final ArrayList<CssRule> rules = new ArrayList<>();
    /**
     * Parsed style sheets keyed by path; access is guarded by locking on the map.
     */
    private final HashMap<String, CssStyleSheet> styleSheets = new HashMap<>();

    /**
     * These paints are reused by every draw call, so each call sets the style and colour it needs
     * rather than relying on the last one.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static CssCache getInstance() {
        if (instance == null) {
            synchronized (CssCache.class) {
                if (instance == null) {
                    instance = new CssCache();
                }
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- settings

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public void setPageMetrics(PageMetrics metrics) {
        this.metrics = metrics;
    }

    public void setTheme(ReaderTheme theme) {
        this.theme = theme;
    }

    public void setTextSizeCalculator(TextSizeCalculator calculator) {
        this.calculator = calculator;
    }

    public TextSizeCalculator getTextSizeCalculator() {
        return calculator;
    }

    /**
     * Names the current layout settings; a chapter laid out under another key is laid out again.
     */
    public String getSettingsKey() {
        String style = calculator != null ? calculator.getKey() : "";
        // E.g. calculator key "m" on a 1080 by 1920 view gives "m|1080x1920"; without a calculator
        // the style part is empty.
        return style + "|" + viewWidth + "x" + viewHeight;
    }

    // ---------------------------------------------------------------- sizes

    /**
     * Spacing of a block kind: [0] above its first line (paragraph spacing), [1] under each line
     * (line spacing). A new array each time, since the caller changes it.
     */
    public int[] getMargins(byte type) {
        // Without a calculator, both spacings are 0.
        if (calculator == null) {
            return new int[]{0, 0};
        }
        int[] sizes = calculator.getSizeAndSpacing(type);
        // The calculator's pair is returned in swapped order: its [1] becomes [0] here, and its
        // [0] becomes [1].
        return new int[]{sizes[1], sizes[0]};
    }

    /**
     * Spacing around a block set between the text: [0] above, [1] under.
     */
    public int[] getSpacings(byte type) {
        // Same values as getMargins, also in a fresh array.
        return getMargins(type);
    }

    /**
     * Sets the paint to the size, weight and colour of a block kind; ruleId (>= 0) is the
     * style-sheet rule of the block.
     */
    public void applyTextStyle(Paint paint, byte type, int ruleId) {
        // Order matters: the size comes first, then the theme colour, and then a rule colour
        // overrides the theme's. An id out of range gives no rule.
        CssRule rule = getRule(ruleId);
        if (calculator != null) {
            calculator.applyTextSize(paint, type, rule);
        }
        if (theme != null) {
            theme.applyPaintColor(paint, type);
        }
        if (rule != null && rule.hasColor) {
            paint.setColor(rule.color);
        }
    }

    /**
     * Where the first line of a block starts: indented as the style says.
     */
    public float getStartX(Paint paint, RectF contentRect, LayoutElement block) {
        if (calculator == null) {
            return contentRect.left;
        }
        return calculator.getTextStartX(paint, contentRect);
    }

    /**
     * Space after each char.
     */
    public float getCharSpacing() {
        return calculator != null ? calculator.lineHeight : 0;
    }

    public float getSeparatorHeight() {
        // Falls back to 20 px when metrics are unset.
        return metrics != null ? metrics.largeSpacing : 20;
    }

    /**
     * The spacing unit handed to each finished line.
     */
    public float getLineStyle() {
        return getBaseSpacing();
    }

    public float getBaseSpacing() {
        if (calculator == null) {
            return 1;
        }
        // Never below 1, so callers get a non-zero unit even when the line height is 0.
        return Math.max(1, calculator.lineHeight);
    }

    // ---------------------------------------------------------------- style sheets

    public CssStyleSheet getStyleSheet(String path) {
        synchronized (styleSheets) {
            return styleSheets.get(path);
        }
    }

    public void putStyleSheet(CssStyleSheet styleSheet) {
        if (styleSheet == null) {
            return;
        }
        synchronized (styleSheets) {
            // A sheet with the same path replaces the earlier one.
            styleSheets.put(styleSheet.path, styleSheet);
        }
    }

    /**
     * Adds parsed rules, giving each the next id.
     */
    public void addRules(List<CssRule> newRules) {
        if (newRules == null) {
            return;
        }
        synchronized (rules) {
            for (CssRule rule : newRules) {
                // Ids follow insertion order across all sheets: 3 rules on an empty list get ids
                // 0, 1 and 2, and a later batch of 2 gets 3 and 4. This is what lets getRule index
                // the list by id.
                rule.id = rules.size();
                rules.add(rule);
            }
        }
    }

    public CssRule getRule(int id) {
        synchronized (rules) {
            return id >= 0 && id < rules.size() ? rules.get(id) : null;
        }
    }

    /**
     * The last rule of the style sheet whose selector names the tag or class.
     */
    public CssRule findRule(CssStyleSheet sheet, String name) {
        if (sheet == null || TextUtils.isEmpty(name)) {
            return null;
        }
        synchronized (rules) {
            // Scans the sheet's id range backwards so the last matching rule wins, with the bounds
            // clamped to the list. Example: firstId 4 and lastId 9 with 7 rules scans 6, 5, then
            // 4.
            for (int i = Math.min(sheet.lastId, rules.size() - 1); i >= sheet.firstId && i >= 0; i--) {
                CssRule rule = rules.get(i);
                // Matches the bare name, a descendant selector ending in the name, or a class
                // selector for the name.
                if (rule.selector != null && (rule.selector.equals(name) || rule.selector.endsWith(" " + name)
                        || rule.selector.equals("." + name))) {
                    return rule;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- drawing

    public void drawBackground(Canvas canvas, Context context) {
        // The theme's background, or a fixed colour when no theme is set.
        canvas.drawColor(theme != null ? theme.bgColor : 0xFFFCF1E2);
    }

    /**
     * The copyright mark, at the foot of the first page.
     */
    public void drawCover(Canvas canvas, ChapterLayout lay, Bitmap bitmap, RectF contentRect) {
        if (canvas == null || lay == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        LayoutPage page = lay.getCurrentPage();
        // Drawn only on page index 0.
        if (page == null || page.index != 0) {
            return;
        }
        float left = contentRect.left;
        // The bitmap's bottom sits smallPadding above the view's bottom edge, or on the edge
        // without metrics.
        float top = viewHeight - bitmap.getHeight() - (metrics != null ? metrics.smallPadding : 0);
        canvas.drawBitmap(bitmap, left, top, null);
    }

    /**
     * The header (chapter name) and footer (time, battery, page number) of the current page.
     */
    public void drawPage(Canvas canvas, ChapterLayout lay, LayoutPage page, ProgressState progress) {
        if (canvas == null || lay == null || page == null || metrics == null) {
            return;
        }
        // One translucent colour for every header and footer part.
        int color = theme != null ? theme.translucentColor : 0x80333333;
        infoPaint.setColor(color);
        // smallPadding also serves as the text size of the header and footer.
        infoPaint.setTextSize(metrics.smallPadding);
        float left = metrics.marginLeft;
        float right = viewWidth - metrics.marginRight;

        String title = lay.getFile() != null ? lay.getFile().chapterName : null;
        if (!TextUtils.isEmpty(title)) {
            // The title baseline sits one text size below the top inset, and the title is cut with
            // an ellipsis to fit between the margins.
            float baseline = metrics.topInset + metrics.smallPadding;
            canvas.drawText(ellipsize(title, right - left), left, baseline, infoPaint);
        }

        float footer = viewHeight - metrics.bottomInset;
        // Current time in 24-hour form, read again on each draw.
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        canvas.drawText(time, left, footer, infoPaint);

        if (progress != null) {
            float timeWidth = infoPaint.measureText(time);
            // The battery icon follows the time after a small gap; it is twice as wide as it is
            // high, and its height is 70% of the text size.
            float batteryLeft = left + timeWidth + metrics.smallSpacing;
            float batteryHeight = metrics.smallPadding * 0.7f;
            float batteryWidth = batteryHeight * 2;
            RectF outline = new RectF(batteryLeft, footer - batteryHeight, batteryLeft + batteryWidth, footer);
            markPaint.setColor(color);
            markPaint.setStyle(Paint.Style.STROKE);
            markPaint.setStrokeWidth(metrics.strokeWidth);
            canvas.drawRect(outline, markPaint);
            markPaint.setStyle(Paint.Style.FILL);
            // progress.value is clamped to 0..100 and scaled to 0..1; e.g. 150 fills fully, and 45
            // fills 45% of the inner width.
            float level = Math.max(0, Math.min(100, progress.value)) / 100f;
            // The fill is inset 2 px from the outline on every side.
            canvas.drawRect(outline.left + 2, outline.top + 2,
                    outline.left + 2 + (outline.width() - 4) * level, outline.bottom - 2, markPaint);
            // The terminal nub is 3 px wide on the right, half the icon's height, and centred
            // vertically.
            canvas.drawRect(outline.right, outline.top + batteryHeight / 4, outline.right + 3,
                    outline.bottom - batteryHeight / 4, markPaint);
        }

        int count = lay.getPageCount();
        if (count > 0) {
            // The page index is 0-based but shown 1-based: index 2 of 10 reads "3/10",
            // right-aligned to the right margin.
            String number = (page.index + 1) + "/" + count;
            canvas.drawText(number, right - infoPaint.measureText(number), footer, infoPaint);
        }
    }

    /**
     * The page's text, pictures and marked passages.
     */
    public void drawPageContent(Canvas canvas, ReaderView view, ChapterLayout lay, LayoutPage page, RectF contentRect) {
        if (canvas == null || lay == null || page == null) {
            return;
        }
        page.adjustBlocks(lay);
        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        for (TextLine line : page.blocks) {
            if (line.hasSource()) {
                continue;
            }
            LayoutElement block = lay.getBlock(line.sourceIndex);
            byte type = block != null ? block.type : 0;
            int ruleId = block != null ? block.ruleId : -1;
            // Style is set per line from the block its sourceIndex names; a line with no block
            // uses type 0 and no rule.
            applyTextStyle(textPaint, type, ruleId);
            textPaint.getFontMetrics(fontMetrics);
            for (TextElement element : line.getElements()) {
                if (element.isImage()) {
                    // The element's character is passed to getBlockText to get the key for
                    // getBitmap; a missing or recycled bitmap is skipped.
                    String link = lay.getBlockText(element.character);
                    Bitmap bitmap = TextUtils.isEmpty(link) ? null : lay.getBitmap(link);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // The bitmap is scaled into the element's box.
                        RectF dst = new RectF(element.left, element.minY, element.left + element.width, element.maxY);
                        canvas.drawBitmap(bitmap, null, dst, null);
                    }
                    continue;
                }
                if (!element.isVisible() || element.isMarker()) {
                    continue;
                }
                char[] chars = element.getChars();
                // The baseline is placed so the descent ends at the element's bottom edge.
                canvas.drawText(chars, 0, chars.length, element.left, element.maxY - fontMetrics.descent, textPaint);
                if (lay.hasSelection(element)) {
                    markPaint.setStyle(Paint.Style.FILL);
                    markPaint.setColor(theme != null ? theme.highlightColor : 0x80333333);
                    // Selected text gets a bar 2 px below the element, half a spacing unit thick
                    // and at least 1 px.
                    float y = element.maxY + 2;
                    canvas.drawRect(element.left, y, element.getRightEdge(), y + Math.max(1, getBaseSpacing() / 2), markPaint);
                }
            }
        }
    }

    private String ellipsize(String text, float width) {
        // Text that fits is returned unchanged.
        if (infoPaint.measureText(text) <= width) {
            return text;
        }
        // Keeps as many leading chars as fit in the width minus the ellipsis, then appends the
        // ellipsis.
        int end = infoPaint.breakText(text, true, width - infoPaint.measureText("\u2026"), null);
        return text.substring(0, Math.max(0, end)) + "\u2026";
    }
}
