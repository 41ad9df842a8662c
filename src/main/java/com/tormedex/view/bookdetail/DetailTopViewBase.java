/*
 * Base layout for the detail header that gives subclasses two VIP helpers: reportVipExposure
 * records one statistics event, while openVipPage records a similar event plus a simple one and
 * then opens CenterDetailActivity at the VIP URL from preferences.
 */
package com.tormedex.view.bookdetail;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tormedex.activity.CenterDetailActivity;

import app.common.AppPrefs;
import app.common.DateUtils;

import navigation.ActivityNavigator;

import app.analytics2.StatisticsManager;

public class DetailTopViewBase extends LinearLayout {

    public DetailTopViewBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void openVipPage(String bookId, String bookName) {
        // Same arguments as reportVipExposure except the second, which is "2" here and "1" there,
        // so the two records can be told apart.
        StatisticsManager.getInstance().recordEvent(
                "sjxq",
                "2",
                "sjxq",
                "书籍详情",
                "0",
                "vipsell",
                "开通VIP",
                "0",
                bookId,
                bookName,
                "0",
                "12",
                DateUtils.nowCompact()
        );
        StatisticsManager.getInstance().recordSimpleEvent("sjxq", "vipsell", bookId, null, null);
        Intent intent = new Intent(getContext(), CenterDetailActivity.class);
        // The URL is read from stored preferences at click time; the other extras set the screen
        // title to "我的VIP" and the is.my.vip flag.
        intent.putExtra("url",
                AppPrefs.initWithContext(getContext()).getMyVipUrl());
        intent.putExtra("notiTitle", "我的VIP");
        intent.putExtra("is.my.vip", true);
        getContext().startActivity(intent);
        ActivityNavigator.showActivity(getContext());
    }

    public void reportVipExposure(String bookId, String bookName) {
        StatisticsManager.getInstance().recordEvent(
                "sjxq",
                "1",
                "sjxq",
                "书籍详情",
                "0",
                "vipsell",
                "开通VIP",
                "0",
                bookId,
                bookName,
                "0",
                "12",
                DateUtils.nowCompact());
    }


}
