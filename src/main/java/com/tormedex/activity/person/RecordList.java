package com.tormedex.activity.person;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.DensityUtils;

/**
 * The list of a record page (recharges, consumptions): one row per record (title above, amount and
 * time below), a footer that loads the next page, and a text that stands in for the list when it
 * is empty or could not be loaded.
 */
class RecordList {

    static final String TITLE = "title";
    static final String DETAIL = "detail";

    final ListView listView;
    final TextView stateView;
    final TextView footer;
    final ArrayList<Map<String, String>> rows = new ArrayList<>();
    final SimpleAdapter adapter;
    boolean loadingMore;

    RecordList(Context context, ViewGroup container, final Runnable loadMore, AdapterView.OnItemClickListener onItemClick) {
        listView = new ListView(context);
        footer = new TextView(context);
        int pad = DensityUtils.dip2px(context, 14);
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.GRAY);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loadingMore && loadMore != null) {
                    loadingMore = true;
                    footer.setText("加载中…");
                    loadMore.run();
                }
            }
        });
        listView.addFooterView(footer, null, false);
        adapter = new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
                new String[]{TITLE, DETAIL}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        if (onItemClick != null) {
            listView.setOnItemClickListener(onItemClick);
        }
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextColor(Color.GRAY);
        stateView.setVisibility(View.GONE);
        container.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setHasMore(false);
    }

    static Map<String, String> row(String title, String amount, String time) {
        HashMap<String, String> row = new HashMap<>();
        row.put(TITLE, title == null ? "" : title);
        row.put(DETAIL, (amount == null ? "" : amount) + "    " + (time == null ? "" : time));
        return row;
    }

    /**
     * replace: a first page (the list starts over); else the rows are added below.
     */
    void setRows(List<Map<String, String>> newRows, boolean replace) {
        if (replace) {
            rows.clear();
        }
        rows.addAll(newRows);
        adapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.GONE);
    }

    void setHasMore(boolean hasMore) {
        loadingMore = false;
        footer.setEnabled(hasMore);
        footer.setText(hasMore ? "加载更多" : "");
    }

    void showAllLoaded() {
        loadingMore = false;
        footer.setEnabled(false);
        footer.setText("已全部加载");
    }

    void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footer.setText(footer.isEnabled() ? "加载更多" : footer.getText());
        }
    }

    void showState(String text) {
        listView.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(text);
    }
}
