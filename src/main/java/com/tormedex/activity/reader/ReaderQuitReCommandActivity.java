package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtils;
import app.presenter.QuitRecommendPresenter;
import app.view.QuitRecommendView;
import navigation.ActivityNavigator;

/**
 * Shown when leaving the reader: books recommended for the one just read (extra "bean"), or the
 * operation page the server names. "换一本" asks for another single book.
 */
public class ReaderQuitReCommandActivity extends ActivityNavigator implements QuitRecommendView {

    private DianZhongCommonTitle commonTitle;
    private LinearLayout listLayout;
    private Button changeButton;
    private QuitRecommendPresenter presenter;
    private final List<QuitReCommandBean.BookInfo> books = new ArrayList<>();

    public static void launch(QuitReCommandBean bean, Activity activity) {
        Intent intent = new Intent(activity, ReaderQuitReCommandActivity.class);
        intent.putExtra("bean", bean);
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
        FrameLayout content = findViewById(R.id.layout_content);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        column.addView(listLayout);
        changeButton = new Button(this);
        changeButton.setText("换一本");
        column.addView(changeButton);
        scrollView.addView(column);
        content.addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData() {
        commonTitle.setTitle("推荐阅读");
        presenter = new QuitRecommendPresenter(this);
        presenter.bindDataFromIntent(getIntent());
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shown = books.isEmpty() ? "" : books.get(0).bookId;
                presenter.loadRecommendBook(shown);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void showLoadProgress() {
        showDialogByType(2);
    }

    @Override
    public void showError() {
        showMessage(R.string.load_data_failed);
        finish();
    }

    @Override
    public void bindData(final QuitReCommandBean bean) {
        if (!TextUtils.isEmpty(bean.operateTitle)) {
            commonTitle.setTitle(bean.operateTitle);
        }
        books.clear();
        if (bean.bookInfoList != null) {
            books.addAll(bean.bookInfoList);
        }
        if (bean.isUrlType() && !TextUtils.isEmpty(bean.operateUrl)) {
            TextView operate = createRow(TextUtils.isEmpty(bean.operateTitle) ? bean.operateUrl : bean.operateTitle);
            operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CenterDetailActivity.show(ReaderQuitReCommandActivity.this, bean.operateUrl);
                }
            });
            listLayout.addView(operate);
        }
        // Only a single-book recommendation can be changed.
        changeButton.setVisibility(bean.isSingleType() ? View.VISIBLE : View.GONE);
        showBooks();
    }

    @Override
    public void changeBookSuccess(QuitReCommandBean.BookInfo bookInfo) {
        books.clear();
        books.add(bookInfo);
        listLayout.removeAllViews();
        showBooks();
    }

    private void showBooks() {
        for (final QuitReCommandBean.BookInfo book : books) {
            StringBuilder text = new StringBuilder();
            text.append(book.bookName == null ? "" : book.bookName);
            if (!TextUtils.isEmpty(book.author)) {
                text.append("  ").append(book.author);
            }
            if (!TextUtils.isEmpty(book.introduction)) {
                text.append('\n').append(book.introduction);
            }
            TextView row = createRow(text.toString());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookDetailActivity.launch(ReaderQuitReCommandActivity.this, book.bookId);
                }
            });
            listLayout.addView(row);
        }
    }

    private TextView createRow(String text) {
        TextView row = new TextView(this);
        int pad = DensityUtils.dip2px(this, 16);
        row.setPadding(pad, pad, pad, pad);
        row.setTextColor(Color.parseColor("#333333"));
        row.setText(text);
        return row;
    }

    @Override
    public String getTagName() {
        return "ReaderQuitReCommandActivity";
    }
}
