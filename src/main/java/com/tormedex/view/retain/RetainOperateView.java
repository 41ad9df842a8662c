/*
 * Shows a single operation entry, a title and an image taken from a QuitReCommandBean, inside the
 * exit flow and logs how it is used. bindData stores the bean, fills both views and logs action
 * "1". Tapping the image opens the bean's operateUrl through SchemeRouter, logs action "2" and
 * finishes the Activity. Tapping the quit icon only finishes it. The view itself is the click
 * listener for both, and its context must be an Activity because both paths cast it.
 */
package com.tormedex.view.retain;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.router.SchemeRouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.analytics2.StatisticsManager;
import app.base.AppState;
import app.common.ImageLoader;

public class RetainOperateView extends FrameLayout implements View.OnClickListener {
    public Context context;
    public TextView titleView;
    public QuitReCommandBean operateData;
    public ImageView imageView;

    public RetainOperateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init();
    }

    /**
     * initView must come first, since setClickListeners uses the imageView it assigns.
     */
    public final void init() {
        initView();

        setClickListeners();
    }

    public final void setClickListeners() {
        this.findViewById(R.id.iv_operate_quit).setOnClickListener(this);
        this.imageView.setOnClickListener(this);
    }

    /**
     * retainOperateData must not be null, because its fields are read before it is tracked.
     */
    public void bindData(QuitReCommandBean retainOperateData) {
        this.operateData = retainOperateData;
        this.titleView.setText(retainOperateData.operateTitle);
        ImageLoader.getInstance().displayImage(getContext(), this.imageView, retainOperateData.operateImg);

        trackOperate("1");
    }

    /**
     * Does nothing until bindData has stored data. Showing the entry sends action "1" and tapping
     * the image sends "2", under the same event name.
     */
    public final void trackOperate(String action) {
        if (operateData == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("content", operateData.operateTitle);
        map.put("webid", operateData.id);
        map.put("webtype", operateData.getTypeLogString());
        map.put("url", operateData.operateUrl);
        map.put("action", action);
        map.put("bid", AppState.lastReadBookId);

        StatisticsManager.getInstance().logEvent("exit_reader_popup", map,"");
    }

    public final void initView() {
        LayoutInflater.from(this.context).inflate(R.layout.view_retain_operate, this);

        this.titleView = findViewById(R.id.tv_operate_title);
        this.imageView = findViewById(R.id.tv_operate_img);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the two views registered in setClickListeners send clicks here.
        switch (view.getId()) {
            case R.id.iv_operate_quit:
                ((Activity) getContext()).finish();
                break;

            case R.id.tv_operate_img:
                // If no data has been bound, an image tap only records the click and returns,
                // leaving the Activity open.
                if (operateData == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                } else{
                    // Opens the link and logs action "2" before finishing the Activity.
                    SchemeRouter.open((Activity) getContext(), operateData.operateUrl);
                    trackOperate("2");
                    ((Activity) getContext()).finish();
                }
                break;

        }
        // Reached after either case, so every click except the early return above is recorded
        // exactly once here.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
