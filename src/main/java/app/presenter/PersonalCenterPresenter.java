/*
 * Backs the personal center page by mapping PageActions callbacks to screens and requests. onShow
 * opens the level page, onHide opens the recharge list, onDestroyView opens recharge records,
 * onPause opens consumption records, and onRefresh reloads user info. loadUserInfo fetches the
 * balance on an io thread, saving read statistics to AppPrefs there. On the main thread it then
 * copies VIP, level, URL and payment fields into AppPrefs and AppState statics, and finally calls
 * view.setUserPriceInfo. The user-info subscription is kept in requestMap under the key
 * "getUserInfoRequest".
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.person.ConsumeBookSumActivity;
import com.tormedex.activity.person.RechargeRecordActivity;
import com.tormedex.bean.UserInfoBean;
import com.tormedex.pay.Listener;
import com.dzrecharge.constant.RechargeAction;

import java.util.Map;

import navigation.ActivityNavigator;
import app.analytics2.AppConstants;
import app.analytics2.EventTracker2;
import app.api.ApiRepository;
import app.api.ApiUrls;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.DeviceUtils3;
import app.common.EventTracker;
import app.rx.DisposableContainer;
import app.shelf.PayErrorHandler;
import app.view.PriceView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
/**
 * 个人中心 presenter
 */
public class PersonalCenterPresenter implements PageActions {

    /**
     * Stores request disposables by key; loadUserInfo always uses "getUserInfoRequest".
     */
    public DisposableContainer requestMap = new DisposableContainer();
    public PriceView view;


    public PersonalCenterPresenter(PriceView view) {
        this.view = view;
    }

    /**
     * 打开等级页面
     */
    @Override
    public void onShow() {

        // The level page is a CenterDetailActivity built from the growth URL plus title and "web"
        // extras.
        Intent intent = new Intent(view.getActivity(), CenterDetailActivity.class);
        intent.putExtra("url", ApiUrls.getGrowthUrl());
        intent.putExtra("notiTitle", "等级");
        intent.putExtra("web", "1019");
        view.getActivity().startActivity(intent);

    }


    /**
     * 充值,调用充值接口
     */
    @Override
    public void onHide() {
        // The click is tracked before the recharge list opens.
        EventTracker.trackEvent(view.getContext(), "c401", "充值", 1);
        Listener listener = new Listener() {
            @Override
            public void onFail(Map mMap) {
                // A null result map is ignored, so nothing is saved and no handler runs.
                if (mMap == null) {
                    return;
                }
                // A failed payment still records order prices before PayErrorHandler handles the
                // map with the personal-center source.
                saveRechargeInfo(mMap);

                PayErrorHandler.handle(view.getActivity(), null, mMap, 1, "个人中心");

            }

            @Override
            public void onSuccess(int requestCode, Map mMap) {
                if (mMap == null) {
                    return;
                }
                saveRechargeInfo(mMap);
                // Success also refreshes the price view before the same map goes through
                // PayErrorHandler.
                view.referencePriceView();
                PayErrorHandler.handle(view.getActivity(), null, mMap, 1, "个人中心");

            }
        };
        // Opens the recharge list tagged with the personal-center source and the RECHARGE action
        // ordinal, reporting back through the listener above.
        RechargeListPresenterImpl.openRechargeList(view.getActivity(), listener, AppConstants.PERSONAL_CENTER_SOURCE, "个人中心", RechargeAction.RECHARGE.ordinal(), null, null, null, null, "");

    }

    @Override
    public void onRefresh() {

        loadUserInfo();
    }

    /**
     * 打开充值记录
     */
    @Override
    public void onDestroyView() {
        EventTracker.trackEvent(view.getActivity(), "c401", "充值记录", 1);
        Intent i = new Intent(view.getActivity(), RechargeRecordActivity.class);
        view.getActivity().startActivity(i);
        // showActivity runs right after startActivity, for the record page.
        ActivityNavigator.showActivity(view.getActivity());
    }

    /**
     * 打开消费记录
     */
    @Override
    public void onPause() {
        Intent j = new Intent(view.getActivity(), ConsumeBookSumActivity.class);
        view.getActivity().startActivity(j);
        // Same order as the recharge record page: start the activity, then showActivity.
        ActivityNavigator.showActivity(view.getActivity());
    }


