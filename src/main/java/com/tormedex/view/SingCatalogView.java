/*
 * A catalog panel that lists CatelogInfo entries in a vertical RecyclerView through
 * CatalogAdapter, shows the entry count, and lets the user close it or flip the order.
 * setPresenter must come before setData, since setData hands the presenter to the adapter and
 * later asks it for the selected index to scroll to. All three clickable views share one 500 ms
 * guard. The sort toggle reverses the adapter's items and flips the label.
 */
package com.tormedex.view;

import app.presenter.CatalogPresenter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.database.bean.CatelogInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.adapter.CatalogAdapter;

public class SingCatalogView extends LinearLayout implements View.OnClickListener {
    public Context context;//上下文
    public TextView numView;
    public RecyclerView recyclerView;
    public TextView sortTextView;
    public ImageView sortImageView;
    public CatalogAdapter catalogAdapter;
    public CatalogPresenter presenter;
    public TextView closeView;
    public long lastClickTime;
    /**
     * Starts true and flips on each accepted sort tap; it only picks the label text.
     */
    public boolean ascending = true;

    public SingCatalogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        initListener();
    }

    public void setPresenter(CatalogPresenter presenter) {
        this.presenter = presenter;
    }

    public void setData(ArrayList<CatelogInfo> catelogInfoList) {
        // The list must not be null, since its size is read before anything else.
        numView.setText("共" + catelogInfoList.size() + "集");
        catalogAdapter.setPresenter(presenter);
        catalogAdapter.addItems(catelogInfoList);
        // Posting defers the scroll until after the adapter's new items are laid out, and the
        // selected index is read when the runnable runs, not when setData is called.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(presenter.getSelectedIndex());
            }
        });
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_singcatalog, this);
        numView = view.findViewById(R.id.textview_num);
        sortTextView = view.findViewById(R.id.textview_sx);
        sortImageView = view.findViewById(R.id.imageview_sx);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        closeView = view.findViewById(R.id.textview_closed);
    }

    public final void initListener() {
        closeView.setOnClickListener(this);
        sortTextView.setOnClickListener(this);
        sortImageView.setOnClickListener(this);
    }

    public final void initData() {
        catalogAdapter = new CatalogAdapter();
        recyclerView.setAdapter(catalogAdapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > 500) {
            lastClickTime = currentTimeMillis;
            int id = v.getId();
            if (id == R.id.textview_closed) {
                // Closing is left to the presenter, which must be set by the time the close view
                // is tapped.
                presenter.close();
            } else if (id == R.id.textview_sx || id == R.id.imageview_sx) {
                ascending = !ascending;
                // While ascending is true the label reads 倒序, otherwise 正序; the current items are
                // reversed rather than re-sorted, so two taps restore the original order.
                if (ascending) {
                    sortTextView.setText("倒序");
                } else {
                    sortTextView.setText("正序");
                }
                if (catalogAdapter != null) {
                    catalogAdapter.reverseItems();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
