package com.tormedex.view.store;

import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import app.presenter.StoreTempletController;

/**
 * Single banner of the bn3 templet: the first item's picture. A tap runs the item's action.
 */
public class Bn3View extends StorePictureCell {

    public Bn3View(Context context, StoreTempletController templetPresenter) {
        super(context, null, templetPresenter, true);
    }

    /** Binds the templet's first item; templetIndex is the templet's place on the page. */
    public void bindData(TempletInfo templetInfo, int templetIndex) {
        this.templetIndex = templetIndex;
        bindFirst(templetInfo);
    }
}
