/*
 * Shows a book's lock state as a label with a progress bar that advances once per second until the
 * lock time is reached. bindBookInfo stores the book and either shows the locked text or starts
 * the tick. setProgressData redraws the bar and reschedules itself through timerHandler while time
 * remains. Detaching the view cancels pending ticks, and reattaching restarts them for books whose
 * unlockStatus is not 2.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.database.bean.BookInfo;

import app.common.DensityUtils;

public class ShelfUnLockView extends RelativeLayout {

    public Context context;
    public TextView lockText;
    public ProgressBar progressBar;
    public BookInfo bookInfo;
    /**
     * Each message to this handler calls setProgressData with the current bookInfo; it runs on the
     * looper of the thread that created the view.
     */
    public Handler timerHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setProgressData(bookInfo);
        }
    };

    public ShelfUnLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        applyStyle(attrs);
        initExtra();
    }


    private void setProgressData(BookInfo bookInfo) {
        // Both lockCompeleteTime and the current time are in seconds here; for example, with
        // totalTime 600 and 150 seconds left, the bar shows 450 of 600.
        int remainTime = bookInfo.lockCompeleteTime - (int) (System.currentTimeMillis() / 1000);
        if (remainTime <= 0) {
            lockText.setText(context.getString(R.string.str_locked));
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setMax(bookInfo.totalTime);
            progressBar.setProgress(bookInfo.totalTime - remainTime);
            progressBar.setVisibility(View.VISIBLE);
            // Removing pending ticks before posting keeps at most one tick queued, even when
            // bindBookInfo or onAttachedToWindow also calls setProgressData.
            timerHandler.removeMessages(0);
            timerHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * binding info: show info due to status of the book
     *
     * @param bookInfo 书籍信息
     */
    public void bindBookInfo(BookInfo bookInfo) {
        // Cancels any tick left from a previous book before switching; status 2 shows the locked
        // text without starting the timer.
        timerHandler.removeMessages(0);
        this.bookInfo = bookInfo;
        if (bookInfo.unlockStatus == 2) {
            lockText.setText(context.getString(R.string.str_locked));
            progressBar.setVisibility(View.GONE);
        } else {
            lockText.setText(context.getString(R.string.str_locking));
            setProgressData(bookInfo);
        }
    }

    public final void applyStyle(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, com.ishugui.R.styleable.ShelfUnLockView);
            // Attribute 0 picks the background: 0 uses the drawable shape, and any other value
            // uses a flat color. Attribute 1 is a dp value used as the bar's left and right
            // padding.
            int shelfColor = ta.getInt(0, 0);
            if (shelfColor == 0) {
                lockText.setBackgroundResource(R.drawable.shape_shelf_unlock_bk);
            } else {
                lockText.setBackgroundColor(context.getResources().getColor(R.color.color_20_000000));
            }
            int paddingLeftRight = DensityUtils.dip2px(context, ta.getInt(1, 0));
            progressBar.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
            ta.recycle();
        }
    }

    public final void initViews() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_shelfunlock, this);
        lockText = (TextView) inflate.findViewById(R.id.textview_shelfunlock);
        progressBar = (ProgressBar) inflate.findViewById(R.id.progress_shelfunlock);

    }

    //lock view 大小
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 16 dp whatever the parent offers; the width spec is
        // passed through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(context, 16), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bookInfo != null && bookInfo.unlockStatus != 2) {
            setProgressData(bookInfo);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        timerHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    public final void initExtra() {
    }

}
