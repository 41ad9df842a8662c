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
 * Picture block of the Pw1 templet: the first item's picture and title, shown as given (the section binds no presenter).
 */
public class Pw1View extends FrameLayout {
    public StoreTempletController templetPresenter;
    public ImageView imageView;
    public TextView titleView;
    public SubTempletInfo subTempletInfo;
    public TempletInfo templetInfo;
    public int index;
    public int templetIndex;
    public long lastClickTime = 0;

    public Pw1View(Context context) {
        this(context, null);
    }

    public Pw1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /** Binds the templet's first item. */
    public void a(TempletInfo templetInfo) {
        this.templetInfo = templetInfo;
        SubTempletInfo first = null;
        if (templetInfo != null && templetInfo.items != null && templetInfo.items.size() > 0) {
            first = templetInfo.items.get(0);
        }
        bindItem(first);
        if (first == null && templetInfo != null) {
            // A templet without items still shows its own title.
            setVisibility(VISIBLE);
            StoreItemBinder.setTextOrGone(titleView, templetInfo.title);
        }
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
