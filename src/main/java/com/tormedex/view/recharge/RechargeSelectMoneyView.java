/*
 * Shows recharge amounts as a two-column grid in a vertical LinearLayout, inside a RecyclerView
 * whose grid manager cannot scroll by itself. loadMoneyList and setRechargeList both take a list
 * of amount beans. Each first rebuilds the span lookup and the item spacing from the first bean's
 * view type, then passes the list to the adapter and posts a full refresh. Selection lives in each
 * bean's isSelected flag. setRechargeList carries the selectedBean field over to a new list by
 * matching recharge_num. setSelectedBean moves the flag and redraws only the two item views
 * involved. listUI is used without a null check, so setListUI has to run before either of those
 * two methods.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import app.recharge.adapter.GridSpacingItemDecoration;
import app.recharge.adapter.RechargeMoneyAdapter;

import app.common.DensityUtils;
import app.view.RechargeView;

import java.util.List;

/**
 * 充值选择面额控件
 */

public class RechargeSelectMoneyView extends LinearLayout {

    public Context context;
    public RecyclerView recyclerView;
    public SelfAdapterGridLayoutManager layoutManager;
    public RechargeMoneyAdapter adapter;
    public RechargeView listUI;
    /**
     * Holds the bean last passed to setSelectedBean; setRechargeList uses it to decide which item
     * of a fresh list stays selected.
     */
    public RechargeMoneyBean selectedBean;

    /**
     * Holds the current decoration so that updateItemDecoration can remove it before adding a new
     * one; without this, spacing from each load would add up.
     */
    public RecyclerView.ItemDecoration itemDecoration;

