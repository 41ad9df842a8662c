/*
 * Shows a VIP success message with a title, an expiry description and a one-column list of benefit
 * items, closed by the close icon or the confirm button. bindVipDesc copies a VipDesBean into the
 * views and adds its items to the adapter that initData creates. Views that are not bound yet are
 * skipped, and the items are added only when the adapter and list both exist. A scroll listener
 * toggles a top and a bottom indicator view depending on whether the first and last items are
 * completely visible.
 */
package app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.VipCheckBean;
import com.tormedex.view.recharge.SelfAdapterGridLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.adapter.VipDesAdapter;
import app.common.ChineseInitialUtils;
import app.common.DensityUtils;
import app.common.DeviceUtils3;
import app.recharge.adapter.GridSpacingItemDecoration;
import app.core.BaseDialog;

public class VipSuccessDialog extends BaseDialog {
    public ImageView closeImage;
    public TextView titleView;
    public TextView descView;
    public RecyclerView itemList;
    public Button confirmButton;
    public View listTopView;
    public View listBottomView;
    public VipDesAdapter adapter;
    public VipCheckBean.VipDesBean vipDesc;

    public VipSuccessDialog(Context context) {
        super(context, R.style.dialog_normal);
        this.setContentView(R.layout.dialog_vip_success);

        // Sizes the window to the full screen width, centres it and applies the dialog window
        // animation.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = DeviceUtils3.getScreenWidth(context);
            params.width = screenWidth;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        setProperty(1, 1);
    }

    public void bindVipDesc(VipCheckBean.VipDesBean vipDesc) {
        // A null bean is ignored and keeps any earlier binding.
        if (vipDesc == null) {
            return;
        }
        this.vipDesc = vipDesc;
        // Each target is null-checked, so binding before initView only stores the bean and leaves
        // the views untouched.
        if (null != titleView) {
            titleView.setText(this.vipDesc.mTitle);
        }
        if (null != descView) {
            descView.setText(this.vipDesc.mVipExpireDesc);
        }
        if (adapter != null && itemList != null) {
            // Empty or missing item lists leave the adapter unchanged; the refresh is posted to
            // the list's queue, so it runs after the current pass instead of inside it.
            if (this.vipDesc.mItemBeans != null && this.vipDesc.mItemBeans.size() > 0) {
                adapter.addItems(this.vipDesc.mItemBeans);
                itemList.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void initData() {
        // Back cancels the dialog, but a touch outside does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        adapter = new VipDesAdapter(getContext());
        itemList.setAdapter(adapter);
    }

    @Override
    public void initView() {
        closeImage = (ImageView) findViewById(R.id.img_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_des);
        itemList = (RecyclerView) findViewById(R.id.recyclerview);
        confirmButton = (Button) findViewById(R.id.button_click);
        listTopView = findViewById(R.id.view_list_top);
        listBottomView = findViewById(R.id.view_list_bottom);
        ChineseInitialUtils.applyChineseFont(titleView);
        // The list starts at its first item, so the top indicator starts hidden and the bottom one
        // visible.
        listTopView.setVisibility(View.GONE);
        listBottomView.setVisibility(View.VISIBLE);
        // 设定itemList布局管理器
        SelfAdapterGridLayoutManager gridLayoutManager = new SelfAdapterGridLayoutManager(getContext(), 1, true);
        itemList.setLayoutManager(gridLayoutManager);
        // Single span with 16 dp spacing in both directions; false is passed as the fourth
        // argument.
        itemList.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dpToPx(getContext(), 16), DensityUtils.dpToPx(getContext(), 16), false));
    }

    @Override
    public void setListener() {
        closeImage.setOnClickListener((View v) -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        confirmButton.setOnClickListener((View v) -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        itemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * Callback method to be invoked when RecyclerView's scroll state changes.
             *
             * @param recyclerView The RecyclerView whose scroll state has changed.
             * @param newState     The updated scroll state. One of
             *                     {@link RecyclerView#SCROLL_STATE_IDLE},
             *                     {@link RecyclerView#SCROLL_STATE_DRAGGING} or
             *                     {@link RecyclerView#SCROLL_STATE_SETTLING}.
             */
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            /**
             * Callback method to be invoked when the RecyclerView has been scrolled. This will be
             * called after the scroll has completed.
             * <p>
             * This callback will also be called if visible item range changes after a layout
             * calculation. In that case, dx and dy will be 0.
             *
             * @param recyclerView The RecyclerView which scrolled.
             * @param dx           The amount of horizontal scroll.
             * @param dy           The amount of vertical scroll.
             */
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The indicators are only updated when the list uses the custom grid manager set
                // in initView.
                if (recyclerView.getLayoutManager() instanceof SelfAdapterGridLayoutManager) {
                    SelfAdapterGridLayoutManager gridLayoutManager = (SelfAdapterGridLayoutManager) recyclerView.getLayoutManager();
                    int findLastCompletelyVisible = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                    int findFirst = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // For example, with 5 items and the item at index 4 completely visible, 4 == 5
                    // - 1, so the list counts as scrolled to the end and the bottom indicator is
                    // hidden.
                    if (findLastCompletelyVisible == gridLayoutManager.getItemCount() - 1) {
                        //滑到底部了
                        if (listBottomView != null && listBottomView.getVisibility() == View.VISIBLE) {
                            listBottomView.setVisibility(View.GONE);
                        }
                    } else {
                        //没有滑到底部
                        if (listBottomView != null && listBottomView.getVisibility() == View.GONE) {
                            listBottomView.setVisibility(View.VISIBLE);
                        }
                    }

                    // A completely visible item 0 means the list is at its top, so the top
                    // indicator is hidden; otherwise it is shown.
                    if (findFirst == 0) {
                        //说明可以看到第一个条目，则TopView隐藏
                        if (listTopView != null && listTopView.getVisibility() == View.VISIBLE) {
                            listTopView.setVisibility(View.GONE);
                        }
                    } else {
                        if (listTopView != null && listTopView.getVisibility() == View.GONE) {
                            listTopView.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });
    }
}
