/*
 * Image cell that slides horizontally at the right edge of the screen. startScrollAnim slides it
 * in from a position where three quarters of its width lies past the screen's right edge, and
 * startStopAnim slides it back out to that position. hideAfterDelay hides it after a number of
 * seconds. The screen width is read once in the constructor, and the timer's Disposable is kept so
 * that onDetachedFromWindow can cancel a pending hide.
 */
package com.tormedex.view.store;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tormedex.view.ActionImageCellView;

import java.util.concurrent.TimeUnit;

import app.common.DeviceUtils3;

import io.reactivex.Observable;
import io.reactivex.Observer;

import app.log.LogTracker;

import io.reactivex.disposables.Disposable;

public class StoreBottomCellView extends ActionImageCellView {
    public int screenWidth = 0;
    public Disposable disposable;


    public StoreBottomCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public final void initData() {
        screenWidth = DeviceUtils3.getScreenWidth(getContext());
    }

    public void startScrollAnim() {
        //计算离屏幕右边的间隔距离
        int left = getLeft();

        //自身的宽度
        int widthSelf = getMeasuredWidth();
        //离屏幕的间隔距离+3/4 自身宽度，就是最终动画的值
        int translate = screenWidth - left - widthSelf + widthSelf * 3 / 4;
        LogTracker.log("StoreBottomCellView", "startScrollAnim width:" + screenWidth + "  widthSelf:" + widthSelf);
        // Example: screenWidth 1080, left 900 and width 160 give 1080-900-160+120 = 140. The
        // animation starts with the cell shifted 140 px to the right, so only its leftmost 40 px
        // (a quarter) are on screen, then moves it to 0 over 200 ms.
        ObjectAnimator show = ObjectAnimator.ofFloat(this, "translationX", translate, 0);
        show.setDuration(200);
        show.setInterpolator(new LinearInterpolator());
        show.start();
    }

    public void startStopAnim() {
        //计算离屏幕右边的间隔距离
        int left = getLeft();

        //自身的宽度
        int widthSelf = getMeasuredWidth();
        //离屏幕的间隔距离+3/4 自身宽度，就是最终动画的值
        int translate = screenWidth - left - widthSelf + widthSelf * 3 / 4;
        LogTracker.log("StoreBottomCellView", "startStopAnim width:" + screenWidth + "  widthSelf:" + widthSelf);
        // This is the reverse of startScrollAnim: it moves from the resting position 0 to the same
        // offset.
        ObjectAnimator show = ObjectAnimator.ofFloat(this, "translationX", 0, translate);
        show.setDuration(200);
        show.setInterpolator(new LinearInterpolator());
        show.start();
    }

    public void hideAfterDelay(int time) {
        // time is in seconds, and 0 means the cell is never hidden.
        if (time == 0) {
            return;
        }

        Observable.timer(time, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onComplete() {
                // The timer emits once and then completes. observeOn makes the hide run on the
                // main thread.
                setVisibility(View.GONE);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Only the latest subscription is kept, so calling hideAfterDelay again replaces
                // the stored one.
                disposable = d;
            }

            @Override
            public void onNext(Long aLong) {
            }


            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels a pending hide so the timer does not act on, or keep a reference to, a detached
        // view.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDetachedFromWindow();
    }
}
