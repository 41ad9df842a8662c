package app.bonus;

import com.tormedex.functions.bonus.bean.ShareBonusBean;

import app.api.ApiRepository;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Loads the red-packet activity (api 416) for the red-packet page and tells its listener: the
 * load starts, the activity arrives (to show), the server refuses, or the request fails. Then it
 * counts the red packets' times down each second and tells the listener again (to show once more
 * with autoShow, else only to refresh the rows); when one of them runs out it loads again, as
 * the packet's state changes on the server then.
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

        /** The activity arrived (isShow), or a second passed on its countdowns (isShow false). */
        void onSuccess(ShareBonusBean bonusBean, boolean isShow);
    }

    private Listener listener;
    private boolean autoShow;
    private boolean loading;
    private ShareBonusBean lastBean;
    private DisposableObserver<ShareBonusBean> observer;
    private Disposable ticker;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** When true each second of the countdowns shows the activity again, not only its rows. */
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
                    listener.onSuccess(bean, true);
                    startCountdown(bean);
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
        if (ticker != null) {
            ticker.dispose();
        }
        loading = false;
    }

    private void startCountdown(final ShareBonusBean bean) {
        if (bean.act_list == null || bean.act_list.isEmpty()) {
            return;
        }
        ticker = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        boolean ended = false;
                        for (ShareBonusBean.BonusItem item : bean.act_list) {
                            ended |= item.count_down_time == 1 || item.end_remain_time == 1 || item.start_remain_time == 1;
                            item.count_down_time = Math.max(0, item.count_down_time - 1);
                            item.end_remain_time = Math.max(0, item.end_remain_time - 1);
                            item.start_remain_time = Math.max(0, item.start_remain_time - 1);
                        }
                        if (ended) {
                            load();
                        } else if (listener != null) {
                            listener.onSuccess(bean, autoShow);
                        }
                    }
                });
    }
}
