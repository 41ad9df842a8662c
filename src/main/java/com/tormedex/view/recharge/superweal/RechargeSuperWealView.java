/*
 * Shows the bundle of extra weals offered with a recharge. It has a select toggle and a switch
 * between a compact horizontal list and a three-column detail grid. bindWeals and bindWealsSafe
 * feed the same weal list to both adapters and show whichever list matches the current state of
 * the more icon. onClick handles the more controls and the select icon, and it ignores clicks
 * within 500 ms of the last accepted one. Toggling selection writes defaultSelected back into the
 * shared RechargeWealsInfo and asks the presenter set through setListPresenter to recompute
 * payment.
 */
package com.tormedex.view.recharge.superweal;

import app.presenter.RechargeListPresenterImpl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.RechargeWealsInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import wealadapter.SuperWealDetailAdapter;
import wealadapter.SuperWealSimpleAdapter;

import app.common.ChineseInitialUtils;

public class RechargeSuperWealView extends LinearLayout implements View.OnClickListener {

	public TextView titleTextView;
	public ImageView selectImageView;

	public ImageView moreImageView;

	public RecyclerView simpleRecyclerView;

	public RecyclerView detailRecyclerView;

	public Context context;

	public RechargeWealsInfo wealsInfo;

	public SuperWealSimpleAdapter simpleAdapter;

	public SuperWealDetailAdapter detailAdapter;

	public RechargeListPresenterImpl listPresenter;

	public long lastClickTime = 0;

	public RechargeSuperWealView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		initData();
		initListener();
	}


	/**
	 * A null argument throws here, unlike in bindWealsSafe. Both methods fill the two adapters the
	 * same way and keep the more icon's current expanded or collapsed state.
	 */
	public void bindWeals(RechargeWealsInfo rechargeWealsInfo) {
		wealsInfo = rechargeWealsInfo;
		selectImageView.setSelected(rechargeWealsInfo.isDefaultSelected());
		simpleAdapter.addItems(rechargeWealsInfo.weals);
		detailAdapter.addItems(rechargeWealsInfo.weals);
		if (moreImageView.isSelected()) {
			simpleRecyclerView.setVisibility(GONE);
			detailRecyclerView.setVisibility(VISIBLE);
		} else {
			detailRecyclerView.setVisibility(GONE);
			simpleRecyclerView.setVisibility(VISIBLE);
		}
	}


	/**
	 * A null argument still overwrites wealsInfo before returning, so later select clicks are
	 * ignored, while the adapters keep their previous items.
	 */
	public void bindWealsSafe(RechargeWealsInfo rechargeWealsInfo) {
		wealsInfo = rechargeWealsInfo;
		if (rechargeWealsInfo == null) {
			return;
		}
		selectImageView.setSelected(rechargeWealsInfo.isDefaultSelected());
				simpleAdapter.addItems(rechargeWealsInfo.weals);
		detailAdapter.addItems(rechargeWealsInfo.weals);
		if (moreImageView.isSelected()) {
			simpleRecyclerView.setVisibility(GONE);
			detailRecyclerView.setVisibility(VISIBLE);
		} else {
			detailRecyclerView.setVisibility(GONE);
			simpleRecyclerView.setVisibility(VISIBLE);
		}
	}


	public final void initListener() {
		selectImageView.setOnClickListener(this);
		moreImageView.setOnClickListener(this);
		// The more text and the more icon share one handler, so tapping either one toggles between
		// the two lists.
		findViewById(R.id.textview_more).setOnClickListener(this);
	}

	public RechargeWealsInfo getWealsInfo() {
		return wealsInfo;
	}

	public final void initData() {
		simpleAdapter = new SuperWealSimpleAdapter();
		simpleRecyclerView.setAdapter(simpleAdapter);
		detailAdapter = new SuperWealDetailAdapter();
		detailRecyclerView.setAdapter(detailAdapter);
	}

	public final void initView() {
		View inflate = LayoutInflater.from(context).inflate(R.layout.view_superweal, this);
		selectImageView = inflate.findViewById(R.id.imageview_select);
		titleTextView = inflate.findViewById(R.id.textview_title);
		TextView subtitleTextView = inflate.findViewById(R.id.textview_subtitle);
		moreImageView = inflate.findViewById(R.id.imageview_more);

		ChineseInitialUtils.applyChineseFont(titleTextView);

		/*
		  简略
		 */
		simpleRecyclerView = inflate.findViewById(R.id.itemview_simple);
		simpleRecyclerView
				.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

		/*
		  详细
		 */
		detailRecyclerView = inflate.findViewById(R.id.itemview_detail);
		detailRecyclerView
				.setLayoutManager(new GridLayoutManager(context, 3));
	}


	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		long curTime = System.currentTimeMillis();

		// Clicks arriving under 500 ms after the last accepted one are dropped. For example, with
		// lastClickTime at 1000, a click at 1400 is ignored and one at 1500 is handled. Analytics
		// tracking below runs either way.
		if ((curTime - lastClickTime) >= 500) {
			lastClickTime = curTime;

			switch (v.getId()) {
				case R.id.imageview_more:
				case R.id.textview_more:
					if (moreImageView.isSelected()) {
						detailRecyclerView.setVisibility(GONE);
						simpleRecyclerView.setVisibility(VISIBLE);
						moreImageView.setSelected(false);
					} else {
						simpleRecyclerView.setVisibility(GONE);
						detailRecyclerView.setVisibility(VISIBLE);
						moreImageView.setSelected(true);
					}
					break;
				case R.id.imageview_select:
					// Without a presenter or bound info the select click does nothing, so the icon
					// cannot change before both are set.
					if (listPresenter != null && wealsInfo != null) {
						// After the click, a selected icon pairs with defaultSelected 0 and a
						// deselected icon with 1. How isDefaultSelected reads that value decides
						// what a later bind shows.
						if (selectImageView.isSelected()) {
							selectImageView.setSelected(false);
							wealsInfo.defaultSelected = 1;
						} else {
							selectImageView.setSelected(true);
							wealsInfo.defaultSelected = 0;
						}
						listPresenter.referencePay();
					}
					break;
				default:
			}
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}


	/**
	 * Select clicks have no effect until a presenter is set here.
	 */
	public void setListPresenter(RechargeListPresenterImpl listPresenter) {
		this.listPresenter = listPresenter;
	}
}
