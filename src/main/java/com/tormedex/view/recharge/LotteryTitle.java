/*
 * A fixed-height title bar for a lottery screen. The constructor inflates a layout into this
 * RelativeLayout and keeps its title text and close image, and the two setters pass text and a
 * click listener on to those views.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;

import app.common.DensityUtils;

/**
 * 抽奖的标题布局
 *
 */
public class LotteryTitle extends RelativeLayout {

    public Context context;

    public ImageView closeView;
    public TextView titleView;

    public LotteryTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept before initViews runs, because inflation and the later dp-to-pixel conversion in
        // onMeasure both read this field.
        this.context = context;
        initViews();
    }

    public final void initViews() {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.view_recharge_lottery, this);
        titleView = view.findViewById(R.id.textview_title);
        closeView = view.findViewById(R.id.imagview_closed);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height request is ignored and replaced by exactly 44dp in pixels, so the
        // bar keeps one height whatever its children need; width is measured as requested.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(context, 44), MeasureSpec.EXACTLY));

    }

    /**
     * 关闭页面的点击事件
     *
     * @param onClick onClick
     */
    public void setOnClosedListener(OnClickListener onClick) {
        // If the inflated layout has no view with that id, the lookup left this null and the
        // listener is dropped without error.
        if (closeView != null) {
            closeView.setOnClickListener(onClick);
        }
    }

    /**
     * 标题
     *
     * @param title title信息
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
