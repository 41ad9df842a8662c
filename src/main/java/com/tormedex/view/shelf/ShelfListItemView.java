/*
 * Builds one bookshelf row that shows a cover, title, author, reading progress, last read time and
 * a single status badge. The badge can run a per-second countdown while a time-limited
 * free-reading deadline is ahead. The constructor inflates a layout chosen by style and screen
 * size, caches child views and dp sizes in initView, and then wires listeners. bindData fills
 * everything from a BookInfo and decides the badge. The freeReadTimer field is shared by bindData,
 * the attach and detach callbacks and the timer itself: binding starts or clears it, detaching
 * stops it, and re-attaching restarts it from the remaining time.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.view.BookImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.BookDataStore;
import app.common.DateUtils;
import app.common.DensityUtils;
import app.common.DeviceUtils2;
import common.OrderPresenter;
import app.common.StyleConfig;

/**
 * Shelf list item showing the author and reading progress.
 */
public class ShelfListItemView extends BaseShelfView {

    /**
     * authorView and readTimeView may be null when the chosen layout lacks them, and bindData
     * checks both. It does not check statusView, nameView or progressView.
     */
    public TextView statusView;
    public TextView nameView;
    public TextView authorView;
    public TextView progressView;
    public TextView readTimeView;
    public ShelfUnLockView unlockView;

    /**
     * Set by bindData and read through isEditMode in the listeners; it is false during initView,
     * so the checkbox starts visible.
     */
    public boolean editMode = false;

    /**
     * Non-null once a free-reading countdown has been started for the bound book. bindData cancels
     * it and sets it to null when no time is left, and onAttachedToWindow treats a non-null value
     * as the signal to restart.
     */
    public CountDownTimer freeReadTimer;

    /**
     * Pixel sizes converted once in initView from 3, 30 and 38 dp and reused by updateStatusLayout
     * on every bind.
     */
    public int statusMargin;
    public int statusNarrowWidth;
    public int statusWideWidth;

    public ShelfListItemView(Context context) {
        super(context);
        initView();
        initListeners();
    }

    /**
     * The compact layout wins for the style11 name, small screens or isStyleEleven, and style one
     * is tested only after that. getOriginalStatusFontSize and updateStatusLayout repeat the same
     * test, so the font and badge width match the chosen layout.
     */
    private int getViewLayoutRes() {
        if (TextUtils.equals(StyleConfig.getStyleName(), "style11")
                || DeviceUtils2.isSmallScreen() || DeviceUtils2.isStyleEleven()) {
            return R.layout.main_shelf_recyclerview_list_item_little;
        } else if (DeviceUtils2.isStyleOne()) {
            return R.layout.main_shelf_recyclerview_list_item_style1;
        }
        return R.layout.main_shelf_recyclerview_list_item;
    }

    public static boolean isEditMode(ShelfListItemView view) {
        return view.editMode;
    }

    /**
     * Used by the timer callbacks to reach the badge of the row that owns the timer.
     */
    public static TextView getStatusView(ShelfListItemView view) {
        return view.statusView;
    }

