/*
 * Renders one benefit in the compact horizontal list as its simple title and its current price
 * followed by the yuan unit. The constructor inflates the layout and caches both text views.
 */
package com.tormedex.view.recharge.superweal;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.RechargeWealInfo;

import app.common.ChineseInitialUtils;

/**
 * 简单的价格View
 */

public class SuperWealSimpleView extends LinearLayout {

	public TextView titleView;
	public TextView numView;

	public Context context;

	public SuperWealSimpleView(Context context) {
		this(context, null);
	}

	public SuperWealSimpleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		initData();
		initListener();
	}

	/**
	 * There is no null check here, unlike in the detail view, so a null info throws on the first
	 * field read.
	 */
	public void bindInfo(RechargeWealInfo rechargeSuperWeals) {
		titleView.setText(rechargeSuperWeals.titleSimple);
		numView.setText(rechargeSuperWeals.currentPrice + "元");
	}

	public final void initData() {

	}

	public final void initListener() {
	}

	public final void initView() {
		View inflate = LayoutInflater.from(context).inflate(R.layout.view_wealsimpleview, this);
		titleView = inflate.findViewById(R.id.textview_title);
		numView = inflate.findViewById(R.id.textview_num);
		// The price number gets the same font treatment that the weal panel applies to its title.
		ChineseInitialUtils.applyChineseFont(numView);
	}
}
