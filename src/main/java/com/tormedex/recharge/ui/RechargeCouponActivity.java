/*
 * Lets the user pick one coupon for a recharge and returns the pick to the page that started it.
 * launch packs the coupon lists and the current coupon id into the intent, initData reads them
 * back and hands them to CouponAdapter, and selectCouponBean sets the result for the row picked
 * and closes the page. Leaving through the title's back button sets no result.
 */
package com.tormedex.recharge.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.CouponAdapter;
import app.view.CouponSelectView;
import navigation.ActivityNavigator;

/**
 * Choosing the coupon of a recharge: the usable coupons ("use"), a "no coupon" row, and the
 * coupons that cannot be used ("nouse"). The choice goes back to the recharge page as the result
 * of the request: "couponBean" (null for "no coupon") and "selectedCouponId" ("" for none).
 */
public class RechargeCouponActivity extends ActivityNavigator implements CouponSelectView {

    public static final String EXTRA_COUPON_MAP = "couponMap";
    public static final String EXTRA_SELECTED_COUPON_ID = "selectedCouponId";
    public static final String EXTRA_COUPON_BEAN = "couponBean";

    private DianZhongCommonTitle commonTitle;
    private RecyclerView recyclerView;

    /**
     * The caller's map is copied into a HashMap so the extra is Serializable whatever Map type was
     * passed; a null map becomes an empty one.
     */
    public static void launch(Activity activity, Map<String, List<CouponBean>> couponMap, CouponBean selectedCoupon, int requestCode) {
        Intent intent = new Intent(activity, RechargeCouponActivity.class);
        HashMap<String, List<CouponBean>> map = new HashMap<>();
        if (couponMap != null) {
            map.putAll(couponMap);
        }
        intent.putExtra(EXTRA_COUPON_MAP, (Serializable) map);
        // With no current coupon the id extra is "", never null.
        intent.putExtra(EXTRA_SELECTED_COUPON_ID, selectedCoupon != null ? selectedCoupon.id : "");
        // The choice comes back to the caller's onActivityResult under this requestCode.
        activity.startActivityForResult(intent, requestCode);
        ActivityNavigator.showActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recharge_coupon);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        commonTitle.setTitle(getString(R.string.str_select_coupon));
        Map<String, List<CouponBean>> couponMap = null;
        // Checked with instanceof so a missing or wrong extra leaves the map null, then empty,
        // instead of failing on the cast.
        Serializable extra = getIntent().getSerializableExtra(EXTRA_COUPON_MAP);
        if (extra instanceof Map) {
            couponMap = (Map<String, List<CouponBean>>) extra;
        }
        if (couponMap == null) {
            couponMap = new HashMap<>();
        }
        // Null when the page was started without the extra; from launch it is the current id or ""
        // for none.
        String couponId = getIntent().getStringExtra(EXTRA_SELECTED_COUPON_ID);
        recyclerView.setAdapter(new CouponAdapter(this, couponMap, couponId, this));
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Finishing without setResult hands the caller RESULT_CANCELED, so its coupon
                // stays as it was.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void selectCouponBean(CouponAdapter.CouponItem2 couponBean) {
        // A null row and a row without a coupon, such as the "no coupon" row, both return no
        // coupon with the id "".
        CouponBean coupon = couponBean != null ? couponBean.coupon : null;
        Intent data = new Intent();
        data.putExtra(EXTRA_COUPON_BEAN, coupon);
        data.putExtra(EXTRA_SELECTED_COUPON_ID, coupon != null ? coupon.id : "");
        // RESULT_OK is sent even for "no coupon", so the caller can tell a choice of none apart
        // from backing out.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public String getTagName() {
        return "RechargeCouponActivity";
    }
}
