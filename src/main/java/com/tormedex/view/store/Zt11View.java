package com.tormedex.view.store;

import android.content.Context;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import app.presenter.StoreTempletController;

/**
 * Picture cell of a topic group (Zt11): picture and title. A tap runs the item's action.
 */
public class Zt11View extends StorePictureCell {

    public Zt11View(Context context, StoreTempletController templetPresenter) {
        super(context, null, templetPresenter, true);
    }

    /**
     * index is the item's place in the templet, templetIndex the templet's place on the page. A
     * null item leaves an empty cell.
     */
    public void bindData(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int index, int templetIndex) {
        bind(templetInfo, subTempletInfo, index, templetIndex);
    }
}
