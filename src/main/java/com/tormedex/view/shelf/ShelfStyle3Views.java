/*
 * A bookshelf header card that shows either a marketing or recharge cell or the user's current
 * book, with a notification marquee and a sign-in badge that bounces. updateShelfItem is the entry
 * point: it picks setMarketing or setBook, then refreshes the marquee and the sign-in tip, and
 * starts or stops the badge loop. The loop runs through startAnimation, which plays the animation
 * and queues message 1001 two seconds later; ShelfHandler turns that message back into
 * startAnimation. The loop stops when the message is removed, on detach or once today's sign-in is
 * done. setShelfPresenter must be called before the card is clicked, because the click path uses
 * shelfPresenter without a null check.
 */
package com.tormedex.view.shelf;

import app.presenter.MainShelfPresenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dianzhong.dxks01.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.activity.video.listplay.ListPlayActivity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.router.SchemeRouter;

import java.util.HashMap;
import java.util.List;

import app.base.AppState;

import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DateUtils;
import app.common.DensityUtils;
import app.common.DeviceUtils3;
import app.common.RechargeActionRouter;

import router.ActionRouter;

import app.task.TaskExecutor;

import app.ui.ToastHelper;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;

public class ShelfStyle3Views extends LinearLayout {
    public ImageView bgImage;
    public ImageView coverImage;
    public TextView nameText;

    public TextView progressText;
    public MainShelfPresenter shelfPresenter;
    public ShelfMarqueeViewStyle3 marqueeView;
    public ConstraintLayout rootLayout;
    public ShelfHandler handler;
    public RelativeLayout coverLayout;
    /**
     * Time the last badge animation started; startAnimation ignores calls that come within 2000 ms
     * of it, and detaching resets it to 0.
     */
    public long lastAnimationTime;
    /**
     * When non-null, this cell takes priority over bookInfo for both display and clicks;
     * updateShelfItem sets it on every call.
     */
    public CellRechargeBean cellRechargeBean;
    /**
     * One-shot flag set by a root click and cleared by getBookInfo, so a click is reported to at
     * most one caller.
     */
    public boolean clicked = false;
    /**
     * 书籍解锁标识
     */
    public ShelfUnLockView unlockView;
    public TextView signText;
    public ImageView signRimBg;
    public ImageView signCircleBg;
    public TextView authorText;
    public Context context;
    public BookInfo bookInfo;
    /**
     * Debounce timestamps for the sign-in tap (500 ms window) and the card tap (1000 ms window).
     */
    public long lastSignClickTime = 0;
    public long lastRechargeClickTime = 0;
    public ShelfStyle3Views(Context context) {
        this(context, null);
    }

    public ShelfStyle3Views(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Order matters: initClickListeners attaches to the views found here, and the handler must
        // exist before onAttachedToWindow can reach startAnimation.
        initViews();

        initHandler();

        initClickListeners();
    }

