package com.tormedex.view.store;

import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import app.presenter.StoreTempletController;

/**
 * Topic row of the zt3 templet: its title and a sideways row of its books. A tap on a book opens it.
 */
public class ZT3View extends StoreBookRow {

    public ZT3View(Context context, StoreTempletController templetPresenter) {
        super(context, templetPresenter);
    }

    /** index is the row's place in the section, templetIndex the templet's place on the page. */
    public void bindData(TempletInfo templetInfo, int index, int templetIndex) {
        bind(templetInfo, index, templetIndex);
    }
}
