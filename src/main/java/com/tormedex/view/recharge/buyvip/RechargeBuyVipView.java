/*
 * Shows the optional VIP add-on on the recharge screen: a clickable title toggles a list of VIP
 * options, and a label shows how much buying VIP saves against the pay amount. setData stores the
 * current money bean and fills the adapter. The title click, setListExpanded and setSaveMoney keep
 * list visibility, the check icon and the savings text in step. Callers read the outcome through
 * getSelectVip and getSaveMoney, which both depend on whether the list is shown. After each
 * toggle, a RechargeView passed to setListUI is asked to refresh its selected VIP.
 */
package com.tormedex.view.recharge.buyvip;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.bean.recharge.RechargeBuyVipInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import vipadapter.RechargeBuyVipAdapter;

import app.common.AppPrefs;
import app.view.RechargeView;

import java.math.BigDecimal;
import java.util.List;

import app.util.ArrayUtils;

public class RechargeBuyVipView extends ConstraintLayout {

	public Context context;

	public TextView titleTextView;

	public TextView saveTextView;
	public ImageView checkImageView;

	public RecyclerView recyclerView;
	public RechargeBuyVipAdapter adapter;

	public RechargeMoneyBean moneyBean;
	public double saveMoney;
	public RechargeView listPresenter;

	public RechargeBuyVipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		initData();
		setListener();
	}

	/**
	 * bean must be non-null because setSaveMoney reads its fields. A null list clears the adapter;
	 * otherwise the items are handed to addItems.
	 */
	public void setData(RechargeMoneyBean bean, List<RechargeBuyVipInfo> list) {
		this.moneyBean = bean;
		setSaveMoney(bean);
		if (list == null) {
			adapter.clear();
		} else {
			adapter.addItems(list);
		}
	}

	public boolean isListShown() {
		return recyclerView.getVisibility() == View.VISIBLE;
	}

	public RechargeMoneyBean getMoneyBean() {
		return moneyBean;
	}

	/**
	 * Savings count only while the list is expanded. The exception is when the stored
	 * dz_vip_version preference equals 1; then saveMoney is returned even with the list collapsed.
	 */
	public double getSaveMoney() {
		int vipVersion;
		vipVersion = AppPrefs.getInstance().getIntSafe("dz_vip_version") == 1
				? 1
				: 0;
		if (!isListShown() && vipVersion == 0) {
			return 0;
		}
		return saveMoney;
	}

	/**
	 * Null while collapsed, so a hidden list never contributes a selected option.
	 */
	public RechargeBuyVipInfo getSelectVip() {
		if (isListShown()) {
			return adapter.getSelected();
		}
		return null;
	}

	/**
	 * Savings are recomputed after the visibility change because the label wording depends on
	 * isListShown.
	 */
	public void setListExpanded(boolean expanded) {
		recyclerView.setVisibility(expanded ? View.VISIBLE : View.GONE);
		checkImageView.setSelected(expanded);
		setSaveMoney(moneyBean);
	}

	public final void initData() {
		adapter = new RechargeBuyVipAdapter(this);
		recyclerView.setAdapter(adapter);
	}

	public final void initView() {
		View inflate = LayoutInflater.from(context).inflate(R.layout.view_recharge_list_buy_vip, this);
		titleTextView = inflate.findViewById(R.id.tv_recharge_buy_vip_title);
		saveTextView = inflate.findViewById(R.id.tv_recharge_buy_vip_save);
		checkImageView = inflate.findViewById(R.id.iv_recharge_buy_vip_check);
		recyclerView = inflate.findViewById(R.id.rv_recharge_buy_vip);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
	}

	/**
	 * Stores the presenter for the title click and also forwards it to the adapter, which exists
	 * from the constructor on.
	 */
	public void setListUI(RechargeView presenter) {
		listPresenter = presenter;
		if (adapter != null) {
			adapter.setRechargeView(listPresenter);
		}
	}

	public final void setListener() {
		titleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				AppPrefs instance = AppPrefs.getInstance();
				// When VIP payment requires login and no bound account is logged in, the click
				// opens login instead of toggling the list.
				if (instance.isVipPayNoLogin() && !instance.isBindAccountLoggedIn()) {
					LoginActivity.launch(getContext());
				} else {
					setListExpanded(!isListShown());
					if (listPresenter != null) {
						listPresenter.referenceSelectVip(moneyBean);
					}
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * saveMoney is payMoney minus jgVipPrice, computed with BigDecimal so that decimal values
	 * subtract exactly. For example, 0.3 minus 0.1 gives 0.2 rather than the double result
	 * 0.19999999999999998. It stays 0 when either price is 0 or jgVipPrice is NaN, and moneyBean
	 * must be non-null.
	 */
	public void setSaveMoney(RechargeMoneyBean moneyBean) {
		this.moneyBean = moneyBean;
		saveMoney = 0;
		if (moneyBean.payMoney != 0 && moneyBean.jgVipPrice != 0
				&& !Double.isNaN(moneyBean.jgVipPrice)) {
			saveMoney = BigDecimal
					.valueOf(moneyBean.payMoney)
					.subtract(
							BigDecimal.valueOf(moneyBean.jgVipPrice)
					)
					.doubleValue();
		}
		// Zero or negative savings hide the label. The wording reads "saved" while the list is
		// shown and "can save" while it is hidden.
		saveTextView.setVisibility(saveMoney <= 0 ? View.GONE : View.VISIBLE);
		if (isListShown()) {
			saveTextView.setText(String.format("已省%s元", ArrayUtils.formatMoney(saveMoney)));
		} else {
			saveTextView.setText(String.format("可省%s元", ArrayUtils.formatMoney(saveMoney)));
		}
	}

}
