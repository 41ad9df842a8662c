/*
 * Shows a reward-ad dialog for a scene code ("bonus", "step", "sign", "sign_task", "sign_replay")
 * and claims the scene's reward from the server once a video closes after its reward event.
 * showAdDialog first checks ad support and resolves two ad ids by position. It then builds an
 * AdDialog whose AdCallback, from createAdDialog, loads the video, and it records an exposure
 * event. The static isAdShowing flag blocks a second dialog until the first is dismissed. After a
 * finished video, requestRewardByType maps the scene code to a server code, and requestReward
 * fetches the result on an io thread, then logs, toasts and calls back on the main thread.
 */
package app.common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.RewardVideoInfo;

import java.util.HashMap;

import ad.reward.RewardVideoForwarder;
import ad2.AdManagerImpl;
import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.callback.AdCallback;
import app.dialog.AdDialog;
import app.dialog.AdDialogContent;
import app.ui.ToastHelper;

/**
 * AdManager - Ad dialog and reward logic facade
 */
public class AdManager {

    /**
     * Set right after show() and cleared only by the dialog's dismiss listener; while it is true,
     * showAdDialog returns at once without showing anything.
     */
    public static boolean isAdShowing = false;

    /**
     * Shows the "step" dialog with tips as the ad index and times as the ad count, and with no
     * message, action or dismiss listener. The return value is ad support queried after the call.
     * False means no dialog appeared because ads are unsupported. True does not prove a dialog
     * appeared, since a dialog already showing makes showAdDialog return early.
     */
    public static boolean showStepAd(Activity context, String activityId, int tips, int times) {
        showAdDialog(context, activityId, null, null, tips, times, "step", null);
        return AdManagerImpl.getInstance().isSupportAd();
    }

    /**
     * Same as the full overload with no recharge bean, so the dialog gets no image or title.
     */
    public static void showAdDialog(Activity activity, String activityId, String message,
                                    String action, int adIndex, int adCount, String adCode,
                                    OnAdDismissListener listener) {
        showAdDialog(activity, activityId, message, action, adIndex, adCount, adCode, null, listener);
    }

