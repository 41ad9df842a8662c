package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.presenter.StoreTempletController;

/**
 * Picture card of the Sj16 templet: picture and title of its one item. The holder handles the tap.
 */
public class Sj16View extends FrameLayout {
    public StoreTempletController templetPresenter;
    public ImageView imageView;
    public TextView titleView;
    public SubTempletInfo subTempletInfo;
    public TempletInfo templetInfo;
    public int index;
    public int templetIndex;
    public long lastClickTime = 0;

    public Sj16View(StoreTempletController templetPresenter, Context context) {
        super(context);
        this.templetPresenter = templetPresenter;
        initView();
    }

    /** index is the item's place in the templet, templetIndex the templet's place on the page. */
    public void a(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int index, int templetIndex) {
        this.templetInfo = templetInfo;
        this.index = index;
        this.templetIndex = templetIndex;
        bindItem(subTempletInfo);
        StoreItemBinder.reportShow(templetPresenter, templetInfo, templetIndex, subTempletInfo, index);
    }

    public final void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_image, this);
        imageView = findViewById(R.id.imageview);
        titleView = findViewById(R.id.textview_title);
    }

    /** Shows the item's picture and title; a missing item leaves the cell empty. */
    public final void bindItem(SubTempletInfo info) {
        this.subTempletInfo = info;
        if (info == null) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        StoreItemBinder.loadImage(imageView, info);
        StoreItemBinder.setTextOrGone(titleView, info.title);
    }
}
