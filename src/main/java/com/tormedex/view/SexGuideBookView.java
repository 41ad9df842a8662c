/*
 * Inflates view_sex_guide_book into this vertical layout and keeps its cover and name views.
 * setData fills them from a book's detail bean and can be called again to rebind.
 */
package com.tormedex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;

import app.common.ImageLoader;

/**
 * One book of the gender dialog's grids: its cover and its name.
 */
public class SexGuideBookView extends LinearLayout {

    private ImageView cover;
    private TextView name;

    public SexGuideBookView(Context context) {
        this(context, null);
    }

    public SexGuideBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_sex_guide_book, this, true);
        cover = findViewById(R.id.iv_book_cover);
        name = findViewById(R.id.tv_book_name);
    }

    public void setData(BookInfoResBeanInfo.BookInfoResBean book) {
        // With a null book or a missing detail the views are left as they were, so a reused view
        // keeps showing the previous book.
        if (book == null || book.getBookDetailInfoResBean() == null) {
            return;
        }
        BookDetailInfoResBean detail = book.getBookDetailInfoResBean();
        name.setText(detail.getBookName());
        // An empty cover address sets the default icon directly; otherwise the loader is given the
        // address together with the same default icon.
        if (!TextUtils.isEmpty(detail.getCoverWap())) {
            ImageLoader.getInstance().load(getContext(), cover, detail.getCoverWap(), R.drawable.aa_default_icon);
        } else {
            cover.setImageResource(R.drawable.aa_default_icon);
        }
    }
}
