/*
 * Hosts the rank screen as a child fragment. initData adds ChannelRankFragment into
 * fragment_container when the style is style15, and MainCommonRankFragment for every other style.
 * Each resume reapplies the status bar color.
 */
package com.tormedex.fragment.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import com.tormedex.fragment.ChannelRankFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import app.common.StyleConfig;

/**
 * 排行磐
 */
@SensorsDataFragmentTitle(title = "MainRankFragment")
public class MainRankFragment extends AbsFragment {
    @Override
    public String getTagName() {
        return "MainTypeFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        switch (StyleConfig.getStyleName()) {
            case "style15":
            default:
                return inflater.inflate(R.layout.fragment_main_rank, container, false);
        }
    }

    @Override
    public View getTitleView() {
        switch (StyleConfig.getStyleName()) {
            case "style15":
                return null;
            default:
                return null;
        }
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData(View view) {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (transaction != null) {
            switch (StyleConfig.getStyleName()) {
                case "style15":
                    // commitAllowingStateLoss lets the add go through even after the host's state
                    // has been saved, but the added child can then be lost if that state is later
                    // restored.
                    transaction.add(R.id.fragment_container, new ChannelRankFragment()).commitAllowingStateLoss();
                    break;
                default:
                    transaction.add(R.id.fragment_container, new MainCommonRankFragment()).commitAllowingStateLoss();
                    break;
            }


        }
    }

    @Override
    public void setListener(View view) {
    }


    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor();
    }


}
