/*
 * Shows the videos of a video flow as a scrolling list, a page at a time, and opens the
 * full-screen player for the item tapped. initView builds a RecyclerView and an overlaid state
 * text inside the common page's content frame. initData reads the optional "bookId" and asks a
 * VideoFlowPresenter for the first page, which comes back through the VideoFlowView callbacks
 * below. The books list is shared by those callbacks, which fill it, and by the adapter, which
 * reads it. The hasMore and loading flags decide when the scroll listener may ask for the next
 * page. setListener and initData use the views made in initView, so initView has to run first.
 */
package com.tormedex.activity.video.listplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.video.tiktok.TikTokPlayActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.VideoFlowBean;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtils;
import app.common.ImageLoader;
import app.presenter.VideoFlowPresenter;
import app.view.VideoFlowView;
import navigation.ActivityNavigator;

/**
 * Video list page, optionally opened on a book ("bookId"): the video flow's books, a page at a
 * time (the next page loads at the end of the list); a video plays full screen when tapped.
 */
public class ListPlayActivity extends ActivityNavigator implements VideoFlowView {

    private DianZhongCommonTitle commonTitle;
    private RecyclerView listView;
    private TextView stateView;
    /**
     * Filled only by setVideoFlowData and read by the adapter by position; the list object is
     * never replaced, only cleared and appended to.
     */
    private final List<BookDetailInfoResBean> books = new ArrayList<>();
    private VideoFlowPresenter presenter;
    /**
     * Null or empty when launched without a book; load() then asks for the general flow instead of
     * the flow keyed by a book.
     */
    private String bookId;
    /**
     * Set only through setLoadMore; while it is false the scroll listener asks for no further
     * page.
     */
    private boolean hasMore;
    /**
     * True from the start of a request until stopReference or showNoNetView clears it, so the many
     * onScrolled calls of one fling start only one request.
     */
    private boolean loading;


    /**
     * Sends no "bookId" extra, so initData reads null and the general flow is loaded.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, ListPlayActivity.class);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    /**
     * The id travels as the "bookId" extra and is read back in initData.
     */
    public static void launch(Activity context, String bookId) {
        Intent intent = new Intent(context, ListPlayActivity.class);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout supplies the title view (commontitle) and the content frame (layout_content)
        // that initView fills.
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        FrameLayout content = findViewById(R.id.layout_content);
        listView = new RecyclerView(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(new VideoAdapter());
        content.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added to the FrameLayout after the list, so when visible it lies on top of the list and
        // catches taps for a retry.
        stateView = new TextView(this);
        stateView.setGravity(Gravity.CENTER);
        stateView.setVisibility(View.GONE);
        content.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData() {
        commonTitle.setTitle("视频");
        presenter = new VideoFlowPresenter(this);
        // Must be read before load(), which picks the request by whether it is empty.
        bookId = getIntent().getStringExtra("bookId");
        load();
    }

    /** The first page: the flow, or the flow from the book it was opened on. */
    private void load() {
        // Raised before the request goes out, so a scroll during the first load cannot also ask
        // for the next page.
        loading = true;
        if (TextUtils.isEmpty(bookId)) {
            presenter.loadVideoFlow(true);
        } else {
            presenter.loadVideoFlowByKey(bookId);
        }
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A tap on the empty or no-network message hides it and asks for the first page again, the
        // same way initData did.
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateView.setVisibility(View.GONE);
                load();
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // For example, with 10 books the next page is asked for once position 9, the last
                // item, is visible and no request is pending.
                if (hasMore && !loading && manager.findLastVisibleItemPosition() >= books.size() - 1) {
                    loading = true;
                    presenter.updatePage(true);
                    // A null bookId is sent as an empty string rather than null.
                    presenter.requestVideoFlow(false, bookId == null ? "" : bookId);
                }
            }
        });
    }

    @Override
    public void setVideoFlowData(VideoFlowBean videoFlowBean, boolean isRefresh) {
        // A refresh, such as the first page or a retry, replaces the list; a later page is
        // appended after the books already shown.
        if (isRefresh) {
            books.clear();
        }
        books.addAll(videoFlowBean.books);
        stateView.setVisibility(View.GONE);
        // The whole list is redrawn after each page.
        listView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setLoadMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void stopReference() {
        // Clearing the flag lets the scroll listener ask for the next page again.
        loading = false;
    }

    @Override
    public void showEmptyView() {
        // The text lies over the list; tapping it runs load() again.
        stateView.setText("暂无视频");
        stateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoNetView() {
        // The flag is cleared here too, so both the retry tap and a later scroll can start a
        // request.
        loading = false;
        stateView.setText(R.string.net_work_notuse);
        stateView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The presenter is only made in initData; the check covers a destroy that comes before it.
        if (presenter != null) {
            presenter.clearRequests();
        }
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return "ListPlayActivity";
    }

    /** One video: its cover, the book's name and introduction; a tap plays it. */
    private class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Each item is built in code as a vertical row: child 0 is the cover, 180dp tall and
         * cropped; child 1 is the name; child 2 is the introduction, at most two lines.
         * onBindViewHolder finds them by these indexes, so the order of addView must stay.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // 12dp is converted to pixels for the screen density and used on all four sides.
            int pad = DensityUtils.dip2px(context, 12);
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setPadding(pad, pad, pad, pad);
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.setBackgroundColor(Color.BLACK);
            item.addView(cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 180)));
            TextView name = new TextView(context);
            name.setTextSize(16);
            name.setTextColor(Color.parseColor("#333333"));
            item.addView(name);
            TextView intro = new TextView(context);
            intro.setTextSize(13);
            intro.setTextColor(Color.parseColor("#999999"));
            intro.setMaxLines(2);
            item.addView(intro);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The position indexes the shared books list, and getItemCount returns that list's
            // size, so positions stay in range.
            final BookDetailInfoResBean book = books.get(position);
            LinearLayout item = (LinearLayout) holder.itemView;
            ImageLoader.getInstance().displayImage(ListPlayActivity.this, (ImageView) item.getChildAt(0), book.coverVideoUrl, R.drawable.ic_discover_net_bk);
            ((TextView) item.getChildAt(1)).setText(book.bookName);
            ((TextView) item.getChildAt(2)).setText(book.introduction);
            // The listener is set again on each bind, so a recycled row opens the book it now
            // shows and not the one it showed before.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A VideoInfo is built from the tapped book and played with autoPlay set to
                    // true.
                    TikTokPlayActivity.launch(ListPlayActivity.this, TikTokPlayActivity.generateVideoInfo(book), true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return books.size();
        }
    }
}
