/*
 * Shows one recommended book in search results as a cover with its name, logs each bind as a
 * search-result show, and opens the book's detail screen on tap. bindBook must run before a click
 * can do anything, since onClick ignores taps while no book or book id is set. When the view was
 * bound with an index of 0 or more, the tap also posts a SearchLog bundle through EventBusUtils
 * before launching.
 */
package com.tormedex.view.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.bean.search.SearchLog;
import com.tormedex.event.EventBusUtils;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DateUtils;
import app.common.ImageLoader;

import app.analytics2.StatisticsManager;

public class HorizontalBookView extends LinearLayout implements View.OnClickListener {

    public TextView nameView;
    public AdapterImageView coverImage;
    public RelativeLayout changeView;

    public SimpleBookInfo bookInfo;
    /**
     * Position of the book in its result list; -1 means unbound and suppresses the search log
     * message.
     */
    public int index = -1;

    public long lastClickTime = 0L;

    public HorizontalBookView(Context context) {
        super(context, null);
        initView(context);
    }

    /**
     * The cover gets the VIP mark when marketStatus is 12, a free status label when
     * isFreeBookOrUser is true, and no mark otherwise; the image loads only for a non-empty cover
     * URL.
     */
    public void bindBook(SimpleBookInfo bookInfo, int index) {
        this.bookInfo = bookInfo;
        this.index = index;
        nameView.setText(bookInfo.getBookName());
        if (bookInfo.marketStatus == 12) {
            coverImage.setMark("VIP");
        } else if (bookInfo.isFreeBookOrUser()) {
            coverImage.setStatus(getContext().getString(R.string.free), getContext().getString(R.string.color_book_free_tag));
        } else {
            coverImage.setMark("");
        }

        String cover = bookInfo.getCoverWap();
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader.getInstance().loadImage(getContext(), coverImage, cover);
        }
        StatisticsManager.getInstance().logSearchResultEvent("ssjgym", "1", "ssjgym", "搜索页", "0", "mzpp", "recommendbook", "0", this.bookInfo.getBookId(), this.bookInfo.getBookName(), String.valueOf(index), "3", DateUtils.nowCompact());
    }


    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_book_detail_recommend_search, this, true);
        changeView = (RelativeLayout) findViewById(R.id.rl_change);

        nameView = (TextView) findViewById(R.id.textView_bookName);
        coverImage = (AdapterImageView) findViewById(R.id.imageView_cover);

        changeView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        if (v.getId() == R.id.rl_change) {
            if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookId())) {
                // trackViewOnClick runs on every return path, the early exits included.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            long currentTime = System.currentTimeMillis();
            // A tap is accepted only more than 1300 ms after the last accepted one, and rejected
            // taps leave lastClickTime alone, so taps at 0, 1000 and 1400 ms launch at 0 and 1400.
            if (currentTime - lastClickTime > 1300) {
                lastClickTime = currentTime;
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (index > -1) {
                SearchLog searchLog = new SearchLog();
                searchLog.id = bookInfo.getBookId();
                searchLog.type = "recommendbook";
                searchLog.index = index;
                searchLog.name = bookInfo.getBookName();
                Bundle bundle = new Bundle();
                bundle.putSerializable("searchlog", searchLog);
                EventBusUtils.sendMessage(500007, null, bundle);
            }
            BookDetailActivity.launch((Activity) getContext(), bookInfo.getBookId());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
