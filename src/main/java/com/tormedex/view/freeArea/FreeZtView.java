/*
 * Shows a single cover image for a template item and passes exposure and tap events to the
 * StorePresenter given to the constructor. bindData stores the item and positions only when the
 * item has at least one image URL, and loads the first one with a drawable resource passed to the
 * loader. Exposure is reported on each attach to a window once an item is bound. Tapping the image
 * opens the item's action through the presenter and logs the click.
 */
package com.tormedex.view.freeArea;

import app.presenter.StorePresenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.ImageLoader;

public class FreeZtView extends LinearLayout {

    private SubTempletInfo subTempletInfo;

    private ImageView coverImage;

    private Context context;

    private int index;

    private int subIndex;

    private TempletInfo templetInfo;

    private StorePresenter templetPresenter;

    public FreeZtView(Context context, StorePresenter templetPresenter) {
        super(context);
        this.templetPresenter = templetPresenter;
        this.context = context;
        initView(context);
        bindClickListener();
    }

    public void bindData(TempletInfo templetInfo, SubTempletInfo item, int index, int subIndex) {
        // An item with no images is dropped, so the view keeps any item and positions bound
        // earlier.
        if (item == null || item.img_url == null || item.img_url.size() <= 0) {
            return;
        }
        subTempletInfo = item;
        this.index = index;
        this.templetInfo = templetInfo;
        this.subIndex = subIndex;
        ImageLoader.getInstance().displayImage(context, coverImage, item.img_url.get(0), R.drawable.ic_discover_net_bk);
    }

    private void initView(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_free_zt, this, true);
        coverImage = (ImageView) view.findViewById(R.id.img_zt_free);
    }

    private void reportExposure() {
        if (templetPresenter == null) {
            return;
        }
        if (subTempletInfo == null) {
            return;
        }
        if (templetPresenter.isNscModule()) {
            return;
        }
        // The item is marked with common type "3" before logClick.
        subTempletInfo.setCommonType("3");
        templetPresenter.logClick(templetInfo, index, subTempletInfo, subIndex);
    }

    private void bindClickListener() {
        // The listener is on the cover image, not the whole view, and taps are not throttled by
        // time.
        coverImage.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Before a successful bindData, a tap reaches only the analytics tracking call
                // below.
                if (subTempletInfo != null) {
                    templetPresenter.openActionByType(subTempletInfo.action, subTempletInfo.type, subTempletInfo.title);
                    templetPresenter.logClickWithText(templetInfo, index, subTempletInfo, subIndex, "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);    //神策埋点
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportExposure();
    }
}
