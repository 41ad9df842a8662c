/*
 * Caches server-configured H5 activity popups and an order-consume activity URL, and opens them as
 * dialog web views through an ActivityNavigator. loadAct fetches a config off the main thread and
 * stores it in actBeans under its id. It then posts an event, and for ids "0" and "3" it updates
 * showing. Callers pull configs out with the take methods; these remove the entry, so a second
 * take returns null until the id is loaded again. tryShowRechargeDialog reads the URL stored by
 * setOrderConsumeAct and clears it once shown. All state lives on one lazily created shared
 * instance.
 */
package com.tormedex.utils;

import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import app.api.ApiRepository;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.bean.PublicBean;
import com.tormedex.event.EventBusUtils;

import java.io.Serializable;
import java.util.HashMap;

import app.common.BookDataStore;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

import navigation.ActivityNavigator;

/**
 * 管理h5活动
 */
public class H5ActivityManager {

    public HashMap<String, String> actStrings = new HashMap<>();

    public HashMap<String, H5ActBean> actBeans = new HashMap<>();

    public boolean showing;

    public static H5ActivityManager instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static H5ActivityManager getInstance() {
        if (instance == null) {
            synchronized (H5ActivityManager.class) {
                if (instance == null) {
                    instance = new H5ActivityManager();
                }
            }
        }
        return instance;
    }

    public void loadTypeOneAct() {
        loadAct("1");
    }

    public void loadTypeThreeAct() {
        loadAct("3");
    }

    public final void loadAct(final String actId) {
        // request the activity config asynchronously
        Single.create(new SingleOnSubscribe<H5ActBean>() {
            @Override
            public void subscribe(SingleEmitter<H5ActBean> emitter) {
                try {
                    // Runs on the io scheduler. A thrown exception goes to onError, which ignores
                    // it, so a failed request leaves actBeans and showing as they were.
                    H5ActBean h5ActBean = ApiRepository.getDefaultInstance().getH5Activity(actId);
                    emitter.onSuccess(h5ActBean);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<H5ActBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(H5ActBean h5ActBean) {
                        // Needs a non-null bean, isSuccess() and status 0; for example, status 1
                        // takes the else branch and clears showing even for id "1".
                        if (h5ActBean != null && h5ActBean.isSuccess() && h5ActBean.status == 0) {
                            actBeans.put(actId, h5ActBean);
                            // Sent after the put, so a listener that calls a take method already
                            // finds the bean.
                            EventBusUtils.sendMessage(81111128, actId, null);

                            // For id "3", showing becomes true only when pop_url is non-empty; on
                            // success for id "1", showing is left unchanged.
                            if (isPopupKey(actId)) {
                                showing = h5ActBean.canShowH5Dialog();
                            }

                        } else {
                            showing = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    public void showPopDialog(ActivityNavigator activityNavigator, H5ActBean h5ActBean, String source) {
        // Without a pop_url there is nothing to load, so no dialog is opened and no dismiss event
        // is sent.
        if (h5ActBean == null || TextUtils.isEmpty(h5ActBean.pop_url)) {
            return;
        }
        showDialogWebView(activityNavigator, h5ActBean.pop_url, "", "", "", createDismissListener(), source, h5ActBean.setId, h5ActBean.actId, h5ActBean.groupId);
    }

    public final DialogInterface.OnDismissListener createDismissListener() {
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Each dismissal of a popup opened by showPopDialog posts this event with no
                // payload.
                EventBusUtils.sendMessage(410027, null, null);
            }
        };
    }

    public H5ActBean takeDefaultAct() {
        if (actBeans != null) {
            // Removing rather than reading hands each loaded config out once.
            return actBeans.remove("0");
        }
        return null;
    }

    public String getOrderConsumeAct() {
        return actStrings.containsKey("order_consume_act") ? actStrings.get("order_consume_act") : null;
    }

    public H5ActBean takeTypeOneAct() {
        if (actBeans != null) {
            return actBeans.remove("1");
        }
        return null;
    }

    public H5ActBean takeTypeThreeAct() {
        if (actBeans != null) {
            return actBeans.remove("3");
        }
        return null;
    }

    /**
     * Returns true only when a dialog was requested. Example: a URL whose params query value is
     * {"book_id":"42","auto_pay":"2"} with bookId "42" opens the dialog, clears the URL and
     * returns true; dismissing it calls updatePayRemind("42", true). Invalid JSON in params
     * throws, which is caught, and the method returns false with the URL kept.
     */
    public boolean tryShowRechargeDialog(ReaderActivity context, final String bookId, final String source) {
        try {
            String orderConsumeActUrl = getOrderConsumeAct();
            if (!TextUtils.isEmpty(orderConsumeActUrl)) {
                Uri data = Uri.parse(orderConsumeActUrl);
                String dataParams = data.getQueryParameter("params");
                JSONObject object = new JSONObject(dataParams);

                String bookIdParam = object.optString("book_id");
                final String autoPay = object.optString("auto_pay");

                // On a book mismatch the stored URL is kept, so it can still be shown when its own
                // book is opened.
                if (TextUtils.equals(bookIdParam, bookId)) {
                    showDialogWebView(context, orderConsumeActUrl, "recharge_back", "充值消耗活动",
                            "32", new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // An auto_pay value other than "1" or "2" leaves the pay
                                    // reminder unchanged.
                                    if (TextUtils.equals(autoPay, "2")) {
                                        BookDataStore.updatePayRemind(bookId, true);
                                    } else if (TextUtils.equals(autoPay, "1")) {
                                        BookDataStore.updatePayRemind(bookId, false);
                                    }

                                }
                            }, source, "", "", "");
                    // Cleared after the show call, so the recharge activity is offered at most
                    // once per stored URL.
                    actStrings.remove("order_consume_act");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void setOrderConsumeAct(String act) {
        // Null or empty input is ignored, so an existing URL is never overwritten by an empty one.
        if (!TextUtils.isEmpty(act)) {
            actStrings.put("order_consume_act", act);
        }
    }


    /**
     * With a null navigator nothing happens. Exceptions from the navigator are printed, not
     * rethrown, and the second argument is always passed as true.
     */
    public final void showDialogWebView(final ActivityNavigator activityNavigator, String url, String title,
                           String code, String mOpenType, DialogInterface.OnDismissListener mOnDismissListener, String source,
                           String mExtraSetid, String mExtraActid, String groupId) {
        if (activityNavigator != null) {
            try {
                activityNavigator.showDialogWebView(url, true, title, code, mOpenType, mOnDismissListener, source, mExtraSetid, mExtraActid, groupId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public final boolean isPopupKey(String key) {
        // A null key throws NullPointerException.
        return key.equals("0") || key.equals("3");
    }

    public static class H5ActBean extends PublicBean<H5ActBean> {
        public int status;

        public String actId;

        public String groupId;

        public String setId;

        public String pop_url;

        public FloatItemBean actObj;

        /**
         * Only pop_url decides whether a popup can be shown; the status and ids are checked
         * elsewhere.
         */
        public boolean canShowH5Dialog() {
            return !TextUtils.isEmpty(pop_url);
        }

        public class FloatItemBean implements Serializable {
            public String title;
            public String icon;
            public String linkUrl;
            public long countDown;
            public String actId;
            public String groupId;
            public String setId;
        }

    }
}
