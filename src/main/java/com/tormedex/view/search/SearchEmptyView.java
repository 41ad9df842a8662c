/*
 * A header shown when a search has no results, made of a title row and a block of hot search tags.
 * bindData sets the title and hands both the presenter and the tags to the SearchHotBlockView, so
 * setSearchPresenter must be called first for the block to receive a presenter. Tapping the title
 * row opens the ranking screen, with taps ignored within 500 ms of the last accepted one, and logs
 * a click statistic.
 */
package com.tormedex.view.search;

import app.presenter.SearchView;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.bean.search.SearchKeyAndHot;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.analytics2.StatisticsManager;

/**
 * 热门搜索
 */
public class SearchEmptyView extends LinearLayout {
    /**
     * Forwarded to the hot block on every bindData call. It is null until setSearchPresenter is
     * called.
     */
    public SearchView presenter;

    public SearchHotBlockView hotBlockView;

    public RelativeLayout titleLayout;

    public TextView titleView;

    public long lastClickTime = 0;

    public SearchEmptyView(Context context) {
        this(context, null);
    }

    public SearchEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();

        setupExtra();

        initListeners();
    }

    public final void setupExtra() {
    }

    public final void initViews() {
        setBackgroundResource(R.drawable.shape_store_newstyle_top);
        // Full width and content height, with children stacked vertically beneath the background
        // shape.
        setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.header_search_result_empty, this);

        hotBlockView = view.findViewById(R.id.searchhotview_hot);
        titleLayout = view.findViewById(R.id.relative_title);
        titleView = view.findViewById(R.id.textview_title);
    }

    /**
     * bindData
     *
     * @param hotTags hotTags
     * @param title       title
     */
    public void bindData(List<SearchKeyAndHot> hotTags, String title) {
        titleView.setText(title);
        // Forces the hot block visible on every bind, whatever its state in the layout.
        hotBlockView.setVisibility(VISIBLE);
        hotBlockView.setSearchPresenter(presenter);
        hotBlockView.showHotTags(hotTags);
    }

    /** initListeners */
    public final void initListeners() {
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // lastClickTime moves only when the click is accepted, so taps more than 500 ms
                // after the last accepted one go through.
                if (currentTime - lastClickTime > 500) {
                    // Casts the context, so this view must be created with an Activity context.
                    RankTopActivity.lauch((Activity) getContext());
                    lastClickTime = currentTime;
                    StatisticsManager.getInstance().logClick("sswujgym", "ssphb", "1", null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setSearchPresenter(SearchView presenter) {
        this.presenter = presenter;
    }

}
