/*
 * Builds one block of hot search tags: a title over a flow layout of tappable tag items. The
 * constructor inflates the layout. bind or showHotTags then fills it through setFlowData, which
 * rebuilds every item and records an exposure for each. A tap opens book detail, opens a web page
 * or runs a keyword search through the SearchView presenter, so setSearchPresenter must be called
 * before the first tap. Every tracking record goes through trackTagEvent, which reads the title
 * text and sourcePosition shared by the block and hands the same data to logSensorEvent for a
 * second analytics channel.
 */
package com.tormedex.view.search;

import app.presenter.SearchView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.search.SearchHotBlockBean;
import com.tormedex.bean.search.SearchKeyAndHot;
import com.tormedex.database.bean.BookInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.base.AppState;

import app.common.BookDataStore;
import app.common.ChineseInitialUtils;
import app.common.DateUtils;
import app.common.DensityUtils;
import app.common.EventTracker;

import app.task.TaskExecutor;

import app.analytics2.StatisticsManager;
import app.analytics2.EventTracker2;

public class SearchHotBlockView extends LinearLayout {
    public Context context;
    public SearchView searchPresenter;

    public TextView titleView;
    public BlockFlowLayout flowLayout;

    /**
     * Index of this block among its siblings, set by bind and sent with every tracking record; it
     * stays 0 when only showHotTags is used.
     */
    public int sourcePosition;


    /**
    * 构造函数 初始化相关
    * */
    public SearchHotBlockView(Context context) {
        this(context, null);
    }

