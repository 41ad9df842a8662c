package com.tormedex.view.store;

import android.content.Context;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import app.presenter.StoreTempletController;

/**
 * Book row of a rank list: cover beside title and intro. A tap opens the book.
 */
public class RankBookItem extends StoreBookCellH {

    public RankBookItem(Context context, StoreTempletController templetPresenter) {
        super(context, null);
        this.templetPresenter = templetPresenter;
    }

    /**
     * templetIndex is the templet's place on the page; the row's own place is taken from the list
     * it is shown in (the first rank's books when the templet holds several ranks).
     */
    public void bindData(SubTempletInfo subTempletInfo, TempletInfo templetInfo, int templetIndex) {
        if (subTempletInfo != null && templetInfo != null && templetInfo.items != null) {
            this.index = StoreItemBinder.firstTabItems(templetInfo).indexOf(subTempletInfo);
        }
        bind(subTempletInfo, templetInfo, index, templetIndex);
    }
}
