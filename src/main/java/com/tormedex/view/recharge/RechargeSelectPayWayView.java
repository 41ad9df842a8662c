/*
 * Lets the user pick a payment method from two groups. The main methods sit in a RecyclerView laid
 * out as a two-column grid or as a non-scrolling vertical list, depending on
 * DeviceUtils2.isPayWayGridStyle. The other methods are RecharegPayWayItemView2 rows held in a
 * collapsible container below. A header row shows or hides that container and switches its label
 * and arrow, with expanded recording the current state. setPayWays fills both groups, and the rows
 * it creates take whatever listUI is set at that moment, so setListUI should come first. Selection
 * of the main methods is handled by the adapter through selectPayWay and getSelectedRecharge.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.RechargeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.recharge.adapter.RechargePayWayAdapter;

import java.util.List;

import app.common.DeviceUtils2;
import app.common.DensityUtils;
import app.view.RechargeView;

/**
 * 充值：选择充值方式的view
 */

@SuppressWarnings("PMD")
public class RechargeSelectPayWayView extends LinearLayout implements View.OnClickListener {

    public Context context;
    /***
     * 第一个充值方式的列表
     */
    public RecyclerView recyclerView;
    public RechargePayWayAdapter adapter;
    public LinearLayout otherPayWayContainer;//其它收拢的view的容器
    public ImageView arrowImage;
    public TextView expandText;
    /**
     * Starts false, so the extra rows stay hidden until the header is tapped, even after
     * setOtherPayWayVisible(true).
     */
    public boolean expanded = false;
    public RelativeLayout otherPayWayLayout;
    public RechargeView listUI;

    /**
     * Starts at 0, so the first tap always passes the 500 ms check in onClick.
     */
    public long lastClickTime = 0;

