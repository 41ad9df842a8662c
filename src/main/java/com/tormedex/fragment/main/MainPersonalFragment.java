/*
 * Personal-centre tab that wires a PersonCenterPresenter2 to the header and the account row. It
 * draws the header and balance at once from the stored user in AppPrefs through refreshUser, then
 * asks the presenter to fetch fresh data. The presenter's callbacks (CellRechargeView) call
 * refreshUser again and update the recharge cell and the account row's dot and coupon marks.
 * Showing the tab again or event 30038 redraws and refetches, while onResume only redraws. It
 * registers on the event bus in initData and unregisters in onDestroyView.
 */
package com.tormedex.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.MainPreferenceSetActivity;
import com.tormedex.activity.person.PersonFeedBackActivity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.view.ActionTextLinkCellView;
import com.tormedex.view.person.PersonCommon4View;
import com.tormedex.view.person.PersonTop13View;

import app.common.AppPrefs;
import app.presenter.PersonCenterPresenter2;
import app.view.CellRechargeView;
import navigation.ActivityNavigator;

/**
 * The personal-centre tab of the main page. Its name is also the page tag of the personal centre.
 * The header shows the user's name, id, level and counts; the rows open the account (with the
 * balance), the server's cell (ActionTextLinkCellView), account safety, feedback, reading
 * preferences and settings. The user info is fetched again each time the tab shows.
 */
public class MainPersonalFragment extends AbsFragment implements CellRechargeView {

    /**
     * Created in initData; the row clicks and onActivityResult call it without a null check, so
     * they rely on initData having run.
     */
    private PersonCenterPresenter2 presenter;
    private PersonTop13View topView;
    private ActionTextLinkCellView cellView;
    private PersonCommon4View accountView;
    private PersonCommon4View accountSafeView;
    private PersonCommon4View feedbackView;
    private PersonCommon4View preferenceView;
    private PersonCommon4View settingView;
    /**
     * The last cell passed to bindRechargeCell; null when none was sent, which also hides
     * cellView.
     */
    private CellRechargeBean rechargeCell;
    private boolean userRightsVisible;

    @Override
    public String getTagName() {
        return "MainPersonalFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_personal, container, false);
    }

    @Override
    public void initView(View view) {
        topView = view.findViewById(R.id.person_top);
        cellView = view.findViewById(R.id.person_cell);
        accountView = view.findViewById(R.id.person_account);
        accountSafeView = view.findViewById(R.id.person_account_safe);
        feedbackView = view.findViewById(R.id.person_feedback);
        preferenceView = view.findViewById(R.id.person_preference);
        settingView = view.findViewById(R.id.person_setting);
        accountView.setTitle(getString(R.string.person_my_account));
        accountSafeView.setTitle(getString(R.string.person_account_safe));
        feedbackView.setTitle(getString(R.string.person_feedback));
        preferenceView.setTitle(getString(R.string.person_reading_preference));
        settingView.setTitle(getString(R.string.person_setting));
        // The account row's content line is made visible here because refreshUser writes the
        // balance into it.
        accountView.setTextViewContentShowStatus(View.VISIBLE);
    }

    @Override
    public void initData(View view) {
        presenter = new PersonCenterPresenter2(this);
        topView.setPresenter(presenter);
        accountView.setPresenter(presenter);
        // Draws from the stored values before the request returns, so the header and balance are
        // not blank while loading.
        refreshUser();
        presenter.loadUserInfo();
        // Registered only after the presenter exists; the event handler still checks presenter for
        // null.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so that no event reaches the handler after the views are gone.
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    /** 30038: a sign-in, bind or account switch wrote the new account; its figures are fetched. */
    @Override
    public void onEventMainThread(EventMessage event) {
        // Other request codes are ignored; the presenter check covers an event that arrives before
        // initData.
        if (event.getRequestCode() == 30038 && presenter != null) {
            refreshUser();
            presenter.loadUserInfo();
        }
    }

    @Override
    public void setListener(View view) {
        accountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openAccount();
            }
        });
        accountSafeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openAccountSafe();
            }
        });
        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PersonFeedBackActivity.class));
                ActivityNavigator.showActivity(getActivity());
            }
        });
        preferenceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainPreferenceSetActivity.launch(getActivity(), "");
            }
        });
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openSettings();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab again redraws from prefs and refetches; hiding it does nothing.
        if (!hidden && presenter != null) {
            refreshUser();
            presenter.loadUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume only redraws from prefs without a request, and skips even that while the tab is
        // hidden.
        if (presenter != null && !isHidden()) {
            refreshUser();
        }
    }

    /** The header from the stored user, and the balance (recharge remain plus vouchers) on the account row. */
    private void refreshUser() {
        topView.refreshUserInfo();
        AppPrefs prefs = AppPrefs.getInstance(getContext());
        // Joins the two amounts with two spaces; for example remain 12 with unit "U" and voucher 5
        // with unit "V" gives "12U  5V".
        accountView.content.setText(prefs.getRechargeRemainPrice() + prefs.getRechargeUnit() + "  "
                + prefs.getVoucherValue() + prefs.getVoucherUnit());
    }

    public CellRechargeBean getRechargeCell() {
        return rechargeCell;
    }

    @Override
    public void showLoadingDialog(String msg) {
        // Type 0 is the same loading style that setRechargeLoading uses.
        showDialogByType(0, msg);
    }

    @Override
    public void bindRechargeCell(CellRechargeBean bean) {
        rechargeCell = bean;
        // A null bean hides the cell but is still handed to setData.
        cellView.setVisibility(bean == null ? View.GONE : View.VISIBLE);
        cellView.setData(bean);
    }

    @Override
    public void setRechargeLoading(boolean isShow) {
        if (isShow) {
            showDialogByType(0);
        } else {
            dissMissDialog();
        }
    }

    @Override
    public void onRechargeSuccess() {
        // Closes the loading dialog, then redraws the balance from prefs.
        dissMissDialog();
        refreshUser();
    }

    @Override
    public void showPaymentStatus(int state, int price, int payType, boolean showRankChange, int rankChange) {
        // The payment details are not used here; only the stored balance is redrawn.
        refreshUser();
    }

    @Override
    public void setMessageAndCouponState(int unreadMessages, int hasCoupon, int couponCount, boolean canRobCoupon, int toReceiveCount) {
        refreshUser();
        // The dot shows for any unread message; the coupon tip shows when a coupon can be grabbed
        // or at least one is waiting, for example canRobCoupon false with toReceiveCount 2 still
        // shows it.
        accountView.setDotVisiable(unreadMessages > 0);
        accountView.setCouponNumber(couponCount);
        accountView.setCouponTipVisible(canRobCoupon || toReceiveCount > 0);
    }

    @Override
    public void setUserRightsVisible(boolean visible) {
        userRightsVisible = visible;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super; presenter is assumed to exist by now.
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
