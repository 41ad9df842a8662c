/*
 * A vertical list row that shows one VipQyInfo entry as an image, a title and a subtitle. The
 * constructor builds the child views and installs the click listener. bindData fills the row, and
 * setVipPresenter supplies the presenter. A click does nothing until both are set, because the
 * listener checks each for null. Once both are set, a click either asks the presenter to open the
 * entry (when actionUrl is non-empty) or shows the entry's actionMsg as a short toast.
 */
package com.tormedex.view.vip;

import app.presenter.VipPresenter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.VipQyInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DensityUtils;
import app.common.ImageLoader;

import app.ui.ToastHelper;

/**
 * VipQyItemView
 *
 */
public class VipQyItemView extends LinearLayout {

    public Context context;

    public ImageView imageView;

    public TextView titleView;

    public TextView subTitleView;

    public VipQyInfo vipInfo;

    public VipPresenter2 vipPresenter;

    /**
     * Time in ms of the last accepted click. It starts at 0, so the first click always passes the
     * 500 ms gate.
     */
    public long lastClickTime = 0;

    /**
     * VipQyItemView
     *
     * @param context context
     */
    public VipQyItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
        initData();
        initClickListener();
    }

    public void bindData(VipQyInfo vipInfo) {
        this.vipInfo = vipInfo;
        titleView.setText(vipInfo.title);
        subTitleView.setText(vipInfo.subTitle);
        ImageLoader.getInstance().loadImage(context, imageView, vipInfo.url, -10);
    }

    public final void initData() {

    }

    public final void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        int leftPadding = DensityUtils.dp2px(context, 18);
        // 18dp on the left and right, 10dp on top, and no bottom padding.
        setPadding(leftPadding, DensityUtils.dp2px(context, 10), leftPadding, 0);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        // Inflating with this view as root attaches the layout's children to it, so the lookups
        // below find them on the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_vipqyitem, this);
        imageView = view.findViewById(R.id.imageviewvipqy1);
        titleView = view.findViewById(R.id.texttitlevipqy1);
        subTitleView = view.findViewById(R.id.textsubtitlevipqy1);

    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // 500ms 内的重复点击忽略
                if (currentTime - lastClickTime > 500) {
                    if (vipInfo != null && vipPresenter != null) {
                        if (!TextUtils.isEmpty(vipInfo.actionUrl)) {
                            vipPresenter.openQyVip(vipInfo);
                        } else {
                            ToastHelper.showShortToast(vipInfo.actionMsg);
                        }
                    }
                    // Updated on every accepted click, even when no entry or presenter is bound
                    // yet.
                    lastClickTime = currentTime;
                }
                // Tracked for every click, including ones ignored by the time gate.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setVipPresenter(VipPresenter2 vipPresenter2) {
        this.vipPresenter = vipPresenter2;
    }
}
