/*
 * Loads channel template data for a view and hands it to the UI. It falls back to a stored copy
 * when the network is down, the request fails, or the response lacks channel data. loadTemplets
 * chooses between an in-memory cached object, a network fetch and the stored HTTP cache. The
 * network and stored-cache paths do their work on the io scheduler and deliver results on the
 * Android main thread. Network results pass through handleTempletsInfo, which logs a result event
 * and, when the store is the default tab, also requests shelf notifications.
 */
package app.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.database.bean.HttpCacheInfo;

import java.util.HashMap;

import org.json.JSONObject;

import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.common.BookDataStore;
import app.common.MainTabManager;
import app.common.NetworkUtils;
import app.view.ShelfNotifyView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

public class ChannelTempletPresenter {

    /**
     * Set once by the constructor and read from both io-thread and main-thread code, since the
     * subscribe blocks call view.getActivity().
     */
    public ShelfNotifyView view;

    public ChannelTempletPresenter(ShelfNotifyView view) {
        this.view = view;
    }

    /**
     * Fetches notification data on an io thread and, on the main thread, shows the list only when
     * it has at least one entry. An absent or empty list, or any failure, leaves the view
     * untouched; a failure only logs its stack trace in subscribe.
     */
    public final void loadShelfNotifications() {
        Observable.create(new ObservableOnSubscribe<MakeUp231BeanInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<MakeUp231BeanInfo> emitter) {
                        try {
                            MakeUp231BeanInfo makeUp231BeanInfo = ApiRepository.getInstance(view.getActivity()).getMakeUp231("", "f1",
                                    2, -1, 0);
                            emitter.onNext(makeUp231BeanInfo);
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                            emitter.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MakeUp231BeanInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(MakeUp231BeanInfo makeUp231BeanInfo) {
                // The result arrives after the request returns, so the view is checked first; the
                // nested check keeps showShelfNotifications from receiving a null or empty list.
                if (view != null) {
                    if (makeUp231BeanInfo.shelfNotificationBean != null && makeUp231BeanInfo.shelfNotificationBean.shelfNotificationList != null
                            && makeUp231BeanInfo.shelfNotificationBean.shelfNotificationList.size() > 0) {
                        view.showShelfNotifications(makeUp231BeanInfo.shelfNotificationBean.shelfNotificationList);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Picks a source in order. With isReadCache true and an in-memory TempletsInfo present, that
     * object goes straight to handleTempletsInfo with no thread hop. Otherwise nothing happens for
     * a finished activity; a live one tries the network when it is available and the stored cache
     * when it is not. Example: isReadCache false while offline leads to loadCachedTemplets.
     */
    public void loadTemplets(final String channel_id, final int channel_select, boolean isReadCache) {
        if (isReadCache && AppContext.getCachedTempletsInfo() != null) {
            handleTempletsInfo(AppContext.getCachedTempletsInfo());
        } else {
            // Both later paths read view.getActivity(), so they are skipped for a missing or
            // finishing activity.
            if (isActivityFinishing()) {
                return;
            }

            if (NetworkUtils.isNetworkAvailable(view.getActivity())) {
                //取网络数据
                loadTempletsFromNetwork(channel_id, channel_select);
            } else {
                //读数据库数据
                loadCachedTemplets();
            }

        }
    }

    /**
     * Treats a null activity the same as a finishing one, so callers can stop before using it.
     */
    public final boolean isActivityFinishing() {
        Activity activity = view.getActivity();
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return false;
    }

    /**
     * Shared sink for network results and the in-memory cache. A non-null, successful response
     * that contains channel data is shown and logged with has_data 1. Any other response hides
     * loading, switches to the stored cache and is logged with has_data 2. Both branches log
     * is_success 1 because the request itself returned; the network error path logs 2 instead.
     */
    public final void handleTempletsInfo(TempletsInfo templetsInfo) {
        if (templetsInfo != null && templetsInfo.isSuccess() && templetsInfo.isContainChannel()) {
            //给UI
            view.setChannelDatas(templetsInfo);
            HashMap <String, String> mapResult = new HashMap <String, String>();
            mapResult.put("is_success", "1");
            mapResult.put("has_data", "1");// 是否有数据下发  1=有 2=无
            StatisticsManager.getInstance().logEvent("258_dtxfjg", mapResult, "");
        } else {
            //读数据库存储的数据
            view.hideLoadding();
            // loadCachedTemplets chooses between content, the empty page and the no-network page,
            // so no error view is shown here.
            loadCachedTemplets();
            HashMap <String, String> mapResult = new HashMap <String, String>();
            mapResult.put("is_success", "1");//接口调用是否成功  1=成功  2=失败
            mapResult.put("has_data", "2"); // 是否有数据下发  1=有 2=无
            StatisticsManager.getInstance().logEvent("258_dtxfjg", mapResult, "");
        }

        // Runs after either branch, so notifications are requested even when template data was
        // missing.
        if (MainTabManager.getInstance().isStoreDefaultEnter()) {
            loadShelfNotifications();
        }

    }


    /**
     * subtempletInfo must be non-null, since its id and title are read directly.
     */
    public void reportSubTempletClick(final SubTempletInfo subtempletInfo) {
        HashMap <String, String> mapStistics = new HashMap <>();
        mapStistics.put("channelid", subtempletInfo.id);
        StatisticsManager.getInstance().logClick("nsc", "pd0", subtempletInfo.title, mapStistics, "");
    }

    public void reportFilterClick() {
        StatisticsManager.getInstance().logClick("nsc", "nscfl", "", null, "");
    }

    public void reportSubscribeSuccess() {
        StatisticsManager.getInstance().logClick("nsc", "nscss", "", null, "");
    }

    /**
     * Reads the stored HTTP response on an io thread, parses it into a TempletsInfo, and on the
     * main thread shows it if it is successful and has channel data. In every other case,
     * including read or parse errors, the view shows the empty page when online and the no-network
     * page when offline.
     */
    public final void loadCachedTemplets() {

        Observable.create(new ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> emitter) {
                try {
                    // Returning without emitting means no observer callback runs, so a finishing
                    // activity gets no view update.
                    if (isActivityFinishing()) {
                        return;
                    }

                    HttpCacheInfo cacheInfo = null;

                    cacheInfo = BookDataStore.findHttpCache(view.getActivity(),
                            "258");

                    // Stays null when there is no stored row or its response is empty; whether the
                    // null ends in onNext or onError, the result is the same empty or no-network
                    // page.
                    TempletsInfo templetInfo = null;
                    if (cacheInfo != null && !TextUtils.isEmpty(cacheInfo.response)) {
                        if (!TextUtils.isEmpty(cacheInfo.response)) {
                            templetInfo = new TempletsInfo();
                            // new JSONObject throws on malformed text, and the catch turns that
                            // into onError.
                            templetInfo.parseJSON(new JSONObject(cacheInfo.response));
                        }
                    }
                    emitter.onNext(templetInfo);
                } catch (Exception e) {
                    emitter.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TempletsInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(TempletsInfo templetsInfo) {
                if (templetsInfo != null && templetsInfo.isSuccess() && templetsInfo.isContainChannel()) {
                    //给UI
                    view.setChannelDatas(templetsInfo);
                } else {
                    // Online, the cache simply held nothing usable, so the empty page is shown;
                    // offline, the no-network page explains the missing data.
                    if (NetworkUtils.isNetworkAvailable(view.getActivity())) {
                        //展示空页面
                        view.showEmptyView();
                    } else {
                        view.showNoNetView();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (NetworkUtils.isNetworkAvailable(view.getActivity())) {
                    //展示空页面
                    view.showEmptyView();
                } else {
                    view.showNoNetView();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * A returned response, successful or not, goes to handleTempletsInfo. A thrown exception hides
     * loading, falls back to the stored cache and is logged with is_success 2 and has_data 2.
     */
    public final void loadTempletsFromNetwork(final String channel_id, final int channel_select) {
        Observable.create(new ObservableOnSubscribe<TempletsInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<TempletsInfo> emitter) {
                        try {
                            TempletsInfo templetsInfo = ApiRepository.getInstance(view.getActivity()).getBookCityHomeTemplets(
                                    view.getActivity(), channel_id, channel_select, "");
                            emitter.onNext(templetsInfo);
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TempletsInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(TempletsInfo templetsInfo) {
                handleTempletsInfo(templetsInfo);
            }

            @Override
            public void onError(Throwable e) {
                //读数据库存储的数据
                view.hideLoadding();
                loadCachedTemplets();
                HashMap <String, String> mapResult = new HashMap <String, String>();
                mapResult.put("is_success", "2");//接口调用是否成功  1=成功  2=失败
                mapResult.put("has_data", "2");// 是否有数据下发  1=有 2=无
                StatisticsManager.getInstance().logEvent("258_dtxfjg", mapResult, "");
            }

            @Override
            public void onComplete() {
            }
        });
    }


}
