/*
 * Shows the user's account. initData labels the rows, fills the balance from AppPrefs straight
 * away and then asks PersonalCenterPresenter to refresh, with the activity as the PriceView it
 * reports to. The recharge button on the balance row and each of the three record rows hand their
 * click to a method of that presenter. referencePriceView triggers the same refresh again.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.person.PersonCommon4View;
import com.tormedex.view.person.PersonCommon6View;

import app.common.AppPrefs;
import app.presenter.PersonalCenterPresenter;
import app.view.PriceView;
import navigation.ActivityNavigator;

/**
 * My account page: the balance (recharge remain and vouchers) with its recharge button, and the
 * rows that open the recharge record, the consume record and the level page, all through
 * PersonalCenterPresenter.
 */
public class PersonAccountActivity extends ActivityNavigator implements PriceView {

    private DianZhongCommonTitle commonTitle;
    private PersonCommon6View balanceView;
    private PersonCommon4View rechargeRecordView;
    private PersonCommon4View consumeRecordView;
    private PersonCommon4View levelView;
    private PersonalCenterPresenter presenter;


    public static void launch(Context context) {
        Intent intent = new Intent(context, PersonAccountActivity.class);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_person_account);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        balanceView = findViewById(R.id.person_balance);
        rechargeRecordView = findViewById(R.id.person_recharge_record);
        consumeRecordView = findViewById(R.id.person_consume_record);
        levelView = findViewById(R.id.person_level);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("我的账户");
        balanceView.setTitle("看点余额");
        balanceView.setRightClickContent("充值");
        rechargeRecordView.setTitle("充值记录");
        consumeRecordView.setTitle("消费记录");
        levelView.setTitle("等级");
        // The presenter is made here, after the views are found; the click listeners only reach it
        // when a click comes.
        presenter = new PersonalCenterPresenter(this);
        // The stored values show at once, before the refresh has asked the server.
        setUserPriceInfo();
        presenter.onRefresh();
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        balanceView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onHide();
            }
        });
        rechargeRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onDestroyView();
            }
        });
        consumeRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onPause();
            }
        });
        levelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onShow();
            }
        });
    }

    /** The stored balance: recharge remain and vouchers with their units. */
    @Override
    public void setUserPriceInfo() {
        AppPrefs prefs = AppPrefs.getInstance(this);
        // Example: a remain of 100 with unit U and vouchers of 5 with unit V read "100U  5V", with
        // two spaces between the parts.
        balanceView.setContentText(prefs.getRechargeRemainPrice() + prefs.getRechargeUnit() + "  "
                + prefs.getVoucherValue() + prefs.getVoucherUnit());
    }

    /** After a recharge: the balance is read again from the server. */
    @Override
    public void referencePriceView() {
        // Goes through the same presenter refresh that initData starts.
        presenter.onRefresh();
    }

    @Override
    public String getTagName() {
        return "PersonAccountActivity";
    }
}
