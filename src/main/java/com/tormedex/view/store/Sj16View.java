package com.tormedex.view.store;

import android.content.Context;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import app.presenter.StoreTempletController;

/**
 * Picture card of the Sj16 templet: picture and title of its one item. The holder handles the tap.
 */
public class Sj16View extends StorePictureCell {

    public Sj16View(StoreTempletController templetPresenter, Context context) {
        super(context, null, templetPresenter, false);
    }

    /** index is the item's place in the templet, templetIndex the templet's place on the page. */
    public void bindData(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int index, int templetIndex) {
        bind(templetInfo, subTempletInfo, index, templetIndex);
        StoreItemBinder.reportShow(templetPresenter, templetInfo, templetIndex, subTempletInfo, index);
    }
}
