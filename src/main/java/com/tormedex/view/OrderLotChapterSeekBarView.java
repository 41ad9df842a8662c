package com.tormedex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dzorder.netbean.PayLotOrderPageBeanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The batch order choice as a seek bar: each step is one lot (number of chapters), the text above
 * shows the lot's tips and price. Moving to another step tells the listener.
 */
public class OrderLotChapterSeekBarView extends LinearLayout {

    /** Told when another lot is chosen (checkChange true) or the data is set. */
    public interface OnLotOrderChangeListener {
        void onLotOrderChange(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, boolean checkChange);
    }

    private final TextView tipsView;
    private final SeekBar seekBar;
    private final List<PayLotOrderPageBeanInfo.LotOrderBean> lots = new ArrayList<>();
    private OnLotOrderChangeListener listener;
    private int currentIndex;

    public OrderLotChapterSeekBarView(Context context) {
        this(context, null);
    }

    public OrderLotChapterSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tipsView = new TextView(context);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipsView.setTextColor(0xff333333);
        addView(tipsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (progress != currentIndex && progress < lots.size()) {
                    currentIndex = progress;
                    showCurrent();
                    if (listener != null) {
                        listener.onLotOrderChange(lots.get(progress), true);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setOnLotOrderChangeListener(OnLotOrderChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the lots of the order page, the first one chosen. */
    public void setData(PayLotOrderPageBeanInfo payInfo) {
        lots.clear();
        if (payInfo != null && payInfo.lotOrderBeans != null) {
            lots.addAll(payInfo.lotOrderBeans);
        }
        currentIndex = 0;
        seekBar.setMax(Math.max(0, lots.size() - 1));
        seekBar.setProgress(0);
        showCurrent();
        if (listener != null && !lots.isEmpty()) {
            listener.onLotOrderChange(lots.get(0), true);
        }
    }

    private void showCurrent() {
        PayLotOrderPageBeanInfo.LotOrderBean bean = getCurrentlotOrderBean();
        if (bean == null) {
            tipsView.setText("");
            return;
        }
        String tips = TextUtils.isEmpty(bean.tips) ? "" : bean.tips;
        String discount = TextUtils.isEmpty(bean.discountTips) ? "" : " " + bean.discountTips;
        tipsView.setText(tips + discount);
    }

    /** The chosen lot, or null when there is none. */
    public PayLotOrderPageBeanInfo.LotOrderBean getCurrentlotOrderBean() {
        if (currentIndex >= 0 && currentIndex < lots.size()) {
            return lots.get(currentIndex);
        }
        return null;
    }

    /** The price of the chosen lot, or "" when there is none. */
    public String getCurrentPrice() {
        PayLotOrderPageBeanInfo.LotOrderBean bean = getCurrentlotOrderBean();
        return bean == null || bean.discountPrice == null ? "" : bean.discountPrice;
    }

    /** Position of the chosen lot on the bar (0 for the first), kept for the next order. */
    public int getDiscountRate() {
        return currentIndex;
    }
}
