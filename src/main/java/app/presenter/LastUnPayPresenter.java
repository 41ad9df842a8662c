/*
 * Fetches the user's most recent unpaid order and lets them pay it, reporting to a LoadingView2
 * whose context must be an Activity. getLastUnPayInfo shows loading, requests the order on the io
 * scheduler and handles it on the main thread. It stores its observer in the keyed container so
 * that destroy can cancel it. recharge passes the order's price, type and id to PayHelper and
 * closes the activity a second after payment succeeds.
 */
package app.presenter;

import android.app.Activity;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.LastUnPayInfo;

import app.api.ApiRepository;
import app.common.PayHelper;
import app.rx.DisposableContainer;
import app.task.TaskExecutor;
import app.view.LoadingView2;
import app.widget.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 未支付订单的presenter
 */
public class LastUnPayPresenter {
    /**
     * Holds the in-flight request under the key "getLastUnPayInfo"; destroy clears it so no
     * callback reaches the view after teardown.
     */
    public DisposableContainer disposables = new DisposableContainer();
    public LoadingView2 view;

    public LastUnPayPresenter(LoadingView2 view) {
        this.view = view;
    }

    /**
     * 支付未完成的订单
     *
     * @param info 订单信息
     */
    public void recharge(LastUnPayInfo info) {
        // The view's context is cast to Activity both here and when finishing, so this presenter
        // works only with an activity-backed view.
        new PayHelper().payLastOrder((Activity) view.getContext(), "", info.price, info.type, info.id, new PayHelper.PayCallback() {
            @Override
            public void onFail(Map map) {
                // Only a failure map with an "errdes" entry produces a toast; a failure without
                // one gives the user no message.
                Object errorDesc = map.get("errdes");
                if (errorDesc != null) {
                    ToastUtils.showToast(errorDesc.toString());
                }
            }

            @Override
            public void onSuccess() {
                ToastUtils.showResToast(R.string.recharge_success);
                // 一秒后关闭页面
                TaskExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) view.getContext()).finish();
                    }
                }, 1000L);
            }
        });
    }

    /**
     * 取消所有请求
     */
    public void destroy() {
        disposables.clear();
    }

    /**
     * 获取最近一笔未支付订单
     */
    public void getLastUnPayInfo() {
        view.showLoading();
        Observable<LastUnPayInfo> observable = Observable.create(new ObservableOnSubscribe<LastUnPayInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LastUnPayInfo> emitter) throws Exception {
                emitter.onNext(ApiRepository.getInstance(view.getContext()).getLastUnPay());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<LastUnPayInfo> observer = new DisposableObserver<LastUnPayInfo>() {
            @Override
            public void onNext(LastUnPayInfo info) {
                // A null reply counts as a load failure, the same as an error.
                if (info != null) {
                    view.returnLastUnPayInfo(info);
                } else {
                    view.loadFail();
                }
            }

            @Override
            public void onComplete() {
                // dismissLoading is called only on completion; the error path calls loadFail
                // alone.
                view.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.loadFail();
            }
        };
        observable.subscribeWith(observer);
        // The observer is registered after subscribeWith has started the request, using the same
        // key each call.
        disposables.add("getLastUnPayInfo", observer);
    }
}
