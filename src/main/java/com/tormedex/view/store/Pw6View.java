package com.tormedex.view.store;

import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import app.presenter.StoreTempletController;

/**
 * Picture block of the Pw6 templet: the first item's picture and title. A tap runs the item's action.
 */
public class Pw6View extends StorePictureCell {

    public Pw6View(Context context, StoreTempletController templetPresenter) {
        super(context, null, templetPresenter, true);
    }

    /** Binds the templet's first item. */
    public void bindData(TempletInfo templetInfo) {
        bindFirst(templetInfo);
    }
}
