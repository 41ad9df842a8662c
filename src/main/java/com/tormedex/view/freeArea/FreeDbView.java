/*
 * A ConstraintLayout that wraps a single-book view for a store template. bindData takes the
 * template's first sub item and hands it to the book view, keeping the position and the data
 * index. Each time the view is attached to a window, it logs the item through the presenter. A
 * book click opens the book's detail and logs a click, with taps ignored if they come within 500
 * ms of the previous one. Only the two-argument constructor sets the presenter; with the
 * one-argument constructor both the logging and the clicks do nothing.
 */
package com.tormedex.view.freeArea;

import app.presenter.StorePresenter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.CommenSingleBookView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * FreeDbView
 */
public class FreeDbView extends ConstraintLayout {

    TempletInfo templet;
    private CommenSingleBookView bookView;
    private SubTempletInfo subTemplet;
    private StorePresenter presenter;
    private int position;
    private int index;
    private long lastClickTime = 0;

    /**
     * 构造函数
     *
     * @param context context
     */
    public FreeDbView(Context context) {
        super(context);
        // Inflation must come before setListener, which uses the book view it finds.
        initView();

        initData();

        setListener();
    }

    /**
     * 构造函数
     *
     * @param context context
     * @param presenter presenter
     */
    public FreeDbView(Context context, StorePresenter presenter) {
        this(context);
        this.presenter = presenter;

    }

    private void initView() {
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_free_db0, this);
        bookView = findViewById(R.id.siglebookview);
    }

    private void initData() {

    }

    /**
     * bind
     *
     * @param templet   templet
     * @param index     index
     * @param dataIndex dataIndex
     */
    public void bindData(TempletInfo templet, int index, int dataIndex) {
        if (templet == null) {
            return;
        }
        // Only the first sub item is ever shown.
        SubTempletInfo subTemplet = templet.items.get(0);
        // The template is stored before the sub item is checked. If the first item is null, the
        // new template is kept alongside the previous sub item.
        this.templet = templet;
        if (subTemplet == null) {
            return;
        }
        this.position = index;
        this.index = dataIndex;
        this.subTemplet = subTemplet;
        // The book view always receives 0 and 0 as its last two arguments.
        bookView.bindSubTemplet(templet, subTemplet, 0, 0);
    }

    private void requestData() {
        if (presenter == null) {
            return;
        }
        if (subTemplet == null) {
            return;
        }
        // No log is sent when the presenter reports the nsc module.
        if (presenter.isNscModule()) {
            return;
        }
        // The common type is set to "3" on the sub item before it is logged.
        subTemplet.setCommonType("3");
        presenter.logClick(this.templet, this.position, subTemplet, index);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a view that is detached and attached again while scrolling logs
        // again.
        requestData();
    }

    private void setListener() {
        bookView.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // lastClickTime is updated even for ignored taps. For example, taps at 0, 400 and
                // 800 ms act only on the first, since each later gap is 400 ms.
                if (currentTime - lastClickTime > 500L) {
                    if (subTemplet != null && presenter != null) {
                        presenter.openBookDetail(subTemplet.id);
                        presenter.logClickWithText(templet, position, subTemplet, index, "");
                    }
                }
                lastClickTime = currentTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
