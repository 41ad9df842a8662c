/*
 * Builds three horizontally scrolling rows of single-choice marks (sort, sub-category, status) and
 * keeps the picks in step with a shared filter bean. Binding a row pre-selects the mark whose id
 * the bean holds, or else the first mark. A tap on another mark recolours its row and calls
 * onMarkPicked, which writes all three picks back into the bean and hands it to the presenter with
 * load type 20. The bean should be set before the rows are bound, since binding reads it.
 */
package com.tormedex.view.type;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.MainTypeDetailBean;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtils;
import app.model.MarkItem;
import app.presenter.MainTypeDetailView;

/**
 * Filter header of the category detail page: one row of sort marks, one of sub-categories and one
 * of status marks. Picking a mark writes it into the filter bean (sub-category into
 * subCategoryId, the sort and status marks joined by "," into filterId) and asks the presenter for
 * the first page again (type 20).
 */
public class MainTypeDetailTopView extends LinearLayout {

    public static final int LOAD_TYPE_FILTER = 20;

    /**
     * Chooses the highlight colour of the picked mark in every row.
     */
    public boolean isFemale;
    public int viewType = 1;
    public MainTypeDetailBean.FilterBean filterBean;
    public MainTypeDetailView typeDetailPresenter;

    /**
     * Each row owns its scroll view, and that scroll view is what this layout adds as a child.
     */
    public final MarkRow sortRow;
    public final MarkRow categoryRow;
    public final MarkRow statusRow;

    public MainTypeDetailTopView(Context context, boolean isFemale) {
        super(context);
        this.isFemale = isFemale;
        setOrientation(VERTICAL);
        // Vertical padding is half the horizontal one: 8 dp at the sides, 4 dp above and below.
        int pad = DensityUtils.dip2px(context, 8);
        setPadding(pad, pad / 2, pad, pad / 2);
        setBackgroundColor(Color.WHITE);
        sortRow = new MarkRow(context);
        categoryRow = new MarkRow(context);
        statusRow = new MarkRow(context);
        addView(sortRow.scroll);
        addView(categoryRow.scroll);
        addView(statusRow.scroll);
    }

    public void setFilterBean(MainTypeDetailBean.FilterBean bean) {
        filterBean = bean;
    }

    public void setTypeDetailPresenter(MainTypeDetailView presenter) {
        typeDetailPresenter = presenter;
    }

    public void setSortMarks(List<? extends MarkItem> marks) {
        // The sort id is the part of filterId before the first comma, so "3,7" pre-selects sort
        // "3".
        sortRow.bind(marks, filterBean != null ? firstPart(filterBean.filterId) : null);
    }

    public void setCategoryMarks(List<? extends MarkItem> marks) {
        categoryRow.bind(marks, filterBean != null ? filterBean.subCategoryId : null);
    }

    public void setStatusMarks(List<? extends MarkItem> marks) {
        // Showing the row again is needed because hideStatusMarks may have set it to GONE.
        statusRow.scroll.setVisibility(VISIBLE);
        statusRow.bind(marks, filterBean != null ? lastPart(filterBean.filterId) : null);
    }

    public void hideStatusMarks() {
        statusRow.scroll.setVisibility(GONE);
        // Empties the row so its selectedId becomes null; the next pick then writes filterId as
        // the sort id followed by a bare comma.
        statusRow.bind(null, null);
    }

    /**
     * 1: the header scrolls with the list; 2: pinned above the list (a thin divider below).
     */
    public void setViewType(int type) {
        viewType = type;
        // A pinned header gets a 2 dp elevation; every other type gets none.
        setElevation(type == 2 ? DensityUtils.dip2px(getContext(), 2) : 0);
    }

    /**
     * The category currently picked, or the page's category name when none is picked.
     */
    public String getCurrentGHInfo() {
        String title = categoryRow.selectedTitle();
        // Falls back to a fixed title when the row has no marks or the picked mark's title is
        // empty.
        return TextUtils.isEmpty(title) ? "全部" : title;
    }

    /**
     * The three picked titles, comma separated ("热门,全部,全部" when nothing is picked).
     */
    public String getSubTitleStr() {
        String sort = sortRow.selectedTitle();
        String category = categoryRow.selectedTitle();
        String status = statusRow.selectedTitle();
        return (TextUtils.isEmpty(sort) ? "热门" : sort) + "," + (TextUtils.isEmpty(category) ? "全部" : category) + ","
                + (TextUtils.isEmpty(status) ? "全部" : status);
    }

