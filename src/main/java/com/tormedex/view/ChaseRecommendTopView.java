/*
 * Header above the recommendations that shows one of two states, chosen by the bound bean. A
 * finished book shows a tappable image; a serial book shows the urge-update view, which receives
 * the bean. Tapping the image starts sending a comment for the bound book through the comment
 * presenter. Taps are debounced, and a missing book id shows an error toast instead.
 */
package com.tormedex.view;

import app.presenter.CommentSendPresenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.ToastHelper;

public class ChaseRecommendTopView extends LinearLayout {

    private Context context;

    private ImageView coverImage;

    private ChaseTopUrgeUpdateView urgeUpdateView;

    /**
     * Time of the last tap that got past the debounce, in milliseconds; 0 lets the first tap
     * through.
     */
    private long lastClickTime = 0;

    private ChaseRecommendBeanInfo bean;

    public ChaseRecommendTopView(Context context) {
        this(context, null);
    }

    public ChaseRecommendTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChaseRecommendTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
        initListeners();
    }

    public void setData(ChaseRecommendBeanInfo bean) {
        if (bean == null) {
            return;
        }
        this.bean = bean;
        // Each branch only makes its view visible; neither sets the other view to GONE. A bean
        // that matches neither state changes nothing, though it is still stored for the click
        // handler.
        if (bean.isEndBook()) {
            coverImage.setVisibility(VISIBLE);
        } else if (bean.isSerialBook()) {
            urgeUpdateView.setVisibility(VISIBLE);
            urgeUpdateView.setData(bean);
        }
    }

    private void initView() {
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_chase_recommend_top, this);
        coverImage = rootView.findViewById(R.id.imageview_zj);
        urgeUpdateView = rootView.findViewById(R.id.view_urge_update);
    }

    private void initListeners() {
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long time = System.currentTimeMillis();
                // Taps within 500 ms of the last accepted one are ignored. For example, taps at
                // 1000, 1300 and 1600 ms: 1300 is dropped (300 ≤ 500), 1600 goes through (600 >
                // 500).
                if (time - lastClickTime > 500) {
                    if (ChaseRecommendTopView.this.getBean(ChaseRecommendTopView.this) == null || TextUtils.isEmpty(ChaseRecommendTopView.this.getBean(ChaseRecommendTopView.this).bookId)) {
                        ToastHelper.showShortResource(R.string.comment_send_comment_error);
                    } else {
                        CommentSendPresenter.checkAndSendComment(ChaseRecommendTopView.this.getContext(ChaseRecommendTopView.this), ChaseRecommendTopView.this.getBean(ChaseRecommendTopView.this).bookId, ChaseRecommendTopView.this.getBean(ChaseRecommendTopView.this).bookName, 1);
                    }

                    // Updated on both branches, so repeated error toasts are debounced the same
                    // way as sends.
                    lastClickTime = time;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    private ChaseRecommendBeanInfo getBean(ChaseRecommendTopView chaseRecommendTopView) {
        return bean;
    }

    private Context getContext(ChaseRecommendTopView chaseRecommendTopView) {
        return context;
    }
}
