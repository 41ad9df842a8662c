/*
 * Shows one recommended book as a list row (cover, name, author with tags, and introduction) and
 * reports views and taps of it to analytics. The constructor inflates the layout and installs the
 * click handler, so the row is ready before any data arrives. bindData stores the book and its
 * position, fills the views and sends three exposure reports with action "1". A tap, if at least a
 * second has passed since the last one, opens the book, sends click reports with action "2" and
 * finishes the hosting Activity a second later. The context must be an Activity, because the click
 * path casts it to one.
 */
package com.tormedex.view.retain;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.base.AppState;
import app.common.BookDataStore;
import app.common.DateUtils;
import app.common.ImageLoader;

import app.util.ArrayUtils;
import app.task.TaskExecutor;

import helper.ActivityExitHelper;

public class RetainBookListItemView extends FrameLayout {

    public Context context;
    public AdapterImageView coverImageView;
    public TextView bookNameView;
    public TextView authorView;
    public TextView descView;
    public com.tormedex.bean.QuitReCommandBean.BookInfo bookInfo;
    /**
     * Passed as the source tag in both the exit-reader and book-action reports, together with
     * sourceName below.
     */
    public String sourceTag = "tcydqtj_duo";
    public String sourceName = "退出阅读器多本书推荐";
    /**
     * Time in milliseconds of the latest tap, including taps that were ignored by the one-second
     * throttle.
     */
    public long lastClickTime = 0;
    /**
     * Adapter position from the last bindData, sent with every report so each row can be told
     * apart.
     */
    public int position;

    public RetainBookListItemView(@NonNull Context context) {
        super(context);
        this.context = context;

        init();
    }

    /**
     * Views are inflated first, because bindData writes straight into the fields that inflateViews
     * assigns.
     */
    public final void init() {
        inflateViews();
        initExtra();
        setClickListener();
    }

    public final void initExtra() {
    }

    public final void inflateViews() {
        // Width matches the parent (-1) and height wraps the content (-2).
        setLayoutParams(new ConstraintLayout.LayoutParams(-1, -2));

        LayoutInflater.from(context).inflate(R.layout.view_retain_book_list_item, this);
        coverImageView = findViewById(R.id.bookImageView);
        bookNameView = findViewById(R.id.tv_BookName);
        descView = findViewById(R.id.tv_book_desc);
        authorView = findViewById(R.id.tv_book_author);
    }

