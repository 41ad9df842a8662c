/*
 * Builds one fixed-size grid cell for the personal center, picking one of three layouts from the
 * current style settings. It reads the icon, the column count and the title from XML attributes.
 * At measure time it sizes itself to an equal share of the screen width and a fixed 89dp height.
 * Callers then update the red dot, which shows a number only in style5, and the coupon tip, which
 * in coupon-tip styles also moves the padding onto the icon's top margin.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;

import app.common.DeviceUtils2;
import app.common.DeviceUtils3;
import app.common.DensityUtils;
import app.common.StyleConfig;
import app.common.ImageLoader;

public class PersonCommon5View extends RelativeLayout {

    public ImageView icon;
    public TextView title;
    public TextView redDotTips;
    public TextView couponTip;
    public Context context;
    /**
     * This is the divisor in onMeasure, so it must stay above zero; the XML attribute or
     * setShowCount can replace the default of 3.
     */
    public int showCount = 3;// 每行item显示的列数

    /**
     * Building in code passes null attrs, so the cell keeps 3 columns and the layout's own icon
     * and title.
     */
    public PersonCommon5View(Context context) {
        this(context, null);
    }

    public PersonCommon5View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
        initData();
        initListener();
    }

    public final void initView(AttributeSet attrs) {
        int padding = DensityUtils.dip2px(context, 16);
        // Each cell gets 16dp of top padding; the bottom padding is also 16dp except in style20,
        // where it is 0.
        setPadding(0, padding, 0, DeviceUtils2.isStyle20() ? 0 : padding);
        setBackgroundResource(R.drawable.com_common_item_no_df);

        View view;
        // style5 is checked first, so it wins even when isStyle20 is also true; inflating with
        // this as root attaches the children to the cell.
        if (TextUtils.equals("style5", StyleConfig.getPersonStyle())) {
            view = LayoutInflater.from(context).inflate(R.layout.view_person_style5, this);
        } else if (DeviceUtils2.isStyle20()) {
            view = LayoutInflater.from(context).inflate(R.layout.view_person_style20, this);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_person_red_dot, this);
        }

        icon = (ImageView) view.findViewById(R.id.imageView_icon);
        title = (TextView) view.findViewById(R.id.textview_title);
        redDotTips = (TextView) view.findViewById(R.id.tv_red_dit_tips);
        couponTip = (TextView) view.findViewById(R.id.tv_coupon_tip);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.ishugui.R.styleable.PersonCommon5View, 0, 0);
            if (typedArray != null) {

                // 个人页面列表项图标背景(图标/背景)
                Drawable backgroundDrawable = typedArray.getDrawable(1);
                // The column count is read here, before the first measure pass, so XML-declared
                // cells are sized correctly from the start.
                showCount = typedArray.getInt(0, 3);
                if (backgroundDrawable != null) {
                    icon.setImageDrawable(backgroundDrawable);
                }

                //标题
                String titleText = typedArray.getString(2);
                setTitle(titleText);
                typedArray.recycle();
            }
        }

    }

    /**
     * Drops the top padding, keeps 16dp at the bottom, and moves the 16dp onto the icon's top
     * margin instead. Calling it more than once gives the same result, since it assigns fixed
     * values rather than adding to them.
     */
    public final void updateIconMargin() {
        int margin = DensityUtils.dip2px(context, 16);
        setPadding(0, 0, 0, margin);
        LayoutParams layoutParams = (LayoutParams) icon.getLayoutParams();
        layoutParams.topMargin = margin;
        icon.setLayoutParams(layoutParams);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The 30dp is removed from the screen width before splitting it into equal columns, and
        // integer division truncates. For example, a 1080px screen at density 3 gives (1080 - 90)
        // / 3 = 330px, with an 89dp height of 267px.
        int widthSize = (DeviceUtils3.getScreenWidth(context) - DensityUtils.dip2px(context, 30)) / showCount;
        int height = DensityUtils.dip2px(context, 89);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Any positive num shows the dot, but its text is written only in style5, capped at 99, so 120
     * shows "99". In other styles the dot appears and its text is left unchanged, and zero or less
     * hides it.
     */
    public void setDotVisiable(int num) {
        if (num > 0) {
            redDotTips.setVisibility(VISIBLE);
            if (TextUtils.equals("style5", StyleConfig.getPersonStyle())) {
                if (num > 99) {
                    num = 99;
                }
                redDotTips.setText(num + "");
            }
        } else {
            redDotTips.setVisibility(GONE);
        }
    }

    public void setCouponTipVisible(boolean visible) {
        // The margin change applies only in the two coupon-tip styles, whichever way visibility
        // changes.
        boolean showCoupon = (DeviceUtils2.isCouponTipStyle() || DeviceUtils2.isCouponTipStyle2());

        if (couponTip != null) {
            if (visible) {
                couponTip.setVisibility(VISIBLE);
            } else {
                couponTip.setVisibility(INVISIBLE);
            }
        }

        // Hiding the tip later does not undo updateIconMargin; that call only ever moves the
        // padding one way.
        if (visible && showCoupon) {
            updateIconMargin();
        }
    }


    public void setImage(Drawable drawable) {
        if (icon != null) {
            icon.setImageDrawable(drawable);
        }
    }

    public void setImageUrl(String imgUrl) {
        // Loading goes through the shared ImageLoader straight into the icon, and the drawable
        // from the XML attribute is replaced once the load completes.
        ImageLoader.getInstance().loadImage(getContext(), icon, imgUrl);
    }

    /**
     * There is no requestLayout here, so the new count only affects the width at the next measure
     * pass.
     */
    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    /**
     * Same behavior as in the row view: with the icon GONE, the title gets a 15dp left margin and
     * its other margins are zeroed, which requires a RelativeLayout parent.
     */
    public void setTitle(String titleTextContent) {
        if (title != null) {
            title.setText(titleTextContent);
        }
        if (icon.getVisibility() == View.GONE) {
            LayoutParams layoutParams = (LayoutParams) title.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dip2px(context, 15), 0, 0, 0);
            title.setLayoutParams(layoutParams);
        }
    }

    public final void initData() {
    }

    public final void initListener() {
    }

}
