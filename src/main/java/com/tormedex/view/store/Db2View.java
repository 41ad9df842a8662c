package com.tormedex.view.store;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tormedex.bean.Store.TempletInfo;

import app.presenter.StoreTempletController;

/**
 * Book row of the db2 templet: its title and a sideways row of its books. Books scrolled into view while the page rests are reported as shown.
 */
public class Db2View extends StoreBookRow {

    public Db2View(Context context, StoreTempletController templetPresenter) {
        super(context, templetPresenter);
    }

    /** templetIndex is the templet's place on the page. */
    public void bindData(TempletInfo templetInfo, int templetIndex) {
        bind(templetInfo, 0, templetIndex);
    }

    /** When the page comes to rest with this row on screen, the books in view are reported. */
    public void onScrollStateChanged(RecyclerView parent, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !isShown() || templetInfo == null) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        for (int i = Math.max(first, 0); i <= last && i < adapter.items.size(); i++) {
            StoreItemBinder.reportShow(templetPresenter, templetInfo, templetIndex, adapter.items.get(i), i);
        }
    }

    public void onScrolled(RecyclerView parent, int dx, int dy) {
        // Only the resting position matters; see onScrollStateChanged.
    }
}
