/*
 * Shows one shelf book as a row with its name, author, reading progress, cover and a free or
 * serial-status label, and opens the book on click. The constructor inflates the layout and
 * records the limit label's first text, colors and background and the type label's visibility,
 * then wires the root click. bindBookInfo fills the views and stores the book, and the click
 * handler reads that stored book. setShelfPresenter must be called before the first click on a
 * bound row, since both the plain path and the marketing open-book path call the presenter. A
 * click also marks the book as pending so getBookInfo can hand it out once.
 */
package com.tormedex.view.shelf;

import app.presenter.MainShelfPresenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.activity.video.listplay.ListPlayActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.router.SchemeRouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.common.BookDataStore;

import app.task.TaskExecutor;

import app.ui.ToastHelper;

import app.analytics2.StatisticsManager;
import app.analytics2.EventTracker2;

/**
 * ShelfStyle6Views
 */
public class ShelfStyle6Views extends LinearLayout {

    /**
     * Book shown by this row; only bindBookInfo with a non-null argument sets it, and the click
     * handler and handleMarketBook read it.
     */
    public BookInfo bookInfo;
    /**
     * Context
     */
    public Context context;

    /**
     * Time in milliseconds of the last accepted click; the starting 0 lets the first click pass,
     * since the current time is far above 1000.
     */
    public long lastClickTime = 0L;

    public   MainShelfPresenter     shelfPresenter;

    /**
     * 书名
     */
    public  TextView                  bookNameText;
    /**
     * 作者
     */
    public TextView                  authorText;
    /**
     * 阅读进度
     */
    public TextView                  progressText;
    /**
     * 封面
     */
    public ImageView                 bookCover;
    /**
     * 限免
     */
    public TextView                  limitText;
    /**
     * 连载状态
     */
    public TextView                  typeText;
    /**
     * 根布局
     */
    public RelativeLayout            rootLayout;

    /**
     * Limit label's look as inflated, captured in initViews so that a free-control book can
     * restore it after an earlier binding turned the label into a status badge.
     */
    private CharSequence limitTextDefault;
    private ColorStateList limitTextColorsDefault;
    private Drawable limitBackgroundDefault;
    private int typeTextVisibilityDefault;

    /**
     * ShelfStyle6Views
     *
     * @param context context
     */
    public ShelfStyle6Views(Context context) {
        this(context, null);
    }

    public ShelfStyle6Views(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Order matters: the layout must be inflated and the defaults captured before the click
        // listener looks up the root by id.
        initViews();
        initData();
        setRootClickListener() ;
    }

