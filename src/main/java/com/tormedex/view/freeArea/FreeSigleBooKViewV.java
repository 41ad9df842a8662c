/*
 * Shows one book entry as a vertical stack of cover and title, and passes exposure and tap events
 * to a StorePresenter. The constructor inflates the layout and installs the click listener;
 * bindData fills the cover and title and stores the template, item and positions used for logging.
 * Exposure is reported from onAttachedToWindow, so the presenter and data must be set before the
 * view is attached for it to be logged.
 */
package com.tormedex.view.freeArea;

import app.presenter.StorePresenter;

import android.content.Context;
import android.text.TextUtils;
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

import app.common.ImageLoader;

public class FreeSigleBooKViewV extends LinearLayout {

    private ImageView coverImage;
    private TextView titleView;
    private SubTempletInfo subTempletInfo;
    private TempletInfo templetInfo;

    private int subIndex;
    private int index;

    private long lastClickTime = 0;

    private StorePresenter templetPresenter;

    public FreeSigleBooKViewV(Context context) {
        this(context, null);
    }

    public FreeSigleBooKViewV(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
        bindClickListener();
    }

    private void initData() {
    }

    /**
     * isHaveUpdate and templetIndex are not read; position and subindex become the positions
     * passed to the presenter's logging calls.
     */
    public void bindData(SubTempletInfo subTempletInfo, TempletInfo templetInfo, boolean isHaveUpdate, int templetIndex, int position, int subindex) {
        this.templetInfo = templetInfo;
        index = position;
        subIndex = subindex;
        this.subTempletInfo = subTempletInfo;
        titleView.setText(subTempletInfo.title);
        // Only the first img_url entry is loaded; an absent or empty list, or an empty first URL,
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
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.com_common_item_selector);
        LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(paramsLine);
        LayoutInflater.from(getContext()).inflate(R.layout.view_siglebookviewv_free, this);

        coverImage = (ImageView) findViewById(R.id.imageview);
        titleView = (TextView) findViewById(R.id.textview);
    }

    /**
     * Logs through logClick with the item's common type set to "3", and skips when the presenter
     * or item is missing or isNscModule() is true.
     */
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
        subTempletInfo.setCommonType("3");
        templetPresenter.logClick(templetInfo, index, subTempletInfo, subIndex);
    }

    private void bindClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long nowTime = System.currentTimeMillis();
                // lastClickTime moves only on accepted taps: after one accepted at 1000 ms, taps
                // at 1300 and 1600 ms give gaps of 300 (ignored) and 600 (accepted). A tap also
                // needs a bound item.
                if (nowTime - lastClickTime > 500 && subTempletInfo != null) {
                    lastClickTime = nowTime;
                    templetPresenter.openBookDetail(subTempletInfo.id);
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

    public StorePresenter getTempletPresenter() {
        return templetPresenter;
    }

    public void setTempletPresenter(StorePresenter templetPresenter) {
        this.templetPresenter = templetPresenter;
    }
}
