/*
 * Fills a payment summary from an array of up to seven strings and chooses one of two layouts. If
 * the array has exactly seven entries and the seventh is non-empty, a single-order layout is shown
 * and filled from entries 0, 1, 2, 5 and 6, plus a VIP tip read from preferences. Otherwise the
 * normal layout is shown. In both cases, each of the seven text views is then shown or hidden
 * according to its matching entry.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.AppState;
import app.common.AppPrefs;
import app.common.DensityUtils;

/**
 * 充值-付款信息
 */
public class RechargeInfoView extends LinearLayout {

    /**
     * Slot i displays infos[i], and the array length of 7 sets how many slots bindInfo walks.
     */
    public TextView[] infoViews = new TextView[7];
    public LinearLayout normalInfoLayout;

    public Context context;

    public RelativeLayout singleOrderLayout;

    /**
     * create a instance of {@link RechargeInfoView}
     */
    public RechargeInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        setupListeners();
        setupExtras();
    }

    public void bindInfo(String[] infos) {
        // Seven entries with a non-empty last entry select the single-order layout. Six entries,
        // or seven with an empty last entry, select the normal layout.
        if (infos.length == 7 && !TextUtils.isEmpty(infos[6])) {
            //单笔订单布局
            singleOrderLayout.setVisibility(VISIBLE);
            bindSingleOrder(singleOrderLayout, infos);
            normalInfoLayout.setVisibility(View.GONE);
        } else {
            //普通
            normalInfoLayout.setVisibility(VISIBLE);
            singleOrderLayout.setVisibility(View.GONE);
        }
        // For each of the seven slots, an entry past the end of the array or an empty entry hides
        // the view, and any other entry sets its text and shows it. Visibility changes only when
        // it differs from the current state. For example, with three entries, slots 3 to 6 are
        // hidden.
        for (int i = 0; i < infoViews.length; i++) {
            if (i < infos.length) {
                if (TextUtils.isEmpty(infos[i])) {
                    if (infoViews[i].getVisibility() != GONE) {
                        infoViews[i].setVisibility(GONE);
                    }
                } else {
                    // Text is updated only for non-empty entries, so a hidden view keeps the text
                    // it had before.
                    infoViews[i].setText(infos[i]);
                    if (infoViews[i].getVisibility() != VISIBLE) {
                        infoViews[i].setVisibility(VISIBLE);
                    }
                }
            } else {
                if (infoViews[i].getVisibility() != GONE) {
                    infoViews[i].setVisibility(GONE);
                }
            }
        }
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_rechargeinfo, this);
        int padding = DensityUtils.dp2px(context, 15);
        // Padding is 15dp on the left and right, 12dp on top and 8dp at the bottom, each converted
        // to pixels.
        setPadding(padding, DensityUtils.dp2px(context, 12), padding, DensityUtils.dp2px(context, 8));
        setOrientation(LinearLayout.VERTICAL);
        infoViews[0] = rootView.findViewById(R.id.text_info1);
        infoViews[1] = rootView.findViewById(R.id.text_info2);
        infoViews[2] = rootView.findViewById(R.id.text_info3);
        infoViews[3] = rootView.findViewById(R.id.text_info4);
        infoViews[4] = rootView.findViewById(R.id.text_info5);
        infoViews[5] = rootView.findViewById(R.id.text_info6);
        infoViews[6] = rootView.findViewById(R.id.text_info7);

        // These lookups run on this view, which is the root the layout was inflated into.
        normalInfoLayout = findViewById(R.id.normal_info);
        singleOrderLayout = findViewById(R.id.single_order_layout);
    }

    public final void setupListeners() {
    }

    public final void setupExtras() {
    }

    /**
     * Entries 3 and 4 are not used by the single-order layout. Each call sets a new click listener
     * on the VIP area, replacing the previous one, and that listener opens the VIP screen.
     */
    public final void bindSingleOrder(RelativeLayout singleOrderLayout, String[] infos) {
        TextView info1 = singleOrderLayout.findViewById(R.id.info1);
        TextView info2 = singleOrderLayout.findViewById(R.id.info2);
        TextView info3 = singleOrderLayout.findViewById(R.id.info3);
        TextView vipTip = singleOrderLayout.findViewById(R.id.text_info6);
        TextView info7 = singleOrderLayout.findViewById(R.id.text_info7);
        TextView openVip = singleOrderLayout.findViewById(R.id.text_info8);
        TextView openVipAction = singleOrderLayout.findViewById(R.id.text_info9);

        info1.setText(infos[0]);
        info2.setText(infos[1]);
        info3.setText(infos[2]);
        vipTip.setText(infos[5]);
        info7.setText(infos[6]);
        bindVipTip(openVip, openVipAction);

        singleOrderLayout.findViewById(R.id.view_vip_click).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PersonOpenVIpActivity.launch(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The tip text and the VIP flag are read from app preferences on every bind. A stored flag of
     * 1 shows the renew label, and any other value shows the open label.
     */
    public final void bindVipTip(TextView openVip, TextView openVipAction) {
        AppPrefs prefs = AppPrefs.initWithContext(AppState.getAppContext());
        String openVipTip = prefs.getString("sp.dz.recharge.open.vip.tip");
        openVip.setText(openVipTip);

        if (prefs.getIntSafe("dz.sp.is.vip") == 1) {
            openVipAction.setText(R.string.renew_now);
        } else {
            openVipAction.setText(R.string.open_now);
        }
    }

}
