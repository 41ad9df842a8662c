/*
 * Single horizontal row in the catalog block that inflates one item layout and shows a
 * caller-supplied name in its text view; the constructor pads and inflates the row before
 * setItemText can be used.
 */
package com.tormedex.view.bookdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;

import app.common.DensityUtils;

/**
 * info：详情：缝线下面相关信息类目
 *
 */
public class DetailCatelogsItemView extends LinearLayout {
    public Context context;
    public TextView titleView;

    public DetailCatelogsItemView(Context context, AttributeSet attr) {
        super(context, attr);
        // Stored before initViews runs, because the padding and inflation there read this field.
        this.context = context;
        initViews();
        prepareData();
        bindEvents();
    }

    /**
     * setItemText
     *
     * @param itemText 类目名称
     */
    public void setItemText(String itemText) {
        this.titleView.setText(itemText);
    }

    public final void initViews() {
        int topPadding = DensityUtils.dpToPx(context, 10);
        int sidePadding = DensityUtils.dpToPx(context, 20);
        setPadding(sidePadding, topPadding, sidePadding, DensityUtils.dpToPx(context, 5));
        this.setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        // With a non-null root and no attach flag, inflate attaches the layout to this row and
        // returns the row itself, so the lookup below searches this view.
        View itemView = layoutInflater.inflate(R.layout.view_detailcatalogitem, this);
        this.titleView = (TextView) itemView.findViewById(R.id.textview);
    }

    public final void prepareData() {

    }

    public final void bindEvents() {

    }
}
