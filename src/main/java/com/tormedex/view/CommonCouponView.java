/*
 * Builds one 90 dp coupon list row from the left detail view and the right price view, plus "use"
 * and "used" labels. bindCoupon passes the coupon and status to both halves. For status 1, 2 or 3
 * it also sets the row's clickability, which label shows, and the status text, code and tag that
 * are later sent with analytics. A click on the row logs an item event and opens the recharge list
 * with the coupon id, adding a push id when the host is a CouponActivity whose intent carries
 * push_id. Only status 1 leads to these actions.
 */
package com.tormedex.view;

import app.presenter.RechargeListPresenterImpl;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.bean.recharge.RechargeExtraParams;
import com.dzrecharge.constant.RechargeAction;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DateUtils;
import app.common.DensityUtils;

import app.analytics2.StatisticsManager;
import app.analytics2.AppConstants;

public class CommonCouponView extends LinearLayout {

    public CommonCouponLeftView  leftView;
    public CommonCouponRightView rightView;
    public TextView              useText;
    public TextView              usedText;

    public LinearLayout couponLayout;

    /**
     * Filled from the bean by bindCoupon and sent both in analytics and in the recharge request.
     */
    public String couponId = "";
    public String couponTitle;
    public long   lastClickTime = 0;
    public int couponStatus = 0;
    public int position;

    /**
     * Status values sent with the item event; statuses 1 to 3 set them, and any other status keeps
     * the previous bind's values.
     */
    public String statusTag = "";
    public String statusText = "";
    public String statusCode = "0";

    public Context context;
    public CommonCouponView(Context context) {
        this(context, null);
    }

    public CommonCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView(context);

        // initClickListener needs couponLayout, which initView looks up, so initView must run
        // first.
        initClickListener();
    }

    public final void initView(Context context) {

        int defaultHeight = DensityUtils.dip2px(getContext(), 90);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight);
        setLayoutParams(layoutParams);

        View rootView = LayoutInflater.from(context).inflate(R.layout.view_coupon_list_item, this);

        // The casts require the layout to declare these custom view types under these ids.
        leftView = (CommonCouponLeftView) rootView.findViewById(R.id.view_left_coupon);
        rightView = (CommonCouponRightView) rootView.findViewById(R.id.rl_coupon_price);
        useText = (TextView) rootView.findViewById(R.id.tv_coupon_use);
        usedText = (TextView) rootView.findViewById(R.id.tv_coupon_used);

        couponLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_coupon);
    }

    public void bindCoupon(CouponBean couponBean, int status, int pos) {
        // Status and position are stored even when the bean is null, so the click rules follow the
        // new status while the texts stay from the last bean.
        couponStatus = status;
        position = pos;
        if (couponBean != null) {
            // 左侧控件
            leftView.bindCoupon(couponBean, status);

            // 右侧价格控件
            rightView.bindPrice("" + couponBean.price, status);
            couponId = couponBean.id;
            couponTitle = couponBean.title;
        }

        if (status == 1) {
            // 未使用
            couponLayout.setClickable(true);
            useText.setVisibility(VISIBLE);
            usedText.setVisibility(GONE);
            statusText = "未使用";
            statusCode = "0";
            statusTag = "wsj";
        } else if (status == 2) {
            couponLayout.setClickable(false);
            usedText.setVisibility(VISIBLE);
            usedText.setText("已使用");
            useText.setVisibility(GONE);
            statusText = "已使用";
            statusCode = "1";
            statusTag = "ysj";
        } else if (status == 3) {
            // 已过期
            couponLayout.setClickable(false);
            usedText.setVisibility(VISIBLE);
            usedText.setText("已过期");
            useText.setVisibility(GONE);
            statusText = "已过期";
            statusCode = "3";
            statusTag = "ygq";
        } else {
            // Any other status, such as 4, only disables the row; the label visibility and the
            // status fields keep their previous values.
            couponLayout.setClickable(false);
        }
    }

    public final void initClickListener() {
        couponLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                long currentTimeMillis = System.currentTimeMillis();
                // Only an unused coupon (status 1) logs and opens recharge; the time check passes
                // whenever the clock has moved forward since the last click.
                if (currentTimeMillis - lastClickTime > 0 && couponStatus == 1) {
                    //我的优惠卷使用
                    StatisticsManager.getInstance().logItemEvent(
                        "mycoupon", "2", "mycoupon", "我的优惠券", "0", statusTag, statusText, statusCode, couponId, couponTitle, "" + position, "10", DateUtils.nowCompact());

                    //跳转充值
                    String pushId = getPushId();
                    // Extra params are created only when a push id exists; otherwise null is
                    // passed.
                    RechargeExtraParams params = null;
                    if (!TextUtils.isEmpty(pushId)) {
                        params = new RechargeExtraParams();
                        params.setPushId(pushId);
                    }
                    RechargeListPresenterImpl.openRechargeListWithExtra(context, null, AppConstants.rechargeSource, "", RechargeAction.RECHARGE.ordinal(), null, null, null, null, couponId, 0, 0, params);

                    StatisticsManager.getInstance().logClickEvent("mycoupon", "hb_use", couponId, null, "");
                }

                // Updated on every click, whether or not it was handled.
                lastClickTime = currentTimeMillis;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private String getPushId() {
        // Stays empty unless the context is a CouponActivity with an intent. getStringExtra can
        // return null when push_id is absent, and TextUtils.isEmpty treats that null as empty.
        String pushId = "";
        if (getContext() instanceof CouponActivity) {
            Intent intent = ((CouponActivity) getContext()).getIntent();
            if (intent != null) {
                pushId = intent.getStringExtra("push_id");
            }
        }
        return pushId;
    }

}
