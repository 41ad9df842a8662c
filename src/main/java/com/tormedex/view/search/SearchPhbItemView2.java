/*
 * Shows a lower ranked book as a row built from a layout with its name and author. bindData stores
 * the book id and fills both texts; a tap anywhere on the row opens the detail page for that id.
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
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * A later book of the ranking on the hot-search page: one line of name and author. A tap opens
 * the book's detail page.
 */
public class SearchPhbItemView2 extends LinearLayout implements View.OnClickListener {
    public TextView nameView;
    public TextView authorView;
    /**
     * Null until a bean is bound; a tap before then opens nothing.
     */
    public String bookId;

    public SearchPhbItemView2(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_search_phb_item2, this);
        nameView = findViewById(R.id.phb_name);
        authorView = findViewById(R.id.phb_author);
        setOnClickListener(this);
    }

    public void bindData(BookDetailInfoResBean bean) {
        // A null bean keeps the earlier name, author and id, so a reused row opens the book it
        // showed before.
        if (bean == null) {
            return;
        }
        bookId = bean.bookId;
        nameView.setText(bean.bookName);
        authorView.setText(bean.author);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The launch needs a non-empty id; tracking below runs on every tap either way.
        if (!TextUtils.isEmpty(bookId)) {
            BookDetailActivity.launch(getContext(), bookId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
