/*
 * Builds one fixed-height row for a personal-center list. It inflates its child layout into
 * itself, then reads XML attributes to set the icon, the divider, the icon's visibility, the
 * right-hand text, and the title's color, size and text. After that, callers drive the row through
 * setters: a count badge in the right-hand text capped at "99+", a red dot, a coupon tip and a
 * coupon count. The constructor's order matters because setTitle looks at the icon's visibility,
 * so the icon must be resolved first.
 */
package com.tormedex.view.person;

import app.presenter.PersonCenterPresenter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;

import app.common.DensityUtils;

public class PersonCommon4View extends RelativeLayout {

    public ImageView icon;
    public TextView content;
    public TextView title;
    public TextView redDotTips;
    public View line;
    public TextView couponTip;
    public Context context;
    public LinearLayout couponLayout;
    public TextView couponNumber;

    /**
     * Used when the view is inflated from XML; with null attrs every styled attribute is skipped
     * and the inflated layout keeps its own defaults.
     */
    public PersonCommon4View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
        initData();
        initListener();

    }

    public final void initView(AttributeSet attrs) {
        // The pressed/normal background is set on the row itself before the children are added.
        setBackgroundResource(R.drawable.com_common_item_no_df);
        // With attachToRoot true, the returned view is this row, so each findViewById below
        // searches the freshly added children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_common4, this, true);

        icon = (ImageView) view.findViewById(R.id.imageView_icon);
        content = (TextView) view.findViewById(R.id.textview_content);
        title = (TextView) view.findViewById(R.id.textview_title);
        redDotTips = (TextView) view.findViewById(R.id.tv_red_dit_tips);
        line = view.findViewById(R.id.imageview_line);
        couponLayout = (LinearLayout) view.findViewById(R.id.ll_person_coupon);
        couponNumber = (TextView) view.findViewById(R.id.tv_person_coupon_number);
        couponTip = (TextView) view.findViewById(R.id.tv_coupon_tip);
        // Every attribute read below depends on attrs, so a row built without XML attributes skips
        // this whole block.
        if (attrs != null) {
            TypedArray typedArray = getContext()
                    .obtainStyledAttributes(attrs, com.ishugui.R.styleable.PersonCommonView, 0, 0);
            if (typedArray != null) {

                // 个人页面列表项图标背景(图标/背景)
                Drawable backgroundDrawable = typedArray
                        .getDrawable(3);
                // A missing drawable leaves whatever image the layout already gives the icon.
                if (backgroundDrawable != null) {
                    icon.setImageDrawable(backgroundDrawable);
                }

                // 个人页面列表项分割线是否显示
                boolean showLine = typedArray.getBoolean(7, true);
                // The attribute defaults to true, so the divider shows unless the XML sets it to
                // false.
                if (showLine) {
                    line.setVisibility(VISIBLE);
                } else {
                    line.setVisibility(GONE);
                }

                // 个人页面列表项icon显示状态(隐藏/显示)
                boolean iconVisible = typedArray
                        .getBoolean(0, true);
                // This must be resolved before setTitle on the last step, which shifts the title
                // left only when the icon is GONE.
                if (iconVisible) {
                    icon.setVisibility(VISIBLE);
                } else {
                    icon.setVisibility(GONE);
                }

                // 个人页面右侧显示内容
                String contentText = typedArray.getString(2);
                // A missing or empty string hides the right-hand text instead of showing it blank.
                if (!TextUtils.isEmpty(contentText)) {
                    content.setText(contentText);
                    content.setVisibility(View.VISIBLE);
                } else {
                    content.setVisibility(View.GONE);
                }

                // When the attribute is absent, the title falls back to the color_5e5e63 resource.
                int textTitleColor = typedArray.getColor(1, getContext().getResources().getColor(R.color.color_5e5e63));
                title.setTextColor(textTitleColor);

                // 标题字号
                int textTitleSize = typedArray.getInteger(5, 13);
                // The size is read as a plain integer and applied in dp, not as a dimension, so a
                // value of 16 gives 16dp text; the default is 13dp.
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textTitleSize);

                //标题
                String titleText = typedArray.getString(6);
                setTitle(titleText);

                // Recycle comes after the last read, because the TypedArray must not be used once
                // it is returned.
                typedArray.recycle();
            }
        }
    }




    /**
     * Maps a count to the right-hand text: zero or negative hides it, 1 to 99 shows the number,
     * and anything larger shows "99+". For example, 150 gives "99+", 42 gives "42" and 0 hides the
     * text.
     */
    public void setTextViewContent(int num) {
        if (num <= 0) {
            content.setVisibility(View.GONE);
        } else {
            if (num > 99) {
                content.setText("99+");
            } else {
                content.setText(num + "");
            }
            content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 红点显示状态
     *
     * @param isShow:true-显示
     */
    public void setDotVisiable(boolean isShow) {
        if (isShow) {
            redDotTips.setVisibility(View.VISIBLE);
        } else {
            redDotTips.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a raw View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it unchanged.
     */
    public void setTextViewContentShowStatus(int visibility) {
        content.setVisibility(visibility);
    }

    public void setTextViewContentColor(int textColor) {
        if (content != null) {
            content.setTextColor(textColor);
        }
    }

    /**
     * Sets the title text, and when the icon is GONE moves the title to a 15dp left margin. The
     * cast requires the title's parent to be a RelativeLayout, and setMargins also zeroes the top,
     * right and bottom margins.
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

    /**
     * Hiding uses INVISIBLE rather than GONE, so the tip keeps its space and the row's layout does
     * not shift.
     */
    public void setCouponTipVisible(boolean visible) {
        if (couponTip != null) {
            if (visible) {
                couponTip.setVisibility(VISIBLE);
            } else {
                couponTip.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Only an exact 0 hides the coupon block; any other value, negative included, is shown as its
     * decimal string.
     */
    public void setCouponNumber(int count) {
        if (count == 0) {
            couponLayout.setVisibility(GONE);
        } else {
            couponLayout.setVisibility(VISIBLE);
            couponNumber.setText(String.valueOf(count));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 54dp whatever the parent asks for, while the width spec
        // passes through unchanged.
        int height = DensityUtils.dip2px(context, 54);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void initData() {

    }

    public final void initListener() {

    }

    public void setPresenter(PersonCenterPresenter personCenterPresenter) {

    }

}
