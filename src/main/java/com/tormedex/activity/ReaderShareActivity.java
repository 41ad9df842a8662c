package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.view.DianZhongCommonTitle;

import app.common.DensityUtils;
import navigation.ActivityNavigator;

/**
 * Shares a passage picked in the reader: shows the passage and hands it, with the book's id, to
 * the apps that can share text.
 */
public class ReaderShareActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;
    private TextView passageView;
    private Button shareButton;
    private String text;
    private String bookId;

    public static void launch(Activity activity, String text, String bookId) {
        Intent intent = new Intent(activity, ReaderShareActivity.class);
        intent.putExtra("share_text", text);
        intent.putExtra("bookId", bookId);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        ViewGroup content = findViewById(R.id.layout_content);
        int pad = DensityUtils.dip2px(this, 16);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        passageView = new TextView(this);
        passageView.setTextSize(16);
        passageView.setTextColor(Color.parseColor("#333333"));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(passageView);
        column.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        shareButton = new Button(this);
        shareButton.setText("分享");
        shareButton.setGravity(Gravity.CENTER);
        column.addView(shareButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(column);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("分享");
        text = getIntent().getStringExtra("share_text");
        bookId = getIntent().getStringExtra("bookId");
        if (TextUtils.isEmpty(text)) {
            finish();
            return;
        }
        passageView.setText(text);
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, text);
                send.putExtra("bookId", bookId);
                startActivity(Intent.createChooser(send, "分享到"));
            }
        });
    }

    @Override
    public String getTagName() {
        return "ReaderShareActivity";
    }
}
