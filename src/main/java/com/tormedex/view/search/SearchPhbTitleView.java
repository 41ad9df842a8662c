/*
 * Shows the ranking's header from a layout: a title in the font that ChineseInitialUtils applies,
 * and a subtitle line shown only when there is subtitle text.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.SearchPhbDataInfo;

import app.common.ChineseInitialUtils;

/**
 * The title row of the ranking on the hot-search page: the ranking's title and subtitle.
 */
public class SearchPhbTitleView extends LinearLayout {
    public TextView titleView;
    public TextView subTitleView;

    public SearchPhbTitleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_search_phb_title, this);
        titleView = findViewById(R.id.phb_title);
        // The font is applied once, here, and to the title only.
        ChineseInitialUtils.applyChineseFont(titleView);
        subTitleView = findViewById(R.id.phb_subtitle);
    }

    public void bindData(SearchPhbDataInfo dataInfo) {
        // A null info leaves the previous title and subtitle as they were.
        if (dataInfo == null) {
            return;
        }
        titleView.setText(dataInfo.title);
        subTitleView.setText(dataInfo.subTitle);
        // An empty subtitle is hidden so it leaves no blank gap; it is made visible again on the
        // next bind that has one, so a reused header recovers.
        subTitleView.setVisibility(TextUtils.isEmpty(dataInfo.subTitle) ? View.GONE : View.VISIBLE);
    }
}
