package app.bonus;

import com.tormedex.functions.bonus.bean.ShareBonusBean;

import app.api.ApiRepository;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the red-packet activity (api 416) for the red-packet page and tells its listener: the
 * load starts, the activity arrives (shown when it has red packets or autoShow is on), the
 * server refuses, or the request fails.
 */
public class ShareBonusLoader {

    /** Steps of one load. */
    public interface Listener {
        /** The server answered without an activity. */
        void onFail(boolean hasLogin);

        /** The request failed. */
        void onError(boolean hasChangeSource);

        /** The load starts; false while no activity has been shown yet. */
        void onStart(boolean hasLocalBook);

        /** The activity arrived; isShow false when it has no red packets to show. */
        void onSuccess(ShareBonusBean bonusBean, boolean isShow);
    }

    private Listener listener;
    private boolean autoShow;
    private boolean loading;
    private ShareBonusBean lastBean;
    private DisposableObserver<ShareBonusBean> observer;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** When true the activity is shown even when it has no red packets. */
    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    /** True while a load runs. */
    public boolean isShowing() {
        return loading;
    }

    public void load() {
        cancel();
        loading = true;
        observer = new DisposableObserver<ShareBonusBean>() {
            @Override
            protected void onStart() {
                if (listener != null) {
                    listener.onStart(lastBean != null);
                }
            }

            @Override
            public void onNext(ShareBonusBean bean) {
                lastBean = bean;
                if (listener == null) {
                    return;
                }
                if (bean != null && bean.isSuccess()) {
                    boolean hasItems = bean.act_list != null && !bean.act_list.isEmpty();
                    listener.onSuccess(bean, hasItems || autoShow);
                } else {
                    listener.onFail(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                if (listener != null) {
                    listener.onError(false);
                }
            }

            @Override
            public void onComplete() {
                loading = false;
            }
        };
        Observable.create(new ObservableOnSubscribe<ShareBonusBean>() {
            @Override
            public void subscribe(ObservableEmitter<ShareBonusBean> emitter) throws Exception {
                emitter.onNext(ApiRepository.getDefaultInstance().getShareBonus(""));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }

    public void cancel() {
        if (observer != null && !observer.isDisposed()) {
            observer.dispose();
        }
        loading = false;
    }
}
