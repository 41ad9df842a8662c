/*
 * Shows the top ranked book as a row built from a layout: cover, name, author and introduction.
 * bindData stores the book id and fills the views; a tap on the whole row opens the detail page
 * for that id.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.ImageLoader;

/**
 * The first book of the ranking on the hot-search page: cover, name, author and introduction. A
 * tap opens the book's detail page.
 */
public class SearchPhbItemView1 extends LinearLayout implements View.OnClickListener {
    public ImageView coverView;
    public TextView nameView;
    public TextView authorView;
    public TextView introView;
    /**
     * Null until a bean is bound; onClick does nothing but track while it is empty.
     */
    public String bookId;

    public SearchPhbItemView1(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating into this attaches the layout's views to the row so findViewById can find
        // them.
        LayoutInflater.from(context).inflate(R.layout.view_search_phb_item1, this);
        coverView = findViewById(R.id.phb_cover);
        nameView = findViewById(R.id.phb_name);
        authorView = findViewById(R.id.phb_author);
        introView = findViewById(R.id.phb_intro);
        setOnClickListener(this);
    }

    public void bindData(BookDetailInfoResBean bean) {
        // A null bean leaves the previous text, cover and bookId in place, so a reused row still
        // opens the earlier book.
        if (bean == null) {
            return;
        }
        bookId = bean.bookId;
        nameView.setText(bean.bookName);
        authorView.setText(bean.author);
        introView.setText(bean.introduction);
        // The cover comes from the bean's coverWap URL through the shared ImageLoader.
        ImageLoader.getInstance().loadImage(getContext(), coverView, bean.coverWap);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // An empty or null id skips the launch, so a row tapped before binding opens nothing.
        if (!TextUtils.isEmpty(bookId)) {
            BookDetailActivity.launch(getContext(), bookId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
