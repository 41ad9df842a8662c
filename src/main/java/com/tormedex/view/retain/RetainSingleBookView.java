/*
 * Shows one recommended book as the reader is being left, and lets the user keep reading it, open
 * its details, swap it or close the screen, reporting each show and tap to analytics. The
 * constructor inflates the layout, caches the views and wires the click and pull-release
 * listeners. A book arrives through bindBookList or setBookInfo; both store it in the bookInfo
 * field before bindBook fills the views and sends the show reports. Every later action reads that
 * shared field, and the change action needs setPresenter to have been called first, because it
 * hands the current book id to presenter.loadRecommendBook.
 */
package com.tormedex.view.retain;

import app.presenter.QuitRecommendPresenter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.UpDampScrollView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import app.base.AppState;

import app.common.DateUtils;
import app.common.BookDataStore;
import app.common.DensityUtils;

import app.task.TaskExecutor;
import app.util.ArrayUtils;

import app.analytics2.StatisticsManager;
import app.analytics2.EventTracker2;

import helper.ActivityExitHelper;

public class RetainSingleBookView extends FrameLayout implements View.OnClickListener {

    public Context context;
    public UpDampScrollView scrollView;
    public TextView bookNameView;
    public TextView authorView;
    public TextView introView;
    public TextView chapterContentView;
    public LinearLayout tagContainer;

    /**
     * Book currently on screen, set by bindBookList or setBookInfo and read by clicks, reports and
     * the shelf check; sendReadReport and reportClick return early while it is null.
     */
    public QuitReCommandBean.BookInfo bookInfo;

    public QuitRecommendPresenter presenter;


    /**
     * This tag and title pair is passed into every read and exit report through getTrackTag and
     * getTrackTitle.
     */
    public String trackTag = "tcydqtj_dan";
    public String trackTitle = "退出阅读器单本书推荐";

    /**
     * Time in milliseconds of the last continue-reading attempt, compared by continueReading to
     * drop repeats.
     */
    public long lastClickTime = 0L;


    public RetainSingleBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public final void init() {
        initView();
        initData();
        initListeners();
    }

    public final void initView() {
        // The root asks for full width and wrap-content height, using list-item layout parameters,
        // before the layout is inflated into it.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_retain_single_book, this);
        scrollView = (UpDampScrollView) findViewById(com.vivo.push.R.id.scrollView);
        bookNameView = (TextView) findViewById(R.id.tv_book_name);
        authorView = (TextView) findViewById(R.id.tv_book_author);
        tagContainer = (LinearLayout) findViewById(R.id.ll_tags);
        introView = (TextView) findViewById(R.id.tv_book_intro);
        chapterContentView = (TextView) findViewById(R.id.tv_chapter_content);
    }

    public final void initData() {
    }

    /**
     * Static bridge used by the pull-release listener; it forwards straight to continueReading.
     */
    public static void onScrolled(RetainSingleBookView obj) {
        obj.continueReading();
    }

    public static String getTrackTag(RetainSingleBookView obj) {
        return obj.trackTag;
    }

    public static String getTrackTitle(RetainSingleBookView obj) {
        return obj.trackTitle;
    }

