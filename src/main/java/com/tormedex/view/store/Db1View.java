/*
 * Shows a templet's first book in a horizontal row with an action button whose state follows the
 * item's action type. bindData picks the first item, or collapses the view when there is none. It
 * then fills the texts and cover, sets up the button through bindAction and reports the book as
 * shown. A tap on the body opens the book's detail. A tap on the button goes through
 * onActionClick, which reads, claims or ignores depending on the type. Both taps pass acceptClick,
 * which shares one lastClickTime, so a quick tap on one blocks the other.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.pay.LoadBookListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.presenter.StoreTempletController;
import app.ui.ToastHelper;

/**
 * Single book of the db1 templet with its button: claim a limited-free book, read it once
 * claimed, or nothing once expired (action type "0"). A tap elsewhere opens the book.
 */
public class Db1View extends LinearLayout {
    public StoreTempletController templetPresenter;
    public ImageView coverView;
    public TextView titleView;
    public TextView descView;
    public TextView authorView;
    public TextView actionView;
    public TempletInfo templetInfo;
    public SubTempletInfo subTempletInfo;
    public int templetIndex;
    public int index;
    public long lastClickTime = 0;

    public Db1View(Context context, StoreTempletController templetPresenter) {
        super(context);
        this.templetPresenter = templetPresenter;
        initView();
        initListener();
    }

    /** Binds the templet's first book; templetIndex is the templet's place on the page. */
    public void bindData(TempletInfo templetInfo, int templetIndex, int index) {
        this.templetInfo = templetInfo;
        this.templetIndex = templetIndex;
        this.index = index;
        // Reset first, so a templet without items does not keep showing the previous book.
        subTempletInfo = null;
        if (templetInfo != null && templetInfo.items != null && templetInfo.items.size() > 0) {
            subTempletInfo = templetInfo.items.get(0);
        }
        if (subTempletInfo == null) {
            // Collapses the whole row when the templet has no first item; the click handlers then
            // do nothing because subTempletInfo is null.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        StoreItemBinder.setText(titleView, subTempletInfo.title);
        StoreItemBinder.setTextOrGone(descView, subTempletInfo.desc);
        StoreItemBinder.setTextOrGone(authorView, subTempletInfo.author);
        StoreItemBinder.loadImage(coverView, subTempletInfo);
        bindAction();
        StoreItemBinder.reportShow(templetPresenter, templetInfo, templetIndex, subTempletInfo, index);
    }

    public final void bindAction() {
        // Without an action or with an empty action title the button is hidden; otherwise it shows
        // the title.
        if (subTempletInfo.action != null && !TextUtils.isEmpty(subTempletInfo.action.title)) {
            actionView.setText(subTempletInfo.action.title);
            actionView.setVisibility(VISIBLE);
            // Type "0" keeps the button visible but disabled, so it shows its title and takes no
            // taps.
            actionView.setEnabled(!"0".equals(subTempletInfo.action.type));
        } else {
            actionView.setVisibility(GONE);
        }
    }

    public final void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_book_h, this);
        coverView = findViewById(R.id.imageview);
        titleView = findViewById(R.id.textview_title);
        descView = findViewById(R.id.textview_desc);
        authorView = findViewById(R.id.textview_author);
        actionView = findViewById(R.id.textview_action);
    }

    public final void initListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // subTempletInfo is checked after acceptClick, so even a tap on an empty view
                // updates lastClickTime.
                if (acceptClick() && subTempletInfo != null) {
                    templetPresenter.openBookDetail(subTempletInfo.id);
                    templetPresenter.reportDbAction(10, 1007, subTempletInfo.id);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (acceptClick() && subTempletInfo != null && subTempletInfo.action != null) {
                    onActionClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Accepts a tap only when strictly more than CLICK_GAP has passed since the last accepted one,
     * and records only accepted taps. If the last accepted tap was at time t, a tap at exactly t +
     * CLICK_GAP is rejected and the next millisecond passes. Because lastClickTime starts at 0,
     * the first tap always passes.
     */
    public final boolean acceptClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > StoreItemBinder.CLICK_GAP) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    /** "4" reads the claimed book, "0" is expired, anything else claims it. */
    public final void onActionClick() {
        // Captured so that the purchase callback updates the book it was made for, even if the
        // view is rebound before the callback arrives.
        final SubTempletInfo info = subTempletInfo;
        if ("4".equals(info.action.type)) {
            templetPresenter.openBookFromInfo(info);
            templetPresenter.reportDbAction(10, 1006, info.id);
        } else if (!"0".equals(info.action.type)) {
            templetPresenter.reportDbAction(10, 1005, info.id);
            templetPresenter.requestBookPurchase(info.action, info.id, new LoadBookListener() {
                @Override
                public void onSuccess() {
                    // Claimed: count it and turn the button into "read".
                    info.has_got += 1;
                    info.action.type = "4";
                    info.action.title = getContext().getString(R.string.store_read);
                    // The button is redrawn only if the view still shows the same item; a view
                    // rebound in the meantime is left alone.
                    if (info == subTempletInfo) {
                        bindAction();
                    }
                }

                @Override
                public void onFail(String message) {
                    // An empty or null failure message shows no toast.
                    if (!TextUtils.isEmpty(message)) {
                        ToastHelper.showShortToast(message);
                    }
                }
            });
        }
    }
}
