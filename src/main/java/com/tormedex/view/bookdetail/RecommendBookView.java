/*
 * One recommended-book cell on the book-detail screen. The constructor picks a layout by style,
 * applies padding and registers a scroll listener, and bindData later supplies the recommended
 * book, its position and the current book. Exposure events with action "1" come from that scroll
 * listener while part of the view is visible, and click events with action "2" come from a
 * throttled click. reportBookEvent sends both to StatisticsManager, and reportSensorData also
 * sends them to EventTracker2 in a TaskExecutor task. The listener is removed on detach and
 * re-added on attach.
 */
package com.tormedex.view.bookdetail;

import app.presenter.BookDetailPresenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.AdapterImageView;

import app.base.AppState;

import app.common.DateUtils;
import app.common.BookDataStore;
import app.common.DeviceUtils2;
import app.common.DensityUtils;
import app.common.StyleConfig;
import app.common.ImageLoader;

import app.task.TaskExecutor;

import app.analytics2.StatisticsManager;
import app.analytics2.EventTracker2;

public class RecommendBookView extends LinearLayout implements View.OnClickListener {

    public BookDetailInfoResBean bookInfo;
    public RelativeLayout changeLayout;

    public TextView bookNameText, authorText;
    public AdapterImageView coverImage;

    public BookInfoResBeanInfo.OtherBook otherBook;

    /**
     * Horizontal padding in dp, with a default of 8. The constructor overwrites it before initView
     * reads it, and it is also doubled into the cover's cell padding.
     */
    public int padding = 8;

    public int position;

    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    /**
     * The padding is assigned before initView because initView converts it to pixels and picks the
     * cover mode from it.
     */
    public RecommendBookView(Context context, int padding) {
        super(context);
        this.padding = padding;
        initView(context);

    }

