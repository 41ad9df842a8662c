/*
 * Shows the user's coupons grouped by a status number, one tab per status. Each child of
 * layout_coupon_tabs is tied to its index, and a tap calls showStatus, which marks that tab
 * selected and puts a fresh CouponFragment for that status into layout_content. initData opens the
 * page on status 0 after setting the title.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import com.tormedex.fragment.CouponFragment;
import com.tormedex.view.DianZhongCommonTitle;

import navigation.ActivityNavigator;

/**
 * My coupons page (opened from a push with "push_id"): the server's coupons by status, one tab each.
 */
public class CouponActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;


    public static void launch(Activity context) {
        Intent intent = new Intent(context, CouponActivity.class);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    public static void launch(Activity context, String pushId) {
        Intent intent = new Intent(context, CouponActivity.class);
        intent.putExtra("push_id", pushId);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_coupon);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("我的优惠券");
        showStatus(0);
    }

    /** Shows the coupons of one status: 0 unused, 1 used, 2 expired (the tabs' order). */
    public void showStatus(int status) {
        // Tab index and status are the same number, so the tab at index 2 is selected for status 2
        // and every other tab is unselected.
        ViewGroup tabs = findViewById(R.id.layout_coupon_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == status);
        }
        Bundle bundle = new Bundle();
        // The fragment receives the status as a string under "couponStatus", not as an int.
        bundle.putString("couponStatus", String.valueOf(status));
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(bundle);
        // A new fragment replaces the old one on every call, even when the same tab is tapped
        // again, and commitNow applies the change before the method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, fragment).commitNow();
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewGroup tabs = findViewById(R.id.layout_coupon_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The anonymous listener can only capture a final value, so each tab gets its own copy
            // of the index instead of the changing loop variable.
            final int status = i;
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStatus(status);
                }
            });
        }
    }

    @Override
    public String getTagName() {
        return "CouponActivity";
    }
}
