/*
 * Displays a bottom pop-up cell as either a rotating list of recommended books or a single
 * recharge image that routes to a URL. setData picks the mode: a non-empty book list wins, a null
 * cell hides the view, and a cell with neither book list nor recharge bean changes nothing.
 * refreshBooks clears the container and adds one or two MainTipsBookView rows starting at
 * bookIndex, wrapping to the start. Tapping a book, the image or a close icon calls dismiss, which
 * hides both containers and notifies the listener.
 */
package com.tormedex.view.main;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.MainTipsBean;
import com.tormedex.router.SchemeRouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.common.DateUtils;
import app.common.ImageLoader;
import app.common.MainTabManager;
import helper.ActivityExitHelper;
import app.ui.ToastHelper;

public class MainTipsCellView extends FrameLayout implements View.OnClickListener {

    public ConstraintLayout cellContainer;
    public ImageView cellImage;
    public ConstraintLayout bookContainer;
    public TextView changeBookText;
    /**
     * Set only by setData; showBooks, refreshBooks and addBookView all require it to be non-null
     * and non-empty.
     */
    public ArrayList<MainTipsBean.BookInfo> bookList;
    public LinearLayout bookListContainer;
    /**
     * Next list position to display. addBookView wraps it to 0 when it reaches the list size.
     */
    public int bookIndex;
    public CellRechargeBean cellRechargeBean;
    public MainTipsCellDismissListener dismissListener;