    public static void showAdDialog(Activity activity, String activityId, String message,
                                    String action, int adIndex, int adCount, String adCode,
                                    CellRechargeBean rechargeBean, OnAdDismissListener listener) {
        if (isAdShowing) return;

        AdManagerImpl adManager = AdManagerImpl.getInstance();
        // When ads are unsupported, an ad_v2 event with action "3" is reported. The caller's
        // message, if any, is then shown as a short toast in place of the dialog.
        if (!adManager.isSupportAd()) {
            ALog.warn("DzAdManagerHolder", "不支持广告");
            HashMap<String, String> map = new HashMap<>();
            map.put("activityId", activityId);
            map.put("type", adCode);
            map.put("action", "3");
            map.put("errorMsg", "不支持广告");
            reportAdEvent("ad_v2", map);
            if (!TextUtils.isEmpty(message)) {
                ToastHelper.showShortToast(message);
            }
            return;
        }

        // Each scene code picks two ad positions; an unknown code keeps both at -1 and they are
        // looked up as they are. Example: "sign_replay" uses 13 and 18, the same pair as
        // "sign_task".
        int zpSceneCode = -1;
        int jhSceneCode = -1;

        if (TextUtils.equals(adCode, "bonus")) {
            zpSceneCode = 14;
            jhSceneCode = 16;
        } else if (TextUtils.equals(adCode, "step")) {
            zpSceneCode = 15;
            jhSceneCode = 17;
        } else if (TextUtils.equals(adCode, "sign")) {
            zpSceneCode = 11;
            jhSceneCode = 18;
        } else if (TextUtils.equals(adCode, "sign_task") || TextUtils.equals(adCode, "sign_replay")) {
            zpSceneCode = 13;
            jhSceneCode = 18;
        }

        String zpAdcode = adManager.getAdIdByPosition("DZJH", zpSceneCode);
        String jhAdcode = adManager.getAdIdByPosition("DZJH", jhSceneCode);

        // Both ids being empty is only reported; the dialog is still shown, and its video load
        // then gets an empty id.
        if (TextUtils.isEmpty(zpAdcode) && TextUtils.isEmpty(jhAdcode)) {
            ALog.warn("DzAdManagerHolder", "广告数据下发异常");
            HashMap<String, String> map = new HashMap<>();
            map.put("activityId", activityId);
            map.put("type", adCode);
            map.put("action", "3");
            map.put("errorMsg", "广告数据下发异常");
            reportAdEvent("ad_v2", map);
        }

        AdDialogContent adDialogContent = new AdDialogContent();
        if (rechargeBean != null) {
            adDialogContent.setImgUrl(rechargeBean.getImgUrl());
            adDialogContent.setTitle(rechargeBean.getTitle());
        }

        // finalDialog is the same object as dialog; it is handed to the callback so that a
        // successful reward can update this dialog.
        final AdDialog dialog = new AdDialog(activity, AppPrefs.getInstance().getUserId(),
                adIndex, adCount, adCode, message, action, adDialogContent);
        final AdDialog finalDialog = dialog;

        dialog.setAdCallback(createAdDialog(activity, finalDialog, activityId, adCode, zpAdcode, jhAdcode, rechargeBean, message, listener));
        // Forwards the dismiss to the caller first, then clears isAdShowing so the next dialog may
        // open.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
                isAdShowing = false;
            }
        });
        dialog.show();
        isAdShowing = true;
        sendAdExposureStat(adCode, activityId);

        // A recharge cell is reported as exposed only when a bean was given. The scene code is
        // mapped to the same business id that sendAdExposureStat uses, and unknown codes report an
        // empty id.
        if (rechargeBean != null) {
            String biz = "";
            if (TextUtils.equals(adCode, "step")) {
                biz = "step";
            } else if (TextUtils.equals(adCode, "bonus")) {
                biz = "share_bonus";
            } else if (TextUtils.equals(adCode, "sign_task") || TextUtils.equals(adCode, "sign_replay")) {
                biz = "sign_task";
            } else if (TextUtils.equals(adCode, "sign")) {
                biz = "sign";
            }
            RechargeActionRouter.reportCellExposure(activity, biz, "签到页", biz, "签到成功运营位", rechargeBean);
        }
    }

    // ===== Reward Callback Interface =====

    public interface RewardCallback {
        /**
         * Called on the main thread after the server returns status "1", once the dialog is
         * updated, the event is logged and the toast is shown.
         */
        void onSuccess();

        /**
         * Receives either the exception message or a text built from the returned status and
         * message; the failure toast is shown after this call.
         */
        void onFail(String errorMsg);
    }

    // ===== Reward Card by Type =====

    /**
     * Request reward by string type identifier.
     */
    public static void requestRewardByType(AdDialog adDialog, String rewardType, String activityId,
                                           RewardCallback callback) {
        // Maps the type to the server's code, for example "close_dialog_gift" to "9". Any unknown
        // type, null included, falls back to "1", the same code as "step".
        String zbarCode;
        if (TextUtils.equals(rewardType, "step")) {
            zbarCode = "1";
        } else if (TextUtils.equals(rewardType, "bonus")) {
            zbarCode = "2";
        } else if (TextUtils.equals(rewardType, "sign_task") || TextUtils.equals(rewardType, "sign_replay")) {
            zbarCode = "3";
        } else if (TextUtils.equals(rewardType, "sign")) {
            zbarCode = "4";
        } else if (TextUtils.equals(rewardType, "reader_to_sign")) {
            zbarCode = "8";
        } else if (TextUtils.equals(rewardType, "close_dialog_gift")) {
            zbarCode = "9";
        } else {
            zbarCode = "1";
        }

        // The type also serves as the statistics code in onRewardReceived; index -1 and count 1
        // are sent.
        requestReward(adDialog, rewardType, zbarCode, activityId, -1, -1, 1, callback);
    }

    /**
     * Request reward with index and times.
     */
    public static void requestReward(String adCode, String activityId, int adIndex, int adCount,
                                     RewardCallback callback) {
        // adCode goes to the server unmapped, and the reward type is empty, so a success logs its
        // doubling event with an empty type id.
        requestReward(null, "", adCode, activityId, -1, adIndex, adCount, callback);
    }

    /**
     * Request reward with reward code and activityId only.
     */
    public static void requestReward(String adCode, String activityId, RewardCallback callback) {
        // Like the overload above, with index -1 and count 1.
        requestReward(null, "", adCode, activityId, -1, -1, 1, callback);
    }

    /**
     * Core reward request with all parameters.
     */
    public static void requestReward(final AdDialog adDialog, final String rewardType,
                                     final String zbarCode, final String activityId,
                                     final int unused1, final int adIndex, final int adCount,
                                     final RewardCallback callback) {
        // The stored unfinished task id is cleared before every request, whatever the outcome.
        AppPrefs.getInstance().setUnfinishTaskId("");
        // The network call runs on an io thread, and results come back on the main thread, where
        // toasts and the dialog are touched. An exception from getRewardVideo reaches onError.
        Single.create(new SingleOnSubscribe<RewardVideoInfo>() {
            @Override
            public void subscribe(SingleEmitter<RewardVideoInfo> emitter) throws Exception {
                RewardVideoInfo result = ApiRepository.getDefaultInstance()
                        .getRewardVideo(activityId, zbarCode, adIndex, adCount);
                emitter.onSuccess(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<RewardVideoInfo>() {

            // The Disposable is not kept, so nothing here cancels the request.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(RewardVideoInfo info) {
                if (info != null) {
                    // Only status "1" counts as success. The order is: dialog update, statistics
                    // event, a toast with the server message or a default, then the callback.
                    if ("1".equals(info.status)) {
                        if (adDialog != null) {
                            adDialog.onRewardSuccess();
                        }
                        onRewardReceived(rewardType, activityId);
                        String successMsg = TextUtils.isEmpty(info.msg) ? "领取成功" : info.msg;
                        ToastHelper.showRewardToast(successMsg);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        // On a failure status the callback runs before the toast, which shows the
                        // server message or a default.
                        if (callback != null) {
                            callback.onFail("接口返回失败状态：status" + info.status + ":" + info.msg);
                        }
                        String failMsg = TextUtils.isEmpty(info.msg) ? "领取失败" : info.msg;
                        ToastHelper.showShortToast(failMsg);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("接口数据返回失败");
                    }
                    ToastHelper.showShortToast("网络异常,领取失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onFail(e.getMessage());
                }
                ToastHelper.showShortToast("网络异常,领取失败");
            }
        });
    }

    // ===== Helpers =====

    public static AdCallback createAdDialog(final Activity activity, final AdDialog adDialog,
                                             final String activityId, final String adCode,
                                             final String zpAdCode, final String jhAdCode,
                                             final CellRechargeBean rechargeBean,
                                             final String message, final OnAdDismissListener onDismissListener) {
        // Loads a rewarded video with jhAdCode when it is non-empty, else zpAdCode; for example,
        // an empty jhAdCode and a zpAdCode of "x" loads "x". The listener only records onReward,
        // and the reward is claimed when the video closes.
        return new AdCallback() {
            @Override
            public void onWatchVideo() {
                // the scene's video; its reward is claimed from the server once it was watched to the end
                AdManagerImpl.getInstance().loadRewardVideo(activity, TextUtils.isEmpty(jhAdCode) ? zpAdCode : jhAdCode, adCode, new RewardVideoForwarder(new RewardVideoListener() {
                    // Belongs to one load; each onWatchVideo builds a new listener, so a reward
                    // from an earlier video does not carry over.
                    private boolean rewarded = false;

                    @Override
                    public void onLoad(String adId) {
                    }

                    @Override
                    public void onLoaded(String adId) {
                    }

                    @Override
                    public void onAdShow(String adId) {
                    }

                    @Override
                    public void onAdVideoBarClick(String adId) {
                    }

                    @Override
                    public void onVideoError(String adId) {
                    }

                    @Override
                    public void onReward(String adId) {
                        rewarded = true;
                    }

                    @Override
                    public void onAdClose(String adId) {
                        // Claims with no callback, so only the toast from requestReward tells the
                        // user the outcome.
                        if (rewarded) {
                            requestRewardByType(adDialog, adCode, activityId, null);
                        } else {
                            ToastHelper.showShortToast("视频播放未完成，无法获取奖励，请重试");
                        }
                    }

                    @Override
                    public void onError(String adId, String code, String msg) {
                        // Errors only show a toast; no reward request is made from this method.
                        ToastHelper.showShortToast("抱歉，暂无可观看的视频");
                    }
                }));
            }
        };
    }

    /**
     * Forwards to StatisticsManager with an empty third argument.
     */
    public static void reportAdEvent(String eventId, HashMap<String, String> params) {
        StatisticsManager.getInstance().logEvent(eventId, params, "");
    }

    /**
     * Maps the scene code to a type id ("bonus" to "share_bonus", both sign task codes to
     * "sign_task") and leaves it empty for other codes. It then logs an ad_dialog exposure
     * position event stamped with the current compact time.
     */
    public static void sendAdExposureStat(String adCode, String activityId) {
        String typeId = "";
        if (TextUtils.equals(adCode, "step")) {
            typeId = "step";
        } else if (TextUtils.equals(adCode, "bonus")) {
            typeId = "share_bonus";
        } else if (TextUtils.equals(adCode, "sign_task") || TextUtils.equals(adCode, "sign_replay")) {
            typeId = "sign_task";
        } else if (TextUtils.equals(adCode, "sign")) {
            typeId = "sign";
        }

        StatisticsManager.getInstance().logPositionEvent(typeId, "1", typeId, "广告弹窗", "0",
                "ad_dialog", "广告弹窗", "0", activityId, "曝光", "0", "", DateUtils.nowCompact());
    }

    /**
     * A received reward is recorded only as a doubling event.
     */
    public static void onRewardReceived(String adCode, String activityId) {
        reportRewardDouble(adCode, activityId);
    }

    /**
     * Uses the same code-to-type mapping as sendAdExposureStat, but logs under the
     * ad_dialog_double position.
     */
    public static void reportRewardDouble(String adCode, String activityId) {
        String typeId = "";
        if (TextUtils.equals(adCode, "step")) {
            typeId = "step";
        } else if (TextUtils.equals(adCode, "bonus")) {
            typeId = "share_bonus";
        } else if (TextUtils.equals(adCode, "sign_task") || TextUtils.equals(adCode, "sign_replay")) {
            typeId = "sign_task";
        } else if (TextUtils.equals(adCode, "sign")) {
            typeId = "sign";
        }

        StatisticsManager.getInstance().logPositionEvent(typeId, "1", typeId, "广告弹窗", "0",
                "ad_dialog_double", "奖励翻倍", "0", activityId, "奖励翻倍", "0", "", DateUtils.nowCompact());
    }

    // ===== Listener Interface =====

    public interface OnAdDismissListener {
        /**
         * Called from the dialog's dismiss listener before isAdShowing is cleared.
         */
        void onDismiss(DialogInterface dialog);
    }

}
