/*
 * Shows up to two marketing cells side by side, and hides the whole view when the list is null or
 * empty.
 */
package com.tormedex.functions.step.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.view.ActionImageCellView;

import java.util.List;

/**
 * 中间营销位
 *
 */
public class StepMiddleMarketingView extends LinearLayout {


    /**
     * Used for the first entry; rightCell is used for the second.
     */
    public ActionImageCellView leftCell;

    public ActionImageCellView rightCell;

    public StepMiddleMarketingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        initViews();
        initListeners();
    }

    public final void initListeners() {
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_step_middle_marketing, this);
        leftCell = findViewById(R.id.left_cell);
        rightCell = findViewById(R.id.right_cell);
        // Both cells get the same corner setting once, at inflation; setData only changes their
        // content and visibility.
        leftCell.setCorner(3);
        rightCell.setCorner(3);
    }

    /**
     * With one entry, only the left cell shows and the right cell is hidden. With two or more, the
     * first two fill the left and right cells and the rest are ignored. Every cell uses the same
     * "step"/"cell_marketing" tags.
     */
    public void setData(List<CellRechargeBean> marketListBeans) {
        if (marketListBeans == null || marketListBeans.size() <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (marketListBeans.size() == 1) {
                leftCell.setVisibility(VISIBLE);
                leftCell.setData(marketListBeans.get(0), "step", "cell_marketing", "cell_marketing", "cell条", "cell条");
                rightCell.setVisibility(GONE);
            } else {
                leftCell.setVisibility(VISIBLE);
                rightCell.setVisibility(VISIBLE);
                leftCell.setData((marketListBeans.get(0)), "step", "cell_marketing", "cell_marketing", "cell条", "cell条");
                rightCell.setData((marketListBeans.get(1)), "step", "cell_marketing", "cell_marketing", "cell条", "cell条");
            }
        }

    }
}
