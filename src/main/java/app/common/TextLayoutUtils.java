/*
 * Uses a TextView's paint to measure a row of titles and works out where the row should start so
 * that it sits centred, or what side padding a tab strip needs. Every width is raised to at least
 * minWidth, and a gap is counted between neighbours. When the row does not fit between left and
 * right, the first two methods report the left edge and calcCenteredPositions also sets an
 * overflow flag.
 */
package app.common;

import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import com.tormedex.bean.Store.SubTempletInfo;

import java.util.ArrayList;
import java.util.List;

public class TextLayoutUtils {

    /**
     * 计算子标题居中位置，以及是否被截断
     *
     * @param items    子标题列表
     * @param textView 标题TextView（用于测量）
     * @param subView  角标TextView（用于测量）
     * @param mGap     间距
     * @param minWidth 最小宽度
     * @return int[0]=startA, int[1]=是否超出可用宽度 (0=否, 1=是)
     */
    public static int[] layoutSubTitles(ArrayList<SubTempletInfo> items,
                                        TextView textView, TextView subView,
                                        int mGap, int left, int right,
                                        int minWidth) {
        // A null list gives an empty array, so callers must check the length before reading either
        // slot.
        if (items == null) return new int[0];

        TextPaint TextPaint = textView.getPaint();
        TextPaint subTextPaint = (subView != null) ? subView.getPaint() : null;
        int num = items.size();

        // 计算总宽度
        float[] originSize = new float[num];
        float totalWidth = 0;
        for (int i = 0; i < originSize.length; i++) {
            SubTempletInfo bean = items.get(i);
            originSize[i] = TextPaint.measureText(bean.title);
            if (!TextUtils.isEmpty(bean.subscript)) {
                // A badge adds its measured width to the item only when a badge paint exists;
                // without a subView the badge counts as zero.
                originSize[i] += (subTextPaint != null) ? subTextPaint.measureText(bean.subscript) : 0;
            }
            if (originSize[i] < minWidth) originSize[i] = minWidth;
            totalWidth += originSize[i];
        }
        // Gaps fall only between items, so n items add n-1 gaps. An empty list gives a total of
        // minus the gap.
        totalWidth = totalWidth + mGap * (num - 1);

        if (totalWidth > (right - left)) {
            return new int[]{left, 1};
        }

        // Centering uses right alone and then clamps to left. With widths 80 and 70 (60 raised to
        // minWidth 70), a gap of 10, left 20 and right 300, the total is 160 and the start is
        // (300-160)/2 = 70.
        int startA = (int) ((right - totalWidth) / 2);
        if (startA < left) startA = left;
        return new int[]{startA, 0};
    }

    /**
     * 计算居中起始位置（不考虑被裁剪，适用于纯文字列表）
     */
    public static int calcCenteredStart(List<String> texts, TextView textView, int gap, int left, int right, int minWidth) {
        // A null list returns 0, not left.
        if (texts == null) return 0;
        TextPaint TextPaint = textView.getPaint();
        int totalWidth = 0;
        for (String text : texts) {
            float width = TextPaint.measureText(text);
            if (width < minWidth) width = minWidth;
            // totalWidth is an int, so each += with a float drops the fraction at that step.
            // Widths of 10.6 and 10.6 sum to 20, not 21.
            totalWidth += width;
        }
        totalWidth = totalWidth + gap * (texts.size() - 1);

        if (totalWidth > (right - left)) return left;

        // Integer division rounds down. With total 81 and right 300, the start is 109.
        int startA = (right - totalWidth) / 2;
        if (startA < left) startA = left;
        return startA;
    }

    /**
     * 计算居中起始位置及是否被截断
     * @return int[0]=startA, int[1]=是否超出可用宽度 (0=否, 1=是)
     */
    public static int[] calcCenteredPositions(List<String> titles, TextView textView, int gap, int left, int right, int minWidth) {
        if (titles == null) return new int[0];

        TextPaint TextPaint = textView.getPaint();
        int totalWidth = 0;
        for (String title : titles) {
            float width = TextPaint.measureText(title);
            if (width < minWidth) width = minWidth;
            totalWidth += width;
        }
        totalWidth = totalWidth + gap * (titles.size() - 1);

        if (totalWidth > (right - left)) {
            return new int[]{left, 1};
        }

        // Same arithmetic as calcCenteredStart, and it also returns flag 1 when the row is wider
        // than right minus left.
        int startA = (right - totalWidth) / 2;
        if (startA < left) startA = left;
        return new int[]{startA, 0};
    }

    /**
     * The padding on each side of a tab strip that centres its tabs on the screen: each tab is
     * its text plus leftPadding and rightPadding; when the tabs do not fit in the screen less
     * whiteSpace, half the whiteSpace.
     */
    public static int calculateTabPadding(List<String> titles, TextView textView, int leftPadding, int rightPadding, int screenWidth, int whiteSpace) {
        if (titles == null || titles.isEmpty()) {
            return whiteSpace / 2;
        }
        TextPaint paint = textView.getPaint();
        float total = 0;
        for (String title : titles) {
            // A null title counts as empty text but still adds both paddings.
            total += paint.measureText(title == null ? "" : title) + leftPadding + rightPadding;
        }
        if (total >= screenWidth - whiteSpace) {
            return whiteSpace / 2;
        }
        // With texts of 100 and 120, paddings of 10 each, screenWidth 1080 and whiteSpace 40, the
        // total is 260, which is under 1040, so the padding is (1080-260)/2 = 410.
        return (int) ((screenWidth - total) / 2);
    }
}