    public SearchHotBlockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        afterInit();
    }


    /**
    * 初始化之后需要处理的操作或相关数据
    * */
    public final void afterInit() {

    }

    /**
     * sourcePosition is stored even when the bean is null, and every tracking call for this block
     * reads it. The title is set before the tags because trackTagEvent reads titleView's text. An
     * empty column name leaves the previous title in place.
     */
    public void bind(SearchHotBlockBean searchHotBlockBean, int sourcePosition) {
        this.sourcePosition = sourcePosition;
        if (searchHotBlockBean != null) {
            String columnName = searchHotBlockBean.getColumnName();
            if (!TextUtils.isEmpty(columnName)) {
                titleView.setText(columnName);
            }
            List<SearchKeyAndHot> tagsList = searchHotBlockBean.getHotTagsList();
            if (tagsList != null) {
                setFlowData(tagsList);
            }
        }
    }

    /**
     * Fills a block that has no title: the title is hidden and the tags are shown only when the
     * list has at least one entry. A null or empty list leaves the view untouched, including any
     * earlier tags. Tracking records still carry titleView's text while it is hidden.
     */
    public void showHotTags(List<SearchKeyAndHot> hotTagsList) {
        if (hotTagsList != null && hotTagsList.size() > 0) {
            titleView.setVisibility(View.GONE);
            setFlowData(hotTagsList);
        }
    }

    private void setFlowData(List<SearchKeyAndHot> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        // Removes the previous items first, so calling bind again replaces the tags instead of
        // appending to them.
        flowLayout.clearAll();
        for (int i = 0; i < list.size(); i++) {
            SearchKeyAndHot hot = list.get(i);
            // Inflating with a null parent drops the item root's layout attributes; addView then
            // gives the item the flow layout's default params.
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_search_item, null);
            // The mark badge is shown only for tags with mark text; otherwise it keeps whatever
            // visibility the item layout declares.
            if (!TextUtils.isEmpty(hot.tagsMark)) {
                TextView blockTagMark = itemLayout.findViewById(R.id.textview_mark);
                blockTagMark.setBackgroundDrawable(createTagBackground(hot.tagsMarkColor));
                blockTagMark.setText(hot.tagsMark);
                blockTagMark.setVisibility(View.VISIBLE);
            }
            TextView blockTagContent = itemLayout.findViewById(R.id.textview_content);
            blockTagContent.setText(hot.getTags());
            flowLayout.addView(itemLayout);
            // Exposure record with run "1", sent for each tag every time the list is rebuilt, so
            // rebinding the same data sends it again.
            trackTagEvent("1", hot, i);
            final int position = i;
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Book detail is checked before web page. Only these two branches send a click
                    // record through trackTagEvent, and the keyword search below does not.
                    if (hot.skipToBookDetail()) {
                        searchPresenter.saveSearchHistory(hot.actionId);
                        trackTagEvent("2", hot, position);
                    } else if (hot.skipToWebPage()) {
                        searchPresenter.showSearchKeys(hot);
                        trackTagEvent("2", hot, position);
                    } else {
                        EventTracker.onEvent(context, "seach_page_hot", null, 1L);
                        // The keyword comes from the displayed text, trimmed, and not from the
                        // bean; a blank result skips the search.
                        String text = blockTagContent.getText().toString().trim();
                        ALog.v("当前点击的热门标签文本是： " + text);
                        if (!TextUtils.isEmpty(text)) {
                            searchPresenter.loadMoreBooks(text, "rmss", "", false);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Builds the rounded background for a tag mark: a corner radius of 45 dp converted to pixels,
     * filled with the given color. An empty string and a value that Color.parseColor rejects, such
     * as "12345", both fall back to the same fixed default color instead of throwing.
     */
    public final GradientDrawable createTagBackground(String colorStr) {
        int color;
        final int cornerR = DensityUtils.dp2px(context, 45);
        try {
            if (!TextUtils.isEmpty(colorStr)) {
                color = Color.parseColor(colorStr);
            } else {
                color = Color.parseColor("#706EC5");
            }
        } catch (IllegalArgumentException e) {
            color = Color.parseColor("#706EC5");
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(cornerR);
        return gradientDrawable;
    }


    /**
     * Inflates view_search_hotblock straight into this layout and caches the title and flow
     * layout, which bind and showHotTags need.
     */
    public final void initView() {
        setBackgroundColor(Color.WHITE);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.view_search_hotblock, this);
        titleView = v.findViewById(R.id.hot_block_title);
        ChineseInitialUtils.applyChineseFont(titleView);
        flowLayout = v.findViewById(R.id.hot_block_flow);
    }

    /**
     * run is "1" for an exposure and "2" for a click. jump is "1" only for a tag that opens a web
     * page and not book detail. Any other tag is reported as "3", including one that passes both
     * checks, which matches the click handler's preference for book detail.
     */
    public final void trackTagEvent(String run, SearchKeyAndHot keyAndHot, int position) {
        if (keyAndHot == null) {
            return;
        }
        String jump = "3";
        if (!keyAndHot.skipToBookDetail() && keyAndHot.skipToWebPage()) {
            jump = "1";
        }
        StatisticsManager.getInstance().logEvent("ssym", run, "ssym", "搜索页", "0", "ssyessrc", titleView.getText().toString(), sourcePosition + "", keyAndHot.actionId, keyAndHot.getTags(), String.valueOf(position), jump, DateUtils.getCurrentTime());

        logSensorEvent(run, keyAndHot, jump, position);
    }

    /**
     * The second channel is skipped when the tag has no sensorLogInfo, even though the record
     * above has already been sent.
     */
    public final void logSensorEvent(final String state, final SearchKeyAndHot keyAndHot, final String skipTo, final int position) {
        if (keyAndHot == null || keyAndHot.sensorLogInfo == null) {
            return;
        }
        // The body, including the book lookup, is queued through TaskExecutor.execute, so
        // keyAndHot's fields are read when the task runs, not when this method is called; that is
        // why sensorLogInfo is checked again inside.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String expId = "";
                String strategyId = "";
                String retrieveId = "";
                String page = "搜索页";
                String pageId = "";
                String pageName = "搜索页";
                if (keyAndHot.sensorLogInfo != null) {
                    expId = keyAndHot.sensorLogInfo.expId;
                    strategyId = keyAndHot.sensorLogInfo.strategyId;
                    retrieveId = keyAndHot.sensorLogInfo.retrieveId;
                    pageId = keyAndHot.sensorLogInfo.logId;
                }


                String bookId = keyAndHot.actionId;
                String bookName = keyAndHot.getTags();
                boolean notOnShelf = false;


                // true when the book is not yet added to the shelf
                if (!TextUtils.isEmpty(bookId)) {
                    BookInfo bookinfo = BookDataStore.findBookByBookId(AppState.getAppContext(), bookId);
                    // Only isAddBook equal to 2 counts as on the shelf; a missing record or any
                    // other value sets the flag. With an empty bookId no lookup happens and the
                    // flag stays false.
                    if (bookinfo == null || bookinfo.isAddBook != 2) {
                        notOnShelf = true;
                    }
                }

                String strModule = "搜索页";
                String strElem = "热词推荐";
                // State "1" (exposure) goes to reportAdPayEvent and any other state to
                // reportAdEvent. The two calls differ only in that method and the "1" or "2"
                // marker, and bookId and bookName are each passed twice.
                if ("1".equals(state)) {
                    EventTracker2.reportAdPayEvent("search_recommend_hot_word", expId, strategyId, retrieveId, pageId, page,
                            pageName, strElem, position, bookId, bookName, bookId, bookName, notOnShelf, "ssym", "1",
                            "ssym", strModule, "0", "ssyessrc", strElem, "0",
                            ("" + position), ("" + skipTo)
                    );

                } else {
                    EventTracker2.reportAdEvent("search_recommend_hot_word", expId, strategyId, retrieveId, pageId, page,
                            pageName, strElem, position, bookId, bookName, bookId, bookName, notOnShelf, "ssym", "2",
                            "ssym", strModule, "0", "ssyessrc", strElem, "0",
                            ("" + position), ("" + skipTo)
                    );
                }
            }
        });

    }

    public void setSearchPresenter(SearchView searchPresenter) {
        this.searchPresenter = searchPresenter;
    }
}
