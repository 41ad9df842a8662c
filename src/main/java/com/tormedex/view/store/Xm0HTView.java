/*
 * Builds a row of tabs from a templet's items and lets a tap choose one of them. bindData makes
 * one Xm0HTItemView per non-null item, each with its own click listener. The selection lives in
 * each item's isXm0Selected flag, not in this view. A tap that passes the shared debounce and hits
 * an unselected tab goes to selectTab. selectTab rewrites every flag, has each item view redraw
 * from its flag, hands the tab to the adapter and reports the action.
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
import app.store.templet.TempletBuilder;

/**
 * Tab row of the xm0 templet: one tab per item. A tap selects the tab and shows its books in the
 * list below.
 */
public class Xm0HTView extends LinearLayout {
    public StoreTempletController templetPresenter;
    public LinearLayout tabsLayout;
    public TempletInfo templetInfo;
    public TempletBuilder.Xm0TabAdapter tabAdapter;
    /**
     * Time of the last accepted tap, shared by all tabs of this row, so a quick tap on a second
     * tab is dropped too.
     */
    public long lastClickTime = 0;

    public Xm0HTView(Context context, StoreTempletController templetPresenter) {
        super(context);
        this.templetPresenter = templetPresenter;
        initView();
    }

    public void bindData(TempletInfo templetInfo, TempletBuilder.Xm0TabAdapter tabAdapter) {
        this.templetInfo = templetInfo;
        this.tabAdapter = tabAdapter;
        // Cleared before the null checks, so rebinding never stacks old tabs, and a null templet
        // or item list leaves the row empty.
        tabsLayout.removeAllViews();
        if (templetInfo == null || templetInfo.items == null) {
            return;
        }
        for (final SubTempletInfo tab : templetInfo.items) {
            if (tab == null) {
                continue;
            }
            Xm0HTItemView itemView = new Xm0HTItemView(getContext(), null);
            itemView.bindData(tab);
            int padding = DensityUtils.dip2px(getContext(), 12);
            itemView.setPadding(padding, 0, padding, 0);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    // Taps within CLICK_GAP ms of the last accepted one, and taps on the tab
                    // already selected, change nothing; only accepted taps move lastClickTime.
                    if (currentTime - lastClickTime > StoreItemBinder.CLICK_GAP && !tab.isXm0Selected) {
                        lastClickTime = currentTime;
                        selectTab(tab);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tabsLayout.addView(itemView, new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(getContext(), 44)));
        }
    }

    /** Marks the tab selected, redraws the tab row and shows the tab's books. */
    public final void selectTab(SubTempletInfo tab) {
        for (SubTempletInfo item : templetInfo.items) {
            if (item != null) {
                // Identity test: only the tapped object becomes true, and every other non-null
                // item becomes false.
                item.isXm0Selected = item == tab;
            }
        }
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            // The cast holds because bindData adds only Xm0HTItemView children.
            Xm0HTItemView itemView = (Xm0HTItemView) tabsLayout.getChildAt(i);
            itemView.updateSelectedState(itemView.getSubTempletInfo());
        }
        if (tabAdapter != null) {
            tabAdapter.showTab(tab);
        }
        templetPresenter.reportXmAction(4, 1002, templetInfo);
    }

    public final void initView() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 44)));
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_tabs, this);
        // initView runs in the constructor, so tabsLayout exists before any bindData uses it.
        tabsLayout = findViewById(R.id.linearlayout_tabs);
    }
}
