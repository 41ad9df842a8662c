/*
 * Shows a shelf floating cell with an activity icon and a per-second countdown, and hides itself
 * when the countdown reaches zero. bindFloatItem stores the item, loads its icon, starts the
 * countdown and logs exposure events. A click logs click events and opens CenterDetailActivity on
 * the item's link. The countdown runs on an RxJava interval observed on the main thread, and its
 * Disposable doubles as the "running" flag that startCountDown checks. Detaching pauses a running
 * countdown and records the time, and reattaching resumes it minus the seconds spent detached.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dianzhong.dxks01.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.utils.H5ActivityManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.concurrent.TimeUnit;

import app.common.DateUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import app.analytics2.StatisticsManager;
import app.analytics2.EventTracker2;

public class ShelfRechargeCellView extends LinearLayout {

    /**
     * Non-null and not disposed only while a countdown runs; startCountDown returns early in that
     * state, so rebinding never restarts a live countdown.
     */
    public Disposable countDownDisposable;
    public TextView countDownText;
    public ImageView iconView;
    public H5ActivityManager.H5ActBean.FloatItemBean floatItem;
    /**
     * Last value shown on screen, kept so that reattaching can resume from it.
     */
    private long remainingSeconds;
    /**
     * Set only when detaching interrupted a running countdown; detachedAt then holds
     * elapsedRealtime in milliseconds.
     */
    private boolean stoppedOnDetach;
    private long detachedAt;

    public ShelfRechargeCellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ShelfRechargeCellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initClickListener();
    }

    /**
     * floatItem is overwritten before the null check, so a null actObj leaves clicks doing nothing
     * but tracking. If a countdown is already running, the new item's countDown is ignored.
     */
    public void bindFloatItem(H5ActivityManager.H5ActBean item) {
        floatItem = item.actObj;
        if (floatItem == null) {
            return;
        }
        loadIcon(floatItem.icon);
        startCountDown(floatItem.countDown);
        StatisticsManager.getInstance().logActivityEvent("sj", "1", "sj", "书架", "0",
                "shelf_recharge_cell",
                "书架充值免单悬浮窗",
                "0",
                floatItem.linkUrl,
                floatItem.title, "0", "1",
                DateUtils.nowCompact(),
                floatItem.setId, floatItem.groupId);
        EventTracker2.reportPayment(
                floatItem.setId,
                floatItem.groupId,
                floatItem.actId,
                "sj",
                "sj",
                "书架",
                "",
                "shelf_recharge_cell",
                "书架充值免单悬浮窗",
                "0", floatItem.linkUrl, floatItem.title, "0", "1");
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_shelf_recharge_cell, this, true);
        countDownText = findViewById(R.id.tv_count_down);
        iconView = findViewById(R.id.imageview);
    }

    public final void loadIcon(String icon) {
        if (!TextUtils.isEmpty(icon)) {
            // Detects GIFs by the substring ".gif" anywhere in the URL, query string included.
            if (icon.contains(".gif")) {
                Glide.with(getContext()).asGif().load(icon).into(iconView);
            } else {
                Glide.with(getContext()).load(icon).into(iconView);
            }
        }
    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no bound item the click is only reported to the tracker and nothing opens.
                if (floatItem == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                EventTracker2.setSource("书架充值免单悬浮窗");
                StatisticsManager.getInstance().logActivityEvent("sj", "2", "sj", "书架", "0",
                        "shelf_recharge_cell",
                        "书架充值免单悬浮窗",
                        "0",
                        floatItem.linkUrl,
                        floatItem.title, "0", "1", DateUtils.nowCompact(),
                        floatItem.setId, floatItem.groupId);
                EventTracker2.reportDetail(
                        floatItem.groupId,
                        floatItem.setId,
                        floatItem.actId
                );
                Intent intent = new Intent(getContext(), CenterDetailActivity.class);
                intent.putExtra("url", floatItem.linkUrl);
                intent.putExtra("notiTitle", "充值免单");
                getContext().startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void startCountDown(final long countDown) {
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            return;
        }
        // Set before the first tick, so a detach before any emission still resumes from the full
        // value.
        remainingSeconds = countDown;
        // Shows the starting value at once, before the interval's first emission lands on the main
        // thread.
        countDownText.setText("倒计时:" + DateUtils.formatSeconds(countDown));

        // Ticks once per second and maps each tick to the remaining seconds, down to zero
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(1L + countDown)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return countDown - aLong;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onComplete() {
                        setVisibility(GONE);
                        // Disposing after completion makes isDisposed true, so a later
                        // startCountDown is not blocked by the finished run.
                        if (countDownDisposable != null) {
                            countDownDisposable.dispose();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Assigned before any tick, which lets onNext's guard pass.
                        countDownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
                            remainingSeconds = aLong;
                            if (countDownText != null) {
                                countDownText.setText("倒计时:" + DateUtils.formatSeconds(aLong));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stoppedOnDetach) {
            stoppedOnDetach = false;
            // Example: 60 seconds left, detached for 15,500 ms → 15,500 / 1000 = 15 → resumes at
            // 45. A detach longer than the remainder clamps to 0, giving one tick and then hiding.
            long left = remainingSeconds - (SystemClock.elapsedRealtime() - detachedAt) / 1000L;
            startCountDown(Math.max(0L, left));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a live countdown sets stoppedOnDetach, so a finished countdown is not restarted on
        // reattach.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
            stoppedOnDetach = true;
            detachedAt = SystemClock.elapsedRealtime();
        }
        super.onDetachedFromWindow();
    }
}
