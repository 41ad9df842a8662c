package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

/**
 * Book cell of a three-column store grid: cover, title, author. A tap opens the book.
 */
public class SigleBooKViewV extends StoreBookCellV {

    public SigleBooKViewV(Context context) {
        this(context, null);
    }

    public SigleBooKViewV(Context context, AttributeSet attrs) {
        super(context, attrs, 130);
    }

    /**
     * Binds one book of the grid. index is its place in the whole templet, templetIndex the
     * templet's place on the page; styleIndex only tells the section style apart.
     */
    public void bindData(SubTempletInfo subTempletInfo, TempletInfo templetInfo, boolean highlight, int styleIndex, int index, int templetIndex) {
        bind(subTempletInfo, templetInfo, highlight, index, templetIndex);
    }
}