    /**
     * The badge is decided in layers. The priority chain sets a base badge, a recommend flag
     * overrides it, a video market type overrides that, and a free-reading deadline still ahead
     * overrides all of them. Example: a recommended video book with time left ends up with the
     * countdown badge.
     */
    public void bindData(BookInfo bookInfo, boolean editMode, int position) {
        this.editMode = editMode;
        this.bookInfo = bookInfo;
        this.position = position;
        // The read-time line is visible only when editMode is true. Its text is the relative time
        // of bookInfo.time, or a fixed fallback text when that is empty.
        if (readTimeView != null) {
            if (!editMode) {
                readTimeView.setVisibility(View.GONE);
            } else {
                readTimeView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(bookInfo.time)) {
                readTimeView.setText(DateUtils.formatRelativeTime(bookInfo.time));
            } else {
                readTimeView.setText("未知");
            }
        }

        if (unlockView != null && (this.bookInfo.unlockStatus == 1 || this.bookInfo.unlockStatus == 2)) {
            unlockView.bindBookInfo(this.bookInfo);
            unlockView.setVisibility(View.VISIBLE);
        } else if (unlockView != null) {
            unlockView.setVisibility(View.GONE);
        }
        if (!editMode) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(bookInfo.blnIsChecked);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        if (bookInfo.isShowOffShelf(getContext(), false)) {
            statusView.setText("下架");
            statusView.setTextColor(getResources().getColor(R.color.color_868686));
            statusView.setBackgroundResource(R.drawable.bg_shelf_bookitem_bookdownflag);
            statusView.setVisibility(View.VISIBLE);
        } else if (bookInfo.isShowFreeStatus(getContext(), false) && this.bookInfo.freeReadingTime == 0) {
            statusView.setText("限免");
            statusView.setTextColor(Color.WHITE);
            statusView.setBackgroundResource(R.drawable.bg_shelf_bookitem_bookfreeflag);
            statusView.setVisibility(View.VISIBLE);
        } else if (this.bookInfo.isLongTimeFree()) {
            statusView.setText("免费");
            statusView.setTextColor(Color.WHITE);
            statusView.setBackgroundResource(R.drawable.bg_shelf_bookitem_booklongtimefreeflag);
            statusView.setVisibility(View.VISIBLE);
        } else if (this.bookInfo.isFreeBookOrUser()) {
            statusView.setText("免费");
            statusView.setTextColor(Color.WHITE);
            statusView.setBackground(OrderPresenter.getInstance().createCornerDrawable(getContext(), 0, 0,
                    3, 3, "#52b972"));
            statusView.setVisibility(View.VISIBLE);
        } else if (bookInfo.isUpdate == 2) {
            statusView.setText("更新");
            statusView.setTextColor(Color.WHITE);
            statusView.setBackgroundResource(R.drawable.bg_shelf_bookitem_bookupdateflag);
            statusView.setVisibility(View.VISIBLE);
        } else if (this.bookInfo.isVipBook()) {
            statusView.setText("VIP");
            statusView.setTextColor(Color.WHITE);
            statusView.setBackgroundResource(R.drawable.bg_shelf_bookitem_bookvipflag);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.INVISIBLE);
        }

        if (this.bookInfo.isRecommendBook()) {
            statusView.setText("推荐");
            statusView.setTextColor(Color.WHITE);
            statusView.setBackgroundResource(R.drawable.bg_shelf_bookitem_bookfreeflag);
            statusView.setVisibility(View.VISIBLE);
        }

        if (this.bookInfo.isMarketTypeVideos()) {
            statusView.setText("视频");
            statusView.setTextColor(Color.WHITE);
            statusView.setBackgroundResource(R.drawable.bg_shelf_bookitem_bookupdateflag);
            statusView.setVisibility(View.VISIBLE);
        }

        // freeReadingTime is treated as an absolute millisecond deadline, and a value of zero
        // gives a large negative remainder that takes the else branch. Example: a deadline 90000
        // ms ahead gives leftMillisecond 90000, a countdown badge, the stretched layout and an 8
        // dp font.
        long leftMillisecond = this.bookInfo.freeReadingTime - System.currentTimeMillis();
        if (leftMillisecond > 0) {
            statusView.setText(String.format("限时 %s", DateUtils.formatDurationAuto(leftMillisecond)));
            statusView.setTextColor(Color.WHITE);
            statusView.setBackgroundResource(R.drawable.bg_shelf_bookitem_bookfreeflag2);
            statusView.setVisibility(View.VISIBLE);
            setFreeReadCountDownTimer(leftMillisecond);
            updateStatusLayout(true);
            setStatusFontSize(8);
        } else {
            // a recycled item must not keep the previous book's countdown running
            if (freeReadTimer != null) {
                freeReadTimer.cancel();
                freeReadTimer = null;
            }
            // Restores the normal badge width and the font size for this style, so a row reused
            // after a countdown does not keep the stretched look.
            updateStatusLayout(false);
            setStatusFontSize(getOriginalStatusFontSize());
        }

        if (!TextUtils.isEmpty(bookInfo.bookname)) {
            nameView.setText(bookInfo.bookname);
            nameView.setVisibility(View.VISIBLE);
        } else {
            nameView.setVisibility(View.GONE);
        }

