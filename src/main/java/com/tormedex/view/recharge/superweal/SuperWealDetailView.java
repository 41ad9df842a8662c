/*
 * Renders one benefit in the detail grid. The constructor inflates the layout and caches its four
 * text views, and bindInfo writes the benefit's detail title, mark and both prices, each price
 * prefixed with a yuan sign.
 */
package com.tormedex.view.recharge.superweal;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.RechargeWealInfo;

public class SuperWealDetailView extends RelativeLayout {

	public Context context;

	public TextView titleView;
	public TextView currentPriceView;
	public TextView sourcePriceView;

	public TextView markView;

	public SuperWealDetailView(Context context) {
		this(context, null);
	}

	public SuperWealDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		initData();
		initListener();
	}

	public void bindInfo(RechargeWealInfo wealInfo) {
		// A null info leaves the previous content in place, which matters when the grid reuses
		// cells.
		if (wealInfo == null) {
			return;
		}
		titleView.setText(wealInfo.titleDetail);
		sourcePriceView.setText("￥" + wealInfo.sourcePrice);
		currentPriceView.setText("￥" + wealInfo.currentPrice);
		markView.setText(wealInfo.wealMark);
	}

	public final void initData() {

	}

	public final void initListener() {

	}

	public final void initView() {
		View inflate = LayoutInflater.from(context).inflate(R.layout.view_superweal_detail, this);
		markView = inflate.findViewById(R.id.textview_mark);
		currentPriceView = inflate.findViewById(R.id.textview_currentprice);
		sourcePriceView = inflate.findViewById(R.id.textview_sourceprice);
		// The strike-through marks the source price as the crossed-out original. setFlags replaces
		// all of the paint's flags, so anti-aliasing has to be set again alongside it.
		sourcePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		titleView = inflate.findViewById(R.id.textview_title);
	}


}
