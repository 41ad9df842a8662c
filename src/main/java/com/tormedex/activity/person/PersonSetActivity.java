/*
 * Builds the settings page in code under the common title: two switch rows, a version line and a
 * sign-out line, stacked in that order in one vertical list. initData reads each switch's state
 * and the signed-in state from AppPrefs, and setListener writes each toggle back to AppPrefs as it
 * changes. Signing out clears the stored login in AppPrefs, resets the user through LoginHelper
 * and closes the page.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.person.PersonSwitchView;
import com.tormedex.view.person.ToggleButton;

import app.common.AppPrefs;
import app.common.DensityUtils;
import app.common.LoginHelper;
import app.common.VersionUtils;
import navigation.ActivityNavigator;

/**
 * The settings page of the personal centre: switches for personalised recommendations and
 * messages, each kept in AppPrefs at once; the version; and, for a signed-in user, signing out.
 * Automatic purchase of the next chapter is no switch here: 9000 (SwitchConfigLoader) sets it on
 * every start.
 */
public class PersonSetActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;
    private TextView contentView;
    private PersonSwitchView personalizeView;
    private PersonSwitchView messageView;
    private TextView logoutView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        ViewGroup content = findViewById(R.id.layout_content);
        contentView = new TextView(this);
        int pad = DensityUtils.dip2px(this, 16);
        contentView.setPadding(pad, pad, pad, pad);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentView.setTextColor(Color.parseColor("#666666"));
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        personalizeView = newSwitch(list, "个性化推荐");
        messageView = newSwitch(list, "接收消息通知");
        list.addView(contentView);
        logoutView = new TextView(this);
        logoutView.setPadding(pad, pad, pad, pad);
        logoutView.setGravity(Gravity.CENTER_HORIZONTAL);
        logoutView.setText("退出登录");
        list.addView(logoutView);
        content.addView(list);
    }

    /**
     * Rows are added in call order, so the switches sit above the version line and the sign-out
     * line; the icon is hidden on each.
     */
    private PersonSwitchView newSwitch(LinearLayout list, String title) {
        PersonSwitchView view = new PersonSwitchView(this);
        view.setIconVisible(View.GONE);
        view.setTitle(title);
        list.addView(view);
        return view;
    }

    /**
     * Only sets the switch's shown state from a stored flag and writes nothing to AppPrefs.
     */
    private static void showToggle(PersonSwitchView view, boolean on) {
        if (on) {
            view.setToggleOn();
        } else {
            view.setToggleOff();
        }
    }

    @Override
    public void initData() {
        commonTitle.setTitle("设置");
        AppPrefs prefs = AppPrefs.getInstance(this);
        showToggle(personalizeView, prefs.isPersonalizationOn());
        showToggle(messageView, prefs.isReceiveMsg());
        contentView.setText("版本 " + VersionUtils.getVersionName(this));
        // Sign-out is offered only while AppPrefs reports a signed-in bound account.
        logoutView.setVisibility(prefs.isBindAccountLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        personalizeView.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                // Each change is written at once, and there is no save step when the page is left.
                AppPrefs.getInstance(PersonSetActivity.this).setPersonalization(on);
            }
        });
        messageView.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                AppPrefs.getInstance(PersonSetActivity.this).setReceiveMsg(on);
            }
        });
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // signing out: the account is no longer signed in, its bound accounts are forgotten; the device's user is fetched again
                AppPrefs.getInstance(PersonSetActivity.this).setBindAccountLoginStatus(false);
                // The stored JSON is replaced with an empty string rather than removed.
                AppPrefs.getInstance(PersonSetActivity.this).putString("sp.logined.bind.json.data", "");
                LoginHelper.resetUserState(PersonSetActivity.this);
                // The page closes after the reset, so it does not stay open showing the signed-in
                // state.
                finish();
            }
        });
    }

    @Override
    public String getTagName() {
        return "PersonSetActivity";
    }
}
