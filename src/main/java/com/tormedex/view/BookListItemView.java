package com.tormedex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.MainTypeBean;

import app.common.DensityUtils;
import app.common.ImageLoader;

/**
 * One book row of a ranking or category list: cover on the left, name, author and introduction on
 * the right. The bound book is kept as the view's tag, which the lists' click handlers read.
 */
public class BookListItemView extends LinearLayout {

    public ImageView coverView;
    public TextView nameView;
    public TextView authorView;
    public TextView introView;
    public TextView rankView;

    /** Whether the row takes part in the list's statistics (passed by the list that makes it). */
    public boolean statEnabled;
    public BookSimpleBean book;
    public int position;

    public BookListItemView(Context context) {
        this(context, false);
    }

    public BookListItemView(Context context, boolean statEnabled) {
        super(context);
        this.statEnabled = statEnabled;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtils.dip2px(context, 15);
        setPadding(pad, pad / 2, pad, pad / 2);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rankView = new TextView(context);
        rankView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rankView.setGravity(Gravity.CENTER);
        rankView.setVisibility(GONE);
        addView(rankView, new LayoutParams(DensityUtils.dip2px(context, 28), ViewGroup.LayoutParams.WRAP_CONTENT));

        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(DensityUtils.dip2px(context, 60), DensityUtils.dip2px(context, 80)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        LayoutParams textsParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textsParams.leftMargin = DensityUtils.dip2px(context, 12);
        addView(texts, textsParams);

        nameView = newText(context, 16, Color.parseColor("#333333"), 1);
        authorView = newText(context, 12, Color.parseColor("#999999"), 1);
        introView = newText(context, 13, Color.parseColor("#666666"), 2);
        texts.addView(nameView);
        texts.addView(authorView);
        texts.addView(introView);
    }

    public static TextView newText(Context context, int sp, int color, int maxLines) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(color);
        text.setMaxLines(maxLines);
        text.setEllipsize(TextUtils.TruncateAt.END);
        return text;
    }

    public void bindData(BookSimpleBean bean, int position, boolean statEnabled) {
        this.statEnabled = statEnabled;
        this.book = bean;
        this.position = position;
        setTag(bean);
        if (bean == null) {
            return;
        }
        nameView.setText(bean.bookName);
        authorView.setText(bean.author);
        introView.setText(TextUtils.isEmpty(bean.shortIntro) ? bean.introduction : bean.shortIntro);
        ImageLoader.getInstance().loadImage(getContext(), coverView, bean.coverWap);
    }

    /**
     * A book row of the category page's right pane; the rank type and tag values say where the row
     * sits, for the category statistics.
     */
    public void bindData(BookSimpleBean bean, MainTypeBean.RankTypeBean rankType, int position, boolean statEnabled,
                         String tag, String oneTagType, String twoTagType, String threeTag, int sourcePosition) {
        bindData(bean, position, statEnabled);
    }
}
