/*
 * Shows hot search keywords as a four-column vertical grid in a RecyclerView backed by
 * SearchHotTagAdapter. The constructor builds the grid and the adapter through initView. bindKeys
 * later hands the adapter the presenter and the keywords, so setSearchPresenter must be called
 * before bindKeys for the adapter to receive the presenter.
 */
package com.tormedex.view.search;

import app.presenter.SearchView;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;

import java.util.ArrayList;

import app.search.SearchHotTagAdapter;

import app.common.DensityUtils;
import app.common.ListUtils;

public class SearchLabelView extends RelativeLayout {
    public Context context;
    public RecyclerView recyclerView;
    public SearchHotTagAdapter adapter;
    public SearchView searchPresenter;


    /**
    * 构造函数 初始化相关
    * */
    public SearchLabelView(Context context) {
        this(context, null);
    }

    public SearchLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        afterInit();
    }

    /**
    * 初始化之后需要处理的操作或相关数据
    * */
    public final void afterInit() {

    }

    /**
     * The presenter is passed on every call, even when the list is empty. A null or empty list
     * leaves the adapter's current tags in place.
     */
    public void bindKeys(ArrayList<String> arrayList, int newStyleSwitch) {
        adapter.setSearchPresenter(searchPresenter);
        if (!ListUtils.isEmpty(arrayList)) {
            adapter.setHotTags(arrayList);
        }
    }

    public final void initView() {
        setBackgroundColor(Color.WHITE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.view_search_hot_key, this, true);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        recyclerView = v.findViewById(R.id.recyclerView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        recyclerView.setLayoutParams(layoutParams);
        // Left padding and twice the vertical padding at top and bottom come from DensityUtils;
        // the right side gets none.
        recyclerView.setPadding(DensityUtils.getLeftPadding(getContext()), 2 * DensityUtils.getVerticalPadding(getContext()), 0, 2 * DensityUtils.getVerticalPadding(getContext()));
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new SearchHotTagAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Set after the white background above, so this color is the one that shows.
        this.setBackgroundColor(Color.parseColor("#FFF8F8F8"));
    }


    public void setSearchPresenter(SearchView searchPresenter) {
        this.searchPresenter = searchPresenter;
    }
}
