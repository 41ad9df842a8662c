/*
 * Drives the personal-center screen through a CellRechargeView: each action launches a page or
 * starts a login, registration, recharge or contact flow, and loadUserInfo refreshes account data.
 * loadUserInfo fetches the user's balance on an IO thread and caches reading stats there, then on
 * the main thread copies VIP, level, coupon and pay flags into AppPrefs and AppState and updates
 * the view. Avatar changes go through login, a storage-permission check with explain or guide
 * dialogs, then an image pick and crop. The hosting screen must forward permission results and
 * activity results so the permission callbacks and the gallery result can complete.
 */
package app.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.AcountSafeActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.comment.BookCommentPersonCenterActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.bean.UserInfoBean;
import com.tormedex.cropphoto.AvatarActivity;
import com.tormedex.cropphoto.CropPhotoActivity;
import com.tormedex.fragment.main.MainPersonalFragment;
import com.tormedex.pay.Listener;
import com.dzpay.R;
import com.dzrecharge.constant.RechargeAction;

import java.util.Map;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import app.analytics2.AppConstants;
import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.api.ApiUrls;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.DateUtils;
import app.common.DeviceUtils3;
import app.common.EventTracker;
import app.common.IntentUtils;
import app.common.LoginManager;
import app.common.LoginWayUtils;
import app.common.PermissionChecker;
import app.common.VersionUtils;
import app.dialog.MessageDialog;
import app.dialog.PermissionExplainDialog;
import app.dialog.PermissionGuideDialog;
import app.shelf.PayErrorHandler;
import app.ui.ToastHelper;
import navigation.ActivityNavigator;
import app.view.CellRechargeView;

public class PersonCenterPresenter2 implements PersonCenterPresenter {

    /**
     * Created on first use by changeAvatar or onRequestPermissionsResult and kept so a pending
     * request's callback survives until its result arrives.
     */
    public PermissionChecker permissionHelper;
    /**
     * One explain dialog, reused across calls so repeated taps do not stack dialogs.
     */
    public PermissionExplainDialog storageDialog;
    public CellRechargeView view;

    public PersonCenterPresenter2(CellRechargeView cellRechargeView) {
        this.view = cellRechargeView;
    }

    @Override
    public void recharge() {
        // 发起充值流程，回调中保存订单参数并处理结果
        Listener listener = new Listener() {
            @Override
            public void onFail(Map map) {
                if (null != map) {
                    saveUserParams(map);
                    PayErrorHandler.handle(view.getActivity(), null, map, 1,
                            "个人中心");
                }
            }

            @Override
            public void onSuccess(int type, Map map) {
                if (null != map) {
                    saveUserParams(map);
                    PayErrorHandler.handle(view.getActivity(), null, map, 1,
                            "个人中心");
                }
            }
        };
        // Opens the recharge list tagged with the personal-center source and the RECHARGE action's
        // ordinal; the listener above receives the outcome.
        RechargeListPresenterImpl.openRechargeList(view.getActivity(), listener, AppConstants.PERSON_CENTER,
                "个人中心", RechargeAction.RECHARGE.ordinal(), null, null, null,
                null, "");
    }

    @Override
    public void openLevelDetail() {
        // 打开等级详情页
        Intent intent = new Intent(view.getActivity(), CenterDetailActivity.class);
        // The growth URL is shown in CenterDetailActivity under a level title; the "web" value is
        // passed through unchanged.
        intent.putExtra("url", ApiUrls.getGrowthUrl());
        intent.putExtra("notiTitle", "等级");
        intent.putExtra("web", "1020");
        view.getActivity().startActivity(intent);
    }