    /**
     * 更新用户信息
     */
    public final void loadUserInfo() {

        Observable observable = Observable.create(new ObservableOnSubscribe<UserInfoBean>() {
            @Override
            public void subscribe(ObservableEmitter<UserInfoBean> emitter) {
                // A failed fetch is logged and leaves infoBean null; the null is still emitted
                // below.
                UserInfoBean infoBean = null;
                try {
                    infoBean = ApiRepository.getInstance(AppState.getAppContext()).getUserBalance();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                // Only a logged-in bound account also saves online read time, and only when
                // readTime is above -1. Both branches store readNum on success.
                if (AppPrefs.initWithContext(view.getContext()).isBindAccountLoggedIn()) {
                    if (infoBean != null && infoBean.isSuccess()) {
                        if (infoBean.readTime > -1) {
                            DeviceUtils3.saveOnlineTime(infoBean.readTime);
                        }
                        AppPrefs.initWithContext(view.getContext()).putString("dz.sp.book.read.sum", infoBean.readNum);
                    }
                } else {
                    if (infoBean != null && infoBean.isSuccess()) {
                        AppPrefs.initWithContext(view.getContext()).putString("dz.sp.book.read.sum", infoBean.readNum);
                    }
                }
                // This runs on the io thread from subscribeOn; observeOn moves onNext to the main
                // thread.
                emitter.onNext(infoBean);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        DisposableObserver<UserInfoBean> subscriber = new DisposableObserver<UserInfoBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(UserInfoBean userInfoBean) {
                // Only a successful response changes stored state or the view.
                if (userInfoBean != null && userInfoBean.isSuccess()) {
                    AppPrefs prefs = AppPrefs.initWithContext(view.getContext());
                    prefs.setShowCancelVipOrder(userInfoBean.isCloseBtn);
                    DeviceUtils3.applyUserInfo(userInfoBean);
                    AppState.pageStyle = userInfoBean.pageStyle;
                    AppState.personVipTitle = userInfoBean.vipTitle;
                    AppState.personVipSubTitle = userInfoBean.vipSubTitle;
                    AppState.personVipActTitle = userInfoBean.vipActTitle;
                    if (!TextUtils.isEmpty(userInfoBean.level_name)) {
                        prefs.setLevelNameUser(userInfoBean.level_name);
                    }
                    if (!TextUtils.isEmpty(userInfoBean.level_no)) {
                        prefs.setLevelNoUser(userInfoBean.level_no);
                    }
                    prefs.putInt("dz.sp.is.vip", userInfoBean.isVip);
                    prefs.putInt("dz.is.super.vip", userInfoBean.isSuperVip);

                    // The comment count falls back to "0" when empty. The URL and expiry fields
                    // below are written only when non-empty, so older stored values stay.
                    String commentSum = "0";
                    if (!TextUtils.isEmpty(userInfoBean.commentSum)) {
                        commentSum = userInfoBean.commentSum;
                    }
                    AppPrefs.initWithContext(view.getContext()).putString("dz.sp.book.comment.sum", commentSum);
                    if (!TextUtils.isEmpty(userInfoBean.myVipUrl)) {
                        AppPrefs.initWithContext(view.getContext()).putString("dz.sp.my.vip.url", userInfoBean.myVipUrl);
                    }
                    if (!TextUtils.isEmpty(userInfoBean.vipExpiredTime)) {
                        AppPrefs.initWithContext(view.getContext()).putString("dz.sp.vip.expired.time", userInfoBean.vipExpiredTime);
                    }
                    if (!TextUtils.isEmpty(userInfoBean.superVipExpiredTime)) {
                        AppPrefs.initWithContext(view.getContext()).putString("dz.sp.super_vip.expired.time", userInfoBean.superVipExpiredTime);
                    }
                    // A pay user is stored only when is_pay_user equals 1; any other value stores
                    // false.
                    AppPrefs.getInstance().setProfilePay(userInfoBean.is_pay_user == 1);
                    EventTracker2.flushQueue();
                    if (!TextUtils.isEmpty(userInfoBean.couponRuleUrl)) {
                        AppPrefs.initWithContext(view.getContext()).putString("dz.coupon.url", userInfoBean.couponRuleUrl);
                    }

                    // The view refreshes last, after every preference and AppState field is set.
                    view.setUserPriceInfo();
                }
            }

            // Errors are dropped; the view keeps what it showed before.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(subscriber);
        // A DisposableObserver is itself a Disposable, so it can be stored and disposed later.
        Disposable disposable = (Disposable) subscriber;
        requestMap.put("getUserInfoRequest", disposable);
    }

    public final void saveRechargeInfo(Map mMap) {
        // Hands the payment result map to DeviceUtils3 to update stored order prices.
        DeviceUtils3.updateOrderPrices(mMap);
    }


}
