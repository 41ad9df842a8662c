/*
 * Displays one VIP benefit row, an icon with a title and a description, inside the
 * purchase-success dialog. Every constructor ends in the three-argument one. That constructor
 * inflates the layout into this view, sets this view's own layout params and finds the three
 * children; updateContent then fills them.
 */
package com.tormedex.view.vip;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;

import app.common.DensityUtils;
import app.common.ImageLoader;

/**
 * VIP权益View ，用于开通开通成功提示 Dialog
 *
 */
public class VipDialogSuccessItemView extends RelativeLayout {


    public ImageView iconView;
    public TextView contentView;
    public TextView contentDesView;

    public VipDialogSuccessItemView(Context context) {
        this(context, null);
    }

    public VipDialogSuccessItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }


    public VipDialogSuccessItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
        initViews();
        initExtra();
    }


    public final void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_vip_dialog_success_item, this);
    }

    public final void initViews() {
        // Full width, wrap-content height and an 8 dp top margin are set on this view itself. A
        // parent that adds it without supplying its own params keeps this spacing between rows.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtils.dip2px(getContext(), 8);
        params.setMargins(0, margin, 0, 0);
        setLayoutParams(params);

        iconView = findViewById(R.id.img_icon);
        contentView = findViewById(R.id.tv_content);
        contentDesView = findViewById(R.id.tv_content_des);


    }

    public final void initExtra() {

    }

    /**
     * 更新内容
     *
     * @param iconSrc     icon地址
     * @param content     content 文字
     * @param contentDes  文字描述
     */
    public void updateContent(String iconSrc, String content, String contentDes) {
        // A null view or an empty value is skipped, not cleared. A repeat call with an empty
        // argument therefore leaves the earlier icon or text in place.
        if (iconView != null) {
            if (!TextUtils.isEmpty(iconSrc)) {
                ImageLoader.getInstance().loadIcon(getContext(), iconView, iconSrc);
            }
        }

        if (contentView != null) {
            if (!TextUtils.isEmpty(content)) {
                contentView.setText(content);
            }
        }
        if (contentDesView != null) {
            if (!TextUtils.isEmpty(contentDes)) {
                contentDesView.setText(contentDes);
            }
        }

    }
}
