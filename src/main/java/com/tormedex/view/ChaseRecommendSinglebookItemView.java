/*
 * Shows one recommended book with its cover, tags, reader count, optional rank badge and a preview
 * of its first chapter. bindData takes the first book from the bean, and updateView renders it.
 * After layout, the preview is cut to 40% of its lines. The first tap on "continue" expands the
 * preview to full height; the second asks the presenter to open the book. The refresh control asks
 * the presenter for another book, and the callback re-renders through updateView, which collapses
 * the preview again. Exposures and clicks are logged through the analytics managers, and the
 * detailed exposure report is built on a background task from a snapshot of the view's fields.
 */
package com.tormedex.view;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.common.BookDataStore;
import app.common.DateUtils;
import app.common.DeviceUtils3;
import app.common.ImageLoader;
import app.base.AppState;
import app.presenter.ChaseRecommendPresenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.database.bean.BookInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.task.TaskExecutor;

import app.listener.OnBookChangeListener;

public class ChaseRecommendSinglebookItemView extends RelativeLayout implements View.OnClickListener {

    private TextView titleView;

    private TextView bookNameView;

    private TextView bookTagView;

    private TextView readerNumView;

    private TextView newBookRankTip;

    private TextView contentView;

    private TextView continueReadingView;

    private TextView refreshTextView;

    private View bottomLineView;

    private ImageView refreshIcon;

    private ImageView newBookIcon;

    private AdapterImageView coverView;

    private RelativeLayout newBookRankLayout;

    private RelativeLayout nextLayout;

    /**
     * Visible preview height in lines. The starting 10 is overwritten each time the posted
     * measurement in updateView runs.
     */
    private int maxDescripLine = 10;

    private BookSimpleBean book;

    private ChaseRecommendPresenter presenter;

    /**
     * True while the preview is collapsed. onNextClick sets it to false, and every updateView sets
     * it back to true.
     */
    private boolean firstPage = true;

    /**
     * Default log and module names, used in exposure reports until bindData supplies both
     * replacements.
     */
    private String logName = "dbstj";

    private String moduleName = "单本书推荐";

    /**
     * Index given by the caller, sent as the position field in exposure reports.
     */
    private int position;

    public ChaseRecommendSinglebookItemView(Context context) {
        this(context, null);
    }

    public ChaseRecommendSinglebookItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ChaseRecommendSinglebookItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
        initListeners();
    }

    private void initData() {
    }

    private void initView() {

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_chase_recommend_single_book, this);
        titleView = rootView.findViewById(R.id.tv_title);
        coverView = rootView.findViewById(R.id.img_cover);
        bookNameView = rootView.findViewById(R.id.tv_book_name);
        bookTagView = rootView.findViewById(R.id.tv_book_tag);
        readerNumView = rootView.findViewById(R.id.tv_reader_num);

        newBookIcon = rootView.findViewById(R.id.img_new_book_icon);
        newBookRankLayout = rootView.findViewById(R.id.rl_new_book_rank);
        newBookRankTip = rootView.findViewById(R.id.tv_new_book_rank_tip);

        refreshIcon = rootView.findViewById(R.id.img_refresh);
        refreshTextView = rootView.findViewById(R.id.tv_refresh);
        contentView = rootView.findViewById(R.id.tv_content);

        nextLayout = rootView.findViewById(R.id.rl_next);
        continueReadingView = rootView.findViewById(R.id.tv_continue_reading);
        bottomLineView = rootView.findViewById(R.id.view_list_bottom);

    }

    /**
     * All five controls share this view's onClick, which tells them apart by view id.
     */
    private void initListeners() {
        refreshIcon.setOnClickListener(this);
        refreshTextView.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        newBookIcon.setOnClickListener(this);
        newBookRankLayout.setOnClickListener(this);
    }

    public void bindData(ChaseRecommendPresenter presenter, ChaseRecommendBeanInfo.ChaseRecommendBean bean, int position) {
        // The presenter and position are stored before the empty check, so they update even when
        // the view ends up hidden.
        this.setPresenter(presenter);
        this.position = position;
        if (bean == null || bean.simpleBeans == null || bean.simpleBeans.size() <= 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        if (bean != null) {
            // Replaced only as a pair: if either field is empty, both keep their defaults or the
            // values from an earlier bind.
            if (!TextUtils.isEmpty(bean.logName) && !TextUtils.isEmpty(bean.name)) {
                this.logName = bean.logName;
                this.moduleName = bean.name;
            }
        }
        // Only the first entry is shown; other entries in simpleBeans are ignored here.
        book = bean.simpleBeans.get(0);
        updateView();
        // "1" selects the pay-event branch in reportSensor.
        trackExpose("1");
    }

    private void updateView() {
        if (book == null) {
            return;
        }
        // A newly rendered book always starts with the preview collapsed and the "继续阅读" label.
        firstPage = true;
        if (presenter != null) {
            // Without a presenter, the title keeps whatever text it already had.
            titleView.setText(String.format(getContext().getString(R.string.str_chase_reconmmend_single_title), presenter.getBookName()));
        }
        updateNextButton();
        ImageLoader.getInstance().loadImage(getContext(), coverView, book.coverWap, R.drawable.aa_default_icon);
        bookNameView.setText(book.bookName);
        bookTagView.setText(book.getCategoryList());
        readerNumView.setText(book.clickNum + "人阅读");
        newBookRankTip.setText(book.rankDesc);
        // The badge and rank layout are hidden when rankDesc is empty. openRank checks that
        // layout's visibility, so a hidden badge cannot open the ranking.
        newBookIcon.setVisibility(TextUtils.isEmpty(book.rankDesc) ? GONE : VISIBLE);
        newBookRankLayout.setVisibility(TextUtils.isEmpty(book.rankDesc) ? GONE : VISIBLE);
        // Without first-chapter text there is nothing to expand, so the continue control is
        // hidden.
        nextLayout.setVisibility(TextUtils.isEmpty(book.firstChapterContent) ? GONE : VISIBLE);
        contentView.setText(book.firstChapterContent);
        // Posted so the measurement runs after layout, when getLineCount reflects the wrapped
        // text.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = contentView.getLineCount();
                // Truncates to 40%. For example, 23 lines gives 9.2, so 9 lines are kept; with 2
                // lines or fewer the result is 0 and the preview gets zero height.
                maxDescripLine = (int) (lineCount * 0.4d);
                ALog.debug("king_single_book", " lineCount " + lineCount + " maxDescripLine " + maxDescripLine + " mTvContent.getLineHeight() " + contentView.getLineHeight());
                contentView.setHeight(contentView.getLineHeight() * maxDescripLine);
            }
        });
    }

    private void updateNextButton() {
        if (firstPage) {
            continueReadingView.setText("继续阅读");
            bottomLineView.setVisibility(VISIBLE);
        } else {
            bottomLineView.setVisibility(GONE);
            continueReadingView.setText("继续阅读下一章");
        }
    }

    /**
     * Reports whether any part of the view is on screen. The screen-sized rect is only scratch
     * space, because getLocalVisibleRect overwrites it with the visible part.
     */
    private Boolean isViewVisible(Context context, View view) {
        if (view == null) {
            return false;
        }
        int screenWidth = DeviceUtils3.getScreenWidth(context);
        int screenHeight = DeviceUtils3.getScreenHeight(context);
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        if (view.getLocalVisibleRect(rect)) {
            return true;
        }
        return false;
    }

    public void setPresenter(ChaseRecommendPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * True only after the preview has been expanded and while the continue control is at least
     * partly on screen.
     */
    public boolean isNextVisible() {
        boolean visible = isViewVisible(getContext(), nextLayout);
        return !firstPage && visible;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Both the refresh icon and its label swap the book; both the rank icon and its layout
        // open the ranking. Every tap, including unmatched ids, reaches the auto-track call.
        switch (v.getId()) {
            case R.id.img_refresh:
            case R.id.tv_refresh:
                changeBook();
                trackClick("换一本");
                break;
            case R.id.rl_next:
                onNextClick();
                break;
            case R.id.img_new_book_icon:
            case R.id.rl_new_book_rank:
                openRank();
                trackClick("排行榜");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // The first tap expands the chapter preview, the next one opens the book.
    private void onNextClick() {
        if (firstPage) {
            // Measures the full text height so the posted 40% limit is replaced by the complete
            // preview.
            int height = computeContentHeight(contentView);
            contentView.setHeight(height);
            firstPage = false;
            trackClick("继续阅读");
        } else {
            // Without a presenter the book is not opened, but the click is still logged.
            if (presenter != null) {
                presenter.readBook(book);
            }
            trackClick("继续阅读下一章");
        }
        // Runs after firstPage changes so the label and bottom line match the new state.
        updateNextButton();
    }

    /**
     * Needs a laid-out TextView, since getLayout returns null before layout; it is only called
     * from a click on an already shown view.
     */
    private int computeContentHeight(TextView textView) {
        Layout layout = textView.getLayout();
        // The top of the line one past the last is the bottom of the text. For example, 20 lines
        // of 50 px with no spacing give 1000, to which the compound top and bottom padding are
        // added.
        int lineTop = layout.getLineTop(textView.getLineCount());
        int paddingTop = textView.getCompoundPaddingTop();
        int paddingBottom = textView.getCompoundPaddingBottom();

        int allPadding = paddingTop + paddingBottom;

        return lineTop + allPadding;
    }

    /**
     * Sends the current book id so the presenter can pick a different one; book must already be
     * bound. Nothing happens without a presenter.
     */
    private void changeBook() {
        if (presenter != null) {
            presenter.loadRecommend(book.bookId, new OnBookChangeListener() {
                @Override
                public void onBookChanged(BookSimpleBean bookSimpleBean) {
                    book = bookSimpleBean;
                    // Re-rendering resets firstPage, so the new book appears collapsed.
                    updateView();
                }
            });
        }
    }

    private void openRank() {
        // getContext() is cast to Activity, so the view must be hosted directly in an Activity.
        if (newBookRankLayout.getVisibility() == VISIBLE && book != null) {
            RankTopActivity.lauch((Activity) getContext(), book.parentRankId, book.rankId);
        }
    }


    /**
     * Logs the exposure with fixed module codes and the current timestamp, then sends the detailed
     * sensor report.
     */
    private void trackExpose(final String isNext) {
        if (book == null) {
            return;
        }
        StatisticsManager.getInstance().logRecommendExposure("ydq", isNext, presenter.getBookId(), presenter.getBookName(), "0", logName, moduleName, "0",
                book.bookId, book.bookName, position + "", "14", DateUtils.nowCompact());
        reportSensor(isNext, book);
    }

    private void reportSensor(final String isNext, final BookSimpleBean book) {
        if (book == null || book.sensorInfo == null) {
            return;
        }
        // Copies the fields now, because the task runs later on another thread and bindData may
        // have changed them by then.
        final int boundPosition = position;
        final ChaseRecommendPresenter boundPresenter = presenter;
        final String boundLogName = logName;
        final String boundModuleName = moduleName;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String expId = "";//实验ID
                String strategyId = "";//策略ID
                String retrieveId = "";//召回集合ID
                String logId = "";

                SensorInfo sensorInfo = book.sensorInfo;
                if (sensorInfo != null) {
                    expId = sensorInfo.expId;
                    strategyId = sensorInfo.strategyId;
                    retrieveId = sensorInfo.retrieveId;
                    logId = sensorInfo.logId;
                }
                String bookId = book.bookId;
                String bookName = book.bookName;
                boolean isReaderAddFlag = false;

                // The flag is true when the book is not in the local store or its isAddBook value
                // is not 2; it stays false when bookId is empty.
                if (!TextUtils.isEmpty(bookId)) {
                    BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), bookId);
                    if (bookInfo == null || 2 != bookInfo.isAddBook) {
                        isReaderAddFlag = true;
                    }
                }

                // "1" sends the pay-event form with "1" in its type field; any other value sends
                // the plain event with "2". trackExpose in this file always passes "1".
                if ("1".equals(isNext)) {
                    EventTracker2.reportAdPayEvent("end_recommend", expId, strategyId, retrieveId, logId, "阅读器",
                            "阅读器", "终章推荐",
                            boundPosition, boundPresenter.getBookId(), boundPresenter.getBookName(), bookId, bookName,
                            isReaderAddFlag, "ydq", "1", boundPresenter.getBookId(), boundPresenter.getBookName(), "0", boundLogName, boundModuleName, "0", boundPosition + "", "14");
                } else {
                    EventTracker2.reportAdEvent("end_recommend", expId, strategyId, retrieveId, logId, "阅读器", "阅读器"
                            , "终章推荐", boundPosition, boundPresenter.getBookId(), boundPresenter.getBookName(), bookId, bookName,
                            isReaderAddFlag, "ydq", "2", boundPresenter.getBookId(), boundPresenter.getBookName(), "0", boundLogName, boundModuleName, "0", boundPosition + "", "14");
                }
            }
        });
    }

    private ChaseRecommendPresenter getPresenter(ChaseRecommendSinglebookItemView chaseRecommendSinglebookItemView) {
        return presenter;
    }

    private String getLogName(ChaseRecommendSinglebookItemView chaseRecommendSinglebookItemView) {
        return logName;
    }

    private String getModuleName(ChaseRecommendSinglebookItemView chaseRecommendSinglebookItemView) {
        return moduleName;
    }

    /**
     * Logs the tapped button under the "ydqzgtj" and "dbtj" event codes with the book id; nothing
     * is logged before a book is bound.
     */
    private void trackClick(String btnName) {
        if (book == null) {
            return;
        }
        HashMap<String, String> sensorMap = new HashMap<>();
        sensorMap.put("bid", book.bookId);
        sensorMap.put("button_name", btnName);
        StatisticsManager.getInstance().logEvent("ydqzgtj", "dbtj", book.bookId, sensorMap, null);
    }

    private int getPosition(ChaseRecommendSinglebookItemView chaseRecommendSinglebookItemView) {
        return position;
    }

}
