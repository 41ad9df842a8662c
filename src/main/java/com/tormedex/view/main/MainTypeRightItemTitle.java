/*
 * Header row for the right-hand pane of the main category screen, sized to 36dp high and full
 * width, with an inflated icon and title. setTitleByType chooses the text, icon and colour from
 * the category argument.
 */
package com.tormedex.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;

import app.common.DensityUtils;

public class MainTypeRightItemTitle extends RelativeLayout {

    public Context context;

    public ImageView iconView;
    public TextView titleView;

    public MainTypeRightItemTitle(Context context) {
        this(context, null);
    }

    public MainTypeRightItemTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTypeRightItemTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void setTitleByType(int type, int category) {
        // Category 1 gets the recommendation header with the orange title colour. Any other value
        // falls back to the all-categories header.
        if (1 == category) {
            titleView.setText("为您精心推荐");
            iconView.setImageResource(R.drawable.main_type_right_title2);
            titleView.setTextColor(context.getResources().getColor(R.color.color_100_ff8811));
        } else {
            titleView.setText("全部分类");
            iconView.setImageResource(R.drawable.main_type_right_title1);
            titleView.setTextColor(context.getResources().getColor(R.color.color_100_3a4a5a));
        }
    }

    public final void initViews() {

        int height = DensityUtils.dip2px(context, 36);
        // Layout params are set here in code, so a parent that adds this view without its own
        // params still gets the 36dp height.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        View view = LayoutInflater.from(context).inflate(R.layout.item_native_type__right_title, this);

        iconView = view.findViewById(R.id.iv_icon);
        titleView = view.findViewById(R.id.tv_title);
    }

}
