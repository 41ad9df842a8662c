package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import app.common.DensityUtils;

/**
 * Book cell of a horizontal store row, with a fixed width: cover, title, author. A tap opens the book.
 */
public class SigleBooKViewVExactly extends StoreBookCellV {

    public SigleBooKViewVExactly(Context context) {
        this(context, null);
    }

    public SigleBooKViewVExactly(Context context, AttributeSet attrs) {
        super(context, attrs, 120);
    }

    /**
     * position is the book's place in the row, templetPosition the templet's place on the page.
     */
    public void bindData(SubTempletInfo subTempletInfo, TempletInfo templetInfo, boolean isHaveUpdate, int templetId, int position, int templetPosition) {
        if (subTempletInfo == null) {
            return;
        }
        bind(subTempletInfo, templetInfo, isHaveUpdate, position, templetPosition);
        getLayoutParams().width = DensityUtils.dip2px(getContext(), 90);
    }
}
