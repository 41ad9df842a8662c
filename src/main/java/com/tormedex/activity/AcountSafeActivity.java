/*
 * Builds the account page in code inside the common page layout. initView adds five text rows to
 * the layout_content container, and initData, onResume and setListener use those row fields, so
 * initView must run first. onResume rewrites the first row with the user id and the bound account
 * ids each time the page comes back. The other rows open the login page to bind or switch, the
 * deletion application and its withdrawal. A component that starts the sign-in registers a
 * handler, and onActivityResult forwards results to it.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.view.DianZhongCommonTitle;
import app.common.AppPrefs;
import app.common.DensityUtils;
import app.common.LoginWayUtils;
import app.selvivel.SelviVelUtils;
import navigation.ActivityNavigator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Account and security page: the signed-in user and the accounts bound to it, binding a phone or a
 * third-party way (the login page with the bind action), switching to another account,
 * applying for the account's deletion and withdrawing that application. A Huawei sign-in started from here reports back through onActivityResult.
 */
public class AcountSafeActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;
    private TextView accountView;
    private TextView bindView;
    private TextView switchView;
    private TextView deleteView;
    private TextView withdrawView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Left blank here and filled in by onResume.
        accountView = addRow(list, "");
        bindView = addRow(list, "绑定账号");
        switchView = addRow(list, "切换账号");
        deleteView = addRow(list, "注销账号");
        withdrawView = addRow(list, "撤销注销申请");
        ((ViewGroup) findViewById(R.id.layout_content)).addView(list);
    }

    private TextView addRow(LinearLayout list, String text) {
        TextView row = new TextView(this);
        // 15 dp is converted to pixels for the current screen density.
        int pad = DensityUtils.dip2px(this, 15);
        row.setPadding(pad, pad, pad, pad);
        row.setText(text);
        list.addView(row);
        return row;
    }

    @Override
    public void initData() {
        commonTitle.setTitle("账号与安全");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // every account bound to the user, as the last sign-in or bind kept them
        StringBuilder bound = new StringBuilder();
        try {
            String json = LoginWayUtils.getLoginWayInfo(this, AppPrefs.getInstance(this).isBindAccountLoggedIn());
            // An empty stored string is parsed as an empty array. Malformed JSON is logged, and
            // the row shows the user id alone.
            for (AccountOperateBeanInfo.AccountInfoBean account : new AccountOperateBeanInfo().parseJSONArray(new JSONArray(json.isEmpty() ? "[]" : json)).acountList) {
                bound.append("  ").append(account.id);
            }
        } catch (JSONException e) {
            ALog.printStackTrace(e);
        }
        accountView.setText("ID:" + AppPrefs.getInstance(this).getUserId() + bound);
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This page stays open, so returning to it runs onResume and refreshes the bound
                // list.
                LoginActivity.launch(AcountSafeActivity.this, "2");
            }
        });
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.launch(AcountSafeActivity.this);
                // Switching closes this page after opening login.
                finish();
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AcountSafeActivity.this, LogoutApplyActivity.class));
                ActivityNavigator.showActivity(AcountSafeActivity.this);
            }
        });
        withdrawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AcountSafeActivity.this, LogoutGiveUpActivity.class);
                // The withdrawal page gets the current user id in the "userId" extra.
                intent.putExtra("userId", AppPrefs.getInstance(AcountSafeActivity.this).getUserId());
                startActivity(intent);
                ActivityNavigator.showActivity(AcountSafeActivity.this);
            }
        });
    }

    @Override
    public String getTagName() {
        return "AcountSafeActivity";
    }

    /**
     * Stays null until a sign-in registers it; only then are activity results passed on.
     */
    private SelviVelUtils.AuthResultHandler hwLoginResultHandler;

    /** The Huawei sign-in result of onActivityResult goes to this handler. */
    public void setHwLoginResultCallBack(SelviVelUtils.AuthResultHandler handler) {
        hwLoginResultHandler = handler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (hwLoginResultHandler != null) {
            hwLoginResultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }
}
