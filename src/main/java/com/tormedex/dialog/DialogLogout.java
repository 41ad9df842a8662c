package com.tormedex.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dianzhong.dxks01.R;

/**
 * Tells the user that the account cannot be used to sign in: with the server's message, or with
 * the fixed text of type 2 (the account has been deleted). One button closes it.
 */
public class DialogLogout extends CustomDialogNew {

    public DialogLogout(Activity activity, String message) {
        super(activity, R.style.dialog_normal);
        setContentView(R.layout.dialog_common_with_button);
        setProperty(1, 0);
        setTitle("提示");
        setContent(TextUtils.isEmpty(message) ? "该账号暂时无法登录" : message);
    }

    public DialogLogout(Activity activity, int type) {
        this(activity, type == 2 ? "该账号已注销，无法登录" : "");
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.textview_title);
        contentView = findViewById(R.id.textview_show_center_tips);
        confirmView = findViewById(R.id.button_right);
        cancelView = findViewById(R.id.button_left);
        cancelView.setVisibility(View.GONE);
        confirmView.setText("我知道了");
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
