/*
 * Defines a shelf-bottom recharge cell that shows only when its flag is on and the user is not
 * restricted, otherwise it hides itself. It also slides itself horizontally toward or away from
 * the right screen edge. The screen width is read once at construction, while the view's own left
 * edge and width are read each time an animation starts, so both animations should run after
 * layout.
 */
package com.tormedex.view.shelf;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.view.ActionImageCellView;

import user.UserManager;

import app.common.DeviceUtils3;

import app.log.LogTracker;

public class ShelfBottomCellView extends ActionImageCellView {

    /**
     * Gate for setData: while false (the default), every setData call hides the view.
     */
    public boolean limitWlView = false;
    /**
     * Full screen width in pixels, filled once by initData during construction.
     */
    public int screenWidth = 0;

    public ShelfBottomCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    @Override
    public void setData(CellRechargeBean bean
            , String firstPage, String firstShowArea, String positionId, String secondPage, String channelID) {

        // Both conditions must hold for the parent to bind the bean; otherwise the cell collapses
        // to GONE and takes no space.
        if (limitWlView && !UserManager.getInstance().isRestricted()) {
            super.setData(bean, firstPage, firstShowArea, positionId, secondPage, channelID);
        } else {
            setVisibility(View.GONE);
        }


    }

    public final void initData() {
        screenWidth = DeviceUtils3.getScreenWidth(getContext());
    }

    /**
     * Slides in from offset endX back to its laid-out position. For example, with screenWidth
     * 1080, left 900 and width 160, endX = 1080 - 900 - 160 + 120 = 140, so the left edge starts
     * at 1040 and only the left quarter of the view (40px) stays on screen. Before layout, left
     * and width are 0, so endX equals screenWidth.
     */
    public void startScrollAnim() {

        //控件左侧的位置
        int startX = getLeft();

        //控件自身的宽度
        int widthSelf = getMeasuredWidth();

        //起始的位置
        int endX = screenWidth - startX - widthSelf + widthSelf * 3 / 4;

        LogTracker.log("ShelfBottomCellView", "startScrollAnim width:" + screenWidth + "  widthSelf:" + widthSelf);

        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this, "translationX", endX, 0);
        translationXAnimator.setDuration(200);
        // 给定一个线性插值器
        translationXAnimator.setInterpolator(new LinearInterpolator());
        // 开始动画
        translationXAnimator.start();

    }

    /**
     * Reverse of startScrollAnim: moves from the laid-out position out to endX, leaving a quarter
     * of the view on screen.
     */
    public void startStopAnim() {

        //控件左侧的位置
        int startX = getLeft();

        //控件自身的宽度
        int widthSelf = getMeasuredWidth();

        //最后的位置
        int endX = screenWidth - startX - widthSelf + widthSelf * 3 / 4;

        LogTracker.log("ShelfBottomCellView", "startStopAnim width:" + screenWidth + "  widthSelf:" + widthSelf);

        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, endX);
        translationXAnimator.setDuration(200);
        // 给定一个线性插值器
        translationXAnimator.setInterpolator(new LinearInterpolator());
        // 开始动画
        translationXAnimator.start();

    }

    public void setLimitWlView(boolean limitWlView) {
        this.limitWlView = limitWlView;
    }
}
