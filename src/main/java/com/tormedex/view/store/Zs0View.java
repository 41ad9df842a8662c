package com.tormedex.view.store;

import android.content.Context;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import app.presenter.StoreTempletController;

/**
 * Item of the zs0 grid: picture beside title and intro. A tap runs the item's action.
 */
public class Zs0View extends StoreBookCellH {

    public Zs0View(Context context, StoreTempletController templetPresenter) {
        super(context, null);
        this.templetPresenter = templetPresenter;
    }

    /**
     * index is the item's place in the templet, templetIndex the templet's place on the page.
     */
    public void bindData(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int templetIndex, int index) {
        bind(subTempletInfo, templetInfo, index, templetIndex);
    }

    @Override
    protected void open() {
        StoreItemBinder.openItem(templetPresenter, templetInfo, templetIndex, subTempletInfo, index);
    }
}
