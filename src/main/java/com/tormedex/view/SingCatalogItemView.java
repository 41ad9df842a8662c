/*
 * One row of a catalog list that shows a CatelogInfo name and marks the row when that entry is
 * selected. bindData sets the title's selected state and shows or hides the mark. Tapping the row
 * asks CatalogPresenter to open the bound entry, ignoring taps within 500 ms of the last accepted
 * one.
 */
package com.tormedex.view;

import app.presenter.CatalogPresenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.database.bean.CatelogInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SingCatalogItemView extends LinearLayout {
    public Context context;//上下文
    public CatelogInfo catalogInfo;
    public View markView;
    public TextView titleView;
    public CatalogPresenter presenter;
    public long lastClickTime = 0;


    public SingCatalogItemView(Context context) {
        super(context);
        this.context = context;
        initView();
        initData();
        initListener();
    }

    public void setPresenter(CatalogPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The selected look comes only from the bean, so the row changes only when it is bound again
     * after isSelected changes.
     */
    public void bindData(CatelogInfo catelogInfo) {
        catalogInfo = catelogInfo;
        titleView.setText(catelogInfo.catelogname);
        titleView.setSelected(catelogInfo.isSelected);
        if (catelogInfo.isSelected) {
            markView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the mark's space, so titles stay aligned whether or not a row is
            // selected.
            markView.setVisibility(INVISIBLE);
        }
    }

    public final void initData() {

    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_singcatalogitem, this);
        markView = view.findViewById(R.id.view_mark);
        titleView = view.findViewById(R.id.textview_title);
    }

    public final void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastClickTime > 500) {
                    lastClickTime = currentTimeMillis;
                    // A tap before bindData or setPresenter opens nothing, yet it still resets the
                    // 500 ms window.
                    if (catalogInfo != null && presenter != null) {
                        presenter.openCatalog(catalogInfo);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
}