    public final void onMarkPicked() {
        // Creates a bean when none was set, so the presenter always receives one.
        if (filterBean == null) {
            filterBean = new MainTypeDetailBean.FilterBean();
        }
        String category = categoryRow.selectedId();
        // A null id keeps the previous sub-category instead of clearing it.
        if (category != null) {
            filterBean.subCategoryId = category;
        }
        String sort = sortRow.selectedId();
        String status = statusRow.selectedId();
        // Missing parts become empty strings, so the comma is always there. For example, sort "3"
        // with no status gives "3,", which lastPart reads back as an empty status id.
        filterBean.filterId = (sort == null ? "" : sort) + "," + (status == null ? "" : status);
        if (typeDetailPresenter != null) {
            typeDetailPresenter.onItemChanged(LOAD_TYPE_FILTER, filterBean);
        }
    }

    private static String firstPart(String ids) {
        if (ids == null) return null;
        int i = ids.indexOf(',');
        // Without a comma, the whole string counts as the sort id.
        return i < 0 ? ids : ids.substring(0, i);
    }

    private static String lastPart(String ids) {
        if (ids == null) return null;
        int i = ids.indexOf(',');
        // Without a comma there is no status id; with one, everything after the first comma is
        // taken, e.g. "3,7" gives "7".
        return i < 0 ? null : ids.substring(i + 1);
    }

    /**
     * One scrollable row of marks with a single selection.
     */
    public final class MarkRow implements View.OnClickListener {
        public final HorizontalScrollView scroll;
        public final LinearLayout row;
        /**
         * Holds only the non-null items, in order; the tag of each mark view is its index here.
         */
        public final List<MarkItem> marks = new ArrayList<>();
        /**
         * -1 means no pick; bind leaves it at -1 only when the row has no marks.
         */
        public int selected = -1;

        MarkRow(Context context) {
            scroll = new HorizontalScrollView(context);
            scroll.setHorizontalScrollBarEnabled(false);
            row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            scroll.addView(row);
        }

        void bind(List<? extends MarkItem> items, String selectedId) {
            row.removeAllViews();
            marks.clear();
            selected = -1;
            if (items == null) {
                return;
            }
            int pad = DensityUtils.dip2px(getContext(), 10);
            for (int i = 0; i < items.size(); i++) {
                MarkItem item = items.get(i);
                // Null items get no view and no index, so the tags stay aligned with marks rather
                // than with items.
                if (item == null) continue;
                marks.add(item);
                TextView tv = new TextView(getContext());
                tv.setText(item.getTitle());
                tv.setTextSize(13);
                tv.setPadding(pad, pad / 2, pad, pad / 2);
                tv.setTag(marks.size() - 1);
                tv.setOnClickListener(this);
                row.addView(tv);
                // If several marks share the id, the last one is picked.
                if (selectedId != null && TextUtils.equals(selectedId, item.getMarkId())) {
                    selected = marks.size() - 1;
                }
            }
            // With no match or no id, the first mark is picked, and the presenter is not told.
            if (selected < 0 && !marks.isEmpty()) {
                selected = 0;
            }
            refresh();
        }

        void refresh() {
            // One highlight colour, chosen by isFemale, goes to the picked mark; all the other
            // marks share a single colour.
            int on = isFemale ? Color.parseColor("#FF5E86") : Color.parseColor("#3D8BFF");
            for (int i = 0; i < row.getChildCount(); i++) {
                ((TextView) row.getChildAt(i)).setTextColor(i == selected ? on : Color.parseColor("#666666"));
            }
        }

        public String selectedTitle() {
            // The range check keeps a -1 or stale index from throwing and gives null instead.
            return selected >= 0 && selected < marks.size() ? marks.get(selected).getTitle() : null;
        }

        public String selectedId() {
            return selected >= 0 && selected < marks.size() ? marks.get(selected).getMarkId() : null;
        }

        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            // Tapping the current pick does nothing, so no reload is requested.
            if (index == selected) {
                return;
            }
            selected = index;
            refresh();
            onMarkPicked();
        }
    }
}