        if (authorView != null) {
            if (!TextUtils.isEmpty(bookInfo.author)) {
                authorView.setText(bookInfo.author);
                authorView.setVisibility(View.VISIBLE);
            } else {
                authorView.setVisibility(View.GONE);
            }
        }

        // Progress needs both a current chapter id and a matching entry from BookDataStore; if
        // either is missing, the fallback progress text is shown.
        if (!TextUtils.isEmpty(bookInfo.currentCatelogId)) {
            CatelogInfo catelog = BookDataStore.findCatelogByBookAndId(getContext(), bookInfo.bookid,
                    bookInfo.currentCatelogId);
            if (catelog != null) {
                progressView.setText("进度：" + catelog.catelogname);
            } else {
                progressView.setText("进度：未知");
            }
        } else {
            progressView.setText("进度：未知");
        }

        // Video, jump-URL and deep-link entries hide progress with INVISIBLE, which keeps its
        // space in the row.
        if (this.bookInfo.isMarketTypeVideos() || bookInfo.isMarketTypeJumpUrl() || bookInfo.isMarketTypeDeepLink()) {
            progressView.setVisibility(View.INVISIBLE);
        } else {
            progressView.setVisibility(View.VISIBLE);
        }
        bookImageView.setSingBook(this.bookInfo.isSing());
        setBookCoverImage(bookInfo.coverurl);
    }

    /**
     * Cancels any timer this row already runs before starting a new one, so only one countdown at
     * a time updates this badge. Each 1000 ms tick rewrites the badge text, and on finish the
     * badge is hidden with GONE. The next bindData sets the badge visibility again.
     */
    private void setFreeReadCountDownTimer(long leftMillisecond) {
        if (freeReadTimer != null) {
            freeReadTimer.cancel();
        }
        freeReadTimer = new CountDownTimer(leftMillisecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getStatusView(ShelfListItemView.this) != null) {
                    getStatusView(ShelfListItemView.this).setText(String.format("限时 %s", DateUtils.formatDurationAuto(millisUntilFinished)));
                }
            }

            @Override
            public void onFinish() {
                if (getStatusView(ShelfListItemView.this) != null) {
                    getStatusView(ShelfListItemView.this).setVisibility(GONE);
                }
            }
        }.start();
    }

    /**
     * A row detached mid-countdown had its timer cancelled, so on re-attach a fresh timer starts
     * from the deadline, not from where the old one stopped. Math.max clamps a passed deadline to
     * 0, so the new timer never gets a negative length.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (freeReadTimer != null && bookInfo != null) {
            setFreeReadCountDownTimer(Math.max(0L, bookInfo.freeReadingTime - System.currentTimeMillis()));
        }
    }

    /**
     * Cancels the timer but keeps the reference, which is how onAttachedToWindow knows a countdown
     * was running.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (freeReadTimer != null) {
            freeReadTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Padding follows the same dp rules as the detail row: 10/15/5 by default, 16/12/12 for style
     * one, and 2 on the sides for small screens, with style one tested first.
     */
    public final void initView() {
        setBackgroundResource(R.drawable.com_common_item_selector);
        int topOrBottom = DensityUtils.dip2px(getContext(), 15);
        int leftOrRight = DensityUtils.dip2px(getContext(), 10);
        int topOrBottom1 = DensityUtils.dip2px(getContext(), 5);
        if (DeviceUtils2.isStyleOne()) {
            leftOrRight = DensityUtils.dip2px(getContext(), 16);
            topOrBottom = DensityUtils.dip2px(getContext(), 12);
            topOrBottom1 = DensityUtils.dip2px(getContext(), 12);
        } else if (DeviceUtils2.isSmallScreen()) {
            leftOrRight = DensityUtils.dip2px(getContext(), 2);
        }
        setPadding(leftOrRight, topOrBottom, leftOrRight, topOrBottom1);
        final View view = LayoutInflater.from(getContext()).inflate(getViewLayoutRes(), this);
        unlockView = (ShelfUnLockView) view.findViewById(R.id.shelfunlockview);
        bookImageView = (BookImageView) view.findViewById(R.id.imageview_book);
        ImageView imgEdgeStyle5 = (ImageView) view.findViewById(R.id.img_edge_style5);
        statusView = (TextView) view.findViewById(R.id.tv_shelf_bookitem_bookstatus);
        nameView = (TextView) view.findViewById(R.id.tv_shelf_bookitem_bookname);
        authorView = (TextView) view.findViewById(R.id.tv_shelf_bookitem_author);
        progressView = (TextView) view.findViewById(R.id.tv_shelf_bookitem_read_progress);
        readTimeView = (TextView) view.findViewById(R.id.tv_shelf_bookitem_readtime);

        checkBox = (CheckBox) view.findViewById(R.id.cb_shelf_bookitem_manage);
        if (editMode) {
            checkBox.setVisibility(GONE);
        } else {
            checkBox.setVisibility(VISIBLE);
        }

        if (TextUtils.equals(StyleConfig.getStyleName(), "style5")) {
            imgEdgeStyle5.setVisibility(VISIBLE);
        }

        // Converted after inflation; bindData depends on these being set before it calls
        // updateStatusLayout.
        statusMargin = DensityUtils.dip2px(getContext(), 3);
        statusNarrowWidth = DensityUtils.dip2px(getContext(), 30);
        statusWideWidth = DensityUtils.dip2px(getContext(), 38);
    }

    /**
     * Badge font in dp when no countdown runs: 10 for the compact layout, 11 for style one and 8
     * otherwise. The countdown always uses 8.
     */
    private int getOriginalStatusFontSize() {
        if (TextUtils.equals(StyleConfig.getStyleName(), "style11")
                || DeviceUtils2.isSmallScreen() || DeviceUtils2.isStyleEleven()) {
            return 10;
        } else if (DeviceUtils2.isStyleOne()) {
            return 11;
        }
        return 8;
    }

    /**
     * The size is applied in dip units, so it scales with screen density the same way as the
     * padding.
     */
    public final void setStatusFontSize(int statusFontSize) {
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, statusFontSize);
    }

    /**
     * statusView's parent must be a RelativeLayout, or the cast fails. With the flag set, the
     * badge is aligned to both sides of relative_book with 3 dp margins, to fit the longer
     * countdown text. Without it, compact layouts drop the left alignment and use the 38 dp width,
     * and other layouts drop the right alignment and use 30 dp. In both cases the right margin is
     * reset to 0. addRule with 0 removes a rule, which takes away one of the two alignments a
     * countdown added.
     */
    public final void updateStatusLayout(boolean addFreeReadingTimeFlag) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusView.getLayoutParams();
        if (addFreeReadingTimeFlag) {
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.relative_book);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.relative_book);
            layoutParams.leftMargin = statusMargin;
            layoutParams.rightMargin = statusMargin;
        } else {
            if (TextUtils.equals(StyleConfig.getStyleName(), "style11")
                    || DeviceUtils2.isSmallScreen() || DeviceUtils2.isStyleEleven()) {
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
                layoutParams.width = statusWideWidth;
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
                layoutParams.width = statusNarrowWidth;
            }
            layoutParams.leftMargin = statusMargin;
            layoutParams.rightMargin = 0;
        }
        statusView.setLayoutParams(layoutParams);
    }

    public final void initListeners() {
        //点击
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A row tap within 200 ms of the previous tap is ignored, and lastClickTime moves
                // even then. Example: taps at 0, 150 and 300 ms act only at 0.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastClickTime > 200) {
                    // In edit mode a tap opens the book unless isSelectionBlocked() is true;
                    // otherwise it toggles the check state.
                    if (isEditMode(ShelfListItemView.this)) {
                        if (!isSelectionBlocked()) {
                            listener.onBookClick(bookInfo, bookImageView);
                        }
                    } else {
                        toggleChecked();
                    }
                }
                lastClickTime = currentTimeMillis;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 长按
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long presses have their own 200 ms debounce clock. Returning true consumes the
                // press, so no click follows it.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastLongClickTime > 200) {
                    // In edit mode a long press reports only the book id; otherwise it toggles
                    // like a tap.
                    if (isEditMode(ShelfListItemView.this)) {
                        listener.onBookLongClick(bookInfo.bookid);
                    } else {
                        toggleChecked();
                    }
                }
                lastLongClickTime = currentTimeMillis;

                return true;
            }
        });

        // The checkbox toggles at once, with no debounce; bindData shows it only outside edit
        // mode.
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                toggleChecked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
