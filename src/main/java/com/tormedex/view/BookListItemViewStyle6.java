package com.tormedex.view;

import android.content.Context;
import android.graphics.Color;

import com.tormedex.bean.BookSimpleBean;

/**
 * Style-6 book row of a ranking: the book row with its place in the ranking in front; the first
 * three places are highlighted.
 */
public class BookListItemViewStyle6 extends BookListItemView {

    public BookListItemViewStyle6(Context context) {
        super(context, false);
        rankView.setVisibility(VISIBLE);
    }

    @Override
    public void bindData(BookSimpleBean bean, int position, boolean statEnabled) {
        super.bindData(bean, position, statEnabled);
        rankView.setText(String.valueOf(position + 1));
        rankView.setTextColor(position < 3 ? Color.parseColor("#FF8512") : Color.parseColor("#999999"));
    }
}