    /**
     * Sends the exit-reader report on a background task; bindBook passes "1", which goes through
     * reportAdPayEvent, and continueReading passes "2", which goes through reportAdEvent. The
     * sensor ids stay empty strings when sensorInfoBean is null, and a null book sends nothing.
     */
    public final void sendExitEvent(final String type, final QuitReCommandBean.BookInfo bookdetailbean) {
        if (bookdetailbean == null) return;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String logId = "";
                String expId = "";
                String strategyId = "";
                String retrieveId = "";
                if (bookdetailbean.sensorInfoBean != null) {
                    SensorInfo sensorInfoBean = bookdetailbean.sensorInfoBean;
                    expId = sensorInfoBean.expId;
                    strategyId = sensorInfoBean.strategyId;
                    retrieveId = sensorInfoBean.retrieveId;
                    logId = sensorInfoBean.logId;
                }

                String bookid = bookdetailbean.bookId;
                String bookName = bookdetailbean.bookName;
                // isAdd stays false when the book id is empty; otherwise it is false only when the
                // local store holds the book with isAddBook equal to 2, and true when the book is
                // missing or has any other value.
                boolean isAdd = false;
                if (!TextUtils.isEmpty(bookid)) {
                    BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), bookid);
                    if (bookInfo != null && 2 == bookInfo.isAddBook) {
                        isAdd = false;
                    } else {

                        isAdd = true;
                    }
                }
                // Both calls take the same arguments apart from the method and the "1" or "2"
                // field, which mirrors type.
                if ("1".equals(type)) {
                    EventTracker2.reportAdPayEvent("exit_reader", expId, strategyId, retrieveId, logId, "阅读器", "阅读器", "退出阅读器推荐", 0, AppState.lastReadBookId, "", bookid, bookName, isAdd, "ydq", "1", AppState.lastReadBookId, "", "0", getTrackTag(RetainSingleBookView.this), getTrackTitle(RetainSingleBookView.this), "0", "0", "14");
                } else {
                    EventTracker2.reportAdEvent("exit_reader", expId, strategyId, retrieveId, logId, "阅读器", "阅读器", "退出阅读器推荐", 0, AppState.lastReadBookId, "", bookid, bookName, isAdd, "ydq", "2", AppState.lastReadBookId, "", "0", getTrackTag(RetainSingleBookView.this), getTrackTitle(RetainSingleBookView.this), "0", "0", "14");
                }
            }
        });
    }

    /**
     * ydi is "1" when bindBook shows a book and "2" when continueReading opens it, and each report
     * is stamped with the current compact time.
     */
    public final void sendReadReport(final String ydi) {
        if (bookInfo == null) {
            return;
        }
        StatisticsManager.getInstance().logReadEvent("ydq", ydi, AppState.lastReadBookId, "", "", getTrackTag(RetainSingleBookView.this), getTrackTitle(RetainSingleBookView.this), "",
                bookInfo.bookId, bookInfo.bookName, "", "14", DateUtils.nowCompact());
    }

    public final void initListeners() {
        setScrollListener();
        findViewById(R.id.iv_quit).setOnClickListener(this);
        findViewById(R.id.view_change).setOnClickListener(this);
        findViewById(R.id.tv_book_detail).setOnClickListener(this);
        chapterContentView.setOnClickListener(this);
        findViewById(R.id.btn_read).setOnClickListener(this);
    }

    /**
     * Any pull release opens the book just as the read button does, whatever isPull says.
     */
    public final void setScrollListener() {
        scrollView.setScrollViewListener(new UpDampScrollView.PullReleaseListener() {
            @Override
            public void onPullRelease(boolean isPull) {
                onScrolled(RetainSingleBookView.this);
            }
        });
    }

    private void finishActivity() {
        ((Activity) getContext()).finish();
    }

    /**
     * Opens the bound book, has the hosting activity finish one second later, then sends the
     * continue-click, read and exit reports. A call within 1000 ms of the previous one is dropped
     * but still moves lastClickTime, so taps at 0, 600 and 1200 ms open the book only at 0. The
     * context must be an Activity for the casts here and in finishActivity.
     */
    public final void continueReading() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 1000) {
            lastClickTime = currentTime;
            return;
        }
        lastClickTime = currentTime;
        ActivityExitHelper.openBook((Activity) getContext(), 1, -1, bookInfo.bookId, "", 0L, false, 8);
        postDelayed(() -> finishActivity(), 1000);

        reportContinueClick();

        sendReadReport("2");

        sendExitEvent("2", bookInfo);
    }

    /**
     * Rebuilds the tag row from scratch, so a null or empty list leaves it empty. Each tag is
     * inflated without a parent and only gets LinearLayout parameters from addView, which is why
     * the 8 dp right margin is set after adding it.
     */
    private void setTagView(ArrayList<String> tagList) {
        tagContainer.removeAllViews();
        if (tagList == null || tagList.size() == 0) return;
        for (String tag : tagList) {
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_retain_single_tag_textview, null);
            textView.setText(tag);
            tagContainer.addView(textView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 8);
            textView.setLayoutParams(layoutParams);

        }
    }

    /**
     * Only the first book of the list is shown; a null or empty list leaves the current book and
     * views untouched.
     */
    public void bindBookList(ArrayList<QuitReCommandBean.BookInfo> bookList) {

        if (bookList == null || bookList.size() == 0) return;
        bookInfo = bookList.get(0);
        bindBook(bookInfo);
    }

    /**
     * Callers must store the same book in the bookInfo field first, because updateShelfStatus and
     * reportBookShow read the field while the text setters read the parameter. Each bind sends the
     * show report, read report "1" and exit event "1".
     */
    public final void bindBook(QuitReCommandBean.BookInfo bookInfo){
        updateShelfStatus();
        bookNameView.setText(bookInfo.bookName);
        authorView.setText(bookInfo.author);
        introView.setText(ArrayUtils.formatText(bookInfo.introduction));
        chapterContentView.setText(bookInfo.firstChapterContent);
        setTagView(bookInfo.tags);

        reportBookShow(bookInfo);

        sendReadReport("1");

        sendExitEvent("1", bookInfo);
    }

    public void setBookInfo(QuitReCommandBean.BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        bindBook(bookInfo);
    }

    /**
     * added_shelf is true only when the local store has this book with isAddBook equal to 2; a
     * missing record or any other value gives false.
     */
    public final void updateShelfStatus() {
        BookInfo shelfBookInfo = BookDataStore.findBookByBookId(getContext(), bookInfo.bookId);
        bookInfo.added_shelf = shelfBookInfo != null && shelfBookInfo.isAddBook == 2;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // The close button finishes the activity before reporting. The change button asks the
        // presenter for another book based on the current id. The detail button opens the detail
        // screen. Other ids only reach the click tracking below.
        int id = v.getId();
        if (id == R.id.iv_quit) {
            ((Activity) getContext()).finish();
            reportCloseClick();
        } else if (id == R.id.view_change) {
            reportChangeClick();
            presenter.loadRecommendBook(bookInfo.bookId);
        } else if (id == R.id.tv_book_detail) {
            reportDetailClick();
            BookDetailActivity.launch(getContext(), bookInfo.bookId);
        } else if (id == R.id.btn_read) {
            continueReading();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reads the book id and name from the bookInfo field; the fixed pageType, showType and
     * bookCount values are the same as those in reportClick.
     */
    public final void reportBookShow(QuitReCommandBean.BookInfo bookInfo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("lastReadBid", AppState.lastReadBookId);
        params.put("pageType", "1");
        params.put("showType", "1");
        params.put("bookCount", "1");
        params.put("bookId", this.bookInfo.bookId);
        params.put("bookName", this.bookInfo.bookName);
        StatisticsManager.getInstance().logShowEvent("ydqtctjbid", params, null);
    }

    public final void reportChangeClick() {
        reportClick("hyh", "换一换");
    }

    public final void reportContinueClick() {
        reportClick("jxyd", "继续阅读");
    }

    public final void reportCloseClick() {
        reportClick("qx", "取消");
    }

    public final void reportDetailClick() {
        reportClick("sjxq", "书籍详情");
    }

    /**
     * Shared by the four click reports. It sends the same parameter map as the show report through
     * logClickEvent, plus a simple ad click carrying the given display name. Nothing is sent while
     * no book is bound.
     */
    public final void reportClick(String type, String name) {
        if (bookInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("lastReadBid", AppState.lastReadBookId);
        params.put("pageType", "1");
        params.put("showType", "1");
        params.put("bookCount", "1");
        params.put("bookId", bookInfo.bookId);
        params.put("bookName", bookInfo.bookName);
        StatisticsManager.getInstance().logClickEvent("ydqtctj", type, null, params, null);
        EventTracker2.reportAdClickSimple("点击", "阅读器退出推荐", "ydqtctj", "推荐1本书", name, bookInfo.bookId, bookInfo.bookName, "阅读器退出推荐");
    }

    public void setPresenter(QuitRecommendPresenter presenter) {
        this.presenter = presenter;
    }
}
