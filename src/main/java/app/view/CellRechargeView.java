package app.view;

import android.app.Activity;

import com.tormedex.bean.CellRechargeBean;

import presenter.BaseView;

/**
 * View contract for a recharge cell. showPaymentStatus passes state, price, pay type and rank
 * change in one call.
 */
public interface CellRechargeView extends BaseView {

    void showLoadingDialog(String msg);

    void bindRechargeCell(CellRechargeBean bean);

    Activity getActivity();

    void setRechargeLoading(boolean isShow);

    void onRechargeSuccess();

    void showPaymentStatus(int state, int price, int payType, boolean showRankChange, int rankChange);

    /**
     * Unread messages, whether the user holds coupons and how many, whether coupons can be grabbed,
     * and how many wait to be received.
     */
    void setMessageAndCouponState(int unreadMessages, int hasCoupon, int couponCount, boolean canRobCoupon, int toReceiveCount);

    void setUserRightsVisible(boolean visible);
}
