package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.TempletInfo;

import app.common.DensityUtils;
import app.presenter.StoreTempletController;

/**
 * Title row with a "change a batch" button; the section that shows the books handles the button.
 */
public class SjChangeTitleView extends RelativeLayout {
    public StoreTempletController templetPresenter;
    public TextView titleView;
    public TextView moreView;
    public TempletInfo templetInfo;

    public SjChangeTitleView(Context context, StoreTempletController templetPresenter) {
        super(context);
        this.templetPresenter = templetPresenter;
        initView();
        moreView.setText(R.string.store_change);
    }

    public void bindData(TempletInfo templetInfo) {
        this.templetInfo = templetInfo;
        StoreItemBinder.setText(titleView, templetInfo == null ? null : templetInfo.title);
    }

    /** The button runs the given listener, which moves the books on to the next batch. */
    public void setClickListener(View.OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }

    public final void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 48)));
        int padding = DensityUtils.dip2px(getContext(), 15);
        setPadding(padding, 0, padding, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_title, this);
        titleView = findViewById(R.id.textview_title);
        moreView = findViewById(R.id.textview_more);
    }
}
