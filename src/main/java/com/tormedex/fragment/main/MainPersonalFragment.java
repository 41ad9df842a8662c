package com.tormedex.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;

/**
 * The personal-centre tab of the main page. Its name is also the page tag of the personal centre.
 */
public class MainPersonalFragment extends AbsFragment {

    @Override
    public String getTagName() {
        return "MainPersonalFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab, container, false);
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData(View view) {
    }

    @Override
    public void setListener(View view) {
    }
}
