/*
 * Hosts one of several chapter-purchase layouts and picks which one to show from the order data.
 * bindOrder reports a show event and then chooses the all-chapters view when the unit is "1".
 * Otherwise it picks a single-chapter variant by checking, in order, a reward-feed button,
 * activity settings parsed from the raw JSON, and the equity award style. Each variant is created
 * on first use, cached in a field and reused, and addChapterView makes it the only child. refresh
 * rebinds the last order, while the release, pause and resume methods pass lifecycle calls to
 * cached variants.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tormedex.bean.OrderActivityInfo;
import com.tormedex.bean.OrderBottomBtnBean;
import com.tormedex.bean.OrderEquityAwardInfo;
import com.dzorder.netbean.PaySingleOrderBeanInfo;

import app.common.EquityAwardParser;

import org.json.JSONObject;

import app.analytics2.EventTracker2;

public class OrderChapterView extends FrameLayout {

    public OrderSingleChapterView singleChapterView;
    public OrderAllChapterView allChapterView;
    public OrderSingleChapterV2View singleChapterV2View;
    public OrderSingleChapterV3View singleChapterV3View;
    public OrderSingleChapterV4View singleChapterV4View;
    public OrderSingleChapterV5View singleChapterV5View;
    /**
     * The last order given to bindOrder, null included; refresh binds it again.
     */
    public PaySingleOrderBeanInfo orderInfo;

    public OrderChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 最外面的布局
     */
    public final void addChapterView(View view) {
        // Clearing first keeps exactly one variant attached. It also detaches a cached view before
        // it is added again, so reusing the same instance does not fail for already having a
        // parent.
        this.removeAllViews();
        this.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bindOrder(PaySingleOrderBeanInfo orderInfo, boolean autoOrderChecked) {
        this.orderInfo = orderInfo;
        // With a null order or a null orderPage, nothing is reported and the previously shown
        // child stays in place, although the field above has already been replaced.
        if (orderInfo != null && orderInfo.orderPage != null) {
            // The reported price is vipDiscount when that is non-empty and the plain price
            // otherwise; vouchers and remain are turned into strings by concatenating them with an
            // empty string.
            EventTracker2.reportDzShow(orderInfo.bookId, orderInfo.orderPage.chapterId,
                    "" + orderInfo.orderPage.vouchers,
                    "" + orderInfo.orderPage.remain,
                    TextUtils.isEmpty(orderInfo.orderPage.vipDiscount) ? orderInfo.orderPage.price : orderInfo.orderPage.vipDiscount,
                    orderInfo.orderPage.actionTips);

            // TextUtils.equals treats a null unit as unequal, so such orders take the
            // single-chapter branch.
            if (TextUtils.equals(orderInfo.orderPage.unit, "1")) {
                if (allChapterView == null) {
                    allChapterView = new OrderAllChapterView(getContext());
                }
                addChapterView(allChapterView);
                allChapterView.bindSingleOrderPage(orderInfo);
            } else {
                OrderBottomBtnBean equityBottomBtnBean = EquityAwardParser.getBottomBtnBean(orderInfo);

                // The checks run in a fixed priority: reward feed, then activity settings, then
                // equity style. A valid reward-feed button wins even if activity settings are also
                // present.
                if (equityBottomBtnBean != null && equityBottomBtnBean.canShowRewardFeed()) {
                    showSingleChapterV5View(orderInfo, autoOrderChecked);
                } else {
                    OrderActivityInfo activityInfo = parseActivityInfo(orderInfo);
                    if (activityInfo != null) {
                        showSingleChapterV3View(orderInfo, autoOrderChecked, activityInfo);
                    } else {
                        OrderEquityAwardInfo equityAwardConf = EquityAwardParser.parseEquityAwardInfo(orderInfo.orderRights);
                        if (equityAwardConf != null) {
                            // Style 2 selects the V2 view and style 3 selects V4 with its
                            // operation settings. Any other style, or settings that fail to parse,
                            // falls back to the plain single-chapter view.
                            if (equityAwardConf.style == 2) {
                                showSingleChapterV2View(orderInfo, autoOrderChecked);
                            } else if (equityAwardConf.style == 3) {
                                showSingleChapterV4View(orderInfo, equityAwardConf.activityOperationConf, autoOrderChecked);
                            } else {
                                showSingleChapterView(orderInfo, autoOrderChecked);
                            }
                        } else {
                            showSingleChapterView(orderInfo, autoOrderChecked);
                        }
                    }
                }
            }
        }
    }

    public void releaseViews() {
        // Only variants that have been created are touched, and each variant has its own cleanup
        // call.
        if (singleChapterView != null) {
            singleChapterView.stopCountdown();
        }
        if (singleChapterV2View != null) {
            singleChapterV2View.reset();
        }
        if (singleChapterV3View != null) {
            singleChapterV3View.release();
        }
    }

    public void pauseTimer() {
        if (singleChapterV2View != null) {
            // Only the V2 variant is reached here; it does nothing if that view was never created.
            singleChapterV2View.onCountdownTick();
        }
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        // Always rebinds with autoOrderChecked set to false, whatever was passed on the previous
        // bind.
        bindOrder(orderInfo, false);
    }

    /**
     * 解析活动信息
     */
    public final OrderActivityInfo parseActivityInfo(PaySingleOrderBeanInfo orderInfo) {
        // Any failure, such as invalid JSON or a missing "pri" object (which makes priJson null),
        // is caught and returns null. bindOrder then falls through to the equity style checks.
        try {
            JSONObject jsonObject = new JSONObject(orderInfo.jsonStr);
            JSONObject priJson = jsonObject.optJSONObject("pri");
            JSONObject order_page_conf_infos_json = priJson.optJSONObject("order_page_conf_infos");
            // Without an "order_page_conf_infos" object there are no activity settings, so null is
            // returned.
            if (order_page_conf_infos_json != null) {
                OrderActivityInfo activityInfo = OrderActivityInfo.parseJSON(order_page_conf_infos_json.toString());
                return activityInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void resumeSingleView() {
        if (singleChapterView != null) {
            singleChapterView.refreshRetainView();
        }
    }

    public final void showSingleChapterView(PaySingleOrderBeanInfo orderInfo, boolean autoOrderChecked) {
        if (singleChapterView == null) {
            singleChapterView = new OrderSingleChapterView(getContext());
        }
        addChapterView(singleChapterView);
        singleChapterView.bindOrderInfo(orderInfo, autoOrderChecked);
        singleChapterView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void showSingleChapterV2View(PaySingleOrderBeanInfo orderInfo, boolean autoOrderChecked) {
        if (singleChapterV2View == null) {
            singleChapterV2View = new OrderSingleChapterV2View(getContext());
        }
        // Reuses the cached V2 instance, so any state it holds, such as its countdown, carries
        // over between binds unless releaseViews has reset it.
        addChapterView(singleChapterV2View);
        singleChapterV2View.bindOrderData(orderInfo, autoOrderChecked);
        singleChapterV2View.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void showSingleChapterV3View(PaySingleOrderBeanInfo orderInfo, boolean autoOrderChecked, OrderActivityInfo activityInfo) {
        if (singleChapterV3View == null) {
            singleChapterV3View = new OrderSingleChapterV3View(getContext());
        }
        addChapterView(singleChapterV3View);
        singleChapterV3View.bindOrderInfo(orderInfo, autoOrderChecked, activityInfo);
        singleChapterV3View.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void showSingleChapterV4View(PaySingleOrderBeanInfo orderInfo, OrderEquityAwardInfo.OperationConf operationConf, boolean autoOrderChecked) {
        if (singleChapterV4View == null) {
            singleChapterV4View = new OrderSingleChapterV4View(getContext());
        }
        // V4 also receives the operation settings taken from the parsed equity award info, which
        // the other variants do not get.
        addChapterView(singleChapterV4View);
        singleChapterV4View.bindOrderInfo(orderInfo, operationConf, autoOrderChecked);
        singleChapterV4View.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void showSingleChapterV5View(PaySingleOrderBeanInfo orderInfo, boolean autoOrderChecked) {
        if (singleChapterV5View == null) {
            singleChapterV5View = new OrderSingleChapterV5View(getContext());
        }
        addChapterView(singleChapterV5View);
        singleChapterV5View.bindData(orderInfo, autoOrderChecked);
        singleChapterV5View.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
