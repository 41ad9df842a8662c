/*
 * A centered, vertical list footer that shows one line of text in light grey. bind writes into
 * footerText, which initView assigns, so initView must run before the first bind. Taps are only
 * reported to Sensors Data analytics and trigger no other action.
 */
package com.tormedex.functions.coupon.cell;

import recycler.DocPart;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import ui.layout.LayoutView;
import ui.layout.ViewLayoutAttacher;

public class CouponItemFooterView extends LinearLayout implements LayoutView, DocPart<String> {

	public TextView footerText;

	public CouponItemFooterView(Context context) {
		this(context, null);
	}

	public CouponItemFooterView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		ViewLayoutAttacher.attach(this);
	}


	@Override
	public void onViewAttached() {
	}


	@Override
	public void bind(String data, int position) {
		// Null or empty text leaves the previous text in place, so a reused footer keeps showing
		// its last non-empty message.
		if (!TextUtils.isEmpty(data)) {
			footerText.setText(data);
		}
	}


	@Override
	public void initView() {
		setOrientation(VERTICAL);
		// Despite the variable name, these params make the footer fill the parent width and wrap
		// its content height.
		LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(dividerParams);

		setGravity(Gravity.CENTER);
		// R.id.textview must exist in view_footer, or footerText stays null and bind fails.
		footerText = findViewById(R.id.textview);
		footerText.setTextColor(getResources().getColor(R.color.color_100_B8B6B6));
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.view_footer;
	}

	@Override
	public void initData() {
	}

}
