/*
 * Builds a horizontal banner page in code: a fixed-size cover on the left and a weighted column
 * holding the name and the description. bindData fills the page from a BookShelfBannerBean and
 * picks the picture by the bean's kind. A tap anywhere on the page goes through onClick to the
 * single OnItemAllClickListener. The listener receives the page itself, so it can read the
 * position tag that bindData set.
 */
package com.tormedex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.BookShelfBannerBean;

import app.common.ImageLoader;

/**
 * One page of the shelf's top banner for a book or an activity: the cover (or the activity's
 * picture) beside the name and description. The whole page is one tap target; its tag holds the
 * page position as a decimal string.
 */
public class ShelfTopScrollItemView extends LinearLayout implements View.OnClickListener {

    public interface OnItemAllClickListener {
        void onItemAllClick(View v);
    }

    private final ImageView coverView;
    private final TextView nameView;
    private final TextView descView;
    private OnItemAllClickListener itemAllClickListener;

    public ShelfTopScrollItemView(Context context) {
        this(context, null);
    }

    public ShelfTopScrollItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp values multiplied by the display density. At density 2.0, 12 dp gives 24 px
        // of side padding and 12 px at the top and bottom.
        int padding = (int) (12 * density);
        setPadding(padding, padding / 2, padding, padding / 2);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover has a fixed size of 72 by 96 dp, which is 144 by 192 px at density 2.0.
        addView(coverView, new LayoutParams((int) (72 * density), (int) (96 * density)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Width 0 with weight 1 gives the text column all the width left after the cover, the
        // padding and the margin.
        LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        textsParams.leftMargin = padding;
        addView(texts, textsParams);
        nameView = new TextView(context);
        nameView.setTextSize(16);
        nameView.setTextColor(Color.parseColor("#FF333333"));
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(nameView);
        descView = new TextView(context);
        descView.setTextSize(13);
        descView.setTextColor(Color.parseColor("#FF999999"));
        descView.setMaxLines(3);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(descView);
        setOnClickListener(this);
    }

    public void bindData(int position, BookShelfBannerBean bean) {
        // The tag is set before the null check, so a page with a null bean still carries its
        // position for the click listener.
        setTag(String.valueOf(position));
        if (bean == null) {
            return;
        }
        nameView.setText(bean.name);
        // When the description is empty, the author is shown in its place.
        descView.setText(!TextUtils.isEmpty(bean.desc) ? bean.desc : bean.author);
        // Books use coverWap and other kinds use ad_img1_url; if the chosen address is empty, both
        // fall back to ad_img_url.
        String picture = bean.isBook() ? bean.coverWap : bean.ad_img1_url;
        if (TextUtils.isEmpty(picture)) {
            picture = bean.ad_img_url;
        }
        ImageLoader.getInstance().loadImage(getContext(), coverView, picture, R.drawable.aa_default_icon);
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
