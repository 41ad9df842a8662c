package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

/**
 * Book cell of the new-style three-column grid: cover, title, author. A tap opens the book.
 */
public class SigleBooKViewVNewStyle extends StoreBookCellV {

    public SigleBooKViewVNewStyle(Context context) {
        this(context, null);
    }

    public SigleBooKViewVNewStyle(Context context, AttributeSet attrs) {
        super(context, attrs, 120);
    }

    /**
     * index is the book's place in the templet, templetIndex the templet's place on the page.
     */
    public void bindData(SubTempletInfo subTempletInfo, TempletInfo templetInfo, int index, int templetIndex) {
        bind(subTempletInfo, templetInfo, false, index, templetIndex);
    }
}