    public final void initData() {

    }

    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_shelf_style6, this);
        bookNameText = (TextView) view.findViewById(R.id.textview_name);
        authorText = (TextView) view.findViewById(R.id.textview_author);
        progressText = (TextView) view.findViewById(R.id.textview_progress);
        bookCover = (ImageView) view.findViewById(R.id.imageView);
        limitText = (TextView) view.findViewById(R.id.textview_limit);
        typeText = (TextView) view.findViewById(R.id.textview_type);
        rootLayout = (RelativeLayout) view.findViewById(R.id.relativelayout_root);
        limitTextDefault = limitText.getText();
        limitTextColorsDefault = limitText.getTextColors();
        limitBackgroundDefault = limitText.getBackground();
        typeTextVisibilityDefault = typeText.getVisibility();
    }
    public final void setRootClickListener() {
         findViewById(R.id.relativelayout_root).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
            long curClickTime = System.currentTimeMillis();
            // Only clicks more than 1000 ms after the last accepted one act, and only accepted
            // clicks move the timestamp; e.g. if a click at 0 is accepted, one at 800 is ignored
            // and one at 1100 acts.
            if (curClickTime - lastClickTime > 1000) {
                if (bookInfo != null) {
                    // The flag is set before opening, so getBookInfo afterwards returns this book
                    // once.
                    bookInfoPending = true;
                    // handleMarketBook fully handles marketing books; only ordinary books reach
                    // the presenter here.
                    if(!handleMarketBook()){
                        shelfPresenter.openBook(bookInfo, bookCover);
                    }
                }
                lastClickTime = curClickTime;
            }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public boolean bookInfoPending = false;

    /**
     * One-shot read: returns the clicked book and clears the flag, so a second call before the
     * next click returns null; it is also null before any click.
     */
    public BookInfo getBookInfo(){
        if (bookInfoPending) {
            bookInfoPending = false;
            return bookInfo;
        }
        return null;
    }
    /**
     * 获取封面
     *
     * @return 返回bookCover
     */
    public ImageView getImageViewBookCover() {
        return bookCover;
    }

    /**
     * 设置内容
     *
     * @param bookInfo bookInfo
     */
    public void bindBookInfo(BookInfo bookInfo) {
        if (null != bookInfo) {
            this.bookInfo = bookInfo;
            bookNameText.setText(bookInfo.bookname);
            // The literal string "null" counts as a missing author and gives the 作者：暂无
            // placeholder.
            if (!TextUtils.isEmpty(bookInfo.author) && !"null".equals(bookInfo.author)) {
                authorText.setText("作者：" + bookInfo.author);
            } else {
                authorText.setText("作者：暂无");
            }
            // Free-control books get the restored inflated limit label, and typeText shows the
            // status: isEnd 1 gives 连载中, any other value 已完结. For other books, limitText itself
            // shows that status with a fixed color and background, and typeText is hidden.
            if (bookInfo.isFreeControl(context)) {
                limitText.setTextColor(limitTextColorsDefault);
                limitText.setText(limitTextDefault);
                limitText.setBackground(limitBackgroundDefault);
                limitText.setVisibility(View.VISIBLE);
                typeText.setVisibility(typeTextVisibilityDefault);
                if (bookInfo.isEnd == 1) {
                    // 未完结
                    typeText.setText("连载中");
                } else {
                    typeText.setText("已完结");
                }
            } else if (bookInfo.isEnd == 1) {//未完结
                limitText.setTextColor(getResources().getColor(R.color.color_100_3a4a5a));
                limitText.setText("连载中");
                limitText.setBackground(getResources().getDrawable(R.drawable.bg_shelf_book_list_type_style6));
                limitText.setVisibility(View.VISIBLE);
                typeText.setVisibility(View.GONE);
            } else {
                limitText.setTextColor(getResources().getColor(R.color.color_100_3a4a5a));
                limitText.setText("已完结");
                limitText.setBackground(getResources().getDrawable(R.drawable.bg_shelf_book_list_type_style6));
                limitText.setVisibility(View.VISIBLE);
                typeText.setVisibility(View.GONE);
            }

            // Progress shows the current chapter's name when the id is set and BookDataStore finds
            // the chapter; otherwise it falls back to 进度：暂未阅读.
            if (!TextUtils.isEmpty(bookInfo.currentCatelogId)) {
                CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(
                                                  context,
                                                  bookInfo.bookid,
                                                  bookInfo.currentCatelogId );
                if (catelogInfo != null) {
                    progressText.setText("进度：" + catelogInfo.catelogname);
                } else {
                    progressText.setText("进度：暂未阅读");
                }
            } else {
                progressText.setText("进度：暂未阅读");
            }

            if (!TextUtils.isEmpty(bookInfo.coverurl)) {
                // Any URL containing ".gif" is first loaded as an animation, and if that throws it
                // is loaded again as a plain image. With no cover URL, the ImageView keeps
                // whatever it showed before.
                if (bookInfo.coverurl.contains(".gif")) {
                    try {
                        Glide.with(getContext()).asGif().load(bookInfo.coverurl).into(bookCover);
                    } catch (Exception e) {
                        Glide.with(getContext()).load(bookInfo.coverurl).into(bookCover);
                    }
                } else {
                    Glide.with(getContext()).load(bookInfo.coverurl).into(bookCover);
                }


            }
            ALog.d("url：：："+bookInfo.coverurl);
            // A null book hides the whole row and a non-null one shows it again, so the same view
            // can be rebound either way.
            if (rootLayout.getVisibility() != View.VISIBLE) {
                rootLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (rootLayout.getVisibility() != View.GONE) {
                rootLayout.setVisibility(GONE);
            }
        }
    }


    /**
     * Returns true for any marketing book, whichever branch runs, so the caller skips the normal
     * open; it returns false for other books. bookInfo must be non-null, and the column, channel,
     * video and deep-link branches cast the context to Activity.
     */
    public final boolean handleMarketBook() {
        if (bookInfo.isMarketBook()) {

            HashMap<String,String> marketingBookInfo = bookInfo.getMarketingBookInfo();
            // Every marketing click logs the book's marketing data before dispatching on its type.
            StatisticsManager.getInstance().logEvent("sj", "sjmarketing", null, marketingBookInfo, null);

            if (bookInfo.isMarketTypeOpenBook()) {
                shelfPresenter.openBook(bookInfo, bookCover);

                // The bookInfo field can be rebound before the task runs, so the clicked book is
                // held in a final local.
                final BookInfo clickedBook = bookInfo;
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // After the book has been opened, a fresh BookInfo holding only the book
                        // id and marketingType -1 is written on the task executor, off the click
                        // path.
                        BookInfo bookInfo = new BookInfo();
                        bookInfo.marketingType = -1;
                        bookInfo.bookid = clickedBook.bookid;
                        BookDataStore.updateBook(getContext(), bookInfo);
                    }
                });
            } else if (bookInfo.isMarketTypeJumpUrl()) {
                EventTracker2.setSource("书架营销书籍");
                CenterDetailActivity.show(getContext(), bookInfo.marketJumpUrl);
            } else if (bookInfo.isMarketTypeColum()) {
                CommonTwoLevelActivity.launch((Activity) getContext(), bookInfo.bookname,
                        bookInfo.marketTabId);
            } else if (bookInfo.isMarketTypeChannel()) {
                CommonStorePageActivity.launch((Activity) getContext(), "1",
                        bookInfo.marketChannelId, bookInfo.bookname);
            } else if (bookInfo.isMarketTypeVideos()) {
                ListPlayActivity.launch((Activity) getContext());
            } else if (bookInfo.isMarketTypeDeepLink()) {
                SchemeRouter.openScheme(
                        (Activity) getContext(),
                        bookInfo.marketJumpUrl
                ) ;
            } else {
                // Unmatched types still return true, so the book is not opened; the toast shows
                // the raw type code.
                ToastHelper.showShortToast("未知错误: typeCode=" + bookInfo.marketingType);
            }
            return true;
        }
        return false;
    }

    /**
     * setShelfPresenter
     *
     * @param shelfPresenter shelfPresenter
     */
    public void setShelfPresenter(MainShelfPresenter shelfPresenter) {
        this.shelfPresenter = shelfPresenter;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