    public RechargeSelectPayWayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initView();
        initData();
        initClickListener();
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.view_recharge_selectpayway, this);
        // 15dp of horizontal padding on this view; there is no vertical padding.
        int padding = DensityUtils.dip2px(context, 15);
        setPadding(padding, 0, padding, 0);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        otherPayWayContainer = rootView.findViewById(R.id.linearlayout_other_payway);
        otherPayWayLayout = rootView.findViewById(R.id.relative_payway_other);
        arrowImage = rootView.findViewById(R.id.imageview_jt);//箭头
        expandText = rootView.findViewById(R.id.textview_sq);//"展开"的文字
        initLayoutManager();
    }


    public final void initLayoutManager() {


        // In the grid style, even positions (left column) get spacing on the right and odd
        // positions get it on the left, so with 6dp the columns end up 12dp apart. Each item also
        // gets 6dp above and below, which makes rows 12dp apart.
        if (DeviceUtils2.isPayWayGridStyle()) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    final int spacing = DensityUtils.dip2px(RechargeSelectPayWayView.this.getContext(), 6);

                    // 得到item位置
                    int position = parent.getChildLayoutPosition(view);
                    if (position % 2 == 0) {
                        outRect.set(0, spacing, spacing, spacing);
                    } else {
                        outRect.set(spacing, spacing, 0, spacing);
                    }
                }
            });
        } else {
            // Same non-scrolling setup as the grid: canScroll is false.
            recyclerView.setLayoutManager(new SelfAdapterLinearLayoutManager(context, false));
        }
    }

    public final void initData() {
        adapter = new RechargePayWayAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only the header row is registered, so the R.id.relative_payway_other case is the only one
     * that acts.
     */
    public final void initClickListener() {
        otherPayWayLayout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // A tap within 500 ms of the previous one is ignored. lastClickTime is updated even for
        // ignored taps: with taps at 1000, 1300, 1700 and 2300 ms, only the first and last toggle
        // the container.
        if (nowTime - lastClickTime > 500) {
            switch (v.getId()) {
                case R.id.relative_payway_other://点击其它充值方式

                    // The branch reads the state before the tap: an expanded container is
                    // collapsed and the arrow deselected; otherwise the container is shown and the
                    // arrow selected.
                    if (expanded) {

                        expandText.setText(getResources().getString(R.string.str_recharge_other_payway_zk));
                        arrowImage.setSelected(false);
                        if (otherPayWayContainer.getVisibility() != GONE) {
                            otherPayWayContainer.setVisibility(GONE);
                        }
                    } else {
                        expandText.setText(getResources().getString(R.string.str_recharge_other_payway_sq));
                        arrowImage.setSelected(true);
                        if (otherPayWayContainer.getVisibility() != VISIBLE) {
                            otherPayWayContainer.setVisibility(VISIBLE);
                        }
                    }
                    // Flipped only after the views are updated, so the if above always sees the
                    // previous state.
                    expanded = !expanded;
                    break;
                default:
                    break;

            }
        }
        lastClickTime = nowTime;
        // The analytics click event is sent for every tap, including those ignored by the 500 ms
        // window.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置充值方式
     */
    public void setPayWays(List<RechargeListBean> payWayList, List<RechargeListBean> otherPayWayList) {

        if (adapter != null) {
            adapter.addItems(payWayList);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        // Rows are added to whatever the container already holds. A single extra method gets one
        // background for a standalone row. With several, the first row uses the top background,
        // the last the bottom one, and the rest the middle one; null beans are skipped.
        if (otherPayWayList != null && otherPayWayList.size() > 0) {
            if (otherPayWayList.size() == 1) {
                RechargeListBean bean = otherPayWayList.get(0);
                RechargePayWayItemView2 itemView = new RechargePayWayItemView2(context);
                itemView.setBackgroundResource(R.drawable.com_recharge_all);
                itemView.bindData(bean);
                itemView.setListUI(listUI);
                otherPayWayContainer.addView(itemView);
                setOtherPayWayVisible(true);
            } else {
                for (int i = 0; i < otherPayWayList.size(); i++) {
                    RechargeListBean bean = otherPayWayList.get(i);
                    if (bean != null) {
                        RechargePayWayItemView2 itemView = new RechargePayWayItemView2(context);

                        if (i == 0) {
                            itemView.setBackgroundResource(R.drawable.com_recharge_top);
                        } else if (i == otherPayWayList.size() - 1) {
                            itemView.setBackgroundResource(R.drawable.com_recharge_bottom);
                        } else {
                            itemView.setBackgroundResource(R.drawable.com_recharge_mid);
                        }

                        itemView.setListUI(listUI);
                        itemView.bindData(bean);
                        otherPayWayContainer.addView(itemView);
                    }
                }
            }

            // The header is shown whenever at least one extra method exists. The container itself
            // is shown only if it is already expanded.
            setOtherPayWayVisible(true);
        } else {
            setOtherPayWayVisible(false);
        }
    }


    /**
     * 选择充值方式
     */
    public void selectPayWay(RechargeListBean bean) {
        // The adapter marks the bean; the posted full refresh then redraws every item with its new
        // state.
        adapter.markSelected(bean);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public RechargeListBean getSelectedRecharge() {
        if (adapter != null) {
            // Returns null when the adapter is missing; otherwise the choice is the adapter's.
            return adapter.getSelectedItem();
        }
        return null;
    }


    /**
     * 设置是否显示其它充值方式
     */
    public final void setOtherPayWayVisible(boolean isVisible) {

        // Each visibility is checked before it is set, so repeated calls with the same value leave
        // the views as they are. Hiding removes both the header and the container.
        if (isVisible) {
            if (otherPayWayLayout.getVisibility() != View.VISIBLE) {
                otherPayWayLayout.setVisibility(View.VISIBLE);
            }

            if (expanded && otherPayWayContainer.getVisibility() != View.VISIBLE) {
                otherPayWayContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (otherPayWayLayout.getVisibility() != View.GONE) {
                otherPayWayLayout.setVisibility(View.GONE);
            }


            if (otherPayWayContainer.getVisibility() != View.GONE) {
                otherPayWayContainer.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Also becomes the adapter's listener; rows already built by setPayWays keep the listUI they
     * were given.
     */
    public void setListUI(RechargeView listUI) {
        this.listUI = listUI;
        if (adapter != null) {
            adapter.setListener(listUI);
        }
    }
}
