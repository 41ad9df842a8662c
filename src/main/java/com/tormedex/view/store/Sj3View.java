package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

/**
 * Book row of a store list: cover, title, intro, author. A tap opens the book.
 */
public class Sj3View extends StoreBookCellH {

    public Sj3View(Context context) {
        this(context, null);
    }

    public Sj3View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * index is the book's place in the templet, templetIndex the templet's place on the page.
     */
    public void bindData(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int styleIndex, int index, int templetIndex) {
        bind(subTempletInfo, templetInfo, index, templetIndex);
    }
}
