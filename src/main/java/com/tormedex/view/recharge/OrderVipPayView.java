/*
 * Presents a VIP upsell inside a quick-pay order. updateVipInfo switches the layout between a
 * member form and a non-member form, fills the pay-way list, shows the first VIP product's prices
 * and then builds a RechargePresenter. The presenter talks back through payCallback, which
 * forwards only the host activity and the context and otherwise does nothing or returns null, 0 or
 * false. The report methods send analytics events tagged with scene. The lot-order reports also
 * look up the book and chapter on a background task before sending a click trace. The presenter is
 * released when the view leaves the window.
 */
package com.tormedex.view.recharge;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.base.AppState;
import app.common.BookDataStore;
import app.common.ListUtils;
import app.common.StyledText;
import app.dialog.LoadingDialog;
import navigation.ActivityNavigator;
import app.presenter.RechargePresenter;
import app.task.TaskExecutor;
import app.view.RechargeView;
import app.vip.VipInfo2;
import app.vip.VipProduct;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * OrderVipPayView
 */
public class OrderVipPayView extends FrameLayout {
    /**
     * Child list of payment options; getSelectedPayWay reads the current selection from it.
     */
    public OrderVipPayWayView payWayView;
    /**
     * Set to the first product of the last vipInfo that had any products; it stays null until
     * then.
     */
    public VipProduct selectedVipItem;
    public RelativeLayout vipLayoutView;
    public CheckBox vipCheckBox;
    public TextView vipHintView;
    public TextView titleView;
    public TextView minusTextView;
    public TextView originalPriceView;
    public TextView currentPriceView;
    public LoadingDialog loadingDialog;
    public ActivityNavigator hostActivity;
    /**
     * Label passed with every analytics event here; it is "2" until updateVipInfo overwrites it.
     */
    public String scene = "2";
    /**
     * Created by updateVipInfo and released in onDetachedFromWindow; it is null before the first
     * update.
     */
    public RechargePresenter payPresenter;
    /**
     * Only getHostActivity and getContext return real values, and both read from this view at call
     * time, so a host set later through setHostActivity is still seen. Every other method is empty
     * or returns null, 0 or false.
     */
    public RechargeView payCallback = new RechargeView() {
        @Override
        public ActivityNavigator getHostActivity() {
            return OrderVipPayView.this.getHostActivity();
        }

        @Override
        public Context getContext() {
            return OrderVipPayView.this.getContext();
        }

        @Override
        public void dissMissDialog() {

        }

        @Override
        public void showDialog() {

        }

        @Override
        public void showDialog(CharSequence msg) {

        }

        @Override
        public void showDialogByType(int type) {

        }

        @Override
        public void showDialogByType(int type, CharSequence msg) {

        }

        @Override
        public void showMessage(String msg) {

        }

        @Override
        public void showMessage(int resID) {

        }

        @Override
        public void finishActivity() {

        }

        @Override
        public void setLotOrderViewInfos(String[] infos) {

        }

        @Override
        public void setRequestDataSuccess() {

        }

        @Override
        public void setVipOpenTopInfo(VipOpenListBeanInfo.VipOpenListBean lotQuerryBean) {

        }

        @Override
        public void setRechargeList(RechargeListBeanInfo listBeanInfo) {

        }

        @Override
        public void setInfoViewStatus(int visibility) {

        }

        @Override
        public void buttonRecharge(RechargeMoneyBean moneyBean) {

        }

        @Override
        public void referenceSelectMoneyView(RechargeMoneyBean moneyBean) {

        }

        @Override
        public void referenceCouponView(RechargeMoneyBean moneyBean) {

        }

        @Override
        public void referencePay() {

        }

        @Override
        public String getSelectedPayWayId() {
            return null;
        }

        @Override
        public String getLogCouponStatus() {
            return null;
        }

        @Override
        public String getSelectCouponId() {
            return null;
        }

        @Override
        public RechargeMoneyBean getSelectMoneyBean() {
            return null;
        }

        @Override
        public void addFreeBookToShelf() {

        }

        @Override
        public void setPackOrderInfoView(String booksJson, String remainSum, String priceUnit, String price) {

        }

        @Override
        public void closedCurrentPage() {

        }

        @Override
        public void referenceSelectPaywayView(RechargeListBean moneyBean) {

        }

        @Override
        public void referenceSelectVip(RechargeMoneyBean moneyBean) {

        }

        @Override
        public void setPayInfoSaveMoney(RechargeMoneyBean moneyBean) {

        }

        @Override
        public int getRechargeLotteryType() {
            return 0;
        }

        @Override
        public boolean showMoneyCouponTip() {
            return false;
        }

        @Override
        public boolean showCouponTip() {
            return false;
        }

        @Override
        public void removeMoneyBean(RechargeMoneyBean moneyBean) {

        }

        @Override
        public void finishActivityNoAnim() {

        }

        @Override
        public void setLotteryTitle(String title) {

        }

        @Override
        public void lotteryFailed() {

        }

        @Override
        public void setNetErrorShow() {

        }

        @Override
        public void setLotteryOrderInfo(HashMap<String, String> parmMap) {

        }

        @Override
        public void saveAutoOrderSetting() {

        }

        @Override
        public void intentToTwoLevelPage(RechargeListBean moneyBean) {

        }

        @Override
        public String getTagName() {
            return null;
        }
    };


