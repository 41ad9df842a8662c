/*
 * Tells the reader that a chapter's content is missing. It reads the book and the chapter records
 * from the intent and writes their names into a padded text view under a fixed title. The back
 * arrow closes the page.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import app.common.DensityUtils;
import navigation.ActivityNavigator;

/**
 * Shown instead of the reader for a chapter whose content was removed: names the chapter and
 * the book (extras bookInfo, catelogInfo).
 */
public class MissingContentActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;
    private TextView contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        ViewGroup content = findViewById(R.id.layout_content);
        contentView = new TextView(this);
        int pad = DensityUtils.dip2px(this, 16);
        contentView.setPadding(pad, pad, pad, pad);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentView.setTextColor(Color.parseColor("#666666"));
        content.addView(contentView);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("章节内容缺失");
        // Both extras are read as Serializable and cast. A missing extra comes back as null, and
        // the text below handles that case.
        BookInfo book = (BookInfo) getIntent().getSerializableExtra("bookInfo");
        CatelogInfo catelog = (CatelogInfo) getIntent().getSerializableExtra("catelogInfo");
        // Each null record or null name becomes an empty string. With no book and a chapter named
        // "Ch 3", the first line reads "《》Ch 3", and the fixed notice follows on the next line.
        contentView.setText("《" + (book != null && book.bookname != null ? book.bookname : "") + "》"
                + (catelog != null && catelog.catelogname != null ? catelog.catelogname : "") + "\n本章内容暂时缺失，请稍后再来阅读");
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getTagName() {
        return "MissingContentActivity";
    }
}
