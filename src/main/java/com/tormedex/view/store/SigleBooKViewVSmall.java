package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

/**
 * Small book cell of a four-column store grid: cover, title, author. A tap opens the book.
 */
public class SigleBooKViewVSmall extends StoreBookCellV {

    public SigleBooKViewVSmall(Context context) {
        this(context, null);
    }

    public SigleBooKViewVSmall(Context context, AttributeSet attrs) {
        super(context, attrs, 96);
    }

    /**
     * Binds one book of the grid. index is its place in the whole templet, templetIndex the
     * templet's place on the page; styleIndex only tells the section style apart.
     */
    public void bindData(SubTempletInfo subTempletInfo, TempletInfo templetInfo, boolean highlight, int styleIndex, int index, int templetIndex) {
        bind(subTempletInfo, templetInfo, highlight, index, templetIndex);
    }
}
