/*
 * Abstract vlayout LayoutHelper that stores per-side padding and margin as plain public ints. It
 * offers setters and getters that sum each pair, for example left plus right, and leaves the
 * actual layout to subclasses. Its alignment offset is always 0.
 */
package layout2;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.LayoutManagerHelper;

public abstract class OffsetLayoutHelper extends LayoutHelper {

    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int marginBottom;

    @Override
    public int computeAlignOffset(int position, boolean isEnd, boolean isPre, LayoutManagerHelper helper) {
        // Always 0, so subclasses get no edge alignment unless they override this.
        return 0;
    }


    public int getHorizontalPadding() {
        // Example: paddingLeft 8 and paddingRight 12 give 20.
        return this.paddingLeft + this.paddingRight;
    }

    public int getHorizontalMargin() {
        return this.marginLeft + this.marginRight;
    }

    public int getVerticalPadding() {
        return this.paddingTop + this.paddingBottom;
    }

    public int getVerticalMargin() {
        return this.marginTop + this.marginBottom;
    }


    /**
     * The argument order is left, top, right, bottom, the same as View.setPadding.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    /**
     * Same left, top, right, bottom order as setPadding.
     */
    public void setMargin(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginRight = right;
        this.marginTop = top;
        this.marginBottom = bottom;
    }

}
