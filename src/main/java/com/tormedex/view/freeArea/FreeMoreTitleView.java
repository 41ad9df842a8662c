/*
 * A 48 dp header row that shows a template's title. A "more" text and an arrow appear only when
 * the template has an action. Tapping "more" opens that action through the presenter, and taps
 * within 500 ms of the last accepted one are ignored.
 */
package com.tormedex.view.freeArea;

import app.presenter.StorePresenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DensityUtils;

/**
 * FreeMoreTitleView
 */
public class FreeMoreTitleView extends RelativeLayout {

    private TextView titleView;
    private TextView moreView;
    private ImageView arrowView;

    private long lastClickTime = 0;

    private Context context;
    private StorePresenter presenter;
    private TempletInfo templet;

    /**
     * 构造函数
     *
     * @param context   context
     * @param presenter presenter
     */
    public FreeMoreTitleView(Context context, StorePresenter presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        this.initView();

        this.initData();

        this.initListeners();
    }


    private void initView() {
        // The height is given in dp and converted to pixels, so the header keeps its size across
        // screen densities.
        int height = DensityUtils.dip2px(context, 48);
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        View bodyLayout = LayoutInflater.from(this.context).inflate(R.layout.view_free_moretitle, this);
        titleView = bodyLayout.findViewById(R.id.textview_title);
        arrowView = bodyLayout.findViewById(R.id.imageview);
        moreView = bodyLayout.findViewById(R.id.text_more);
    }

    private void initListeners() {
        moreView.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 500L) {
                    // The action is checked again here, so a tap does nothing if no action is
                    // present.
                    if (templet != null && templet.action != null) {
                        presenter.openAction(templet.action, templet.title);
                    }
                    lastClickTime = currentTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData() {
    }


    public void setTemplet(TempletInfo templet) {
        // A null template leaves the title, the visibility and the stored template unchanged.
        if (templet == null) {
            return;
        }
        this.templet = templet;
        titleView.setText(templet.title);
        // The text and the arrow are shown or hidden together, so the arrow never appears without
        // the tappable text.
        if (templet.action != null) {
            arrowView.setVisibility(VISIBLE);
            moreView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
            moreView.setVisibility(GONE);
        }
    }
}
