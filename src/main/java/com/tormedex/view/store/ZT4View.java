package com.tormedex.view.store;

import android.content.Context;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import app.presenter.StoreTempletController;

/**
 * Item of the zt4 topic list: picture beside title and intro. A tap runs the item's action.
 */
public class ZT4View extends StoreBookCellH {

    public ZT4View(Context context, StoreTempletController templetPresenter) {
        super(context, null);
        this.templetPresenter = templetPresenter;
    }

    /**
     * index is the item's place in the templet, templetIndex the templet's place on the page.
     */
    public void bindData(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int index, int templetIndex) {
        bind(subTempletInfo, templetInfo, index, templetIndex);
    }

    @Override
    protected void open() {
        StoreItemBinder.openItem(templetPresenter, templetInfo, templetIndex, subTempletInfo, index);
    }
}
