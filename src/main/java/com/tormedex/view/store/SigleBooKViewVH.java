package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

/**
 * Book cell of a two-column store grid: cover beside title and author. A tap opens the book.
 */
public class SigleBooKViewVH extends StoreBookCellH {

    public SigleBooKViewVH(Context context) {
        this(context, null);
    }

    public SigleBooKViewVH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * index is the book's place in the templet, templetIndex the templet's place on the page.
     */
    public void bindData(SubTempletInfo subTempletInfo, TempletInfo templetInfo, int styleIndex, int index, int templetIndex) {
        bind(subTempletInfo, templetInfo, index, templetIndex);
    }
}
