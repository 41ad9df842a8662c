package com.tormedex.activity.person;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

    /** The list: a ListView, or the rows of a first-commit adapter with the footer below them. */
    View listView;
    final TextView stateView;
    final TextView footer;
    final ArrayList<Map<String, String>> rows = new ArrayList<>();
    SimpleAdapter adapter;
    boolean loadingMore;

    RecordList(Context context, ViewGroup container, final Runnable loadMore, AdapterView.OnItemClickListener onItemClick) {
        this(context, loadMore);
        ListView list = new ListView(context);
        list.addFooterView(footer, null, false);
        adapter = new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
                new String[]{TITLE, DETAIL}, new int[]{android.R.id.text1, android.R.id.text2});
        list.setAdapter(adapter);
        if (onItemClick != null) {
            list.setOnItemClickListener(onItemClick);
        }
        show(container, list);
    }

    /** The rows of the page's adapter (its row views bind and handle taps), the footer below. */
    static RecordList of(Context context, ViewGroup container, Runnable loadMore, RecyclerView.Adapter<?> records) {
        RecordList recordList = new RecordList(context, loadMore);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(records);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        column.addView(recordList.footer);
        recordList.show(container, column);
        return recordList;
    }

    private RecordList(Context context, final Runnable loadMore) {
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
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextColor(Color.GRAY);
        stateView.setVisibility(View.GONE);
    }

    private void show(ViewGroup container, View list) {
        listView = list;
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
        showList();
    }

    /** The list shown instead of the state text. */
    void showList() {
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
