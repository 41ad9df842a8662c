/*
 * The activity implements QuitRecommendView. The QuitRecommendPresenter built in initData gets
 * this view and the intent, and loading, error, content and book changes come back through the
 * view methods below. bindData clears the content frame and adds a single retain view. Only the
 * single-book view is kept in a field, because changeBookSuccess must reach it later.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.retain.RetainLotBookView;
import com.tormedex.view.retain.RetainOperateView;
import com.tormedex.view.retain.RetainSingleBookView;

import app.presenter.QuitRecommendPresenter;
import app.view.QuitRecommendView;
import navigation.ActivityNavigator;

/**
 * Shown when leaving the reader: what the server recommends for the book just read (extra
 * "bean"), in the retain view of its type: one book (RetainSingleBookView: read it, its detail,
 * "换一本" asks for another), several (RetainLotBookView, three at a time), or the operation page
 * the server names (RetainOperateView).
 */
public class ReaderQuitReCommandActivity extends ActivityNavigator implements QuitRecommendView {

    private DianZhongCommonTitle commonTitle;
    private FrameLayout content;
    private QuitRecommendPresenter presenter;
    /**
     * Null until bindData builds a single-book view. Before that, and for the other types,
     * changeBookSuccess does nothing.
     */
    private RetainSingleBookView singleBookView;

    /**
     * The bean goes in the "bean" extra, which bindDataFromIntent reads.
     */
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
        content = findViewById(R.id.layout_content);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("推荐阅读");
        // The presenter is made here and reads the intent straight away, so it exists before any
        // of its answers come back.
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
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy while the activity is still whole. The
        // null check covers a page closed before initData ran.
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
        // A failed load shows the message and then closes the page, because there is nothing else
        // to show.
        showMessage(R.string.load_data_failed);
        finish();
    }

    @Override
    public void bindData(final QuitReCommandBean bean) {
        // The server's operation title replaces the default "推荐阅读" only when it is non-empty.
        if (!TextUtils.isEmpty(bean.operateTitle)) {
            commonTitle.setTitle(bean.operateTitle);
        }
        // Clearing first keeps repeated bindData calls from stacking retain views in the frame.
        content.removeAllViews();
        // The operation type is checked first and single next. Any other type falls to the
        // several-book view.
        if (bean.isOperateType()) {
            RetainOperateView operateView = new RetainOperateView(this, null);
            operateView.bindData(bean);
            content.addView(operateView);
        } else if (bean.isSingleType()) {
            singleBookView = new RetainSingleBookView(this, null);
            // The presenter is handed over before the books are bound, so the single view's
            // actions can reach it.
            singleBookView.setPresenter(presenter);
            content.addView(singleBookView);
            singleBookView.bindBookList(bean.bookInfoList);
        } else {
            RetainLotBookView lotView = new RetainLotBookView(this, null);
            content.addView(lotView);
            lotView.setBooks(bean.bookInfoList);
        }
    }

    @Override
    public void changeBookSuccess(QuitReCommandBean.BookInfo bookInfo) {
        // Updates only the single-book view, which is the one that asks for another book.
        if (singleBookView != null) {
            singleBookView.setBookInfo(bookInfo);
        }
    }

    @Override
    public String getTagName() {
        return "ReaderQuitReCommandActivity";
    }
}