    /**
     * The time of the last accepted click in milliseconds, used for the 1300 ms throttle.
     */
    public long lastClickTime = 0;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_change:
                if (otherBook != null && !TextUtils.isEmpty(otherBook.getOtherId())) {
                    //控制点击频率
                    long time = System.currentTimeMillis();
                    // Clicks at 1000 ms and 2000 ms are 1000 ms apart, so the second is ignored;
                    // one at 2400 ms would be accepted.
                    if (time - lastClickTime > 1300) {
                        lastClickTime = time;
                        // Expects the view's context to be a BookDetailActivity, because the cast
                        // is not checked.
                        BookDetailPresenter presenter = ((BookDetailActivity) getContext()).getPresenter();
                        if (presenter != null) {
                            presenter.onRecommendBookClick(otherBook);
                            reportBookEvent("2", position);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing before bindData sets otherBook. Otherwise it also reads bookInfo, which
     * bindData sets in the same call.
     */
    public final void reportBookEvent(String action, int pos) {
        if (otherBook == null) {
            return;
        }
        StatisticsManager.getInstance().logItemEvent(
                "sjxq", action, bookInfo.getBookId(),
                bookInfo.getBookName(), "0", "hzk",
                "都在看", "0",
                otherBook.getOtherId(), otherBook.getOtherName(),
                "" + pos, "3", DateUtils.getCurrentTime());

        reportSensorData(action, otherBook);
    }

    /**
     * Stores the state that later reports read. The cover shows a "VIP" mark, a free status, or an
     * empty mark, checked in that order.
     */
    public void bindData(BookInfoResBeanInfo.OtherBook otherBook, int position, BookDetailInfoResBean bookInfo) {
        this.otherBook = otherBook;
        this.bookInfo = bookInfo;
        this.position = position;
        bookNameText.setText(otherBook.getOtherName());

        if (otherBook.isVipBook()) {
            coverImage.setMark("VIP");
        } else if (otherBook.isFreeBookOrUser()) {
            coverImage.setStatus(getContext().getString(R.string.free), getContext().getString(R.string.color_book_free_tag));
        } else {
            coverImage.setMark("");
        }
        String cover = otherBook.getCoverWap();
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader.getInstance().loadImage(getContext(), coverImage, cover);
        }
        // The author is shown only in the styles listed in isNewStyle; other layouts leave
        // authorText as inflated.
        if (isNewStyle()) {
            authorText.setVisibility(VISIBLE);
            authorText.setText(otherBook.getAuthor());
        }
    }

    public final void initView(Context context) {
        if (isNewStyle()) {
            LayoutInflater.from(context).inflate(R.layout.view_book_detail_recommend_style7, this, true);
        } else if (DeviceUtils2.isStyle1()) {
            LayoutInflater.from(context).inflate(R.layout.view_book_detail_recommend_style1, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_book_detail_recommend, this, true);
        }
        // The dp value becomes pixels for the left and right padding; top and bottom stay 0.
        int paddingRecommend = DensityUtils.dip2px(context, padding);
        setPadding(paddingRecommend, 0, paddingRecommend, 0);
        changeLayout = (RelativeLayout) findViewById(R.id.rl_change);
        bookNameText = (TextView) findViewById(R.id.textView_bookName);
        coverImage = (AdapterImageView) findViewById(R.id.imageView_cover);
        authorText = (TextView) findViewById(R.id.textView_author);
        changeLayout.setOnClickListener(this);

        // Small-cover styles use 16 as the second cell-padding value and all other styles use 20.
        if (DeviceUtils2.isSmallCoverStyle()) {
            coverImage.setCellPadding(padding * 2, 16);
        } else {
            coverImage.setCellPadding(padding * 2, 20);
        }

        if (DeviceUtils2.isCoverOnlyStyle()) {
            bookNameText.setVisibility(GONE);
        }

        // Only a padding of exactly 4 switches the cover to mode 3.
        if (padding == 4) {
            coverImage.setMode(3);
        }

        // Reports an exposure on each scroll event while any part of the view is on screen, so one
        // book can be reported many times.
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (isVisibleOnScreen()) {
                    reportBookEvent("1", position);
                }
            }
        };
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    /**
     * getGlobalVisibleRect returns true when any part of the view is visible; the rectangle itself
     * is not used.
     */
    public boolean isVisibleOnScreen() {
        Rect r = new Rect();
        boolean visible = this.getGlobalVisibleRect(r);
        return visible;
    }

    /**
     * The style names listed here select the style7 recommend layout and the visible author line.
     */
    public final boolean isNewStyle() {
        switch (StyleConfig.getStyle()) {
            case "style15":
            case "style7":
            case "style8":
            case "style11":
            case "style9":
                return true;
            default:
                return false;
        }
    }

    /**
     * Skipped when the book has no sensor_info. The task reads the experiment, strategy, retrieve
     * and log ids, and looks up the stored book.
     */
    public final void reportSensorData(final String action, final BookInfoResBeanInfo.OtherBook otherBook) {
        if (otherBook != null && otherBook.sensor_info != null) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String expId = "";
                    String strategyId = "";
                    String retrieveId = "";
                    String info = "";
                    if (otherBook.sensor_info != null) {
                        expId = otherBook.sensor_info.expId;
                        strategyId = otherBook.sensor_info.strategyId;
                        retrieveId = otherBook.sensor_info.retrieveId;
                        info = otherBook.sensor_info.logId;
                    }
                    String bookId = otherBook.getOtherId();
                    String bookName = otherBook.getOtherName();
                    boolean isBookShelf = false;
                    if (!android.text.TextUtils.isEmpty(bookId)) {
                        BookInfo bookinfo = BookDataStore.findBookByBookId(AppState.getAppContext(), bookId);
                        // isBookShelf is true when no stored book is found, or when its isAddBook
                        // is anything but 2.
                        if (bookinfo == null || 2 != bookinfo.isAddBook) {
                            isBookShelf = true;
                        }
                    }
                    // Action "1" goes to reportAdPayEvent and every other action goes to
                    // reportAdEvent; position is read when the task runs, not when it was queued.
                    if ("1".equals(action)) {
                        EventTracker2.reportAdPayEvent("detail_recommend", expId, strategyId, retrieveId, info,
                                "书籍详情", "书籍详情", "推荐的书", position, bookId,
                                bookName, bookId, bookName, isBookShelf, "sjxq",
                                "1", "sjxq", "书籍详情", "0", "hzk",
                                "推荐的书", "0", "" + position, "3");
                    } else {
                        EventTracker2.reportAdEvent("detail_recommend", expId, strategyId, retrieveId, info,
                                "书籍详情", "书籍详情", "推荐的书", position, bookId,
                                bookName, bookId, bookName, isBookShelf, "sjxq",
                                "2", "sjxq", "书籍详情", "0", "hzk",
                                "推荐的书", "0", "" + position, "3");
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the listener from being registered twice, since the
        // constructor already added it once.
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    public void onDetachedFromWindow() {
        // The listener is removed before super.onDetachedFromWindow runs, while the view is still
        // attached to its window.
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onDetachedFromWindow();
    }
}