    /**
     * Puts " · " before each tag, so tags ["A", "B"] give " · A · B". A null or empty list gives
     * "", which leaves the author line as the author alone.
     */
    public final String buildTagsText(QuitReCommandBean.BookInfo bookInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<String> tags = bookInfo.tags;
        if (tags != null) {
            for (String tag : tags) {
                stringBuilder.append(" · ").append(tag);
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Runs on every adapter bind, so the three exposure reports fire again each time the row is
     * rebound, for example after the list is rotated. bookInfo must not be null, since its fields
     * are read before any null check.
     */
    public void bindData(QuitReCommandBean.BookInfo bookInfo, int position) {
        this.bookInfo = bookInfo;
        this.position = position;
        this.bookNameView.setText(bookInfo.bookName);
        this.authorView.setText(bookInfo.author + buildTagsText(bookInfo));
        this.descView.setText(ArrayUtils.formatText(bookInfo.introduction));
        ImageLoader.getInstance().loadImage(getContext(), coverImageView, bookInfo.coverWap, -1);

        trackBookExposure(bookInfo, position);

        trackBookAction("1");

        trackExitReader("1", bookInfo, position);
    }

    /**
     * Runs on TaskExecutor because it looks the book up in the local book store. Action "1" goes
     * to reportAdPayEvent and any other action goes to reportAdEvent. Both calls get the same
     * arguments apart from the call itself and the "1"/"2" value.
     */
    public final void trackExitReader(final String action, final QuitReCommandBean.BookInfo bookInfo, final int position) {
        if (bookInfo == null) {
            return;
        }

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // If the book has no sensor info, the four ids are sent as empty strings.
                SensorInfo sensorInfoBean = bookInfo.sensorInfoBean;
                String expId = "";
                String strategyId = "";
                String retrieveId = "";
                String logId = "";
                if (sensorInfoBean != null) {
                    expId = sensorInfoBean.expId;
                    strategyId = sensorInfoBean.strategyId;
                    retrieveId = sensorInfoBean.retrieveId;
                    logId = sensorInfoBean.logId;
                }

                String bookId = bookInfo.bookId;
                String bookName = bookInfo.bookName;

                // notOnBookRack becomes true when the book is missing from the local store or its
                // isAddBook is not 2. It stays false when bookId is empty, because no lookup is
                // made then.
                boolean notOnBookRack = false;
                if (!TextUtils.isEmpty(bookId)) {
                    // This local BookInfo is the database type, and it hides the captured
                    // recommendation bookInfo inside this block.
                    BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), bookId);
                    if (bookInfo == null || 2 != bookInfo.isAddBook) {
                        notOnBookRack = true;
                    }else{
                        notOnBookRack = false;
                    }
                }

                if ("1".equals(action)) {
                    EventTracker2.reportAdPayEvent("exit_reader", expId, strategyId, retrieveId, logId, "阅读器", "阅读器", "退出阅读器推荐", position, AppState.lastReadBookId, "", bookId, bookName, notOnBookRack, "ydq", "1", AppState.lastReadBookId, "", "0", sourceTag, sourceName, "0", "" + position, "14");
                } else {
                    EventTracker2.reportAdEvent("exit_reader", expId, strategyId, retrieveId, logId, "阅读器", "阅读器", "退出阅读器推荐", position, AppState.lastReadBookId, "", bookId, bookName, notOnBookRack, "ydq", "2", AppState.lastReadBookId, "", "0", sourceTag, sourceName, "0", "" + position, "14");
                }
            }
        });
    }

    /**
     * Reads the bookInfo and position fields rather than parameters, so it does nothing until
     * bindData has set them.
     */
    public final void trackBookAction(final String action) {
        if (bookInfo == null) {
            return;
        }
        StatisticsManager.getInstance().logBookAction("ydq", action, AppState.lastReadBookId, "", "", sourceTag, sourceName, "", bookInfo.bookId, bookInfo.bookName, "" + position, "14", DateUtils.nowCompact());
    }

    public final void setClickListener() {
        setOnClickListener(new OnClickListener() {
            private void finishActivity() {
                ((Activity) getContext()).finish();
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap within 1000 ms of the previous tap is ignored, but it still resets
                // lastClickTime. So taps at 0, 600, 1300 and 2400 ms give: handled, ignored,
                // ignored (700 ms after 600), handled.
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastClickTime < 1000) {
                    lastClickTime = nowTime;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                lastClickTime = nowTime;

                // Opens the book from the most recent bindData by its bookId.
                ActivityExitHelper.openBook((Activity) getContext(), 1, -1, bookInfo.bookId, "", 0L, false, 8);

                trackLotExposure();

                trackBookAction("2");

                trackExitReader("2", bookInfo, position);

                // The Activity is finished one second later, on this view's handler, rather than
                // straight after openBook.
                postDelayed(() -> finishActivity(), 1000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Sent as a click event. bookCount is fixed at "3" whatever number of rows is actually shown.
     */
    public final void trackLotExposure() {
        if (bookInfo == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("lastReadBid", AppState.lastReadBookId);
        map.put("pageType", "1");
        map.put("showType", "1");
        map.put("bookCount", "3");
        map.put("bookId", bookInfo.bookId);
        map.put("bookName", bookInfo.bookName);

        StatisticsManager.getInstance().logClick("ydqtctj", "jxyd", null, map, null);
    }

    /**
     * Same fields as the click report above, plus the row position, sent as a named event instead
     * of a click.
     */
    public final void trackBookExposure(QuitReCommandBean.BookInfo bookInfo, int position) {
        if (bookInfo == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("lastReadBid", AppState.lastReadBookId);
        map.put("pageType", "1");
        map.put("showType", "1");
        map.put("bookCount", "3");
        map.put("position", "" + position);
        map.put("bookId", bookInfo.bookId);
        map.put("bookName", bookInfo.bookName);

        StatisticsManager.getInstance().logEvent("ydqtctjbid", map, null);
    }
}