    /**
     * OrderVipPayView
     *
     * @param context contxt
     * @param attrs   attrs
     */
    public OrderVipPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * inflateLayout must run first, because findViews looks up the children in the inflated
     * layout.
     */
    public final void init() {
        inflateLayout();
        findViews();
        initListeners();
    }

    public final void findViews() {
        payWayView = (OrderVipPayWayView) findViewById(R.id.payWayView);
        // The loading dialog can't be dismissed with back or by touching outside it.
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setLoadingText(getContext().getString(R.string.dialog_isLoading));
        vipHintView = findViewById(R.id.vipHint);
        titleView = findViewById(R.id.title);
        minusTextView = findViewById(R.id.minus_text);
        vipCheckBox = findViewById(R.id.checkBox_vip);
        currentPriceView = findViewById(R.id.vip_current_price);
        originalPriceView = findViewById(R.id.vip_original_price);
        vipLayoutView = (RelativeLayout) findViewById(R.id.vipLayout);
    }

    /**
     * Reads the checkbox directly; in the member form the checkbox is hidden but keeps whatever
     * checked state it had.
     */
    public boolean isVipChecked() {
        return vipCheckBox.isChecked();
    }

    /**
     * reportVipRecharge
     */
    public void reportVipRecharge() {
        StatisticsManager.getInstance().trackEvent("quick_pay", "quick_order_vip_recharge", scene, null, null);
    }

    /**
     * reportOrderPay
     */
    public void reportOrderPay() {
        StatisticsManager.getInstance().trackEvent("quick_pay", "order_pay", scene, null, null);
    }

    /**
     * getHostActivity
     */
    public ActivityNavigator getHostActivity() {
        return this.hostActivity;
    }

    public RechargeListBean getSelectedPayWay() {
        return payWayView.getSelectedPayWay();
    }

    /**
     * Returns the title as shown, so for a non-member it includes the discount suffix added by
     * updateVipInfo.
     */
    public String getVipContent() {
        return titleView.getText().toString();
    }

