package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;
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
 * Picture cell of the store's picture templets: an item's picture and title. A cell that owns its
 * tap runs the item's action and reports its show when attached; otherwise its holder does.
 */
public class StorePictureCell extends FrameLayout {
    public StoreTempletController templetPresenter;
    public ImageView imageView;
    public TextView titleView;
    public SubTempletInfo subTempletInfo;
    public TempletInfo templetInfo;
    public int index;
    public int templetIndex;
    public long lastClickTime = 0;
    private final boolean ownsTap;

    public StorePictureCell(Context context, AttributeSet attrs, StoreTempletController templetPresenter, boolean ownsTap) {
        super(context, attrs);
        this.templetPresenter = templetPresenter;
        this.ownsTap = ownsTap;
        initView();
        if (ownsTap) {
            initListener();
        }
    }

    /** Binds the item; index is its place in the templet, templetIndex the templet's place on the page. */
    protected void bind(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int index, int templetIndex) {
        this.templetInfo = templetInfo;
        this.index = index;
        this.templetIndex = templetIndex;
        bindItem(subTempletInfo);
    }

    /** Binds the templet's first item. */
    protected void bindFirst(TempletInfo templetInfo) {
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

    public final void initListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > StoreItemBinder.CLICK_GAP) {
                    lastClickTime = currentTime;
                    StoreItemBinder.openItem(templetPresenter, templetInfo, templetIndex, subTempletInfo, index);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ownsTap) {
            StoreItemBinder.reportShow(templetPresenter, templetInfo, templetIndex, subTempletInfo, index);
        }
    }
}
