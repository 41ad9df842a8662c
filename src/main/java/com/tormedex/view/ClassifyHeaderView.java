package com.tormedex.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ClassifyTabAdapter;
import app.model2.ParamItem;
import app.presenter.ClassifyPresenter;

/**
 * Filter header of the classify page: rows of second-level categories, third-level tags, sort
 * ranks and statuses. A tap checks the item in its row and hands its param pair to the presenter
 * (onFilterChanged). The rank and status rows form the part that floats above the list while it
 * scrolls (getSuspendView / restoreSuspendView).
 */
public class ClassifyHeaderView extends LinearLayout {

    public ClassifyPresenter presenter;
    public String categoryId;

    public final ParamRow levelTwoRow;
    public final ParamRow levelThreeRow;
    public final ParamRow rankRow;
    public final ParamRow statusRow;
    /**
     * Holds the rank and status rows; it moves to the floating container and back.
     */
    public final LinearLayout suspendView;
    /**
     * Keeps the suspend part's height in the header while that part floats.
     */
    public final View suspendPlaceholder;

    public ClassifyHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        levelTwoRow = new ParamRow(context);
        levelThreeRow = new ParamRow(context);
        rankRow = new ParamRow(context);
        statusRow = new ParamRow(context);
        addView(levelTwoRow.scroll);
        addView(levelThreeRow.scroll);
        levelThreeRow.scroll.setVisibility(GONE);
        suspendView = new LinearLayout(context);
        suspendView.setOrientation(VERTICAL);
        suspendView.setBackgroundColor(Color.WHITE);
        suspendView.addView(rankRow.scroll);
        suspendView.addView(statusRow.scroll);
        addView(suspendView);
        suspendPlaceholder = new View(context);
    }

    public void setPresenter(ClassifyPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The second-level category to show checked when the rows are bound.
     */
    public void setCategoryId(String cid) {
        categoryId = cid;
    }

    public void bindLevelTwo(ArrayList<? extends ParamItem> items) {
        levelTwoRow.bind(items, categoryId);
    }

    public void bindLevelThree(ArrayList<? extends ParamItem> items) {
        levelThreeRow.bind(items, null);
        levelThreeRow.scroll.setVisibility(items == null || items.isEmpty() ? GONE : VISIBLE);
    }

    public void bindRank(ArrayList<? extends ParamItem> items) {
        rankRow.bind(items, null);
    }

    public void bindStatus(ArrayList<? extends ParamItem> items) {
        statusRow.bind(items, null);
    }

    /**
     * Height of all rows as laid out (the list's header height).
     */
    public int getAllRecyclerViewHeight() {
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                height += child.getHeight();
            }
        }
        return height;
    }

    /**
     * Detaches the rank and status rows so that the caller can show them floating; a placeholder
     * of the same height keeps the header's size.
     */
    public View getSuspendView() {
        if (suspendView.getParent() == this) {
            int index = indexOfChild(suspendView);
            int height = suspendView.getHeight();
            removeView(suspendView);
            addView(suspendPlaceholder, index, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else if (suspendView.getParent() instanceof ViewGroup) {
            ((ViewGroup) suspendView.getParent()).removeView(suspendView);
        }
        return suspendView;
    }

    /**
     * Puts the floating rows back in place of the placeholder.
     */
    public void restoreSuspendView() {
        if (suspendView.getParent() instanceof ViewGroup && suspendView.getParent() != this) {
            ((ViewGroup) suspendView.getParent()).removeView(suspendView);
        }
        int index = indexOfChild(suspendPlaceholder);
        if (index >= 0) {
            removeView(suspendPlaceholder);
            addView(suspendView, index);
        } else if (suspendView.getParent() == null) {
            addView(suspendView);
        }
    }

    /**
     * One row of param items: a horizontal list of a ClassifyTabAdapter, which
     * checks the tapped item and hands its param pair to the presenter.
     */
    public final class ParamRow {
        public final RecyclerView scroll;
        public final ClassifyTabAdapter adapter;

        ParamRow(Context context) {
            scroll = new RecyclerView(context);
            scroll.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            adapter = new ClassifyTabAdapter(context, new ArrayList(), presenter, null);
            scroll.setAdapter(adapter);
        }

        void bind(List<? extends ParamItem> list, String checkedValue) {
            ArrayList<ParamItem> items = new ArrayList<>();
            boolean anyChecked = false;
            for (int i = 0; list != null && i < list.size(); i++) {
                ParamItem item = list.get(i);
                if (item == null) continue;
                if (checkedValue != null) {
                    item.setChecked(TextUtils.equals(checkedValue, item.getParamValue()));
                }
                anyChecked |= item.isChecked();
                items.add(item);
            }
            if (!anyChecked && !items.isEmpty()) {
                items.get(0).setChecked(true);
            }
            adapter.filterCallback = presenter;
            adapter.setItems(items);
        }
    }
}
