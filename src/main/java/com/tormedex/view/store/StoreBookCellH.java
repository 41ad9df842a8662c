/*
 * Horizontal book cell that inflates a cover-beside-texts layout and keeps the bound book, its
 * templet and both positions in fields. Subclasses call bind. Later taps and window attaches read
 * those fields and pass them to the controller through StoreItemBinder. Before the first bind, or
 * while no controller is set, the book or presenter is null, so StoreItemBinder skips the report
 * and the open.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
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
 * Row cell of the store's lists and grids: cover beside title, intro and author; the cells differ in
 * how their sections make and bind them. A tap opens the book, or runs the item's action.
 */
public class StoreBookCellH extends LinearLayout {
    /**
     * This class's constructor leaves it null. Subclasses assign it directly or through
     * setTempletPresenter, and until then taps and shows do nothing.
     */
    public StoreTempletController templetPresenter;
    public ImageView coverView;
    public TextView titleView;
    public TextView descView;
    public TextView authorView;
    public TextView actionView;
    public SubTempletInfo subTempletInfo;
    public TempletInfo templetInfo;
    /**
     * index and templetIndex go unchanged into the click and exposure reports.
     */
    public int index;
    public int templetIndex;
    /**
     * Time of the last accepted tap in milliseconds. The starting zero lets the first tap through.
     */
    public long lastClickTime = 0;

    public StoreBookCellH(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The views are inflated here, before any bind can reach bindBook, which writes into them.
        initView();
        initListener();
    }

    public void setTempletPresenter(StoreTempletController templetPresenter) {
        this.templetPresenter = templetPresenter;
    }

    /**
     * index is the book's place in the templet, templetIndex the templet's place on the page.
     */
    protected void bind(SubTempletInfo subTempletInfo, TempletInfo templetInfo, int index, int templetIndex) {
        // A null book returns before anything is stored, so the cell keeps showing and reporting
        // its previous book.
        if (subTempletInfo == null) {
            return;
        }
        this.templetInfo = templetInfo;
        this.index = index;
        this.templetIndex = templetIndex;
        bindBook(subTempletInfo);
    }

    public final void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = DensityUtils.dip2px(getContext(), 8);
        setPadding(0, padding, 0, padding);
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_book_h, this);
        coverView = findViewById(R.id.imageview);
        titleView = findViewById(R.id.textview_title);
        descView = findViewById(R.id.textview_desc);
        authorView = findViewById(R.id.textview_author);
        actionView = findViewById(R.id.textview_action);
    }

    public final void bindBook(SubTempletInfo info) {
        // Stored so that later taps and attaches report this book.
        this.subTempletInfo = info;
        StoreItemBinder.setText(titleView, info.title);
        // Intro and author are hidden when empty, while the title stays visible and only blanks on
        // null.
        StoreItemBinder.setTextOrGone(descView, info.desc);
        StoreItemBinder.setTextOrGone(authorView, info.author);
        StoreItemBinder.loadImage(coverView, info);
    }

    public final void initListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Example: a tap at 1000 ms is accepted and stored; one at 1400 ms (gap 400, not
                // over 500) is dropped without moving lastClickTime; one at 1501 ms (gap 501)
                // opens again.
                if (currentTime - lastClickTime > StoreItemBinder.CLICK_GAP) {
                    lastClickTime = currentTime;
                    open();
                }
                // Tracking runs for every tap, including taps dropped by the gap check.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /** What a tap does: opens the book. */
    protected void open() {
        StoreItemBinder.openBook(templetPresenter, templetInfo, templetIndex, subTempletInfo, index);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on each attach, so a cell detached and attached again reports again. Skipped while
        // presenter, templet or book is null.
        StoreItemBinder.reportShow(templetPresenter, templetInfo, templetIndex, subTempletInfo, index);
    }
}
