/*
 * Shows the account-cancellation agreement and sends a cancellation request once the user has
 * ticked the consent box. The agreement is a WebView built in initData, added to the frameLayout
 * container, and loaded from a bundled asset. The checkbox keeps isCheck and the logout button's
 * background in step. A logout click with isCheck set calls the verify endpoint with type 1 on an
 * IO thread and handles the reply on the main thread. On success the success layout appears and
 * local preferences and books are wiped, except for a few values that are kept. After that, the
 * got-it view or the back key opens LogoActivity with openFrom set to logout.
 */
package com.tormedex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiRepository;
import app.base.SwipeBackActivity;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.ui.ToastHelper;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.LogoutVerifyInfo;
import com.tormedex.bean.PublicResBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import app.rx.DisposableContainer;

/**
 * The activity is itself the click listener for the logout button, the success layout and the
 * got-it view, and onClick dispatches on the view id.
 */
public class LogoutApplyActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = "LogoutApplyActivity";
    private DianZhongCommonTitle mCommonTitle;
    private Button mBtnLogout;
    private LinearLayout successLayout;
    private TextView gotIt;
    /**
     * Mirrors the checkbox state; onClick reads it when the logout button is pressed.
     */
    private boolean isCheck = false;
    private CheckBox mRadioButton;
    private WebView mWebView;
    private FrameLayout parentLayout;
    /**
     * Keeps the verify request's subscription under a named key so onDestroy can dispose it.
     */
    private DisposableContainer compositeDisposable = new DisposableContainer();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_apply);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void initView() {
        super.initView();
        mRadioButton = (CheckBox) findViewById(com.vivo.push.R.id.checkbox);
        parentLayout = (FrameLayout) findViewById(R.id.frameLayout);
        mBtnLogout = (Button) findViewById(R.id.agreeLogout_Btn);
        successLayout = (LinearLayout) findViewById(R.id.logout_success);
        mCommonTitle = (DianZhongCommonTitle) findViewById(com.vivo.push.R.id.title);
        gotIt = (TextView) findViewById(R.id.gotIt);
    }

    @Override
    public void initData() {
        super.initData();

        // The WebView is created in code and added to parentLayout, which is why onDestroy
        // detaches and destroys it by hand.
        mWebView = new WebView(this);
        parentLayout.addView(mWebView);

        // Loads the bundled agreement page from app assets through
        // SensorsDataAutoTrackHelper.loadUrl.
        SensorsDataAutoTrackHelper.loadUrl(mWebView,"file:///android_asset/dz_data/logout_agreement.htm");
    }

    @Override
    public void setListener() {
        super.setListener();
        mBtnLogout.setOnClickListener(this);
        successLayout.setOnClickListener(this);
        gotIt.setOnClickListener(this);

        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        /**
         * 选择框
         */
        mRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked state sets isCheck and swaps the button background between the
                // checked and unchecked shapes. The button stays clickable either way, and onClick
                // checks isCheck.
                if(isChecked){
                    isCheck = true;
                    mBtnLogout.setBackgroundResource(R.drawable.shape_logout_checked_bg);
                } else {
                    isCheck = false;
                    mBtnLogout.setBackgroundResource(R.drawable.shape_logout_uncheck_bg);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.agreeLogout_Btn:

                // Without the consent tick, only a toast is shown and no request is sent.
                if(isCheck) {
                    requestApplyLogout();
                } else {
                    ToastHelper.showShortToast(getString(R.string.str_pls_check_agreement_protocol));
                }
                break;

            case R.id.gotIt:
                // Same target as a back press after success: LogoActivity with openFrom=logout,
                // and then this screen closes.
                Intent gotItIntent = new Intent(this,LogoActivity.class);
                gotItIntent.putExtra("openFrom","logout");
                startActivity(gotItIntent);
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * 申请注销账号，走校验失败或者成功
     */
    private void requestApplyLogout() {
        Observable.create(new ObservableOnSubscribe<LogoutVerifyInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LogoutVerifyInfo> emitter) {
                try {
                    // Type 1 with an empty user id is the apply request, while
                    // LogoutGiveUpActivity sends type 2 with a user id. Any exception thrown here
                    // is passed on as onError.
                    emitter.onNext(ApiRepository.getInstance(LogoutApplyActivity.this).getLogoutVerify(1, ""));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LogoutVerifyInfo>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // A network or parsing failure shows the generic retry text.
                ToastHelper.showShortResource(R.string.logout_apply_verify_fail_please_retry);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (!disposable.isDisposed()) {
                    // Stored under the key requestApplyLogout so disposeAll in onDestroy can reach
                    // it.
                    compositeDisposable.add("requestApplyLogout", disposable);
                }
            }


            @Override
            public void onNext(LogoutVerifyInfo logoutVerifyInfo) {
                if(logoutVerifyInfo!=null){
                    PublicResBean publicBean = logoutVerifyInfo.publicBean;
                    // Success requires the public status string to equal "0" and the body status
                    // to equal 1; a null publicBean or null status falls through to the failure
                    // branch.
                    if(publicBean != null
                            && publicBean.getStatus()!=null
                            && TextUtils.equals(logoutVerifyInfo.publicBean.getStatus(),"0")
                            && 1 == logoutVerifyInfo.status){
                        successLayout.setVisibility(View.VISIBLE);
                        // logout clears all preferences but restores the login-ways list, the
                        // channel and the personalised-reading setting. It then sets shelf mode to
                        // 1, main tab to 0 and protocol agreement to true, and finally deletes all
                        // books.
                        logout();
                    } else {
                        // A non-empty server message is shown in place of the generic retry text;
                        // a null result shows nothing at all.
                        if(!TextUtils.isEmpty(logoutVerifyInfo.msg)) {
                            ToastHelper.showShortToast(logoutVerifyInfo.msg);
                            return;
                        }
                        ToastHelper.showShortResource(R.string.logout_apply_verify_fail_please_retry);

                    }

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, and once the success layout is visible, back also opens
        // LogoActivity with openFrom=logout.
        if(successLayout.getVisibility() == View.VISIBLE) {
            Intent intent = new Intent(this, LogoActivity.class);
            intent.putExtra("openFrom","logout");
            startActivity(intent);
        }
    }

    /**
     * 点击注销按钮后，其他内容全部清除即可
     */
    private void logout(){
        //个性化消息推荐缓存的值
        int personReadPref = AppPrefs.initWithContext(this).getPersonReadPref();
        AppPrefs.initWithContext(this).getBoolean("isAppInitialized", false);
        AppPrefs.initWithContext(this).getBookShelfShowMode();
        //渠道号
        String channel = AppPrefs.initWithContext(this).getString("dz.app.channel");
        //记录登录的方式
        String loginWaysJson = AppPrefs.initWithContext(this).getString("sp.login.ways.json.array");
        //清除所有本地数据
        AppPrefs.initWithContext(this).clearAllPrefs();
        //恢复登录的方式
        AppPrefs.initWithContext(this).putString("sp.login.ways.json.array",loginWaysJson);
        //重新保存渠道号
        AppPrefs.initWithContext(this).putString("dz.app.channel",channel);
        // 重新保存个性化内容推荐缓存的信息
        AppPrefs.initWithContext(this).setPersonRead(personReadPref);
        // 重新保存书籍显示模式
        AppPrefs.initWithContext(this).setShelfShowMode(1);
        //重新保存主页跳转
        AppPrefs.initWithContext(this).setMainTab(0);
        //保存已同意协议
        AppPrefs.initWithContext(this).setAgreeProtocol(true);
        //清空所有书籍
        BookDataStore.deleteAllBooks();

    }

    @Override
    public void onDestroy() {
        // Empties the container before the WebView itself is torn down.
        parentLayout.removeAllViews();
        if (mWebView != null) {
            // Blank content and cleared history are set before destroy; the parent check below
            // detaches the view if it is still attached somewhere.
            SensorsDataAutoTrackHelper.loadDataWithBaseURL(mWebView, null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.setTag(null);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // Disposing keeps a late verify reply from touching the views of a destroyed activity;
        // super.onDestroy is called last.
        if (compositeDisposable != null) {
            compositeDisposable.disposeAll();
        }

        super.onDestroy();
    }
}
