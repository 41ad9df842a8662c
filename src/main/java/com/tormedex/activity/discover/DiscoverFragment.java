/*
 * Builds the discover tab in code: a scrolling vertical column of entry rows, with a retry message
 * laid over it that shows when loading gives nothing. A DiscoverPresenter created in initData
 * drives the page through the DiscoverView callbacks. It shows and hides the loading dialog, hands
 * loaded info to setDiscoverInfo, or asks for the empty view. Each row is a picture, a title and a
 * short line, and a tap passes its entry to RechargeActionRouter. The presenter is destroyed with
 * the fragment.
 */
package com.tormedex.activity.discover;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.fragment.main.AbsFragment;

import app.common.DensityUtils;
import app.common.ImageLoader;
import app.common.RechargeActionRouter;
import app.presenter.DiscoverPresenter;
import app.view.DiscoverView;

/**
 * The discover tab of the main page (tab "fx"): the server's entries (videos, ranks, categories,
 * a book...), each an operation cell with its picture, title and line; a tap takes its action.
 */
public class DiscoverFragment extends AbsFragment implements DiscoverView {

    /**
     * A LinearLayout despite its name. Rows are added to it directly with no recycling, so every
     * entry stays built while the page lives.
     */
    private LinearLayout listView;
    /**
     * Also serves as the retry button: tapping it asks the presenter to load again.
     */
    private TextView emptyView;
    private DiscoverPresenter presenter;

    @Override
    public String getTagName() {
        return "DiscoverFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        ScrollView scroll = new ScrollView(getActivity());
        listView = new LinearLayout(getActivity());
        listView.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listView);
        root.addView(scroll);
        emptyView = new TextView(getActivity());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.request_data_failed);
        emptyView.setVisibility(View.GONE);
        // Added after the scroll view and matching the parent, so when shown it covers the list.
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData(View view) {
        presenter = new DiscoverPresenter(this);
        presenter.start();
    }

    @Override
    public void setListener(View view) {
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadDiscoverInfo();
            }
        });
    }

    @Override
    public void setDiscoverInfo(DiscoverInfo discoverInfo) {
        emptyView.setVisibility(View.GONE);
        // Rows are rebuilt from scratch on every call, so a reload never leaves duplicates.
        listView.removeAllViews();
        // 12dp converted to pixels, used around each row and between the picture and the texts.
        int pad = DensityUtils.dip2px(getActivity(), 12);
        // One row per entry, in the order the server sent them.
        for (final CellRechargeBean cell : discoverInfo.discoverList) {
            LinearLayout item = new LinearLayout(getActivity());
            item.setPadding(pad, pad, pad, pad);
            item.setGravity(Gravity.CENTER_VERTICAL);
            ImageView image = new ImageView(getActivity());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image is loaded from the cell's URL, with ic_discover_net_bk passed as the
            // default drawable.
            ImageLoader.getInstance().displayImage(getActivity(), image, cell.getImgUrl(), R.drawable.ic_discover_net_bk);
            item.addView(image, new LinearLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 48), DensityUtils.dip2px(getActivity(), 48)));
            LinearLayout texts = new LinearLayout(getActivity());
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            TextView title = new TextView(getActivity());
            title.setTextSize(16);
            title.setTextColor(Color.parseColor("#333333"));
            title.setText(cell.getTitle());
            texts.addView(title);
            TextView message = new TextView(getActivity());
            message.setTextSize(13);
            message.setTextColor(Color.parseColor("#999999"));
            message.setText(cell.getMessage());
            texts.addView(message);
            item.addView(texts);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty strings go in the four leading arguments; the cell itself carries what
                    // the tap should do.
                    RechargeActionRouter.handleCellClick(getActivity(), "", "", "", "", cell);
                }
            });
            listView.addView(item);
        }
    }

    @Override
    public void showLoadDataDialog() {
        showDialog();
    }

    @Override
    public void dismissLoadDataDialog() {
        dissMissDialog();
    }

    @Override
    public void showNoDataView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // presenter is null if the fragment is destroyed before initData ran.
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }
}
