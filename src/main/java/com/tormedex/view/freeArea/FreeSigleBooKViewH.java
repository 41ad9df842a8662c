/*
 * Shows one book entry as a padded card with cover, title, author and intro, and passes exposure
 * and tap events to a StorePresenter. The constructor inflates the layout and installs the click
 * listener; bindData then fills the views and keeps the template, item and positions used for
 * logging. Exposure is reported on every attach to a window, so setTempletPresenter and bindData
 * must run before the view is attached or nothing is logged. Taps open the book detail through the
 * presenter and log the click.
 */
package com.tormedex.view.freeArea;

import app.presenter.StorePresenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DensityUtils;
import app.common.ImageLoader;

public class FreeSigleBooKViewH extends RelativeLayout {

    private ImageView coverImage;
    private TextView titleView;
    private TextView authorView;
    private TextView introView;

    private SubTempletInfo subTempletInfo;

    private TempletInfo templetInfo;

    /**
     * Holds the position argument of bindData; the templetIndex argument is not stored.
     */
    private int index;

    private int subIndex;

    private StorePresenter templetPresenter;

    /**
     * Starts at 0, so the first tap passes the 500 ms check.
     */
    private long lastClickTime = 0;

    public FreeSigleBooKViewH(Context context) {
        this(context, null);
    }

    public FreeSigleBooKViewH(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
        bindClickListener();
    }

    private void initData() {
    }

    public void bindData(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int templetIndex, int position, int subIndex) {
        this.subTempletInfo = subTempletInfo;
        this.templetInfo = templetInfo;
        this.index = position;
        this.subIndex = subIndex;
        titleView.setText(subTempletInfo.title);
        introView.setText(subTempletInfo.desc);
        authorView.setText(subTempletInfo.author);

        // Only the first img_url entry is used; a missing or empty list, or an empty first URL,
        // leaves the cover as it was.
        String url = "";
        if (subTempletInfo.img_url != null && subTempletInfo.img_url.size() > 0) {
            url = subTempletInfo.img_url.get(0);
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(getContext(), coverImage, url, -10);
        }
    }

    private void initView() {
        int padding20 = DensityUtils.dip2px(getContext(), 20);
        int padding12 = DensityUtils.dip2px(getContext(), 12);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setLayoutParams(params);
        setPadding(padding20, padding12, padding20, padding12);
        LayoutInflater.from(getContext()).inflate(R.layout.item_free_siglbookviewh, this);
        setBackgroundResource(R.drawable.com_common_item_selector);

        coverImage = (ImageView) findViewById(R.id.imageview);
        titleView = (TextView) findViewById(R.id.textview_title);
        authorView = (TextView) findViewById(R.id.textview_author);
        introView = (TextView) findViewById(R.id.textview_intro);
    }

    private void reportExposure() {
        // Each guard returns silently: with no presenter, no bound item, or isNscModule() true, no
        // exposure is logged.
        if (templetPresenter == null) {
            return;
        }
        if (subTempletInfo == null) {
            return;
        }
        if (templetPresenter.isNscModule()) {
            return;
        }
        // The item object itself is changed to common type "3" before it is passed to logClick.
        subTempletInfo.setCommonType("3");
        templetPresenter.logClick(templetInfo, index, subTempletInfo, subIndex);
    }

    private void bindClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long nowTime = System.currentTimeMillis();
                // A tap acts only if more than 500 ms have passed since the previous tap and the
                // template and presenter are set; taps at 1000 and 1400 ms give a 400 ms gap, so
                // only the first acts.
                if (nowTime - lastClickTime > 500 && templetInfo != null && templetPresenter != null) {
                    templetPresenter.openBookDetail(subTempletInfo.id);
                    templetPresenter.logClickWithText(templetInfo, index, subTempletInfo, subIndex, "");
                }
                // Updated on every tap, accepted or not, so a run of taps each under 500 ms apart
                // stays ignored after the first.
                lastClickTime = nowTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(view);    //神策埋点

            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportExposure();
    }

    public void setTempletPresenter(StorePresenter templetPresenter) {
        this.templetPresenter = templetPresenter;
    }
}
