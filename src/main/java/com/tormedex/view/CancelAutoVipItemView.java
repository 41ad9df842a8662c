/*
 * Builds one row of an auto-renewal list in code: a weighted column of name and order time on the
 * left and a red cancel label on the right. setData stores the item, fills both texts and hides
 * the label when item.isOrdered() is false. The label's click listener reads that stored item and
 * hands it to the host activity's showConfirmDialog, so setData must have run before a tap does
 * anything.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.CancelAutoBuyVipActivity;
import com.tormedex.bean.AutoBuyVipBean;

/**
 * One auto-renewal in the cancel list: its name and order time, and a button that asks the host
 * page to confirm the cancellation. A renewal that is no longer ordered shows no button.
 */
public class CancelAutoVipItemView extends LinearLayout {

    private final CancelAutoBuyVipActivity activity;
    private final TextView nameView;
    private final TextView timeView;
    private final TextView cancelView;
    /**
     * Set by setData and null until then; the click handler makes no call while it is null.
     */
    private AutoBuyVipBean.Item item;

    public CancelAutoVipItemView(Context context, CancelAutoBuyVipActivity activity) {
        super(context);
        this.activity = activity;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding is given in dp and scaled by the screen density, e.g. 16 dp at density 3 gives
        // 48 px on every side.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        setPadding(pad, pad, pad, pad);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameView.setTextColor(0xff333333);
        timeView = new TextView(context);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeView.setTextColor(0xff999999);
        texts.addView(nameView);
        texts.addView(timeView);
        // Width 0 with weight 1 lets the text column take all the width the cancel label leaves.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        cancelView = new TextView(context);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cancelView.setTextColor(0xffff5a45);
        cancelView.setText("取消续订");
        addView(cancelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    CancelAutoVipItemView.this.activity.showConfirmDialog(item);
                }
            }
        });
    }

    public void setData(AutoBuyVipBean.Item item) {
        this.item = item;
        // item is dereferenced here without a check, so setData needs a non-null item.
        nameView.setText(item.name);
        timeView.setText(item.orderTime);
        // GONE rather than INVISIBLE takes the label out of the layout, so the text column widens
        // to the row's full width.
        cancelView.setVisibility(item.isOrdered() ? VISIBLE : GONE);
    }
}
