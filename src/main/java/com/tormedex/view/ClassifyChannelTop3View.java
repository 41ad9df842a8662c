/*
 * Rebuilds a horizontal row of up to three equal-width book cells on each bindData call. Each cell
 * has a 120 dp cover and a title of at most two lines. Each cell's click listener captures its
 * book and index. On a tap it skips books without an id, logs a book event built from the page's
 * filter holder when one is present, and then opens the detail activity.
 */
package com.tormedex.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.classify.ClassifyBook;

import java.util.List;

import app.analytics2.StatisticsManager;
import app.common.DateUtils;
import app.common.DensityUtils;
import app.common.ImageLoader;
import app.model2.ValueHolder;

/**
 * The first three books of a classify result, side by side above the list: cover and title;
 * a tap opens the book's detail page and is logged like a list row (page "二级分类").
 */
public class ClassifyChannelTop3View extends LinearLayout {

    public final Activity activity;
    /**
     * Filter state of the page (second = tid, third = cid, sixth = picked tag text).
     */
    public final ValueHolder filter;

    public ClassifyChannelTop3View(Activity activity, ValueHolder filter) {
        super(activity);
        this.activity = activity;
        this.filter = filter;
        setOrientation(HORIZONTAL);
        // 12 dp is converted to px for the row padding.
        int pad = DensityUtils.dip2px(activity, 12);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(Color.WHITE);
    }

    public void bindData(List<ClassifyBook> books) {
        // Old cells are removed first, so repeated binds do not stack; a null list leaves the row
        // empty.
        removeAllViews();
        if (books == null) {
            return;
        }
        int gap = DensityUtils.dip2px(activity, 6);
        // Capped at three; a list of two books gives two cells, each half the width.
        for (int i = 0; i < books.size() && i < 3; i++) {
            final ClassifyBook book = books.get(i);
            // The loop index is copied into a final local so the click listener can log it.
            final int position = i;
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            // Width 0 with weight 1 splits the row equally. With the gap on both sides of each
            // cell, neighbouring cells end up 12 dp apart.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(gap, 0, gap, 0);
            ImageView cover = new ImageView(activity);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 120)));
            ImageLoader.getInstance().loadImage(activity, cover, book.getImg_url(), R.drawable.aa_default_icon);
            TextView name = new TextView(activity);
            name.setText(book.getBook_name());
            name.setTextSize(13);
            name.setMaxLines(2);
            name.setTextColor(Color.parseColor("#333333"));
            cell.addView(name);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(book.getBook_id())) {
                        return;
                    }
                    if (filter != null) {
                        // The third value is preferred, then the second, else an empty string;
                        // e.g. an empty third and a second of "12" give "12".
                        String tId = !TextUtils.isEmpty(filter.third) ? filter.third : !TextUtils.isEmpty(filter.second) ? filter.second : "";
                        // position is zero-based, so the first cell logs "0".
                        StatisticsManager.getInstance().logBookEvent("flejb", "2", "flejb", "二级分类", "0", tId, filter.sixth, "0",
                                book.getBook_id(), book.getBook_name(), position + "", "3", DateUtils.nowCompact());
                    }
                    // The page opens even when filter is null; only the logging depends on it.
                    BookDetailActivity.launch(activity, book.getBook_id());
                }
            });
            addView(cell, params);
        }
    }
}
