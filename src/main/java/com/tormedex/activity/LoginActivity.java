/*
 * Collects a phone number and a verify code, or starts a third-party sign-in, and hands the result
 * to LoginHelper.loginWithCallback with the page's action. The action comes from the launch extra
 * and defaults to "1"; it also picks the title and the phone button text. sendVerifyCode runs its
 * request on a background runner and posts its toast back to the main thread. onActivityResult
 * passes results on to whatever handler setHwLoginResultCallBack stored.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.view.DianZhongCommonTitle;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.LoginVerifyCodeBeanInfo;
import app.api.ApiRepository;
import app.common.LoginHelper;
import app.common.LoginWayUtils;
import app.selvivel.SelviVelUtils;
import app.task.TaskExecutor;
import app.ui.ToastHelper;
import app.util.BackgroundRunner;
import navigation.ActivityNavigator;

/**
 * Sign-in page: a phone number with the verify code the server sends to it (way 5), or a
 * third-party way (WeChat 1, QQ 2) through LoginWayUtils; the account goes to the server through
 * LoginHelper, which keeps it and closes the page. Launched with a bind action (not "1"), the way
 * chosen is bound to the signed-in account instead. A Huawei sign-in started from here reports back through onActivityResult.
 */
public class LoginActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;
    private EditText phoneView;
    private EditText codeView;


    /** "1" signs in; any other action binds the way chosen to the signed-in account. */
    private String action;

    /**
     * Opens the page in sign-in mode, with the action "1".
     */
    public static void launch(Context context) {
        launch(context, "1");
    }

    /**
     * Puts the action in the "action" extra that initData reads back, starts the page from the
     * given context, then calls ActivityNavigator.showActivity on that context.
     */
    public static void launch(Context context, String action) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("action", action);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        phoneView = findViewById(R.id.et_login_phone);
        codeView = findViewById(R.id.et_login_code);
    }

    @Override
    public void initData() {
        action = getIntent().getStringExtra("action");
        // A missing extra counts as sign-in, so every later check of the action sees a non-null
        // value.
        if (action == null) {
            action = "1";
        }
        // Only the title and the phone button label change with the mode; the same listeners serve
        // both.
        commonTitle.setTitle(TextUtils.equals(action, "1") ? "登录" : "绑定账号");
        if (!TextUtils.equals(action, "1")) {
            ((TextView) findViewById(R.id.tv_login_phone)).setText("绑定");
        }
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_login_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode(phoneView.getText().toString().trim());
            }
        });
        findViewById(R.id.tv_login_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneView.getText().toString().trim();
                String code = codeView.getText().toString().trim();
                // The number is checked only by its length after trimming the ends: " 13800000000
                // " passes with 11 characters, while "+8613800000000" has 14 and is refused before
                // any request.
                if (phone.length() != 11) {
                    ToastHelper.showShortToast(getString(R.string.person_login_phone_wrong));
                } else if (TextUtils.isEmpty(code)) {
                    ToastHelper.showShortToast(getString(R.string.person_login_code_empty));
                } else {
                    // The phone number goes as the account, with way "5" and the typed code; the
                    // other arguments are empty strings or the same fixed flags the third-party
                    // calls below pass.
                    LoginHelper.loginWithCallback(LoginActivity.this, action, phone, "5", code, "", "", "", "",
                            true, false, false, "", "", "", null);
                }
            }
        });
        findViewById(R.id.tv_login_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWith(1);
            }
        });
        findViewById(R.id.tv_login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWith(2);
            }
        });
    }

    /** Asks the server to send a verify code to the phone (220); its refusal is shown. */
    private void sendVerifyCode(final String phone) {
        // Uses the same length check as the sign-in button, so no request is made for a number
        // that is not 11 characters.
        if (phone.length() != 11) {
            ToastHelper.showShortToast(getString(R.string.person_login_phone_wrong));
            return;
        }
        // The request runs off the main thread; the toast that follows is posted back with
        // TaskExecutor.runOnMain.
        BackgroundRunner.post(new Runnable() {
            @Override
            public void run() {
                LoginVerifyCodeBeanInfo bean = null;
                // Any exception is logged and leaves the bean null, which the main-thread step
                // shows as the fixed network message.
                try {
                    bean = ApiRepository.getInstance(LoginActivity.this).getLoginVerifyCode(phone);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                final LoginVerifyCodeBeanInfo result = bean;
                TaskExecutor.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Success shows the code-sent text. A failure that carries a server
                        // message shows that message. A null result, or one without a message,
                        // falls to the fixed network text.
                        if (result != null && result.isSuccess()) {
                            ToastHelper.showShortToast(getString(R.string.person_login_code_sent));
                        } else if (result != null && result.publicBean != null && !TextUtils.isEmpty(result.publicBean.getMsg())) {
                            ToastHelper.showShortToast(result.publicBean.getMsg());
                        } else {
                            ToastHelper.showShortToast("网络异常，请稍后重试");
                        }
                    }
                });
            }
        });
    }

    /** A third-party way: its SDK signs in, and the token it gives signs in to the server. */
    private void loginWith(int loginWayCode) {
        // The app id for the chosen way is looked up from this context before LoginWayUtils
        // starts; the callback below is how it reports back.
        LoginWayUtils.getInstance().login(this, loginWayCode, LoginWayUtils.getAppId(this, loginWayCode),
                new LoginWayUtils.LoginCallback() {
                    @Override
                    public void onCancel(int code) {
                        ToastHelper.showShortToast("取消登录");
                    }

                    @Override
                    public void onComplete(String openId, String openByType, String uid, String uname, int code) {
                        // This form gives a user id and name. The uid becomes the account, and the
                        // returned code becomes the way as text (code 1 gives "1"). openByType and
                        // openId fill their own slots.
                        LoginHelper.loginWithCallback(LoginActivity.this, action, uid, code + "", openByType, "", "", "",
                                uname, true, false, false, openId, "", "", null);
                    }

                    @Override
                    public void onComplete(String token, int code) {
                        // This form gives only a token, with an empty account. The token goes in
                        // the slot where the phone flow sends its code.
                        LoginHelper.loginWithCallback(LoginActivity.this, action, "", code + "", token, "", "", "", "",
                                true, false, false, "", "", "", null);
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        // The error text is shown as given, and the page stays open.
                        ToastHelper.showShortToast(errorMsg);
                    }
                });
    }

    @Override
    public String getTagName() {
        return "LoginActivity";
    }

    /**
     * Null until setHwLoginResultCallBack is called.
     */
    private SelviVelUtils.AuthResultHandler hwLoginResultHandler;

    /** The Huawei sign-in result of onActivityResult goes to this handler. */
    public void setHwLoginResultCallBack(SelviVelUtils.AuthResultHandler handler) {
        hwLoginResultHandler = handler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a stored handler, only the base class sees the result.
        if (hwLoginResultHandler != null) {
            hwLoginResultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }
}
