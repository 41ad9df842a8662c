package com.tormedex.view.recharge.wlview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;

/**
 * The type Recharge mark two layout.
 */
public class RechargeMarkTwoView extends RelativeLayout {
    public H5TextView timeText;
    public Context context;

    /**
     * Instantiates a new Recharge mark two layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public RechargeMarkTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
        initData();
        initListener();
    }

    public void setTimeText(String textData) {
        timeText.setText(textData);
    }

    public final void initListener() {

    }

    public final void initData() {

    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_recharge_wltwo, this);
        timeText = view.findViewById(R.id.textview_time);
    }
}