    @Override
    public void loadUserInfo() {
        // 拉取用户信息并刷新UI
        Observable
                .create(new ObservableOnSubscribe<UserInfoBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<UserInfoBean> emitter) throws Exception {
                        UserInfoBean userInfo;
                        try {
                            // Any failure of the balance request is logged and turned into a null
                            // result, so the stream never errors from here.
                            userInfo = ApiRepository.getInstance(view.getActivity()).getUserBalance();
                        } catch (Exception e) {
                            userInfo = null;
                            ALog.printStackTrace(e);
                        }
                        // Online reading time is saved only for a bound-account login and only
                        // when readTime is not negative; the read count is saved on any successful
                        // response, logged in or not.
                        if (AppPrefs.getInstance(view.getContext()).isBindAccountLoggedIn()) {
                            if (null != userInfo && userInfo.isSuccess()) {
                                if (userInfo.readTime > -1) {
                                    DeviceUtils3.saveOnlineTime(userInfo.readTime);
                                }
                                AppPrefs.getInstance(view.getContext()).putString("dz.sp.book.read.sum", userInfo.readNum);
                            }
                        } else {
                            if (null != userInfo && userInfo.isSuccess()) {
                                AppPrefs.getInstance(view.getContext()).putString("dz.sp.book.read.sum", userInfo.readNum);
                            }
                        }
                        // A null userInfo cannot travel through onNext under RxJava 2, so it
                        // arrives at onError instead, which resets the message and coupon state.
                        emitter.onNext(userInfo);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserInfoBean>() {
                    @Override
                    public void onNext(UserInfoBean userInfo) {
                        // Runs on the main thread; a response that is not successful leaves every
                        // cached value and the view unchanged.
                        if (null != userInfo && userInfo.isSuccess()) {
                            AppPrefs appPrefs = AppPrefs.getInstance(view.getContext());
                            appPrefs.setShowCancelVipOrder(userInfo.isCloseBtn);
                            DeviceUtils3.applyUserInfo(userInfo);
                            AppState.pageStyle = userInfo.pageStyle;
                            AppState.personVipTitle = userInfo.vipTitle;
                            AppState.personVipSubTitle = userInfo.vipSubTitle;
                            AppState.personVipActTitle = userInfo.vipActTitle;

                            // Level name and number overwrite the stored values only when present,
                            // so an empty field keeps the last known level.
                            if (!TextUtils.isEmpty(userInfo.level_name)) {
                                appPrefs.setLevelName(userInfo.level_name);
                            }
                            if (!TextUtils.isEmpty(userInfo.level_no)) {
                                appPrefs.setLevelNo(userInfo.level_no);
                            }
                            // These two flags are always overwritten. openVipCenter reads the
                            // super-VIP flag back to pick its opening tab.
                            appPrefs.putInt("dz.sp.is.vip", userInfo.isVip);
                            appPrefs.putInt("dz.is.super.vip", userInfo.isSuperVip);

                            // A missing comment count is stored as "0" rather than skipped, so a
                            // stale count never survives a refresh.
                            String commentSum = "0";
                            if (!TextUtils.isEmpty(userInfo.commentSum)) {
                                commentSum = userInfo.commentSum;
                            }
                            AppPrefs.getInstance(view.getContext()).putString("dz.sp.book.comment.sum", commentSum);

                            if (!TextUtils.isEmpty(userInfo.myVipUrl)) {
                                AppPrefs.getInstance(view.getContext()).putString("dz.sp.my.vip.url", userInfo.myVipUrl);
                            }

                            // 充值相关
                            view.bindRechargeCell(userInfo.mCellRechargeBean);
                            // 保存会员到期时间
                            if (!TextUtils.isEmpty(userInfo.vipExpiredTime)) {
                                AppPrefs.getInstance(view.getContext()).putString("dz.sp.vip.expired.time", userInfo.vipExpiredTime);
                            }
                            if (!TextUtils.isEmpty(userInfo.superVipExpiredTime)) {
                                AppPrefs.getInstance(view.getContext())
                                        .putString("dz.sp.super_vip.expired.time", userInfo.superVipExpiredTime);
                            }
                            if (!TextUtils.isEmpty(userInfo.couponRuleUrl)) {
                                AppPrefs.getInstance(view.getContext()).putString("dz.coupon.url", userInfo.couponRuleUrl);
                            }

                            // Marks a paying user only when is_pay_user equals 1; any other value
                            // clears the mark.
                            AppPrefs.getInstance().setProfilePay(userInfo.is_pay_user == 1);
                            AppPrefs.getInstance(view.getContext()).setFreeUserMark(userInfo.isFreeUserMark());
                            AppPrefs.getInstance(view.getContext()).setFreeUserFrom(userInfo.freeUseFrom);
                            // The queue is flushed after the pay and free-user flags are written.
                            EventTracker2.flushQueue();
                            view.setMessageAndCouponState(userInfo.h_wdmsg, userInfo.has_coupon, userInfo.user_coupon_num, userInfo.isRobCoupon, userInfo.toReceiveNum);
                            // The rights entry is visible only when isHaveUserRights equals 1.
                            view.setUserRightsVisible(userInfo.isHaveUserRights == 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ALog.v("getUserInfoFromNet " + e.getMessage());
                        // On failure, every message and coupon indicator is cleared to zero or
                        // false.
                        view.setMessageAndCouponState(0, 0, 0, false, 0);
                    }

                    @Override
                    public void onComplete() {
                        ALog.v("getUserInfoFromNet onComplete");
                    }
                });
    }

    @Override
    public void openCloudBookShelf() {
        Intent intent = new Intent(view.getContext(), CloudBookShelfActivity.class);
        view.getContext().startActivity(intent);
        // Each launch in this class is followed by ActivityNavigator.showActivity with the same
        // context.
        ActivityNavigator.showActivity(view.getContext());
        EventTracker.logEvent(view.getContext(), "f012");
    }

    @Override
    public void contactService() {
        String contactNumber = AppPrefs.getInstance(view.getContext()).getContactPhone();
        // Numbers starting with "400" are dialed: the dialer opens if an app can handle the
        // intent, and otherwise a dialog shows the number without buttons, closable by tapping
        // outside or pressing back. Any other value is used as a QQ contact in a mqqwpa chat URI,
        // and a failure to start it asks the user to check that QQ is installed.
        if (contactNumber.startsWith("400")) {
            Intent mIntent = new Intent(Intent.ACTION_DIAL)
                    .setData(Uri.parse("tel:" + contactNumber));
            if (IntentUtils.isIntentAvailable(view.getContext(), mIntent)) {
                view.getContext().startActivity(mIntent);
            } else {
                String appName = view.getContext().getString(R.string.app_name);
                MessageDialog dialog = new MessageDialog(view.getContext());
                dialog.setTipsText("客服电话：" + contactNumber);
                dialog.setTitleText(appName + "提醒您:");
                dialog.setDismissibleOutside(true);
                dialog.setDismissibleBack(true);
                dialog.setButtonVisibility(View.GONE);
                dialog.show();
            }
        } else {
            try {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + contactNumber;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                view.showMessage("请检查是否安装QQ");
            }
        }
    }

    @Override
    public void openAccount() {
        // A stored user id goes straight to the account page; without one, a user is registered
        // first, and the loading dialog is shown until the listener reports back.
        if (!TextUtils.isEmpty(AppPrefs.getInstance(view.getContext()).getUserId())) {
            PersonAccountActivity.launch((Activity) view.getContext());
        } else {
            view.showLoadingDialog("正在注册中...");
            LoginManager.getInstance().registerUser(view.getContext(), new Listener() {
                @Override
                public void onSuccess(int type, Map<String, String> map) {
                    // onRechargeSuccess is called on both outcomes, pairing with the showLoadingDialog
                    // call above.
                    view.onRechargeSuccess();
                    PersonAccountActivity.launch((Activity) view.getContext());
                }

                @Override
                public void onFail(Map<String, String> map) {
                    view.onRechargeSuccess();
                    // A failed registration shows a toast and does not open the account page.
                    ToastHelper.showShortToast(view.getContext().getString(com.dianzhong.dxks01.R.string.str_register_fail));
                }
            });
        }
    }

    @Override
    public void openVipCenter() {
        StatisticsManager.getInstance().trackClick("wd", "2", "wd", "个人中心", "0", "vipxf", "我的VIP", "0",
                "vipxf", "我的VIP", "0", "12", DateUtils.getCurrentTime());
        int selectItem = 0;
        AppPrefs appPrefs = AppPrefs.getInstance();
        // When VIP access needs login and no bound account is logged in, the login page opens and
        // pending action 8 is recorded. Otherwise the VIP page opens on tab 1 for a stored
        // super-VIP flag of 1 and on tab 0 in all other cases.
        if (appPrefs.isVipLoginRequired() && !appPrefs.isBindAccountLoggedIn()) {
            Intent intent = new Intent(view.getContext(), LoginActivity.class);
            view.getContext().startActivity(intent);
            ActivityNavigator.showActivity(view.getContext());
            LoginWayUtils.getInstance().setPendingAction(8);
        } else {
            if (appPrefs.getIntSafe("dz.is.super.vip") == 1) {
                selectItem = 1;
            }
            Intent intent = new Intent(view.getContext(), PersonOpenVIpActivity.class);
            intent.putExtra("tab", selectItem);
            view.getContext().startActivity(intent);
            ActivityNavigator.showActivity(view.getContext());
        }
    }

    @Override
    public void openMyVip() {
        // 打开我的VIP页面
        StatisticsManager.getInstance().trackClick("wd", "2", "wd", "个人中心", "0", "vipxf", "我的VIP", "0",
                "vipxf", "我的VIP", "0", "12", DateUtils.getCurrentTime());
        Intent intentMember = new Intent(view.getActivity(), CenterDetailActivity.class);
        // The source label is set before launch so events recorded on the VIP page carry it.
        EventTracker2.setSource("个人中心VIP");
        // The URL comes from the value loadUserInfo cached; an empty myVipUrl there leaves the
        // previous one in place.
        intentMember.putExtra("url", AppPrefs.getInstance(view.getActivity()).getMyVipUrl());
        intentMember.putExtra("notiTitle", "我的VIP");
        intentMember.putExtra("is.my.vip", true);
        view.getActivity().startActivity(intentMember);
        ActivityNavigator.showActivity(view.getContext());
    }

    @Override
    public void openBookComment() {
        // 打开书评页
        Intent intent = new Intent(view.getActivity(), BookCommentPersonCenterActivity.class);
        view.getActivity().startActivity(intent);
        ActivityNavigator.showActivity(view.getContext());
    }

    @Override
    public void changeAvatar() {
        // 修改头像入口，含权限与选择图片
        if (!isLoggedIn()) {
            Intent intent = new Intent(view.getContext(), LoginActivity.class);
            view.getContext().startActivity(intent);
            ActivityNavigator.showActivity(view.getContext());
            return;
        }
        if (permissionHelper == null) {
            permissionHelper = new PermissionChecker();
        }
        // Without storage permission: a permanent denial shows the settings guide; otherwise the
        // explain dialog runs first when AppState.showPermissionDialog is set, and in all other
        // cases the request goes out directly. With permission held, the avatar page opens at
        // once.
        if (!permissionHelper.checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (permissionHelper.isPermissionPermanentlyDenied(view.getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 权限被永久拒绝，弹出权限指引
                new PermissionGuideDialog(view.getActivity()).show();
            } else {
                // 权限可以请求
                if (AppState.showPermissionDialog) {
                    showPermissionDialog();
                } else {
                    requestStoragePermissionAndPick();
                }
            }
        } else {
            AvatarActivity.launch(view.getActivity());
        }
    }

    @Override
    public void openAccountSafe() {
        // 账号安全入口
        if (isLoggedIn()) {
            Intent intent = new Intent(view.getContext(), AcountSafeActivity.class);
            view.getContext().startActivity(intent);
            ActivityNavigator.showActivity(view.getContext());
        } else {
            Intent intent = new Intent(view.getContext(), LoginActivity.class);
            view.getContext().startActivity(intent);
            ActivityNavigator.showActivity(view.getContext());
            // Pending action 2 is recorded with the login launch.
            LoginWayUtils.getInstance().setPendingAction(2);
        }
    }

    @Override
    public void login() {
        // 登录入口与埋点
        EventTracker.logEventCount(view.getContext(), "c401", "一键登录", 1);
        EventTracker.logEventValue(view.getContext(), "p_center_menu",
                "person_center_login_immediately_value", 1L);
        StatisticsManager.getInstance().trackEvent("wd", "dl", "2", null, null);
        // The user-id check mirrors openAccount, but both paths end on the login page with pending
        // action 3. Without a user id, registration runs first, and a failed registration shows a
        // toast instead of opening login.
        if (!TextUtils.isEmpty(AppPrefs.getInstance(view.getContext()).getUserId())) {
            Intent intent = new Intent(view.getContext(), LoginActivity.class);
            view.getContext().startActivity(intent);
            ActivityNavigator.showActivity(view.getActivity());
            LoginWayUtils.getInstance().setPendingAction(3);
        } else {
            view.showLoadingDialog("请稍候...");
            LoginManager.getInstance().registerUser(view.getContext(), new Listener() {
                @Override
                public void onSuccess(int type, Map<String, String> map) {
                    view.onRechargeSuccess();
                    Intent intent = new Intent(view.getContext(), LoginActivity.class);
                    view.getContext().startActivity(intent);
                    ActivityNavigator.showActivity(view.getActivity());
                    LoginWayUtils.getInstance().setPendingAction(3);
                }

                @Override
                public void onFail(Map<String, String> map) {
                    view.onRechargeSuccess();
                    ToastHelper.showShortToast("服务器开小差了，请稍候重试...");
                }
            });
        }
    }

    @Override
    public void openSettings() {
        // 系统设置入口
        EventTracker.logEventCount(view.getContext(), "c401", "系统设置", 1);
        Intent settingIntent = new Intent(view.getContext(), PersonSetActivity.class);
        view.getContext().startActivity(settingIntent);
        ActivityNavigator.showActivity(view.getContext());
    }

    @Override
    public void openOnlineKf() {
        // 在线客服入口
        if (!TextUtils.isEmpty(AppState.lastAction)) {
            JSONObject extrasObject = new JSONObject();
            try {
                // Package name, user id and version name are gathered as JSON. If a put throws,
                // the object keeps whatever keys were already added.
                extrasObject.put("包名", DeviceUtils3.getPackageNameSafe(view.getContext()));
                extrasObject.put("用户ID", AppPrefs.getInstance().getUserId());
                extrasObject.put("版本", VersionUtils.getVersionName(view.getContext()));
            } catch (Exception ignored) {
            }

            // The JSON is appended as a params query argument, so lastAction is expected to
            // already contain a query: for example, "…?a=1" becomes "…?a=1&params={…}".
            String url = AppState.lastAction + "&params=" + extrasObject.toString();
            CenterDetailActivity.show(view.getContext(),
                    url,
                    view.getContext().getResources().getString(com.dianzhong.dxks01.R.string.str_online_kf),
                    MainPersonalFragment.class.getName(), false);
        }
    }

    /**
     * 处理权限请求结果
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Created here too, in case a result arrives before changeAvatar has built the checker;
        // the result is handed to the checker so the callback registered in
        // requestStoragePermissionAndPick can fire.
        if (permissionHelper == null) {
            permissionHelper = new PermissionChecker();
        }
        permissionHelper.handleRequestResult(requestCode, permissions, grantResults);
    }

    public final boolean isLoggedIn() {
        // Checks for a bound-account login, not merely a stored user id; registration alone yields
        // a user id without passing this check.
        return AppPrefs.getInstance(view.getContext()).isBindAccountLoggedIn();
    }

    /**
     * Expects permissionHelper to be set already, which changeAvatar does before it or
     * showPermissionDialog's agree action calls this. Request code 4 identifies the request when
     * its result comes back through onRequestPermissionsResult.
     */
    public final void requestStoragePermissionAndPick() {
        permissionHelper.requestPermission(view.getActivity(),
                4, new PermissionChecker.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        AvatarActivity.launch(view.getActivity());
                    }

                    @Override
                    public void onPermissionDenied() {
                        ToastHelper.showShortToast("选取头像需要设置开启存储权限");
                    }
                });
    }

    public final void pickImageFromGallery() {
        try {
            // Starts a gallery pick under request code 10002, which onActivityResult handles. If
            // no app can handle the pick, or starting it throws, a toast is shown instead.
            Intent intentGallery = new Intent(Intent.ACTION_PICK, null);
            intentGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            boolean needRequestIntent = IntentUtils.isIntentAvailable(view.getContext(), intentGallery);
            if (needRequestIntent) {
                ((Activity) view.getContext()).startActivityForResult(intentGallery,
                        10002);
            } else {
                showToast("很抱歉，没有找到本地图片库！");
            }
        } catch (Exception e) {
            showToast("很抱歉，没有找到本地图片库！");
        }
    }

    public final void showToast(String msg) {
        // Null or empty messages are dropped silently.
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showShortToast(msg);
        }
    }

