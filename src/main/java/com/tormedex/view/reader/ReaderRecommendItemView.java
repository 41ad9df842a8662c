package com.tormedex.view.reader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.BookSimpleBean;

import app.common.ImageLoader;
import app.util.ResourceColorUtils;

/**
 * One book of the chapter-end "similar books" row: its cover over its name, in the day or night
 * colours of the reader.
 */
public class ReaderRecommendItemView extends LinearLayout {

    private final ImageView coverView;
    private final TextView nameView;

    public ReaderRecommendItemView(Context context) {
        this(context, null);
    }

    public ReaderRecommendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams((int) (60 * density), (int) (80 * density)));
        nameView = new TextView(context);
        nameView.setTextSize(12);
        nameView.setMaxLines(2);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = (int) (6 * density);
        addView(nameView, nameParams);
        applyLightTheme();
    }

    public void bindData(BookSimpleBean book) {
        if (book == null) {
            return;
        }
        nameView.setText(book.bookName);
        ImageLoader.getInstance().loadImage(getContext(), coverView, book.coverWap, R.drawable.aa_default_icon);
    }

    public void applyLightTheme() {
        nameView.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_ff333333));
    }

    public void applyNightTheme() {
        nameView.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_ff999999));
    }
}
