/*
 * Shows one book from the search results in a CommenSingleBookView and reacts to taps on it. The
 * constructor attaches the click listener once. bind replaces bookInfo, which the listener reads
 * only when tapped, so a recycled holder opens whichever book was bound last. A tap on a book with
 * a non-empty id posts a SearchLog event, opens the detail screen and logs a statistics event.
 */
package app.search.holder;

import app.presenter.SearchView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.bean.search.SearchLog;
import com.tormedex.event.EventBusUtils;
import com.tormedex.view.CommenSingleBookView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics2.StatisticsManager;
import app.common.DateUtils;

public class SearchBookHolder extends RecyclerView.ViewHolder {

    public Context context;
    public SearchView presenter;
    public CommenSingleBookView bookView;
    public SimpleBookInfo bookInfo;

    public SearchBookHolder(View itemView, SearchView searchPresenter) {
        super(itemView);
        context = itemView.getContext();
        // Any item view that is not a CommenSingleBookView makes this cast throw
        // ClassCastException.
        bookView = (CommenSingleBookView) itemView;
        this.presenter = searchPresenter;
        // Must follow the cast: initClickListener uses bookView, which is null before it.
        initClickListener();
    }

    public void bind(SimpleBookInfo bookInfo, int pos) {
        this.bookInfo = bookInfo;
        bookView.setSearchPresenter(presenter);
        bookView.bindBookInfo(this.bookInfo);
        if (this.bookInfo != null) {
            // Called on every bind with a non-null book, so re-binding the same book repeats the
            // call.
            presenter.searchByTag(bookInfo.getBookId(), bookInfo.getBookName(), bookInfo.index, "book");
        }
    }

    public final void reportBookClick(SimpleBookInfo book) {
        if (book == null) {
            return;
        }
        StatisticsManager.getInstance().logEvent("ssjgym", "1", "ssjgym", "搜索结果页面", "0", "mzpp", "recommendbook", "0", book.getBookId(), book.getBookName(), "0", "3", DateUtils.nowCompact());
    }

    public final void initClickListener() {
        bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (bookInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A book without an id opens nothing and sends nothing, but the tap is still
                // tracked below.
                if (!TextUtils.isEmpty(bookInfo.getBookId())) {
                    SearchLog log = new SearchLog();
                    log.id = bookInfo.getBookId();
                    log.type = "book";
                    log.index = bookInfo.index;
                    log.name = bookInfo.getBookName();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("searchlog", log);
                    EventBusUtils.sendMessage(500007, null, bundle);
                    // The cast needs the item view to have been inflated with an Activity context,
                    // otherwise it throws.
                    BookDetailActivity.launch((Activity) context, bookInfo.getBookId(), bookInfo.getBookAlia(), "");
                    reportBookClick(bookInfo);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
