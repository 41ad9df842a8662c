/*
 * Lets a user withdraw a pending account-cancellation request. initData reads the userId extra.
 * Tapping the confirm view shows a dialog and sends the verify call with type 2 and that user id
 * on an IO thread, handling the reply on the main thread. Each handler dismisses the dialog:
 * success shows any server message and closes the screen, and failure shows the server message or
 * a generic retry text. The subscription is kept in a container that onDestroy disposes.
 */
package com.tormedex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.ApiRepository;
import app.base.SwipeBackActivity;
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

public class LogoutGiveUpActivity extends SwipeBackActivity {

    private static final String TAG = "LogoutGiveUpActivity";
    private DianZhongCommonTitle mCommonTitle;
    private TextView giveUpLogout;
    private String userId;
    /**
     * Holds the withdraw request's subscription under a named key until onDestroy disposes it.
     */
    private DisposableContainer compositeDisposable = new DisposableContainer();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_give_up);
    }

    @Override
    public String getTagName() {
        return TAG;
    }


    @Override
    public void initView() {
        super.initView();
        mCommonTitle = (DianZhongCommonTitle) findViewById(com.vivo.push.R.id.title);
        giveUpLogout = (TextView) findViewById(R.id.confirm_give_up);
    }

    @Override
    public void initData() {
        super.initData();
        // Null when the launching intent has no userId extra; the value is sent unchanged in the
        // request.
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    public void setListener() {
        super.setListener();

        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        giveUpLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The dialog opens before the request starts, and onNext, onComplete and onError
                // each dismiss it.
                showDialog();
                requestGiveUpLogout();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
    /**
     * 申请注销账号时验证不成功，撤销申请注销账号
     */
    private void requestGiveUpLogout() {
        Observable.create(new ObservableOnSubscribe<LogoutVerifyInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LogoutVerifyInfo> emitter) {
                try {
                    // Type 2 with the user id is the withdraw request, while LogoutApplyActivity
                    // uses type 1; any exception is passed on as onError.
                    emitter.onNext(ApiRepository.getInstance(LogoutGiveUpActivity.this).getLogoutVerify(2, userId));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LogoutVerifyInfo>() {
            @Override
            public void onComplete() {
                dissMissDialog();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the dialog closes and the generic withdraw-retry text is shown.
                dissMissDialog();
                ToastHelper.showShortResource(R.string.logout_giveup_verify_fail_please_retry);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (!disposable.isDisposed()) {
                    compositeDisposable.add("requestGiveUpLogout", disposable);
                }
            }


            @Override
            public void onNext(LogoutVerifyInfo logoutVerifyInfo) {
                dissMissDialog();
                if(logoutVerifyInfo!=null){
                    PublicResBean publicBean = logoutVerifyInfo.publicBean;
                    // Success uses the same test as the apply screen: the public status string
                    // equals "0" and the body status equals 1.
                    if(publicBean != null
                            && publicBean.getStatus()!=null
                            && TextUtils.equals(logoutVerifyInfo.publicBean.getStatus(),"0")
                            && 1 == logoutVerifyInfo.status){
                        // On success a non-empty message is toasted, and the screen closes either
                        // way.
                        if(!TextUtils.isEmpty(logoutVerifyInfo.msg)) {
                            ToastHelper.showShortToast(logoutVerifyInfo.msg);
                        }
                        finish();
                    } else {
                        // On failure a non-empty server message is shown in place of the generic
                        // retry text; a null result only closes the dialog.
                        if(!TextUtils.isEmpty(logoutVerifyInfo.msg)) {
                            ToastHelper.showShortToast(logoutVerifyInfo.msg);
                            return;
                        }
                        ToastHelper.showShortResource(R.string.logout_giveup_verify_fail_please_retry);
                    }

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a reply that arrives after destruction from reaching this screen.
        if (compositeDisposable != null) {
            compositeDisposable.disposeAll();
        }
    }
}
