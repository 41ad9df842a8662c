/*
 * Drives a VIP purchase in two steps. purchaseVip fetches order info on an io thread and, back on
 * the main thread, loads its payment url into the web view through loadVipPageUrl, then passes the
 * order id to the callback. checkVip or checkVipAfterDelay waits 3 seconds and asks the server
 * whether that order opened. On success it stores a VIP flag in AppPrefs, shows a toast, flushes
 * tracked events and posts EventBus messages. Failures reach callers only as onError, and the
 * loading dialog is dismissed whatever the check returns.
 */
package app.common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import android.text.TextUtils;
import android.webkit.WebView;

import app.api.ApiRepository;
import app.base.AppState;
import app.dialog.LoadingDialog;
import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.ui.ToastHelper;
import app.callback.VipOpenCallback;
import app.callback.VipOrderCallback;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.VipCheckBean;
import com.tormedex.bean.VipOpenBeanInfo;
import com.tormedex.event.EventBusUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class VipUtils {


	// Requests the VIP order info and opens its payment page in the web view
	public static void purchaseVip(final WebView webView, final String payBook, final String sVipFlag, final VipOrderCallback callback) {
		// Invalid input fails at once, before onStart, so such a caller receives onError without
		// ever receiving onStart.
		if (webView == null || TextUtils.isEmpty(payBook) || TextUtils.isEmpty(sVipFlag)) {
			if (callback != null) {
				callback.onError();
			}
			return;
		}

		if (callback != null) {
			callback.onStart();
		}

		Single.create(new SingleOnSubscribe<VipOpenBeanInfo>() {

			@Override
			public void subscribe(SingleEmitter<VipOpenBeanInfo> emitter) {
				try {
					// This is a blocking call; subscribeOn(Schedulers.io()) keeps it off the main
					// thread, and any exception it throws is routed to onError.
					VipOpenBeanInfo vipOpenBeanInfo = ApiRepository.getInstance(AppState.getAppContext()).getVipOpenInfo(payBook, "f0", sVipFlag, "", "");
					emitter.onSuccess(vipOpenBeanInfo);
				} catch (Exception e) {
					emitter.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<VipOpenBeanInfo>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onSuccess(VipOpenBeanInfo vipOpenBeanInfo) {
						if (vipOpenBeanInfo != null) {
							// payBook is passed as the third argument, which loadVipPageUrl logs
							// as its event field; an order without a url ends in onError.
							if (!loadVipPage(webView, vipOpenBeanInfo, payBook)) {
								if (callback != null) {
									callback.onError();
								}
								return;
							}

							if (null != callback) {
								callback.onSuccess(vipOpenBeanInfo.orderId);
							}
						} else {
							if (callback != null) {
								callback.onError();
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						if (callback != null) {
							callback.onError();
						}
					}
				});

	}


	public static boolean loadVipPage(WebView webView, final VipOpenBeanInfo orderInfo, String bookId) {
		return loadVipPageUrl(webView, orderInfo, bookId);
	}

	// Loads the payment page unless the order is an SDK one, then reports the event
	public static boolean loadVipPageUrl(WebView webView, VipOpenBeanInfo orderInfo, String vipFlag) {
		if (webView != null && orderInfo != null && !TextUtils.isEmpty(orderInfo.url)) {
			HashMap<String, String> map = new HashMap<String, String>();
			// SDK orders load no page but are still logged and return true, so purchaseVip reports
			// success for them; only non-SDK orders add signtype "2" to the event map.
			if (!orderInfo.isSdkQy()) {
				map.put("signtype", "2");
				SensorsDataAutoTrackHelper.loadUrl(webView, orderInfo.url);
			}
			StatisticsManager.getInstance().logEvent("cz", "vipzdxf", vipFlag, map, "");
			return true;
		}

		return false;
	}


	public static void checkVip(final boolean isSuperVip, final String orderId, final LoadingDialog loadingDialog) {
		checkVipAfterDelay(isSuperVip, orderId, loadingDialog, null);
	}

	// Queries the order state after 3 seconds and stores the VIP flag when the order was opened
	public static void checkVipAfterDelay(final boolean isSuperVip, final String orderId, final LoadingDialog loadingDialog, final VipOpenCallback callback) {
		// Single.timer emits on RxJava's computation scheduler by default; the check itself then
		// moves to io and its result back to the main thread.
		Single.timer(3L, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
			@Override
			public void accept(Long aLong) {
				Single.create(new SingleOnSubscribe<VipCheckBean>() {

					@Override
					public void subscribe(SingleEmitter<VipCheckBean> emitter) {
						try {
							// The server takes "2" for a super VIP check and "1" for a regular
							// one.
							String isSuper = isSuperVip ? "2" : "1";
							VipCheckBean vipCheckBean = ApiRepository.getInstance(AppState.getAppContext()).checkVip(orderId, isSuper);
							emitter.onSuccess(vipCheckBean);
						} catch (Exception e) {
							emitter.onError(e);
						}
					}
				}).subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new SingleObserver<VipCheckBean>() {
							@Override
							public void onSubscribe(Disposable d) {
							}

							@Override
							public void onSuccess(VipCheckBean vipCheckBean) {
								// The dialog is dismissed before any toast on the success path and
								// again on the error path, so it never stays up after the check.
								dismissDialogSafely(loadingDialog);
								if (vipCheckBean != null && vipCheckBean.isOpenSuccess()) {
									if (isSuperVip) {
										// Each VIP kind has its own preference key; this code only
										// sets the value to 1 and never clears it.
										AppPrefs.initWithContext(AppState.getAppContext()).putInt("dz.is.super.vip", 1);
										ToastHelper.showShortResource(R.string.str_svip_open_success);
									} else {
										AppPrefs.initWithContext(AppState.getAppContext()).putInt("dz.sp.is.vip", 1);
										String msg = vipCheckBean.msg;
										if (TextUtils.isEmpty(msg)) {
											ToastHelper.showShortResource(R.string.str_vipopen_success);
										} else {
											ToastHelper.showShortToast(msg);
										}
									}
									EventTracker2.flushQueue();
									EventBusUtils.sendMessage(30028, "CenterDetailActivity", null);
									EventBusUtils.sendMessage(30029, "SingleOrderActivity", null);
									EventBusUtils.sendMessage(500001, "", null);
									if (callback != null) {
										callback.onSuccess();
									}
								} else {
									// A message from the server is shown in preference to the
									// fixed failure text.
									if (vipCheckBean != null && !TextUtils.isEmpty(vipCheckBean.msg)) {
										ToastHelper.showShortToast(vipCheckBean.msg);
									} else {
										ToastHelper.showShortToast("开通失败，请稍候重试");
									}
									if (callback != null) {
										callback.onError();
									}
								}
							}

							@Override
							public void onError(Throwable e) {
								dismissDialogSafely(loadingDialog);
								if (callback != null) {
									callback.onError();
								}
							}
						});
			}
		});

	}


	public static void dismissDialogSafely(final LoadingDialog loadingDialog) {
		dismissDialog(loadingDialog);
	}

	/**
	 * The isShowing check skips dismiss for a dialog that is not currently displayed.
	 */
	public static void dismissDialog(LoadingDialog dialog) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}


}