    public RechargeSelectMoneyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray typedAttributes =
                context.obtainStyledAttributes(attrs, com.ishugui.R.styleable.RechargeSelectMoneyView, 0, 0);
        // Reads the first attribute of the styleable (default 0) and passes it unchanged to the
        // adapter as its display mode.
        int showModel = typedAttributes.getInt(0, 0);
        typedAttributes.recycle();
        // initView must run first because it creates recyclerView, layoutManager and adapter;
        // initData and initState do nothing.
        initView(showModel);
        initData();
        initState();
    }

    public final void initView(int showModel) {
        setOrientation(LinearLayout.VERTICAL);

        View rootView = LayoutInflater.from(context).inflate(R.layout.view_recharge_selectmoney, this);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // Two spans; canScroll false turns off the grid's own vertical scrolling.
        layoutManager = new SelfAdapterGridLayoutManager(context, 2, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Zeroing every animator duration makes the full refreshes after loading and selecting
        // redraw at once, with no fade between old and new state.
        disableItemAnimations(recyclerView);

        adapter = new RechargeMoneyAdapter(showModel);
        recyclerView.setAdapter(adapter);
    }

    public final void initData() {

    }

    public final void initState() {

    }

    /**
     * Reads the flags on the adapter's items rather than the selectedBean field, and returns the
     * first flagged bean. It returns null for a null or empty list, or when nothing is flagged.
     */
    public RechargeMoneyBean getSelectedBean() {
        List<RechargeMoneyBean> list = adapter.getItems();
        if (list != null && list.size() > 0) {
            for (RechargeMoneyBean tmpRechargeMoneyBean : list) {
                if (tmpRechargeMoneyBean != null && tmpRechargeMoneyBean.isSelected) {
                    return tmpRechargeMoneyBean;
                }
            }
        }
        return null;
    }

    public void loadMoneyList(List<RechargeMoneyBean> list) {

        // Both helpers look only at the first bean and leave the earlier settings in place for a
        // null or empty list.
        updateSpanSizeLookup(list);
        updateItemDecoration(list);

        adapter.addItems(list);

        // The refresh is posted to the view's message queue, so it runs on the UI thread after
        // this call returns.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public final void updateItemDecoration(List<RechargeMoneyBean> list) {
        if (list != null && list.size() > 0) {

            RechargeMoneyBean tmpBean = list.get(0);
            recyclerView.removeItemDecoration(itemDecoration);

            // 10dp converted to pixels, used as both the column gap and the row gap.
            int spacing = DensityUtils.dip2px(context, 10);
            // A first item of view type 5 is a full-width header (see updateSpanSizeLookup), so
            // its decoration counts columns from index 1 instead of 0.
            if (tmpBean.getView_type() == 5) {
                itemDecoration = new ColumnSpacingDecoration(2, spacing, spacing);
            } else {
                itemDecoration = new GridSpacingItemDecoration(2, spacing, spacing, false);
            }
            //Grid布局充值列表view的decoration
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    public final void updateSpanSizeLookup(List<RechargeMoneyBean> list) {

        if (list != null && list.size() > 0) {

            // Captured once per list. For view types [5, x, x], item 0 fills the whole row and
            // items 1 and 2 share the next row; for any other first type, every item takes one of
            // the two spans.
            final boolean hasFullSpanHeader = list.get(0).getView_type() == 5;

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    if (position == 0 && hasFullSpanHeader) {
                        return 2;
                    }
                    return 1;
                }
            });
        }
    }

    /**
     * Works on the default animator, which is a SimpleItemAnimator; turning off change animations
     * keeps an item from cross-fading when only its selected state changes.
     */
    public void disableItemAnimations(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    public void setRechargeList(RechargeListBean bean) {
        // bean must be non-null; the list inside it may be null.
        List<RechargeMoneyBean> list = bean.getRechargeMoneyList();
        updateSpanSizeLookup(list);
        updateItemDecoration(list);

        // Restore path, used only after setSelectedBean has run. The loop clears every flag and
        // records the last index whose recharge_num matches selectedBean and the last index the
        // new list had flagged itself.
        if (list != null && selectedBean != null) {
            int selectedIndex = -1;
            int tempSelectedIndex = -1;

            for (int i = 0; i < list.size(); i++) {
                RechargeMoneyBean temBean = list.get(i);

                if (temBean != null && temBean.getRecharge_num() == selectedBean.getRecharge_num()) {
                    selectedIndex = i;
                }
                if (temBean.isSelected) {
                    tempSelectedIndex = i;
                }
                temBean.isSelected = false;
            }

            // A match at index 0 is kept by the first branch.
            if (selectedIndex >= 0) {
                //选择新的即选之相同项目
            } else if (tempSelectedIndex > 0) {
                //选择新的即选之前选择的项目
                selectedIndex = tempSelectedIndex;
            } else {
                //默认第一项
                selectedIndex = 0;
            }

            // Example: selectedBean has recharge_num 30 and the list holds 10, 30, 50, so index 1
            // is chosen. With no match but the list's own flag at index 2, index 2 is chosen; with
            // neither, index 0 is chosen. That fallback reads index 0, so the list has to be
            // non-empty on this path.
            RechargeMoneyBean bean2 = list.get(selectedIndex);
            bean2.isSelected = true;
            // The chosen bean drives both the coupon view and the pay info on the screen.
            listUI.referenceCouponView(bean2);
            listUI.setPayInfoSaveMoney(bean2);
        } else {
            // Without an earlier selection, the list's own flags stay as they came in, and each
            // flagged bean is sent to the coupon view; pay info is not updated on this path.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    RechargeMoneyBean bean2 = list.get(i);
                    if (bean2.isSelected) {
                        listUI.referenceCouponView(bean2);
                    }
                }
            }
        }

        adapter.addItems(list);

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setSelectedBean(RechargeMoneyBean bean) {
        //选中某个项目，去除之前的选中项目
        this.selectedBean = bean;
        // The adapter's item list must be non-null here, because size() is called on it directly.
        List<RechargeMoneyBean> list = adapter.getItems();
        int size = list.size();

        int selectedIndex = -1;
        int beforeSelectedIndex = -1;

        // Items are matched by reference (==), not by recharge_num. If bean is not in the list,
        // every flag ends up cleared, yet selectedBean is still stored and listUI is still
        // notified.
        for (int i = 0; i < size; i++) {
            RechargeMoneyBean tmpBean = list.get(i);

            if (tmpBean.isSelected) {
                beforeSelectedIndex = i;
                tmpBean.isSelected = false;
            }

            if (tmpBean == bean) {
                selectedIndex = i;
                tmpBean.isSelected = true;
            }
        }

        // Only the old and new positions are redrawn, through refreshSelectState, instead of a
        // full rebind. findViewByPosition returns null for items that are off screen, and those
        // pick up the new flag when they are next bound.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (beforeSelectedIndex >= 0 && beforeSelectedIndex < size) {
            View beforeSelectedView = layoutManager.findViewByPosition(beforeSelectedIndex);
            if (beforeSelectedView != null) {
                if (beforeSelectedView instanceof MoneyItemView) {
                    ((MoneyItemView) beforeSelectedView).refreshSelectState();
                }
            }
        }

        if (selectedIndex >= 0 && selectedIndex < size) {
            View selectedView = layoutManager.findViewByPosition(selectedIndex);
            if (selectedView != null) {
                if (selectedView instanceof MoneyItemView) {
                    ((MoneyItemView) selectedView).refreshSelectState();
                }
            }
        }
        listUI.referenceCouponView(bean);
    }

    /**
     * Stores listUI for the selection callbacks and also makes it the adapter's listener.
     */
    public void setListUI(RechargeView listUI) {
        this.listUI = listUI;
        if (adapter != null) {
            adapter.setListener(listUI);
        }
    }

    /**
     * Contract for item views in this grid; only refreshSelectState is called from this class.
     */
    public static interface MoneyItemView {
        public void refreshSelectState();

        public void setListUI(RechargeView listUI);

        public void onMoneySelected(RechargeMoneyBean bean, int position, RechargeMoneyBean selectedBean, RechargeMoneyBean unSelectSelected);

    }

    /**
     * Spacing for a grid whose item 0 is a full-width header. The header gets no side offsets, and
     * each other item's column is (position - 1) % spanCount. With spacing 30px and 2 spans, the
     * left column gets left 0 and right 15, the right column gets left 15 and right 0, so a 30px
     * gap opens between them.
     */
    public class ColumnSpacingDecoration extends RecyclerView.ItemDecoration {

        public int spanCount;
        public int horizontalSpacing;
        public int verticalSpacing;

        public ColumnSpacingDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
            this.spanCount = spanCount;
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // item position
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                // item column
                int column = (position - 1) % spanCount;

                // column * ((1f / spanCount) * spacing)
                outRect.left = column * horizontalSpacing / spanCount;

                // spacing - (column + 1) * ((1f / spanCount) * spacing)
                outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            }


            // With spanCount 2 this holds for every position from 1 on, so every item below the
            // header gets the vertical gap above it and the header gets none.
            if (position >= spanCount - 1) {
                outRect.top = verticalSpacing; // item top
            }
        }
    }

}