    /**
     * Fills the card from a book, or hides the whole card when the book is null. Both layout
     * branches set padding and margins explicitly, because the same views are updated on every
     * call and values from an earlier call would otherwise carry over.
     */
    private void setBook(BookInfo bookInfo) {
        if (bookInfo != null) {
            this.bookInfo = bookInfo;
            nameText.setText(bookInfo.bookname);
            // The unlock badge is bound and shown only for unlockStatus 1 or 2; every other value
            // hides it.
            if (bookInfo.unlockStatus == 1 || bookInfo.unlockStatus == 2) {
                unlockView.bindBookInfo(bookInfo);
                unlockView.setVisibility(VISIBLE);
            } else {
                unlockView.setVisibility(GONE);
            }
            int dp5 = getResources().getDimensionPixelSize(R.dimen.dp_5);
            int dp9 = getResources().getDimensionPixelSize(R.dimen.dp_9);
            int dp1 = getResources().getDimensionPixelSize(R.dimen.dp_1);
            int dp3 = getResources().getDimensionPixelSize(R.dimen.dp_3);

            // Format 3 gets an asymmetric cover inset (3 left, 5 right) and a 2dp left margin on
            // the background and cover. Other formats get a symmetric 5/5 inset and zero margins.
            if (bookInfo.format == 3) {
                coverLayout.setPadding(dp3, dp1, dp5, dp9);
                int dp2 = getResources().getDimensionPixelSize(R.dimen.dp_2);
                RelativeLayout.LayoutParams layoutParamsBg = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
                layoutParamsBg.setMargins(dp2, 0, 0, 0);
                bgImage.setLayoutParams(layoutParamsBg);

                RelativeLayout.LayoutParams layoutParamsCover = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
                layoutParamsCover.setMargins(dp2, 0, 0, 0);
                coverImage.setLayoutParams(layoutParamsCover);

            } else {
                RelativeLayout.LayoutParams layoutParamsBg = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
                layoutParamsBg.setMargins(0, 0, 0, 0);
                bgImage.setLayoutParams(layoutParamsBg);

                RelativeLayout.LayoutParams layoutParamsCover = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
                layoutParamsCover.setMargins(0, 0, 0, 0);
                coverImage.setLayoutParams(layoutParamsCover);

                coverLayout.setPadding(dp5, dp1, dp5, dp9);
            }

            // The literal text "null" is treated like a missing author, so the placeholder label
            // is shown instead.
            if (!TextUtils.isEmpty(bookInfo.author) && !"null".equals(bookInfo.author)) {
                authorText.setText("作者：" + bookInfo.author);
            } else {
                authorText.setText("作者：暂无");
            }

            // Progress shows the chapter name found for the current catalog id. It falls back to
            // the not-yet-read label both when the id is empty and when the lookup finds nothing.
            if (!TextUtils.isEmpty(bookInfo.currentCatelogId)) {
                CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(context, bookInfo.bookid, bookInfo.currentCatelogId);
                if (catelogInfo != null) {
                    progressText.setText("进度：" + catelogInfo.catelogname);
                } else {
                    progressText.setText("进度：暂未阅读");
                }
            } else {
                progressText.setText("进度：暂未阅读");
            }

            // A URL is treated as a GIF if ".gif" appears anywhere in it, so "x.gif?v=2" also
            // matches. If the GIF request throws, the same URL is loaded as a plain image.
            if (!TextUtils.isEmpty(bookInfo.coverurl)) {
                if (bookInfo.coverurl.contains(".gif")) {
                    try {
                        Glide.with(getContext()).asGif().load(bookInfo.coverurl).into(coverImage);
                    } catch (Exception e) {
                        Glide.with(getContext()).load(bookInfo.coverurl).into(coverImage);
                    }
                } else {
                    Glide.with(getContext()).load(bookInfo.coverurl).into(coverImage);
                }
            }

            // Visibility is changed only when it differs, so repeated updates don't re-apply the
            // same state.
            if (rootLayout.getVisibility() != View.VISIBLE) {
                rootLayout.setVisibility(View.VISIBLE);
            }
        } else {

            if (rootLayout.getVisibility() != View.GONE) {
                rootLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fills the card from a marketing cell, using the cell's title, message and image. For a
     * book-type cell with a book attached, the book's name, author and introduction replace them,
     * and its cover URL is written back into the cell before the image is loaded.
     */
    private void setMarketing(CellRechargeBean cellRechargeBean) {

        if (cellRechargeBean != null) {
            String title = cellRechargeBean.getTitle();
            String author = cellRechargeBean.getMessage();
            String introduction = "";
            if (cellRechargeBean.isBookType()) {

                BookInfo book = cellRechargeBean.getBookInfo();

                if (book != null) {
                    title = book.bookname;
                    author = "作者:" + book.author;
                    introduction = "简介:" + book.introduction;
                    if (!TextUtils.isEmpty(book.coverurl)) {

                        cellRechargeBean.setImgUrl(book.coverurl);
                    }
                }
            }

            nameText.setText("" + title);

            // Marketing cells have no unlock state, so the badge is always hidden here.
            unlockView.setVisibility(GONE);

            int dp5 = getResources().getDimensionPixelSize(R.dimen.dp_5);
            int dp9 = getResources().getDimensionPixelSize(R.dimen.dp_9);
            int dp1 = getResources().getDimensionPixelSize(R.dimen.dp_1);
            int dp3 = getResources().getDimensionPixelSize(R.dimen.dp_3);

            // Marketing cells always use the same cover inset and margins as format-3 books in
            // setBook.
            coverLayout.setPadding(dp3, dp1, dp5, dp9);
            int dp2 = getResources().getDimensionPixelSize(R.dimen.dp_2);
            RelativeLayout.LayoutParams layoutParamsBg = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
            layoutParamsBg.setMargins(dp2, 0, 0, 0);
            bgImage.setLayoutParams(layoutParamsBg);

            RelativeLayout.LayoutParams layoutParamsCover = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
            layoutParamsCover.setMargins(dp2, 0, 0, 0);
            coverImage.setLayoutParams(layoutParamsCover);

            authorText.setText("" + author);
            // The progress line is reused for the introduction, which stays empty for cells that
            // are not book-type.
            progressText.setText("" + introduction);

            String imgUrl = cellRechargeBean.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                if (imgUrl.contains(".gif")) {
                    try {
                        Glide.with(getContext()).asGif().load(imgUrl).into(coverImage);
                    } catch (Exception e) {
                        Glide.with(getContext()).load(imgUrl).into(coverImage);
                    }
                } else {
                    Glide.with(getContext()).load(imgUrl).into(coverImage);
                }
            }

            if (rootLayout.getVisibility() != View.VISIBLE) {
                rootLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (rootLayout.getVisibility() != View.GONE) {
                rootLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setMarqueeText(List<ShelfNotificationBean.ShelfNotification> data) {

        // The marquee is shown only when there is at least one notification and the user is not
        // ad-free; otherwise it is hidden.
        if (data != null && data.size() > 0 && !AppPrefs.initWithContext(context).isAdFreeUser()) {
            marqueeView.updateNotifications(data);
            if (marqueeView.getVisibility() != View.VISIBLE) {
                marqueeView.setVisibility(View.VISIBLE);
            }
        } else {
            if (marqueeView.getVisibility() == View.VISIBLE) {
                marqueeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the book only on the first call after a card click, then null until the next click.
     * After a marketing-cell click this is null, because updateShelfItem clears bookInfo whenever
     * a cell is shown.
     */
    public BookInfo getBookInfo() {

        if (clicked) {
            clicked = false;
            return bookInfo;
        }
        return null;
    }

    public ImageView getImageViewBookCover() {
        return coverImage;
    }

    /**
     * When detached from window.
     */
    @Override
    public void onDetachedFromWindow() {
        // Removing the pending 1001 message ends the badge loop. Zeroing the timestamp lets the
        // next attach restart it at once instead of being blocked by the 2000 ms throttle.
        super.onDetachedFromWindow();
        handler.removeMessages(1001);
        lastAnimationTime = 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The badge animates on attach only while today's sign-in is still open.
        if (!AppPrefs.initWithContext(AppState.getAppContext()).isTodaySigned()) {
            startAnimation();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Update.
     */
    public void updateShelfItem(BookInfo book, List<ShelfNotificationBean.ShelfNotification> noticeList, CellRechargeBean cellRechargeBean) {

        // A non-null cell wins over the book. bookInfo is nulled so that clicks and getBookInfo
        // cannot act on a book left over from an earlier update. Exposure code "1" is logged on
        // every update that shows a cell; clicks log "2".
        this.cellRechargeBean = cellRechargeBean;
        if (this.cellRechargeBean != null) {
            bookInfo = null;
            trackCellEvent("1");
            setMarketing(cellRechargeBean);
        } else if (book != null) {
            setBook(book);
        } else {
            // Without a cell or a book, the card body is hidden, but the marquee and sign-in badge
            // below are still refreshed.
            if (rootLayout.getVisibility() != View.GONE) {
                rootLayout.setVisibility(View.GONE);
            }
        }

        setMarqueeText(noticeList);

        Context context = AppState.getAppContext();
        AppPrefs appPrefs = AppPrefs.initWithContext(context);

        // The sign-in state is read again on each update. If not signed, the throttled loop is
        // started; if signed, the next queued cycle is dropped, and any animation already running
        // plays to its end.
        boolean todaySigned = appPrefs.isTodaySigned();
        String tips = DeviceUtils3.getVipTag(getContext());

        signText.setText(tips);

        if (!todaySigned) {
            startAnimation();
        } else {
            handler.removeMessages(1001);
        }
    }

    /**
     * Requires a non-null bookInfo; the click path checks this first. It returns true when the
     * book is a marketing book and has been dispatched by its market type, so the caller skips the
     * normal open. An unknown type only shows a toast with its type code and still returns true.
     */
    public final boolean handleMarketClick() {
        if (bookInfo.isMarketBook()) {
            HashMap<String, String> source = bookInfo.getMarketingBookInfo();
            StatisticsManager.getInstance().logEvent("sj", "sjmarketing", null, source, null);

            if (bookInfo.isMarketTypeOpenBook()) {
                shelfPresenter.openBook(bookInfo, coverImage);
                // The book is captured in a final local because the bookInfo field may be replaced
                // by a later update before the background task runs.
                final BookInfo clickedBook = bookInfo;
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {

                        // The task writes a record carrying only the book id and marketingType -1
                        // to the store, after the book has already been opened.
                        BookInfo b = new BookInfo();
                        b.marketingType = -1;
                        b.bookid = clickedBook.bookid;
                        BookDataStore.updateBook(getContext(), b);
                    }
                });
            } else if (bookInfo.isMarketTypeJumpUrl()) {
                EventTracker2.setSource("书架营销书籍");
                CenterDetailActivity.show(getContext(), bookInfo.marketJumpUrl);
            } else if (bookInfo.isMarketTypeColum()) {
                // These branches cast getContext() to Activity, so the view must be inflated with
                // an Activity context.
                CommonTwoLevelActivity.launch((Activity) getContext(), bookInfo.bookname, bookInfo.marketTabId);
            } else if (bookInfo.isMarketTypeChannel()) {
                CommonStorePageActivity.launch((Activity) getContext(),"1", bookInfo.marketChannelId, bookInfo.bookname);
            } else if (bookInfo.isMarketTypeVideos()) {
                ListPlayActivity.launch((Activity) getContext());
            } else if (bookInfo.isMarketTypeDeepLink()) {
                SchemeRouter.open((Activity) getContext(), bookInfo.marketJumpUrl);
            } else {
                ToastHelper.showShortToast("未知错误: typeCode=" + bookInfo.marketingType);
            }

            return true;
        }

        return false;
    }

    /**
     * Handler() with no argument binds to the looper of the thread running the constructor, and
     * the queued 1001 messages are handled on that thread.
     */
    public final void initHandler() {
        handler = new ShelfHandler();
    }

    public void setShelfPresenter(MainShelfPresenter presenter) {
        this.shelfPresenter = presenter;
    }

    public final void initViews() {

        // Inflating with this as the parent attaches the layout directly, so view here is this
        // layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_shelf_style3, this);

        nameText = (TextView) view.findViewById(R.id.textview_name);

        authorText = (TextView) view.findViewById(R.id.textview_author);

        progressText = (TextView) view.findViewById(R.id.textview_progress);

        coverImage = (ImageView) view.findViewById(R.id.imageview);

        bgImage = (ImageView) view.findViewById(R.id.imageview_bg);
        marqueeView = (ShelfMarqueeViewStyle3) view.findViewById(R.id.tv_shelf_marquee);

        rootLayout = (ConstraintLayout) view.findViewById(R.id.relativelayout_root);

        coverLayout = (RelativeLayout) view.findViewById(R.id.re_book_cover);

        unlockView = (ShelfUnLockView) view.findViewById(R.id.shelfunlockview);

        signText = (TextView) view.findViewById(R.id.tv_sign_in);

        signRimBg = (ImageView) view.findViewById(R.id.sign_rim_bg);

        signCircleBg = (ImageView) view.findViewById(R.id.sign_circle_bg);
    }

    /**
     * Logs a cell event for the current marketing cell and does nothing without one. The id sent
     * is the topic id; book-type cells send the action id instead and add it under bid_recommend.
     * Type 13 skips the cell event but still gets reportDetail.
     */
    public final void trackCellEvent(String eventCode) {
        if (cellRechargeBean == null) {
            return;
        }

        HashMap<String, String> map = null;
        String bookId = cellRechargeBean.getTopicId();
        if (cellRechargeBean.isBookType()) {
            bookId = cellRechargeBean.getActionId();
            map = new HashMap<>();
            map.put("bid_recommend", cellRechargeBean.getActionId());
        }
        if (cellRechargeBean.getType() != 13) {
            StatisticsManager.getInstance().logCellEvent("sj", eventCode, "sj", "sj", "0", "cell_shelf_top", "书架style3", "0", bookId,
                    cellRechargeBean.getTitle(), "0", RechargeActionRouter.getTypeReportCode(cellRechargeBean.getType())
                    + "", DateUtils.nowCompact(), cellRechargeBean.getSetId(), cellRechargeBean.getGroupId(), map);
        }
        EventTracker2.reportDetail(cellRechargeBean.getGroupId(), cellRechargeBean.getSetId(), cellRechargeBean.getTopicId());
    }

    public final void initClickListeners() {

        signText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                // Taps within 500 ms of the last accepted one are dropped. Only accepted taps move
                // the timestamp.
                if (nowTime - lastSignClickTime > 500) {
                    lastSignClickTime = nowTime;
                    ActionRouter.getInstance().openSignIn("sj", "书架", getContext());
                }
            }
        });

        // This is the same view stored in rootLayout, so tapping anywhere on the card body
        // dispatches here.
        findViewById(R.id.relativelayout_root).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                long nowTime = System.currentTimeMillis();
                // Example: an accepted tap at t=5000 blocks taps up to t=6000. The timestamp also
                // moves when neither a cell nor a book is present, so such a tap still opens a new
                // 1000 ms window.
                if (nowTime - lastRechargeClickTime > 1000) {
                    if (cellRechargeBean != null) {
                        clicked = true;
                        // The cell is routed before the book check, matching the display priority
                        // in updateShelfItem.
                        RechargeActionRouter.jumpByType(shelfPresenter.getActivity(), cellRechargeBean, "sj", "书架style3");
                        trackCellEvent("2");
                    } else if (bookInfo != null) {
                        clicked = true;
                        if (!handleMarketClick()) {
                            shelfPresenter.openBook(bookInfo, coverImage);
                        }
                    }
                    lastRechargeClickTime = nowTime;
                }

            }
        });
    }

    /**
     * Throttled entry to the badge cycle. With a last start at t=10000, a call at 11500 (gap 1500)
     * returns, while a call at 12000 (gap 2000) proceeds. The work is posted to rootLayout so it
     * runs on the UI thread after pending layout.
     */
    public final void startAnimation() {
        if (signText == null) {
            return;
        }
        long timeGap = System.currentTimeMillis() - lastAnimationTime;

        if (timeGap < 2000) {
            return;
        }

        lastAnimationTime = System.currentTimeMillis();

        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                //向上移动
                int offset = DensityUtils.dip2px(getContext(), 20);

                ObjectAnimator upAnim = ObjectAnimator.ofFloat(signText, "translationY", -offset);

                //稍微变大一点
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(signText, "scaleY", 0.9f, 1f);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(signText, "scaleX", 0.9f, 1f);

                // Up phase, 800 ms with deceleration: the text rises and grows from 0.9 to 1, the
                // circle shrinks to 0.2 and fades to 0.3, and the rim fades in.
                final AnimatorSet upSplitSet = new AnimatorSet();

                ObjectAnimator scaleCircleY = ObjectAnimator.ofFloat(signCircleBg, "scaleY", 1, 0.2f);
                ObjectAnimator scaleCircleX = ObjectAnimator.ofFloat(signCircleBg, "scaleX", 1, 0.2f);
                ObjectAnimator scaleCircleAlpha = ObjectAnimator.ofFloat(signCircleBg, "alpha", 1, 0.3f);

                ObjectAnimator rimCircleAlpha = ObjectAnimator.ofFloat(signRimBg, "alpha", 0, 1f);

                upSplitSet.setDuration(800);
                upSplitSet.setInterpolator(new DecelerateInterpolator());
                upSplitSet.play(upAnim)
                        .with(scaleCircleY)
                        .with(scaleCircleX)
                        .with(scaleX)
                        .with(scaleY)
                        .with(scaleCircleAlpha)
                        .with(rimCircleAlpha);
                upSplitSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        clearAnimation();

                        // 停留片刻后恢复原位
                        TaskExecutor.postDelayed(new Runnable() {
                            @Override
                            public void run() {


                                clearAnimation();

                                ObjectAnimator upAnim = ObjectAnimator.ofFloat(signText, "translationY", 0);

                                ObjectAnimator scaleY = ObjectAnimator.ofFloat(signText, "scaleY", 1f, 0.9f);
                                ObjectAnimator scaleX = ObjectAnimator.ofFloat(signText, "scaleX", 1f, 0.9f);

                                ObjectAnimator scaleCircleY = ObjectAnimator.ofFloat(signCircleBg, "scaleY", 0.2f, 1f);
                                ObjectAnimator scaleCircleX = ObjectAnimator.ofFloat(signCircleBg, "scaleX", 0.2f, 1f);
                                ObjectAnimator scaleCircleAlpha = ObjectAnimator.ofFloat(signCircleBg, "alpha", 0.3f, 1f);

                                ObjectAnimator rimCircleAlpha = ObjectAnimator.ofFloat(signRimBg, "alpha", 1, 0);

                                final AnimatorSet downSplitSet = new AnimatorSet();
                                downSplitSet.setDuration(800);
                                downSplitSet.setInterpolator(new AccelerateDecelerateInterpolator());
                                downSplitSet.play(upAnim)
                                        .with(scaleCircleY)
                                        .with(scaleCircleX)
                                        .with(scaleX)
                                        .with(scaleY)
                                        .with(scaleCircleAlpha)
                                        .with(rimCircleAlpha);
                                downSplitSet.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        super.onAnimationStart(animation);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        clearAnimation();

                                    }

                                });

                                downSplitSet.start();

                            }
                        }, 300);

                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                    }

                });

                upSplitSet.start();//开启动画

                // Removing before sending keeps at most one 1001 pending. The message is queued
                // after lastAnimationTime was set, so it arrives at least 2000 ms later and passes
                // the throttle, which keeps the loop going.
                handler.removeMessages(1001);
                handler.sendEmptyMessageDelayed(1001, 2000);
            }
        });

    }

    /**
     * Every message it receives restarts the badge cycle; this class only ever sends what 1001.
     */
    public class ShelfHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startAnimation();
        }
    }
}
