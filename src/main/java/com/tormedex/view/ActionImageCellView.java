/*
 * Shows a promotional image cell. setData stores the bean and the tracking strings, then loads the
 * bean's image URL with Glide, with rounded corners when a corner size is set. The view hides
 * itself when the bean or URL is empty or the load fails. When the image is ready it shows itself
 * and reports an exposure. Both outcomes are passed on to an optional ImageLoadListener. Taps on
 * the image go to RechargeActionRouter, at most once per 500 ms. The Context must be an Activity,
 * since both the click path and the exposure path cast it.
 */
package com.tormedex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dianzhong.dxks01.R;
import com.tormedex.bean.CellRechargeBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.RechargeActionRouter;
import app.common.DensityUtils;

/**
 * 图片样式的cell
 */
public class ActionImageCellView extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public ImageView imageView;
    public CellRechargeBean rechargeBean;
    public long lastClickTime = 0;

    /**
     * Given in dp and converted in setData, so it must be set before setData to take effect.
     */
    public int corner;//圆角

    public String title;
    public String page;
    public String block;
    public String source;
    public String ext;
    public ImageLoadListener loadListener;

    public ActionImageCellView(Context context) {
        this(context, null);
    }

    public ActionImageCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Stored before initView, which inflates the layout with it.
        this.context = context;
        initView();
        bindClickListener();

    }

    public void setData(CellRechargeBean rechargeBean, String page, String block, String source, String title, String ext) {
        if (rechargeBean != null) {
            Log.d("loadImage", "setData");
            this.rechargeBean = rechargeBean;
            this.title = title;
            this.page = page;
            this.block = block;
            this.source = source;
            this.ext = ext;
            if (!TextUtils.isEmpty(rechargeBean.getImgUrl())) {
                // A positive corner gets a RoundedCorners transform in pixels. Zero or negative
                // loads the image unchanged.
                if (corner > 0) {
                    int corneSize = DensityUtils.dip2px(getContext(), corner);
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(corneSize));
                    Glide.with(this).load(rechargeBean.getImgUrl()).apply(requestOptions).listener(glideListener).into(imageView);
                } else {
                    Glide.with(this).load(rechargeBean.getImgUrl()).listener(glideListener).into(imageView);
                }
            } else {
                // With no URL the cell hides itself. Only onResourceReady sets it visible again,
                // so a later setData with a URL can restore it.
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    public final void bindClickListener() {
        imageView.setOnClickListener(this);
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_image_cell, this);
        imageView = (ImageView) view.findViewById(R.id.iv_gift_cell);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_gift_cell || id == R.id.tv_title_cell) {
            long currentClickTime = System.currentTimeMillis();
            // Accepts a click only after more than 500 ms since the last accepted one. For
            // example, with an accepted click at t, a click at t+400 is dropped and one at t+600
            // is handled.
            if (currentClickTime - lastClickTime > 500) {
                // The click route receives page, title, source and ext; block is used only in the
                // exposure report.
                RechargeActionRouter.handleCellClick((Activity) context, page, title, source, ext, rechargeBean);
                lastClickTime = currentClickTime;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 圆角半径
     */
    public void setCorner(int corner) {
        this.corner = corner;
    }

    public void setImageLoadListener(ImageLoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * Shared by both load branches. Returning false from each callback lets Glide go on updating
     * the target as it normally would.
     */
    public RequestListener<Drawable> glideListener =
            new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    Log.d("loadImage", "onFailed");
                    setVisibility(GONE);
                    if (loadListener != null) {
                        loadListener.onLoadFailed();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                    boolean isFirstResource) {
                    // Becomes visible and reports an exposure every time an image is ready, so
                    // each successful setData reports again.
                    setVisibility(VISIBLE);
                    Log.d("loadImage", "onResourceReady");
                    if (loadListener != null) {
                        loadListener.onLoadSuccess();
                    }
                    RechargeActionRouter.reportCellExposure((Activity) context, page, title, block, ext, rechargeBean);
                    return false;
                }
            };


    /**
     * Called after the cell has already set its own visibility for the outcome.
     */
    public interface ImageLoadListener {
        void onLoadSuccess();

        /**
         * 加载失败
         */
        void onLoadFailed();
    }

}