    public MainTipsCellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTipsCellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before bindListeners, which uses cellImage and the inflated close and
        // change views.
        initView();
        initData();
        bindListeners();
    }

    public final void initData() {
    }

    public final void bindListeners() {
        findViewById(R.id.iv_close1).setOnClickListener(this);
        findViewById(R.id.iv_close2).setOnClickListener(this);
        findViewById(R.id.tv_change_book).setOnClickListener(this);
        cellImage.setOnClickListener(this);
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_tips_cell, this);
        bookContainer = (ConstraintLayout) findViewById(R.id.cl_book_view);
        cellContainer = (ConstraintLayout) findViewById(R.id.cl_cell_view);
        changeBookText = (TextView) findViewById(R.id.tv_change_book);
        bookListContainer = (LinearLayout) findViewById(R.id.ll_book_container);
        cellImage = (ImageView) findViewById(R.id.iv_cell);
    }

    public final void showBooks() {
        bookContainer.setVisibility(View.VISIBLE);
        cellContainer.setVisibility(View.GONE);
        // With exactly two books both are always shown, so the change button only appears for
        // three or more.
        boolean canChange = bookList.size() > 2;
        changeBookText.setVisibility(canChange ? View.VISIBLE : View.GONE);
        // Resetting the index makes every new list start with its first book.
        bookIndex = 0;
        refreshBooks();
    }

    public final void showRecharge() {
        cellContainer.setVisibility(View.VISIBLE);
        bookContainer.setVisibility(View.GONE);
        ImageLoader.getInstance().showUrlImage(getContext(), cellImage, cellRechargeBean.getImgUrl());
    }

    /**
     * With 3 books, the first refresh shows 0 and 1, leaving the index at 2. A change shows 2,
     * then wraps and shows 0, leaving the index at 1. The next change shows 1 and 2.
     */
    public final void addBookView() {
        if (bookIndex >= bookList.size()) {
            bookIndex = 0;
        }
        final MainTipsBean.BookInfo bookInfo = bookList.get(bookIndex);
        MainTipsBookView bookView = new MainTipsBookView(getContext());
        bookView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openBook(bookInfo);
                // Opening a book also closes the cell.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // setData also reports a row exposure, so each refresh reports every row it adds.
        bookView.setData(bookInfo);
        bookListContainer.addView(bookView);
        bookIndex++;
    }

    public final void changeBooks() {
        refreshBooks();
    }

    /**
     * Only the inner containers are hidden; the view's own visibility is left to the listener.
     */
    public void dismiss() {
        bookContainer.setVisibility(View.GONE);
        cellContainer.setVisibility(View.GONE);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Uses the same tab-to-origin mapping as the book row, with "sj" as the default.
     */
    private String getFrom() {
        String from = "sj";
        if (getContext() instanceof Main2Activity) {
            int currentTab = ((Main2Activity) getContext()).getCurrentTab();
            MainTabBean mainTab = MainTabManager.getInstance().getTab(currentTab);
            if (mainTab.isShelf()) {
                from = "sj";
            } else if (mainTab.isStore()) {
                from = "nsc";
            } else if (mainTab.isSort()) {
                from = "flyj";
            }
        }
        return from;
    }

    /**
     * Called from openBook, so it fires on a tap rather than on display, with type "2".
     */
    public final void trackBookExposure(MainTipsBean.BookInfo bookInfo) {
        String readType = "";
        if (bookInfo.isTypeReader()) {
            readType = "14";
        } else if (bookInfo.isTypeBookDetail()) {
            readType = "3";
        }

        String from = getFrom();
        HashMap<String, String> event = new HashMap<>();
        event.put("bid_recommend", bookInfo.bookId);

        StatisticsManager.getInstance().reportRecommend(
                from,
                "2",
                "bottom_pullup",
                "底部运营位拉起",
                "",
                "hotbooks_express",
                "火爆书籍速递多本",
                "",
                bookInfo.bookId,
                bookInfo.bookName,
                "",
                readType,//阅读器14 书籍详情 3
                DateUtils.nowCompact(),
                event
        );
    }

    /**
     * Called once per setData in book mode, with the cell id as webid.
     */
    public final void trackBookModule(String webId) {
        String from = getFrom();
        HashMap<String, String> param = new HashMap<>();
        param.put("from", from);
        param.put("type", "book");
        param.put("webid", webId);
        StatisticsManager.getInstance().reportModuleClick("bottom_pullup",
                param, null);

        EventTracker2.reportSwitch(from, "book", "", webId);
    }

    public final void trackUrlModule(String webId) {
        // Without a recharge bean there is no URL to report, so nothing is sent.
        if (cellRechargeBean == null) {
            return;
        }
        String from = getFrom();
        String url = cellRechargeBean.getUrl();
        HashMap<String, String> param = new HashMap<>();
        param.put("from", from);
        param.put("type", "url");
        param.put("url", url);
        param.put("webid", webId);
        StatisticsManager.getInstance().reportModuleClick("bottom_pullup",
                param, null);

        EventTracker2.reportSwitch(from, "url", url, webId);
    }

    /**
     * Reader-type books are launched with mode 1 and detail-type books with mode 3; any other type
     * only shows a toast, but the tap is still tracked.
     */
    public final void openBook(MainTipsBean.BookInfo bookInfo) {
        if (bookInfo.isTypeReader()) {
            ActivityExitHelper.launchBook((Activity) getContext(), 1, -1,
                    bookInfo.bookId, "", 0L, false);
        } else if (bookInfo.isTypeBookDetail()) {
            ActivityExitHelper.launchBook((Activity) getContext(), 3, -1,
                    bookInfo.bookId, "", 0L, false);
        } else {
            ToastHelper.showShortToast("打开书籍失败");
        }
        trackBookExposure(bookInfo);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close1:
                dismiss();
                break;
            case R.id.iv_close2:
                dismiss();
                break;
            case R.id.tv_change_book:
                changeBooks();
                break;
            case R.id.iv_cell:
                // The URL is routed only when a recharge bean is set, but the cell is dismissed
                // either way.
                if (cellRechargeBean != null) {
                    SchemeRouter.route((Activity) getContext(), cellRechargeBean.getUrl());
                }
                dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setData(MainTipsBean.CellBean cellBean) {
        if (cellBean == null) {
            setVisibility(GONE);
            return;
        }
        // When a cell has both a book list and a recharge bean, the book list is shown.
        if (cellBean.bookList != null && cellBean.bookList.size() > 0) {
            bookList = cellBean.bookList;
            setVisibility(VISIBLE);
            showBooks();
            trackBookModule(cellBean.id);
        } else if (cellBean.cellRechargeBean != null) {
            cellRechargeBean = cellBean.cellRechargeBean;
            setVisibility(VISIBLE);
            showRecharge();
            trackUrlModule(cellBean.id);
        }
    }

    public final void refreshBooks() {
        bookListContainer.removeAllViews();
        addBookView();
        // A single book yields one row; two or more yield two rows per page.
        if (bookList.size() >= 2) {
            addBookView();
        }
    }

    public void setOnDismissListener(MainTipsCellDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface MainTipsCellDismissListener {
        void onDismiss();
    }
}
