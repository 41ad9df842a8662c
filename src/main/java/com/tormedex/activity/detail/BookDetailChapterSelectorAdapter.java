/*
 * Feeds chapter blocks to an AdapterView as centred text rows labelled by position, starting at
 * 第1部分. resetData replaces the blocks and clears the check, and setChecked marks one row. Each
 * change calls notifyDataSetChanged, so getView redraws every row and gives the highlight colour
 * only to the checked position.
 */
package com.tormedex.activity.detail;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormedex.bean.BookInfoResBeanInfo;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtils;

/**
 * Rows of the book detail's chapter-block picker, one per block in order ("第N部分"); the checked
 * block is highlighted.
 */
public class BookDetailChapterSelectorAdapter extends BaseAdapter {

    public final Context context;
    public final List<BookInfoResBeanInfo.BlockBean> blocks = new ArrayList<>();
    /**
     * -1 means no row is checked; since no row position is negative, nothing is highlighted.
     */
    public int checkedPosition = -1;

    public BookDetailChapterSelectorAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the blocks; a null list leaves none. The check is cleared. */
    public void resetData(List<BookInfoResBeanInfo.BlockBean> list) {
        blocks.clear();
        if (list != null) {
            blocks.addAll(list);
        }
        checkedPosition = -1;
        notifyDataSetChanged();
    }

    public void setChecked(int position) {
        // There is no range check here; a position beyond the blocks simply matches no row.
        checkedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return blocks.size();
    }

    @Override
    public BookInfoResBeanInfo.BlockBean getItem(int position) {
        // Positions out of range give null instead of throwing.
        return position >= 0 && position < blocks.size() ? blocks.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row;
        // Rows this adapter made are reused. Any other recycled view is replaced with a fresh
        // TextView, which is styled once here.
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Each row has a fixed height of 48dp, converted to pixels for this context's density.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 48)));
        }
        // The label comes from the position alone, not from the block's data: position 0 reads
        // 第1部分 and position 2 reads 第3部分.
        row.setText("第" + (position + 1) + "部分");
        boolean checked = position == checkedPosition;
        row.setSelected(checked);
        // Colour and selected state are set on every bind, so a recycled row that was checked
        // loses its highlight.
        row.setTextColor(checked ? Color.parseColor("#FF8512") : Color.parseColor("#333333"));
        return row;
    }
}
