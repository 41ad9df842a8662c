/*
 * Renders one VIP purchase option as a row. The constructor inflates the item layout into this
 * view and caches its three child views, and bindInfo later copies a RechargeBuyVipInfo's content
 * text, formatted price and selection state onto them.
 */
package com.tormedex.view.recharge.buyvip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.RechargeBuyVipInfo;

import app.util.ArrayUtils;

public class RechargeBuyVipItemView extends RelativeLayout {

	public Context context;

	public TextView contentView;
	public TextView priceView;
	public ImageView checkView;

	public RechargeBuyVipItemView(Context context) {
		this(context, null);
	}

	public RechargeBuyVipItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		initData();
		initListener();
	}

	/**
	 * A null info returns early and leaves whatever the row showed before unchanged. This matters
	 * when rows are reused.
	 */
	public void bindInfo(RechargeBuyVipInfo rechargeBuyVipInfo) {
		if (rechargeBuyVipInfo == null) {
			return;
		}
		contentView.setText(rechargeBuyVipInfo.content);
		priceView.setText("￥" + ArrayUtils.formatMoney(rechargeBuyVipInfo.price));
		// Selection is shown only through the check image's selected state, so the image's state
		// drawable decides how a checked row looks.
		checkView.setSelected(rechargeBuyVipInfo.isSelect());
	}

	public final void initData() {

	}

	public final void initListener() {

	}

	public final void initView() {
		View inflate = LayoutInflater.from(context).inflate(R.layout.item_recharge_buy_vip, this);
		contentView = inflate.findViewById(R.id.tv_buy_vip_content);
		priceView = inflate.findViewById(R.id.tv_buy_vip_price);
		checkView = inflate.findViewById(R.id.iv_buy_vip_check);
	}


}