    public final void saveUserParams(Map map) {
        DeviceUtils3.updateOrderPrices(map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 处理选择图片的回调，选中后进入裁剪页
        ALog.v("onActivityResult:resultCode:" + resultCode + requestCode + intent);
        // Other non-OK codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 10002 from the gallery pick is handled; other OK results fall
            // through without action.
            switch (requestCode) {
                case 10002:
                    if (null != intent) {
                        String intentDataString = intent.getDataString();
                        ALog.v("intentDataString:" + intentDataString);
                        String imgPath;
                        if (!TextUtils.isEmpty(intentDataString) && intentDataString.startsWith("file:///")) {
                            imgPath = intentDataString.replace("file:///", "");
                        } else {
                            String[] proj = {MediaStore.Images.ImageColumns.DATA};
                            Cursor cursor = ((Activity) view.getContext()).managedQuery(intent.getData(), proj, null, null, null);
                            if (cursor == null) {
                                showToast("设置头像失败,请稍候重试！");
                                return;
                            }
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            imgPath = cursor.getString(column_index);
                        }
                        ALog.v("path:" + imgPath);
                        // The resolved path is passed to the crop page; a null intent or a failed
                        // query shows a retry toast instead.
                        CropPhotoActivity.launch((Activity) view.getContext(), imgPath);
                    } else {
                        showToast("设置头像失败,请稍候重试！");
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled pick always shows a toast.
            ToastHelper.showShortToast("取消设置头像");
        }
    }

    public final void showPermissionDialog() {
        if (storageDialog == null) {
            storageDialog = new PermissionExplainDialog(view.getActivity());
        }
        // Returns early if the dialog is already on screen, so a second tap neither resets its
        // listener nor shows it twice.
        if (storageDialog.isShowing()) {
            return;
        }
        // The listener is replaced on each call: agreeing requests the permission, and refusing
        // only shows a toast.
        storageDialog.setPermissionListener(new PermissionExplainDialog.PermissionListener() {
            @Override
            public void onAgree() {
                requestStoragePermissionAndPick();
            }

            @Override
            public void onRefuse() {
                ToastHelper.showShortToast("选取头像需要设置开启存储权限");
            }
        });
        storageDialog.updateContent(2);
        storageDialog.show();
    }

}
