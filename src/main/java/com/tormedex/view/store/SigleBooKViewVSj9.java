package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

/**
 * Book cell of a four-column store grid (the sj9 style): cover, title, author. A tap opens the book.
 */
public class SigleBooKViewVSj9 extends StoreBookCellV {

    public SigleBooKViewVSj9(Context context) {
        this(context, null);
    }

    public SigleBooKViewVSj9(Context context, AttributeSet attrs) {
        super(context, attrs, 100);
    }

    /**
     * Binds one book of the grid. index is its place in the whole templet, templetIndex the
     * templet's place on the page; styleIndex only tells the section style apart.
     */
    public void bindData(SubTempletInfo subTempletInfo, TempletInfo templetInfo, boolean highlight, int styleIndex, int index, int templetIndex) {
        bind(subTempletInfo, templetInfo, highlight, index, templetIndex);
    }
}
