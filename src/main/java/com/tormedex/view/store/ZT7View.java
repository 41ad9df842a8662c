package com.tormedex.view.store;

import android.content.Context;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import app.presenter.StoreTempletController;

/**
 * Book cell of the zt7 grid: cover beside title and intro. A tap opens the book.
 */
public class ZT7View extends StoreBookCellH {

    public ZT7View(Context context, StoreTempletController templetPresenter) {
        super(context, null);
        this.templetPresenter = templetPresenter;
    }

    /**
     * index is the book's place in the templet, templetIndex the templet's place on the page.
     */
    public void bindData(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int index, int templetIndex) {
        bind(subTempletInfo, templetInfo, index, templetIndex);
    }
}
