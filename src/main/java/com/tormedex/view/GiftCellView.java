package com.tormedex.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.tormedex.bean.CellRechargeBean;

/**
 * The gift picture at the top of the category page: an image cell whose tap runs the cell's
 * action, reported as the category page's top cell (the bottom one is StoreBottomCellView).
 */
public class GiftCellView extends ActionImageCellView {

    public GiftCellView(Context context) {
        this(context, null);
    }

    public GiftCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(CellRechargeBean rechargeBean, String page, String block, String source) {
        setData(rechargeBean, page, block, source, "cell_sort_top", "gif_cell_top");
    }
}
