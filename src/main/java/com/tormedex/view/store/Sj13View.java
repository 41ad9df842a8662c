package com.tormedex.view.store;

import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import app.presenter.StoreTempletController;

/**
 * Book row of the sj13 templet: its title and a sideways row of its books. A tap on a book opens it.
 */
public class Sj13View extends StoreBookRow {

    public Sj13View(Context context, StoreTempletController templetPresenter) {
        super(context, templetPresenter);
    }

    /** templetIndex is the templet's place on the page. */
    public void bindData(TempletInfo templetInfo, int templetIndex) {
        bind(templetInfo, 0, templetIndex);
    }
}
