/*
 * Badge layout holding a pulsing image and a scaled time text, which places itself with margins
 * taken from the screen size. The constructor inflates the children first, so setTimeText and the
 * animation methods can use them. setHaStatus casts the current layout params to
 * RelativeLayout.LayoutParams and writes the margins back with setLayoutParams, so the view must
 * already carry params of that type.
 */
package com.tormedex.view.recharge.wlview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.common.DeviceUtils3;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;

/**
 * The type Recharge mark one layout.
 */
public class RechargeMarkOneView extends RelativeLayout {
    /**
     * The Scale animation.
     */
    public Animation scaleAnimation;
    public H5TextView timeText;
    public ImageView animImage;
    public Context context;
    /**
     * These are fractions of usable screen height and of screen width, used as the top and right
     * margins; a value of 0 leaves that margin untouched.
     */
    public float topCoefficient = 0.7f;
    public float rightCoefficient = 0.017f;

    /**
     * Instantiates a new Recharge mark one layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public RechargeMarkOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
        initData();
        initListener();
    }

    public void setTimeText(String textData) {
        timeText.setText(textData);
    }

    public final void initListener() {

    }

    public final void initData() {

    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_recharge_wlone, this);
        animImage = view.findViewById(R.id.iamgeview_anim);
        timeText = view.findViewById(R.id.textview_time);
    }

    /**
     * Play scale animation.
     */
    public void playScaleAnimation() {
        if (scaleAnimation == null) {
            // Scales from 90% to full size around the image centre; the animation is built once
            // and reused on later calls.
            scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            scaleAnimation.setDuration(500L);
            // Ten repeats mean eleven runs of 500 ms, about 5.5 s, and fillAfter keeps the last
            // frame.
            scaleAnimation.setRepeatCount(10);
            scaleAnimation.setFillAfter(true);
        }
        // Clears any animation still attached before starting the shared one again.
        animImage.clearAnimation();
        animImage.startAnimation(scaleAnimation);
    }

    /**
     * Stop scale animation.
     */
    public void stopScaleAnimation() {
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
        }
        animImage.clearAnimation();
    }

    /**
     * Sets ha status.
     *
     * @param isHaStatus the is ha status
     */
    public void setHaStatus(boolean isHaStatus) {

        //屏幕高度，可能是虚拟键盘没抬起的屏幕高度
        int deviceH = DeviceUtils3.getRealScreenHeight(context);
        //虚拟键盘的高度
        int deviceNavH = DeviceUtils3.getNavigationBarHeight(context);
        //获取状态栏的高度(通知栏的高度)
        int statusBarH = DeviceUtils3.getStatusBarHeightByReflection(context);

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (topCoefficient != 0) {
            if (isHaStatus) {
                // When isHaStatus is true the status bar stays in the usable height: height 2340
                // and navigation bar 126 give (2340 - 126) * 0.7 = 1549 after truncation.
                layoutParams.topMargin = (int) ((deviceH - deviceNavH) * topCoefficient);
            } else {
                // Otherwise the status bar height is subtracted as well before the fraction is
                // applied.
                layoutParams.topMargin = (int) ((deviceH - deviceNavH - statusBarH) * topCoefficient);
            }
        }

        if (rightCoefficient != 0) {
            // Width 1080 gives 1080 * 0.017 = 18.36, which is cast down to 18 px.
            layoutParams.rightMargin = (int) (DeviceUtils3.getScreenWidth(context) * rightCoefficient);
        }

        ALog.v("topCoefficient:" + topCoefficient + " rightCoefficient:" + rightCoefficient + " layoutParams.topMargin:" + layoutParams.topMargin + " layoutParams.rightMargin:" + layoutParams.rightMargin + " realHeight:" + deviceH + " navHeight:" + deviceNavH + " statusHeight: " + statusBarH);
        setLayoutParams(layoutParams);
    }
}
