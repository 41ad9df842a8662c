/*
 * Builds the shelf's top block from a BookShelfTopOperation: a horizontal hot list, a grid of
 * entry tabs, and a preference prompt row with a tip and a select button. The constructor inflates
 * the layout, looks up child views, attaches fresh adapters and registers the click listener, in
 * that order, because each step reads what the previous one set. setOperation stores the data and
 * calls refreshAll, which decides each section's visibility. refreshHotList, refreshTabList and
 * refreshPreference later redo single sections against the same stored operation. After each
 * adapter update, notifyDataSetChanged is posted to the RecyclerView's message queue, so the
 * redraw runs on a later pass rather than inside the caller.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.MainPreferenceSetActivity;
import com.tormedex.activity.shelf.ShelfTopViewHotAdapter;
import com.tormedex.activity.shelf.ShelfTopViewTabAdapter;
import com.tormedex.bean.BookShelfTopOperation;
import com.tormedex.view.recharge.SelfAdapterGridLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.recharge.adapter.GridSpacingItemDecoration;

import app.common.AppPrefs;

import app.common.DensityUtils;

/**
 * topview
 *
 */
public class ShelfTopViewLayout2 extends LinearLayout implements View.OnClickListener {

    /**
     * Root returned by inflating the layout into this view; initView finds every child through it,
     * so it must be set before initView runs.
     */
    public View inflatedView;
    /**
     * Last data passed to setOperation; it is null until then, and every refresh method reads it.
     */
    public BookShelfTopOperation operation;
    public ShelfTopViewHotAdapter hotAdapter;
    public ShelfTopViewTabAdapter tabAdapter;
    public RecyclerView hotRecyclerView;
    public RecyclerView tabRecyclerView;
    public TextView preferenceTipView;
    public TextView preferenceSelectView;
    public LinearLayout hotRootLayout;
    public View spaceView;

    public ShelfTopViewLayout2(Context context) {
        this(context, null);
    }

