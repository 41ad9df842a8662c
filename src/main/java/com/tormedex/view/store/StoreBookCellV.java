/*
 * Vertical book cell with cover over title and author, plus a mark label. Each subclass fixes the
 * cover height through the constructor. Subclasses call bind, which stores the book and positions
 * in fields. The tap listener and onAttachedToWindow read those fields to open the book and report
 * its exposure through StoreItemBinder, so nothing is opened or reported until a book and a
 * controller are present.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DensityUtils;
import app.presenter.StoreTempletController;

/**
 * Book cell of the store grids and rows: cover, title, author; the cells differ in cover height and
 * in how their sections bind them. A tap opens the book.
 */
public class StoreBookCellV extends LinearLayout {
    /**
     * Set by setTempletPresenter only. While it is null, taps and shows are skipped.
     */
    public StoreTempletController templetPresenter;
    public ImageView coverView;
    public TextView titleView;
    public TextView authorView;
    public TextView markView;
    public SubTempletInfo subTempletInfo;
    public TempletInfo templetInfo;
    public int index;
    public int templetIndex;
    /**
     * Time of the last accepted tap in milliseconds. Zero lets the first tap through.
     */
    public long lastClickTime = 0;

    /**
     * coverHeightDp is in dp, for example 130 or 96 from the subclasses. It is converted to pixels
     * once in initView.
     */
    public StoreBookCellV(Context context, AttributeSet attrs, int coverHeightDp) {
        super(context, attrs);
        initView(coverHeightDp);
        initListener();
    }

    public void setTempletPresenter(StoreTempletController templetPresenter) {
        this.templetPresenter = templetPresenter;
    }

    /**
     * Binds one book: index is its place in the templet, templetIndex the templet's place on the page.
     */
    protected void bind(SubTempletInfo subTempletInfo, TempletInfo templetInfo, boolean highlight, int index, int templetIndex) {
        // A null book returns before anything is stored, leaving the previous book, positions and
        // mark in place.
        if (subTempletInfo == null) {
            return;
        }
        this.templetInfo = templetInfo;
        this.index = index;
        this.templetIndex = templetIndex;
        bindBook(subTempletInfo, highlight);
    }

    public final void initView(int coverHeightDp) {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_book_v, this);
        coverView = findViewById(R.id.imageview);
        titleView = findViewById(R.id.textview_title);
        authorView = findViewById(R.id.textview_author);
        markView = findViewById(R.id.textview_mark);
        // This must follow the inflate, since coverView is found in the inflated layout. The dp
        // value becomes pixels for this screen's density.
        coverView.getLayoutParams().height = DensityUtils.dip2px(getContext(), coverHeightDp);
    }

    public final void bindBook(SubTempletInfo info, boolean highlight) {
        this.subTempletInfo = info;
        StoreItemBinder.setText(titleView, info.title);
        // Unlike the intro and author of the row cell, the author here stays visible and is
        // blanked on null.
        StoreItemBinder.setText(authorView, info.author);
        StoreItemBinder.loadImage(coverView, info);
        // A limited-free book is marked in highlighted sections; otherwise the server's subscript
        // is shown when there is one.
        if (highlight && info.isLimitFree()) {
            // The local string replaces the server subscript for such a book, so the two are never
            // shown together.
            StoreItemBinder.setTextOrGone(markView, getContext().getString(R.string.store_limit_free));
        } else {
            // setTextOrGone hides the mark when the subscript is null or empty.
            StoreItemBinder.setTextOrGone(markView, info.subscript);
        }
    }

    public final void initListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Same 500 ms gap rule as the row cell. A tap within the gap is dropped and does
                // not move lastClickTime.
                if (currentTime - lastClickTime > StoreItemBinder.CLICK_GAP) {
                    lastClickTime = currentTime;
                    // The tap always opens the item as a book, with no overridable hook for
                    // another action.
                    StoreItemBinder.openBook(templetPresenter, templetInfo, templetIndex, subTempletInfo, index);
                }
                // Tracking runs for every tap, accepted or dropped.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reports again on every attach. Skipped while presenter, templet or book is null.
        StoreItemBinder.reportShow(templetPresenter, templetInfo, templetIndex, subTempletInfo, index);
    }
}
