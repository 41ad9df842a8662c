/*
 * Shows a shelf header with reading duration and a VIP or sign tag, both read from DeviceUtils3.
 * The constructor inflates the layout, fills both texts and then wires the click listeners, in
 * that order. The time and "has read" views open reading through ActionRouter, and the sign status
 * view opens the sign page. Every click is also reported to the click tracker.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.BookShelfOperation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DeviceUtils3;
import app.common.DensityUtils;

import router.ActionRouter;

public class ShelfSignViewStyle14 extends RelativeLayout implements View.OnClickListener {

    public TextView timeText;
    public TextView signStatusText;


    public ShelfSignViewStyle14(Context context) {
        this(context, null);
    }

    public ShelfSignViewStyle14(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
        setClickListeners();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.dz_view_shelf_operation_style14, this);
        // Width is the full screen width and height is 126 dp converted to pixels, set as
        // LinearLayout params on this view itself.
        int screenWidth = DeviceUtils3.getScreenWidth(getContext());
        int height = DensityUtils.dip2px(getContext(), 126);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, height);
        setLayoutParams(params);

        timeText = (TextView) findViewById(R.id.textview_time);
        signStatusText = (TextView) findViewById(R.id.tv_sign_status);
        ImageView ativityImage = (ImageView) findViewById(R.id.imageView_activity);
        RelativeLayout reReadSignLayout = (RelativeLayout) findViewById(R.id.re_read_sign);


    }


    /**
     * Returns on null. When forceRefresh is false, it passes the sign state and sign_days to
     * DeviceUtils3. When true, it changes nothing here.
     */
    public void applySignState(BookShelfOperation bookShelfOperation, boolean forceRefresh) {
        if (bookShelfOperation == null) {
            return;
        }
        if (!forceRefresh) {
            DeviceUtils3.updateVipStateWithDays(bookShelfOperation.isSign(), bookShelfOperation.sign_days);
        }
    }

    /**
     * Runs after initView because both refresh methods write into the text views found there.
     */
    public void initData() {
        refreshTimeText();
        refreshSignStatus();
    }

    /**
     * Must follow initView, or timeText and signStatusText are still null.
     */
    public void setClickListeners() {
        findViewById(R.id.textview_has_read).setOnClickListener(this);
        timeText.setOnClickListener(this);
        signStatusText.setOnClickListener(this);
    }

    public void refreshTimeText() {
        String duration = DeviceUtils3.getDurationMinutesOrZero();
        timeText.setText(duration);
    }

    public void refreshSignStatus() {
        signStatusText.setText(DeviceUtils3.getVipTag(getContext()));
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Both reading-related ids share one branch. Any other id falls through and is only
        // tracked.
        switch (v.getId()) {
            case R.id.textview_has_read:
            case R.id.textview_time:
                ActionRouter.getInstance().openReading(getContext());
                break;
            case R.id.tv_sign_status:
                ActionRouter.getInstance().openSignPage("sj", "书架", getContext());
                break;
            default:
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
