package com.tormedex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tormedex.bean.BookShelfBannerBean;

import app.common.ImageLoader;

/**
 * One page of the shelf's top banner for a web (H5) operation: its picture filling the page. The
 * whole page is one tap target; its tag holds the page position as a decimal string.
 */
public class ShelfTopH5ScrollItemView extends FrameLayout implements View.OnClickListener {

    public interface OnItemAllClickListener {
        void onItemAllClick(View v);
    }

    private final ImageView pictureView;
    private OnItemAllClickListener itemAllClickListener;

    public ShelfTopH5ScrollItemView(Context context) {
        this(context, null);
    }

    public ShelfTopH5ScrollItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pictureView = new ImageView(context);
        pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(pictureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    public void bindData(int position, BookShelfBannerBean bean) {
        setTag(String.valueOf(position));
        if (bean == null) {
            return;
        }
        String picture = !TextUtils.isEmpty(bean.ad_img1_url) ? bean.ad_img1_url : bean.ad_img_url;
        ImageLoader.getInstance().loadImage(getContext(), pictureView, picture);
    }

    public void setOnItemAllClickListener(OnItemAllClickListener listener) {
        itemAllClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (itemAllClickListener != null) {
            itemAllClickListener.onItemAllClick(this);
        }
    }
}