    public final void inflateLayout() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_order_vip_pay, this, true);
    }


    /**
     * Releases the presenter only if updateVipInfo has created one.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (payPresenter != null) {
            payPresenter.release();
        }

    }

    public final void initListeners() {
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * setHostActivity
     *
     * @param activity activity
     */
    public void setHostActivity(ActivityNavigator activity) {
        this.hostActivity = activity;
    }

    /**
     * update Viptext data
     *
     * @param vipInfo     vipInfo
     * @param scene       scene
     * @param minusAmount String
     */
    public void updateVipInfo(VipInfo2 vipInfo, String scene, String minusAmount) {
        // scene is stored before the null check, so even a null vipInfo changes the label used by
        // later reports.
        this.scene = scene;
        if (vipInfo == null) {
            return;
        }
        // Only the value 1 counts as a member; 0 or any other number selects the non-member form.
        boolean isVip = vipInfo.isVip == 1;

        if (isVip) {
            vipLayoutView.setVisibility(GONE);
            vipHintView.setText("会员专享");
            vipCheckBox.setVisibility(GONE);
            currentPriceView.setVisibility(GONE);
            originalPriceView.setVisibility(GONE);
            minusTextView.setVisibility(VISIBLE);
            titleView.setText(vipInfo.vipDesc);
        } else {
            vipLayoutView.setVisibility(VISIBLE);
            vipHintView.setText("开通会员");
            vipCheckBox.setVisibility(VISIBLE);
            currentPriceView.setVisibility(VISIBLE);
            originalPriceView.setVisibility(VISIBLE);
            minusTextView.setVisibility(GONE);
            // With vipDesc "Gold" and minusAmount "5", the title reads "Gold  立减5元", with two
            // spaces before the discount part.
            titleView.setText(vipInfo.vipDesc + "  立减" + minusAmount + "元");
        }

        // A null or empty list leaves the pay ways shown before in place. The cast requires the
        // list to be an ArrayList at runtime.
        if (!ListUtils.isEmpty(vipInfo.rechargeList)) {
            payWayView.setPayWays((ArrayList<RechargeListBean>) vipInfo.rechargeList);
        }
        List<VipProduct> vipProducts = vipInfo.vipList;
        // Only the first product is shown and selected, with both prices prefixed by the yuan
        // sign. An empty list keeps the earlier selection and prices.
        if (!ListUtils.isEmpty(vipProducts)) {
            VipProduct vipProduct = vipProducts.get(0);
            selectedVipItem = vipProduct;
            currentPriceView.setText("¥" + vipProduct.price);
            StyledText vipOriginalPrice = new StyledText();
            vipOriginalPrice.append("¥" + vipProduct.originalPrice);
            originalPriceView.setText(vipOriginalPrice);
            String vipContent = vipProduct.content;
        }
        // Set in both forms, though the view is visible only in the member form.
        minusTextView.setText("会员立减" + minusAmount + "元");
        // Each call builds a new presenter and runs initTrackId, initParams and reportListShow on
        // it, in that order, before the VIP recharge event is sent.
        payPresenter = new RechargePresenter(payCallback);
        payPresenter.initTrackId();
        payPresenter.initParams();
        payPresenter.reportListShow();
        reportVipRecharge();
    }

    /**
     * setOnVipCheckListener
     *
     * @param checkListener checkListener
     */
    public void setOnVipCheckListener(final CompoundButton.OnCheckedChangeListener checkListener) {
        // Replaces any earlier listener on the checkbox; with a null checkListener the tap is
        // still tracked.
        vipCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkListener != null) {
                    checkListener.onCheckedChanged(buttonView, isChecked);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    /**
     * reportLotOrder
     *
     * @param lotOrderPage  PayLotOrderPageBeanInfo
     * @param lotOrderBean  LotOrderBean
     * @param disCountPrice String
     */
    public void reportLotOrder(final PayLotOrderPageBeanInfo lotOrderPage
            , final PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean
            , final String disCountPrice) {
        // The order_pay event is sent at once on the calling thread, while the book lookup and the
        // click trace run on TaskExecutor.
        reportOrderPay();

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Missing page or bean data ends the task silently, after the pay event has
                // already been sent.
                if (lotOrderPage == null || lotOrderBean == null) {
                    return;
                }
                BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), lotOrderPage.bookId);
                // The chapter is looked up by the page's startChapter name; when none matches, the
                // book's current catalog id is reported instead.
                CatelogInfo catelogInfo = BookDataStore.findCatelogByName(AppState.getAppContext(),
                        bookInfo.bookid, lotOrderPage.startChapter);
                String catelogId = bookInfo.currentCatelogId;
                if (catelogInfo != null) {
                    catelogId = catelogInfo.catelogid;
                }
                // vouchers and remain become strings through concatenation, and both the bean's
                // discountPrice and the caller's disCountPrice are sent.
                EventTracker2.reportPlClick(bookInfo.bookid, catelogId,
                        lotOrderPage.vouchers + "", lotOrderPage.remain + "",
                        lotOrderBean.discountPrice, disCountPrice);
            }
        });
    }

    /**
     * reportLotOrderWithResult
     *
     * @param isFullPay     boolean
     * @param isReadReward  boolean
     * @param lotOrderPage  PayLotOrderPageBeanInfo
     * @param lotOrderBean  LotOrderBean
     * @param disCountPrice String
     */
    public void reportLotOrderWithResult(final boolean isFullPay, final boolean isReadReward
            , final PayLotOrderPageBeanInfo lotOrderPage, final PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean,
                                         final String disCountPrice) {
        // money_enough and action are stored as the integers 1 or 0, so a full payment without a
        // read reward gives money_enough 1 and action 0. The event name is the same as in
        // reportVipRecharge, but these params are attached.
        HashMap params = new HashMap<>();
        params.put("money_enough", isFullPay ? 1 : 0);
        params.put("action", isReadReward ? 1 : 0);
        StatisticsManager.getInstance().trackEvent("quick_pay", "quick_order_vip_recharge",
                scene, params, null);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Same lookup and trace as in reportLotOrder: the chapter id falls back to the
                // book's current catalog id when the named chapter is absent.
                if (lotOrderPage == null || lotOrderBean == null) {
                    return;
                }
                BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), lotOrderPage.bookId);
                CatelogInfo catelogInfo = BookDataStore.findCatelogByName(AppState.getAppContext(),
                        bookInfo.bookid, lotOrderPage.startChapter);
                String catelogId = bookInfo.currentCatelogId;
                if (catelogInfo != null) {
                    catelogId = catelogInfo.catelogid;
                }
                EventTracker2.reportPlClick(bookInfo.bookid, catelogId,
                        lotOrderPage.vouchers + "", lotOrderPage.remain + "",
                        lotOrderBean.discountPrice, disCountPrice);
            }
        });
    }
}
