/*
 * Builds a row of rank tabs for a phb2 rank block and routes tab taps to the section's listener.
 * bindData clears the row and makes one Phb1titleItemView for each non-null rank. It marks as
 * selected the rank that is the same object the listener reports. A tap first tells the listener
 * the new rank, then calls bindData again with the stored templet, listener and index, so the row
 * is rebuilt with the new selection.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DensityUtils;
import app.presenter.StoreTempletController;
import app.store.section.Phb2Section;

/**
 * Rank names of a phb2 rank block in a sideways row. A tap selects the rank and shows its books
 * below.
 */
public class Phb2SubTitleView extends LinearLayout {
    public StoreTempletController templetPresenter;
    public LinearLayout tabsLayout;
    public TempletInfo templetInfo;
    public Phb2Section.SubTitleListener2 listener;
    public int templetIndex;
    public long lastClickTime = 0;

    public Phb2SubTitleView(Context context, StoreTempletController templetPresenter) {
        super(context);
        this.templetPresenter = templetPresenter;
        initView();
    }

    /** templetIndex is the templet's place on the page. */
    public void bindData(TempletInfo templetInfo, Phb2Section.SubTitleListener2 listener, int templetIndex) {
        this.templetInfo = templetInfo;
        this.listener = listener;
        this.templetIndex = templetIndex;
        // Rebuilding from scratch on each call keeps tabs from piling up when the same view is
        // bound again.
        tabsLayout.removeAllViews();
        if (templetInfo == null || templetInfo.items == null) {
            return;
        }
        for (int i = 0; i < templetInfo.items.size(); i++) {
            final SubTempletInfo rank = templetInfo.items.get(i);
            if (rank == null) {
                continue;
            }
            Phb1titleItemView itemView = new Phb1titleItemView(getContext());
            // Selection is decided by reference, not by equals. The divider is hidden only at
            // index size-1, so for items [A, B, null] both A and B are shown with a divider.
            itemView.bindData(rank, rank == listener.getSelected(), i == templetInfo.items.size() - 1 ? GONE : VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    // One lastClickTime is shared by all tabs, so a tap on any tab within
                    // CLICK_GAP of the last accepted tap on another tab is ignored.
                    if (currentTime - lastClickTime > StoreItemBinder.CLICK_GAP) {
                        lastClickTime = currentTime;
                        // The listener is read from the field at tap time, so it is the one from
                        // the latest bind. It is told first, so the rebuild below sees whatever
                        // selection the listener now reports.
                        Phb2SubTitleView.this.listener.updateItems(rank);
                        bindData(Phb2SubTitleView.this.templetInfo, Phb2SubTitleView.this.listener, Phb2SubTitleView.this.templetIndex);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tabsLayout.addView(itemView);
        }
    }

    public final void initView() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = DensityUtils.dip2px(getContext(), 15);
        setPadding(padding, 0, padding, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_tabs, this);
        tabsLayout = findViewById(R.id.linearlayout_tabs);
    }
}