    public ShelfTopViewLayout2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The call order is required: initView needs inflatedView, initData sets adapters on the
     * RecyclerViews that initView found, and bindClick needs preferenceSelectView.
     */
    public ShelfTopViewLayout2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
        initView();
        initData();
        bindClick();
    }

    public void setOperation(BookShelfTopOperation operation) {
        this.operation = operation;
        refreshAll();
    }

    /**
     * The prompt row and spaceView are shown alternately. The tip and select texts appear, and the
     * spacer is hidden, only when an operation exists, its preferenceId is non-empty and AppPrefs
     * reports no shelf preference chosen yet; in every other case, including a null operation, the
     * spacer is shown and both texts are hidden.
     */
    public void refreshPreference() {
        if (this.operation != null && !TextUtils.isEmpty(operation.preferenceId) && !AppPrefs.initWithContext(getContext()).isShelfPreferenceSelected()) {
            spaceView.setVisibility(View.GONE);

            if (preferenceTipView != null) {
                preferenceTipView.setVisibility(VISIBLE);
                preferenceTipView.setText(operation.preferenceLeftTip);
            }

            if (preferenceTipView != null) {
                preferenceSelectView.setVisibility(VISIBLE);
                preferenceSelectView.setText(operation.preferenceRightTip);
            }

        } else {
            spaceView.setVisibility(View.VISIBLE);

            if (preferenceTipView != null) {
                preferenceTipView.setVisibility(GONE);
            }

            if (preferenceTipView != null) {
                preferenceSelectView.setVisibility(GONE);
            }
        }
    }

    public void refreshHotList() {
        // Runs only while the hot list is visible, so a hot section that refreshAll hid for an
        // empty list is not refilled here.
        if (hotAdapter != null && operation != null && hotRecyclerView != null
                && hotRecyclerView.getVisibility() == View.VISIBLE) {
            hotAdapter.addItems(operation.getHotList());
            // Returns the horizontal hot list to its first item after its contents are replaced.
            hotRecyclerView.scrollToPosition(0);

            hotRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    //修改adapter后执行，刷新列表
                    hotAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public final void inflateLayout() {
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.view_mainshelf_topview_v2_style1, this);
    }

    public final void bindClick() {
        preferenceSelectView.setOnClickListener(this);
    }

    /**
     * With no operation, the hot, tab and preference views are hidden, and spaceView is left as it
     * was.
     */
    public final void refreshAll() {
        if (operation == null) {
            hotRootLayout.setVisibility(GONE);
            tabRecyclerView.setVisibility(GONE);
            preferenceTipView.setVisibility(GONE);
            preferenceSelectView.setVisibility(GONE);
            return;
        }

        // The hot section is shown only for a non-null, non-empty hot list; an empty or null list
        // hides the whole hot root layout.
        if (hotAdapter != null && operation.getHotList() != null && operation.getHotList().size() > 0) {
            hotRootLayout.setVisibility(VISIBLE);
            hotAdapter.addItems(operation.getHotList());

            hotRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    //修改adapter后执行，刷新列表
                    hotAdapter.notifyDataSetChanged();
                }
            });
        } else {
            hotRootLayout.setVisibility(GONE);
        }

        // The tab grid is made visible whenever the adapter exists, without checking whether
        // navList has entries.
        if (tabAdapter != null) {
            tabRecyclerView.setVisibility(VISIBLE);
            tabAdapter.addItems(operation.navList);

            tabRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    //修改adapter后执行，刷新列表
                    tabAdapter.notifyDataSetChanged();
                }
            });
        }

        // Same rule as refreshPreference, applied here with the operation already known to be
        // non-null.
        if (!TextUtils.isEmpty(operation.preferenceId) && !AppPrefs.initWithContext(getContext()).isShelfPreferenceSelected()) {
            spaceView.setVisibility(View.GONE);

            if (preferenceTipView != null) {
                preferenceTipView.setVisibility(VISIBLE);
                preferenceTipView.setText(operation.preferenceLeftTip);
            }

            if (preferenceTipView != null) {
                preferenceSelectView.setVisibility(VISIBLE);
                preferenceSelectView.setText(operation.preferenceRightTip);
            }

        } else {
            spaceView.setVisibility(View.VISIBLE);

            if (preferenceTipView != null) {
                preferenceTipView.setVisibility(GONE);
            }

            if (preferenceTipView != null) {
                preferenceSelectView.setVisibility(GONE);
            }
        }

    }

    public void refreshTabList() {
        // Unlike refreshHotList, this does not check the grid's visibility, so it refills the tabs
        // even while the grid is hidden.
        if (tabRecyclerView != null && tabAdapter != null && operation != null) {
            tabAdapter.addItems(operation.navList);

            tabRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    //修改adapter后执行，刷新列表
                    tabAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    public final void initData() {
        hotAdapter = new ShelfTopViewHotAdapter(getContext());
        tabAdapter = new ShelfTopViewTabAdapter(getContext());

        hotRecyclerView.setAdapter(hotAdapter);
        tabRecyclerView.setAdapter(tabAdapter);

    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setFocusableInTouchMode(true);
        setFocusable(true);
        setBackgroundResource(R.drawable.bg_shelf_top_view_2);
        hotRootLayout = (LinearLayout) inflatedView.findViewById(R.id.ll_hot_root);
        hotRecyclerView = (RecyclerView) inflatedView.findViewById(R.id.recyclerView_hot);
        tabRecyclerView = (RecyclerView) inflatedView.findViewById(R.id.recyclerView_tab);
        RelativeLayout preferenceRootLayout = (RelativeLayout) inflatedView.findViewById(R.id.rl_preference_root);
        spaceView = inflatedView.findViewById(R.id.view_space);
        preferenceTipView = (TextView) inflatedView.findViewById(R.id.tv_preference_tip);
        preferenceSelectView = (TextView) inflatedView.findViewById(R.id.tv_preference_select);


        //热点列表布局
        LinearLayoutManager llManager = new SelfTopAdapterLinearLayoutManager(getContext(), true);
        // The hot list scrolls sideways; the orientation is set on the manager before it is
        // attached to the RecyclerView.
        llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotRecyclerView.setLayoutManager(llManager);

        //入口列表布局
        SelfAdapterGridLayoutManager layoutManager = new SelfAdapterGridLayoutManager(getContext(), 4, false);
        tabRecyclerView.setLayoutManager(layoutManager);
        // The same count, 4, is given to both the grid manager and this spacing decoration, and
        // both spacing arguments are 8 dp converted through DensityUtils.dip2px.
        tabRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dip2px(getContext(), 8),
                DensityUtils.dip2px(getContext(), 8), false));

    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only preferenceSelectView is registered with this listener; it launches the activity
        // with the operation's preferenceId, and does nothing when no operation is set.
        if (view.getId() == R.id.tv_preference_select && operation != null) {
            MainPreferenceSetActivity.launch(getContext(), operation.preferenceId);
        }
        // The click is reported to the Sensors Data tracker on every click, whether or not an
        // activity was launched.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}
