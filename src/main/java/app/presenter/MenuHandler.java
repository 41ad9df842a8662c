/*
 * Handles the main screen's launch intents and side-menu actions for a reading app. Incoming
 * intents go to the reader, to deep-link scheme routing, or to a pending AppState.launchAction.
 * Network and preload work runs through RxJava on the io scheduler, with results delivered on the
 * Android main thread. Menu actions open account, VIP, shelf, settings, coupon and recharge
 * screens. Several methods read and write the static AppState fields (launchBookId, hostChanged,
 * intoVideoStream, launchAction) and AppPrefs. The VIP web dialog is built by prepareVipDialog and
 * shown through showVipDialogIfNeeded, which runs both on tab change and on the dialog's ready
 * callback; onMainStart first runs an MD5 signing-certificate check.
 */
package app.presenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.activity.AcountSafeActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.ActivateUserBean;
import com.tormedex.bean.BookSexBean;
import com.tormedex.bean.LaunchActionBean;
import com.tormedex.bean.MainTabBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.pay.Listener;
import com.tormedex.router.SchemeRouter;
import com.tormedex.service.NewInstallIntentService;
import com.tormedex.view.TxVideoLaunchView;
import com.dzrecharge.constant.RechargeAction;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import navigation.ActivityNavigator;
import app.analytics2.AppConstants;
import app.analytics2.EventTracker;
import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.api.ApiUrls;
import app.base.AppState;
import app.common.AppFlags;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DateUtils;
import app.common.DeepLinkHelper;
import app.common.DensityUtils;
import app.common.DeviceUtils3;
import app.common.ErrorReporter;
import app.common.FileUtils;
import app.common.IntentUtils;
import app.common.LoginManager;
import app.common.LoginWayUtils;
import app.common.MainTabManager;
import app.common.Md5Signer;
import app.common.PermissionUtils;
import app.common.TrackDataHelper;
import app.dialog.ImportantAlertDialog;
import app.dialog.MessageDialog;
import app.dialog.OpenNotifyDialog;
import app.dialog.WebViewDialog;
import helper.ActivityExitHelper;
import app.comic.AppConfigManager;
import app.comic.ComicLoadResult;
import router.ActionRouter;
import app.shelf.BuiltinBookImporter;
import app.shelf.PayErrorHandler;
import app.task.TaskExecutor;
import app.ui.ToastHelper;
import app.view.SignView;

/**
 * function: 菜单事件处理类
 */
public class MenuHandler {
    /**
     * Supplies the context, activity, progress dialog, menu closing and notify/sign callbacks used
     * by nearly every method; several methods cast getContext() to Activity or ActivityNavigator,
     * so the host must sit in such an activity.
     */
    public SignView host;
    /**
     * Null until prepareVipDialog creates it, then reused for later URLs; isVipDialogReady and
     * showVipDialog treat null as not ready.
     */
    public WebViewDialog vipDialog = null;
    /**
     * Source packages for which isSignatureValid returns true without reading the signing
     * certificate.
     */
    public List<String> allowedPackages;
    /**
     * Set by addVideoLaunchView and read by removeVideoLaunchView; null before the first add.
     */
    public FrameLayout contentLayout;
    public TxVideoLaunchView videoView;
    /**
     * Index of the selected main tab; showVipDialogIfNeeded looks the tab up by this value, which
     * stays 0 until onTabSelected runs.
     */
    public int tabPosition;

    /**
     * Seeds the allow list with a single package name.
     */
    public MenuHandler(SignView host) {
        this.host = host;
        allowedPackages = new ArrayList<>();
        allowedPackages.add("com.zhiyou.wnxsydq");
    }

    /**
     * Branch order decides the target: a book target (goWhere 1, 2 or 3 with a non-empty goBookId)
     * comes first, then openFrom "shortcut", then goWhere 4 with a URL, then goWhere 11, and
     * otherwise the stored launch action. For example, goWhere 2 with goBookId "88" opens the
     * reader even when openFrom is "shortcut", because the first branch matches before the
     * shortcut check.
     */
    public final void dispatchIntent(Intent intent) {
        int goWhere = intent.getIntExtra("goWhere",-1);
        String goBookId = intent.getStringExtra("goBookId");
        String openFrom = intent.getStringExtra("openFrom");
        String bookid = intent.getStringExtra("bookid");
        intent.getStringExtra("openBookid");
        String goChapterId = intent.getStringExtra("goChapterId");
        String goUrl = intent.getStringExtra("goUrl");
        // Missing extras fall back to a chapter position of -1 and a goFrom of 7.
        long goChapterPos = intent.getLongExtra("goChapterPos",-1);
        int goFrom = intent.getIntExtra("goFrom",7);
        //判断是否为书籍编号，如果是则打开该书
        if (hasBookTarget(intent)) {
            //桌面图标快捷方式
            if (TextUtils.equals("launcherShortcut",openFrom)) {
                // The launcher-shortcut case opens the locally stored book or preloads it, and
                // skips the activation, gender and wake reporting done in the else branch.
                openShortcutBook(goBookId);
            } else {
                // These flags are written before the reader opens, so code that reads AppState
                // once the reader starts sees the woken book.
                AppState.hostChanged = true;//记录拉新宿主跳转.
                AppState.launchBookId = goBookId;
                ActivityExitHelper.openReader((Activity) host.getContext(),goWhere,-1,
                        goBookId,goChapterId,goChapterPos,true,goFrom);
                // Activation returns at once when there is no acCode. The gender lookups return at
                // once when a reading preference is already stored, so they usually cost nothing
                // after the first run.
                activateUser();//激活
                requestBookSex(goBookId);//获取用户性别
                AppPrefs.getInstance().saveWakeBookId(goBookId);
                requestBookSex(bookid);//获取用户性别
                // Reports type "1" for the woken single book, the same value the parameter comment
                // in reportPullUpSingleBook describes.
                reportPullUpSingleBook(goBookId,"1");
                EventTracker2.onBookWake();
            }
        } else if ("shortcut".equals(openFrom)) {
            // Opens the book only when both the book and its current chapter exist in the local
            // store, at the saved position; a missing book or chapter leaves the screen unchanged
            // with no message.
            if (!TextUtils.isEmpty(bookid)) {
                BookInfo bookInfo =
                        BookDataStore.findBookByBookId(host.getContext(),bookid);
                if (bookInfo != null) {
                    CatelogInfo catelog = BookDataStore.findCatelogByBookAndId(
                            host.getContext(),bookInfo.bookid,bookInfo.currentCatelogId);
                    if (catelog != null) {
                        ReaderUtils.intoReader(host.getContext(),catelog,catelog.currentPos);
                    }
                }
            } else {
                ALog.warn("cmt---bookid为空");
            }
        } else if (4 == goWhere && !TextUtils.isEmpty(goUrl)) {
            // goWhere 4 needs a non-empty goUrl; with an empty URL the intent falls through to the
            // launch-action branch instead.
            EventTracker2.setSource("DeepLink");
            CenterDetailActivity.show(host.getContext(),goUrl);
        } else if (11 == goWhere) {//其他模块应用跳转到本应用
            // The schemeUri extra may be null; routeScheme ignores empty input, and activation
            // still runs either way.
            String schemeUri = intent.getStringExtra("schemeUri");
            EventTracker2.setSource("DeepLink");
            routeScheme(schemeUri);
            //本地静默激活操作
            activateUser();
        } else {
            // The launch action is consumed once: it is read, reported and cleared before routing,
            // so a later dispatch does not replay it.
            LaunchActionBean act = AppState.launchAction;
            if (act != null) {
                Uri uri = act.getUri();
                // The video-stream flag is captured here because AppState.launchAction is set to
                // null a few lines below.
                boolean startVideoStream = AppState.launchAction.isIntoVideoStream();
                reportLaunchAction(AppState.launchAction);//上报方形运营位点击情况
                AppState.launchAction = null;
                if (uri != null) {
                    String schemeUri = uri.toString();
                    ALog.logWithTag("launchAction","-----" + schemeUri);
                    routeScheme(schemeUri);
                    EventTracker2.setSource("DeepLink");

                    // Only pages "14" and "reader" count as a book launch; for those the book id
                    // comes from the "bookId" extra of the parsed URI, and the captured
                    // video-stream flag is stored.
                    SchemeRouter.UriInfo uriInfo =
                            SchemeRouter.parseUri(uri);
                    if (uriInfo != null && (
                            TextUtils.equals(uriInfo.getAppPage(),"14")
                                    || TextUtils.equals(uriInfo.getAppPage(),
                                    "reader"))) {
                        AppState.hostChanged = true;//记录拉新宿主跳转.
                        Bundle bundle = uriInfo.getExtras();
                        if (bundle != null) {
                            AppState.launchBookId = bundle.getString("bookId");
                        }
                        AppState.intoVideoStream = startVideoStream;
                    }
                }
            }
        }
    }

    /** 当前tab为VIP或个人中心且弹窗已就绪时展示弹窗 */
    public final void showVipDialogIfNeeded() {
        // Shows the dialog only on tabs whose logId is "vip" or "wd" and only once it is ready.
        // Both onTabSelected and the dialog's ready callback call this, so whichever of the two
        // happens last triggers the display.
        MainTabBean mainTabBean = MainTabManager.getInstance().getTab(tabPosition);
        if (("vip".equals(mainTabBean.logId)
                || "wd".equals(mainTabBean.logId)
        ) && isVipDialogReady()) {
            showVipDialog();
        }
    }

    /**
     * function: 添加弹窗(绑定手机号)
     */
    public final void checkBindPhoneDialog() {
        // The bind-phone prompt is capped by a stored maximum. With a maximum of 3 and a shown
        // count of 3 it returns; with a shown count of 2 it prepares the dialog. showVipDialog
        // raises the shown count each time the dialog actually appears.
        AppPrefs appPrefs = AppPrefs.getInstance();
        int count = appPrefs.getBindPhoneMaxCount();
        int showCount = appPrefs.getBindPhoneCount();
        if (TextUtils.isEmpty(AppState.bindPhoneUrl) || count <= 0
                || count <= showCount) {
            return;
        }

        // Loads the bind URL into the shared VIP dialog; display waits for readiness and a
        // matching tab.
        prepareVipDialog(AppState.bindPhoneUrl,"vip_bind_phone","绑定手机号","36");
    }

    /** 获取用户性别 */
    public void requestBookSex(final String bookId) {

        // -1 means no reading preference is stored; any other value skips the network request.
        if (AppPrefs.getInstance().getPersonReadPref() != -1) {
            return;
        }

        // The request runs on the io scheduler and the result arrives on the main thread. Errors
        // are dropped silently, and only a successful response flagged valid reaches
        // onBookSexReceived.
        Observable.create(new ObservableOnSubscribe<BookSexBean>() {
            @Override
            public void subscribe(ObservableEmitter<BookSexBean> emitter) {
                try {
                    BookSexBean response =
                            ApiRepository.getInstance(host.getContext()).getBookSex(bookId);
                    emitter.onNext(response);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BookSexBean>() {
            @Override
            public void onNext(BookSexBean getBookSexInfo) {
                if (getBookSexInfo != null && getBookSexInfo.isSuccess()
                        && getBookSexInfo.isValid()) {
                    onBookSexReceived(getBookSexInfo.sex);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /**
     * function:ocpcOpen 投放推广-拉新宿主打开
     *
     * @param activityNumber 上报的类型
     */
    public void reportOcpcOpen(String activityNumber) {
        // Sends the shelf title and subtitle from AppState as bid and cid, together with the
        // caller's type, under the event name "ocpcOpen".
        HashMap<String, String> params = new HashMap<>();
        params.put("bid",AppState.shelfTitle);
        params.put("cid",AppState.shelfSubtitle);
        params.put("type",activityNumber);
        StatisticsManager.getInstance().logEvent("ocpcOpen",params,"");
    }

    /**
     * function:记录手动唤醒单本阅读数据
     */
    public void reportPullUpSingleBook(String bookId,String type) {
        // Logs the "pull_up_singlebook" event with the book id and type.
        HashMap<String, String> params = new HashMap<>();
        params.put("book_id",bookId);//被唤醒的书籍ID
        params.put("type",type);//1：拉新宿主固定唤醒单本
        StatisticsManager.getInstance().logEvent("pull_up_singlebook",params,null);
    }

    /**
     * True only when the install count is above 1 and the reinstall has not been marked reported;
     * this method does not set that mark itself.
     */
    public boolean shouldReportReinstall() {
        return isReinstall() && !AppPrefs.getInstance().isReinstallReported();
    }

    /**
     * The position must be stored before the check, because showVipDialogIfNeeded reads
     * tabPosition.
     */
    public void onTabSelected(int position) {
        this.tabPosition = position;
        showVipDialogIfNeeded();
    }

    /**
     * function: 延迟处理打开应用时传递的参数
     */
    public void handleLaunchIntent(final Intent intent) {
        // A null intent is ignored; otherwise dispatchIntent runs 350 ms later through
        // TaskExecutor, on whatever thread that executor uses for delayed tasks.
        if (intent != null) {
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchIntent(intent);
                }
            },350L);
        }
    }

    /**
     * function: 延迟启动新安装检查服务
     */
    public void scheduleNewInstallCheck() {
        if (AppPrefs.getInstance().isNewInstallCheckOn()) {
            int readTime = AppState.readTime;
            // Runs only when the check is switched on and readTime is positive. The delay is
            // one second longer than readTime; for example, a readTime of 2 waits 3 seconds.
            if (readTime > 0) {
                readTime++;
                // Single.timer emits on RxJava's computation scheduler, and no observeOn is
                // applied, so onSuccess runs off the main thread.
                Single.timer(readTime,TimeUnit.SECONDS).subscribe(new SingleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Long aLong) {
                        // The service starts with argument 2 only if the host activity still
                        // exists, is not finishing, and AppState.loadingFlag is false when the
                        // timer fires.
                        Activity activity = host.getActivity();
                        //判断界面是否存活
                        if (activity != null && !activity.isFinishing() && !AppState.loadingFlag) {
                            NewInstallIntentService.start(activity,2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            }
        }
    }

    public void removeVideoLaunchView() {
        // Does nothing when the flag is off, matching the gate in addVideoLaunchView.
        if (!AppState.showVideoLaunchView) {
            return;
        }
        // Removes the view only when both references are set and the video view is still attached
        // to a parent.
        if (contentLayout != null && videoView != null && videoView.getParent() != null) {
            contentLayout.removeView(videoView);
        }
    }

    /**
     * function: 根据接收性别更新对应的书籍
     */
    public final void onBookSexReceived(final int bookSex) {
        // Stores any received value and notifies the shelf through event 410030. Only values 1 and
        // 2 import built-in books and upload the value. The import runs synchronously on the
        // calling thread, which is the main thread when called from requestBookSex; the upload
        // runs on a background task, and its failure is only printed.
        ALog.error("requestBookSexSuccess");
        AppPrefs.getInstance().setPersonRead(bookSex);
        EventBusUtils.sendMessage(410030,
                "MainShelfFragment",null);
        if (bookSex == 1 || bookSex == 2) {
            BuiltinBookImporter builtinBookImporter =
                    new BuiltinBookImporter(AppState.getAppContext(),bookSex);
            builtinBookImporter.run();
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ApiRepository.getInstance(host.getContext())
                                .uploadPhoto("",String.valueOf(bookSex),"");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * function: 激活设备请求
     */
    public void activateUser() {
        // acCode is copied once so that the success callback stores exactly the code that was
        // sent, even if AppState.acCode changes meanwhile. Nothing is stored unless the response
        // succeeds and marks the user as active.
        final String acCode = AppState.acCode;
        if (TextUtils.isEmpty(acCode)) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<ActivateUserBean>() {
            @Override
            public void subscribe(ObservableEmitter<ActivateUserBean> emitter) {
                try {
                    ActivateUserBean response =
                            ApiRepository.getInstance(host.getContext()).activateUser(acCode);
                    emitter.onNext(response);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ActivateUserBean>() {
            @Override
            public void onNext(ActivateUserBean bean) {
                if (bean != null && bean.isSuccess() && bean.isActiveUser) {
                    AppPrefs.getInstance().setAcCode(acCode);
                    EventTracker.getInstance().updateAcCode(acCode);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /**
     * function: 主activity标准启动
     */
    public void onMainStart(Intent intent) {
        //检测签名是否合法
        checkSignature(host.getContext());
        // Runs after the signature check; if the check fails, the host's dialog is requested
        // before this event is sent.
        EventBusUtils.sendMessage(10020,"LogoActivity",
                null);
        // "from" stays empty when the intent has no extras, which counts as not coming from the
        // guide screen.
        String from = "";
        if (intent.getExtras() != null) {
            from = (String) intent.getExtras().get("from");
        }
        // The file cleanup runs on a background task only when AppFlags is enabled and the start
        // did not come from GuideActivity.
        if (AppFlags.isEnabled() && !GuideActivity.class.getName().equals(from)) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    FileUtils.getInstance().cleanPath(host.getContext(),".ishugui/empty.system");
                }
            });
        }
        checkBindPhoneDialog();
        // The launch-action check runs only on the first entry from GuideActivity.
        if (GuideActivity.class.getName().equals(from)) {
            DeepLinkHelper.checkLaunchAction();// 首次进入：服务端给新安装的启动跳转(443)
        }
    }

    /**
     * function: 延迟展示开启通知弹窗
     */
    public void showOpenNotifyDialogDelayed() {
        // The dialog appears 1500 ms later, and only if the app is not in the background at that
        // moment.
        final Activity activity = (Activity) host.getContext();
        if (activity == null) {
            return;
        }
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppContext.isBackground) {
                    return;
                }

                OpenNotifyDialog openNotifyDialog = new OpenNotifyDialog(activity);
                openNotifyDialog.showType(1);
                openNotifyDialog.setCallback(new OpenNotifyDialog.OpenNotifyListener() {
                    @Override
                    public void clickConfirm() {
                        // Confirming opens the system notification settings and then asks the host
                        // to refresh its notify status; cancelling does nothing.
                        PermissionUtils.openNotifySettings(activity);
                        host.changeNotifyStatus();
                    }

                    @Override
                    public void clickCancel() {
                    }
                });
                openNotifyDialog.show();
                // Stores the current week index after showing the dialog.
                AppPrefs.initWithContext(AppState.getAppContext()).setNumWeek(DateUtils.getWeekIndex());
            }
        },1500);
    }

    /**
     * function: 处理充值回调信息
     */
    public final void onRechargeResult(Map params) {
        // Passes the recharge callback map to DeviceUtils3.updateOrderPrices; startRecharge calls
        // this for both success and failure.
        DeviceUtils3.updateOrderPrices(params);
    }

    /**
     * function: 弹窗提示
     */
    public void showImportantAlert(String titles,String names) {
        // Both button callbacks are empty, so the dialog only informs the user. Any exception
        // while building or showing it is printed and not rethrown.
        try {
            ImportantAlertDialog alertDialog = new ImportantAlertDialog(host.getActivity());
            alertDialog.setClickCallback(new ImportantAlertDialog.AlertClickCallback() {
                @Override
                public void clickConfirm() {
                }

                @Override
                public void clickCancel() {
                }
            });
            alertDialog.setTitleText(titles);
            alertDialog.setTipsText(names);
            alertDialog.setIconResource(R.drawable.img_important_alert_dialog_top);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * function: 签名不合法时提示并退出应用
     */
    public void showSignIllegalDialog() {
        // The message is built as tip 1, then the app name from the pay library's resources, then
        // tip 2.
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
        builder.setTitle(R.string.sign_title);
        builder.setMessage(host.getContext().getString(R.string.sign_tips_1)
                + host.getContext().getString(com.dzpay.R.string.app_name)
                + host.getContext().getString(R.string.sign_tips_2));
        // The quit button dismisses the dialog, exits the app through ActivityExitHelper, and then
        // records the dialog click for analytics.
        builder.setNegativeButton(R.string.sign_quit_app,new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface,int i) {
                dialogInterface.dismiss();
                ActivityExitHelper.exitApp((Activity) host.getContext(),
                        true);
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface,i);
            }
        });
        // setCancelable(false) stops back-key and outside-touch dismissal, leaving the quit button
        // as the way out.
        builder.setCancelable(false);
        // The cancel path exits 300 ms later through a new Handler, which needs a thread with a
        // Looper.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                //延时300ms退出应用
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityExitHelper.exitApp((Activity) host.getContext(),
                                true);
                    }
                },300);
            }
        });
        builder.show();
    }

    /**
     * function: 展示VIP弹窗并记录展示次数
     */
    public final void showVipDialog() {
        // The shown count shares its stored value with checkBindPhoneDialog's limit. It rises only
        // when the dialog is actually shown; for example, a stored 1 becomes 2 after one display.
        AppPrefs appPrefs = AppPrefs.getInstance();
        int count = appPrefs.getBindPhoneCount();
        if (vipDialog != null && vipDialog.isReady()) {
            vipDialog.show();
            appPrefs.setBindPhoneCount(++count);
        }
    }

    public void onMenuClosed() {
    }

    /**
     * function: 我的优惠券
     */
    public void openCoupons() {
        // Opens the coupon screen, logs the "wdyhq" click, and closes the menu.
        CouponActivity.launch((Activity) host.getContext());
        StatisticsManager.getInstance()
                .logClick("wd","wdyhq","",null,null);
        host.closedMenu();
    }

    /**
     * function: 礼品中心
     */
    public void openGiftCenter() {
        // The award URL is read from AppPrefs under "dz.award.url" and opened by ActionRouter with
        // mode 2.
        String awardUrl = AppPrefs.initWithContext(host.getContext())
                .getString("dz.award.url");
        ActionRouter.getInstance().openUrl(host.getContext(),2,awardUrl);
        StatisticsManager.getInstance()
                .logClick("fx","menu","礼品中心",null,null);
        host.closedMenu();
    }

    /**
     * function: 成长等级
     */
    public void openGrowthCenter() {
        // Sets the analytics source before opening the growth page, so the source is already set
        // when CenterDetailActivity starts.
        EventTracker2.setSource("成长中心");
        Intent intent = new Intent(host.getContext(),CenterDetailActivity.class);
        intent.putExtra("url",ApiUrls.getGrowthUrl());
        intent.putExtra("notiTitle","等级");
        intent.putExtra("web","1020");
        host.getContext().startActivity(intent);
        host.closedMenu();
    }

    /**
     * function: 用户登录
     */
    public void login() {
        // Logs the login tap to three trackers before choosing a path.
        app.common.EventTracker
                .logEvent(host.getContext(),"c401","一键登录",1);
        app.common.EventTracker
                .logEventValue(host.getContext(),"p_center_menu",
                        "person_center_login_immediately_value",1L);
        StatisticsManager.getInstance()
                .logClick("wd","dl","2",null,null);
        String channelUid =
                AppPrefs.initWithContext(host.getContext()).getUserId();
        // A stored user id means registration has already happened, so the login screen opens at
        // once with pending action 3.
        if (!TextUtils.isEmpty(channelUid)) {
            Intent intent = new Intent(host.getContext(),LoginActivity.class);
            host.getContext().startActivity(intent);
            ActivityNavigator.showActivity(host.getContext());
            LoginWayUtils.getInstance().setPendingAction(3);
        } else {
            // Without a user id, the app registers first behind a progress dialog. The login
            // screen opens only on success; a failure shows a toast.
            host.showDialog("请稍候...");
            LoginManager.getInstance()
                    .register(host.getContext(),new Listener() {
                        @Override
                        public void onSuccess(int payway,Map<String, String> params) {
                            host.dissMissDialog();
                            Intent intent = new Intent(host.getContext(),
                                    LoginActivity.class);
                            host.getContext().startActivity(intent);
                            ActivityNavigator.showActivity(host.getContext());
                            LoginWayUtils.getInstance().setPendingAction(3);
                        }

                        @Override
                        public void onFail(Map<String, String> msg) {
                            host.dissMissDialog();
                            ToastHelper.showShortToast("服务器开小差了，请稍候重试...");
                        }
                    });
        }
        // The menu closes right away, before any asynchronous registration finishes.
        host.closedMenu();
    }

    /**
     * function: 我的消息
     */
    public void openMessages() {
        ActionRouter.getInstance().openMessages(host.getContext());
        StatisticsManager.getInstance()
                .logClick("wd","wdxx","",null,null);
        host.closedMenu();
    }

    /**
     * function: 跳转书架
     */
    public void openShelf() {
        ActionRouter.getInstance()
                .openTab("sj","书架",host.getContext());
        host.closedMenu();
    }

    public final boolean isReinstall() {
        // For example, a stored install count of 2 gives true, while 1 or a missing value gives
        // false.
        int installTimes = AppPrefs.getInstance().getIntSafe("dz.install.times");
        return installTimes > 1;
    }

    public final boolean isAccountBound() {
        // Reads whether the bind-account login is active from AppPrefs.
        return AppPrefs.initWithContext(
                host.getContext()).isBindAccountLoggedIn();
    }

    public void prepareVipDialog(String key,String nowKey,String statis,
                  String position) {
        // The dialog is created once with the host activity; later calls reuse it with a new URL.
        if (vipDialog == null) {
            vipDialog = new WebViewDialog(host.getActivity(),false,true);
        }

        // Each call reloads the dialog with the given arguments and the fixed label "个人中心或VIP".
        vipDialog.showUrl(key,nowKey,statis,position,"个人中心或VIP");
        // The callback is replaced on each call; readiness goes back through the tab check rather
        // than showing the dialog directly.
        vipDialog.setCallback(new WebViewDialog.ReadyListener() {
            @Override
            public void onReady() {
                showVipDialogIfNeeded();
            }
        });
    }

    /**
     * function: 跳转至会员中心
     */
    public void openMyVip() {
        //个人中心我的VIP点击数据上报
        StatisticsManager.getInstance()
                .logOperation("wd","2","wd","个人中心","0",
                        "vipxf","我的VIP","0","vipxf","我的VIP","0",
                        "12",
                        DateUtils.getNowTime());
        // Opens the web detail screen with the stored VIP URL, the title "我的VIP" and the
        // "is.my.vip" flag set to true.
        Intent intent = new Intent(host.getContext(),CenterDetailActivity.class);
        String vipUrl = AppPrefs.initWithContext(host.getContext()).getMyVipUrl();
        intent.putExtra("url",vipUrl);
        intent.putExtra("notiTitle","我的VIP");
        intent.putExtra("is.my.vip",true);
        host.getContext().startActivity(intent);
        ActivityNavigator.showActivity(host.getContext());
        host.closedMenu();
    }

    /**
     * function: 跳转系统设置
     */
    public void openSettings() {
        app.common.EventTracker
                .logEvent(host.getContext(),"c401","系统设置",1);
        // Logs the tap, opens the settings screen, and closes the menu.
        Intent intent = new Intent(host.getContext(),PersonSetActivity.class);
        host.getContext().startActivity(intent);
        ActivityNavigator.showActivity(host.getContext());
        host.closedMenu();
    }

    /** VIP弹窗是否已就绪 */
    public final boolean isVipDialogReady() {
        // True only when the dialog exists and reports ready.
        return vipDialog != null && vipDialog.isReady();
    }

    public final boolean isSignatureValid(Context context) {
        // There are three outcomes. An allow-listed source package returns true. A readable
        // certificate returns true if its MD5 matches any entry of signatureHashes or
        // expectedSignature, and false otherwise. No readable certificate is reported under code
        // "21" and returns true.
        String callPackage = DeviceUtils3.getSourcePackage(context);
        // 白名单内的包不校验
        if (!TextUtils.isEmpty(callPackage) && allowedPackages != null
                && allowedPackages.contains(callPackage)) {
            ALog.info("无需进行签名校验");
            return true;
        } else {
            //获取签名信息
            String sign = getSignature(context);
            if (!TextUtils.isEmpty(sign)) {
                // The MD5 is compared with String.equals, so each stored hash must match
                // Md5Signer's output exactly, including letter case.
                String mdSign = Md5Signer.md5(sign);
                ALog.debug("md5sign:" + mdSign);

                for (String signatureHash : signatureHashes) {
                    if (signatureHash.equals(mdSign)) {
                        return true;
                    }
                }
                return expectedSignature.equals(mdSign);
            } else {
                // A missing certificate is reported and then allowed, so this path never blocks
                // the start.
                ErrorReporter.report(context,"21",
                        "Main2Activity没获取到签名信息!" + context.getPackageName(),null);
                //签名信息为空时不拦截
                return true;
            }
        }
    }

    /**
     * function:检测签名是否合法
     */
    public final void checkSignature(Context context) {
        // On failure, the tracker logs the event, the report carries the package name and at most
        // the first 20 characters of the certificate string, and the host shows its dialog.
        if (!isSignatureValid(context)) {
            app.common.EventTracker
                    .logEvent(context,"tcnotsignlegal");
            String sign = getSignature(context);
            // For example, a 700-character certificate string is cut to its first 20 characters; a
            // null or short string is sent as is.
            if (sign != null && sign.length() > 20) {
                sign = sign.substring(0,20);
            }
            ErrorReporter.report(context,"21",
                    "Main2Activity签名验证没通过!" + context.getPackageName() + "-" + sign,null);
            host.showSignLegalDialog();
        }
    }

    /**
     * function: 人工客服
     */
    public void callCustomerService() {
        // Opens the dialer with the number when some app can handle ACTION_DIAL.
        Intent call = new Intent(Intent.ACTION_DIAL).setData(
                Uri.parse("tel:4000000000"));
        if (IntentUtils.canResolve(host.getContext(),call)) {
            host.getContext().startActivity(call);
        } else {
            // When no dialer resolves, a button-less message shows the same number; it closes by
            // back key or outside touch.
            MessageDialog messageDialog = new MessageDialog(host.getContext());
            messageDialog.setTipsText("客服电话：4000000000");
            messageDialog.setTitleText(AppState.getAppName(host.getContext()) + "提醒您:");
            messageDialog.setDismissibleOutside(true);
            messageDialog.setDismissibleBack(true);
            messageDialog.setButtonVisibility(View.GONE);
            messageDialog.show();
        }
        host.closedMenu();
    }

    /**
     * function: 预加载书籍后打开阅读器
     */
    public final void preloadAndOpenBook(final Activity mActivity,final String bookIdReader) {
        // The activity must be an ActivityNavigator, because both callbacks cast it in order to
        // dismiss the progress dialog; openShortcutBook checks this before calling. The preload
        // runs on the io scheduler and the result is handled on the main thread.
        Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) {
                try {
                    ComicLoadResult result =
                            AppConfigManager.getInstance().preloadBook(mActivity,bookIdReader,true);
                    emitter.onNext(result);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ComicLoadResult>() {
            // The progress dialog is dismissed first. The reader opens only for a successful
            // result with a chapter that is also found in the local store; every other case shows
            // the same load-failure toast.
            @Override
            public void onNext(ComicLoadResult comicLoadResult) {
                ((ActivityNavigator) mActivity).dissMissDialog();
                if (comicLoadResult != null && comicLoadResult.isSuccess()
                        && comicLoadResult.catelog != null) {
                    CatelogInfo catelogInfo = comicLoadResult.catelog;
                    CatelogInfo catelog =
                            BookDataStore.findCatelogByBookAndId(mActivity,catelogInfo.bookid,
                                    catelogInfo.catelogid);
                    if (catelog != null) {
                        ReaderUtils.intoReader(mActivity,catelog,catelog.currentPos);
                    } else {
                        ToastHelper.showShortResource(R.string.preload_load_fail);
                    }
                } else {
                    ToastHelper.showShortResource(R.string.preload_load_fail);
                }
            }

            // A preload exception dismisses the dialog and shows the same failure toast as an
            // unusable result.
            @Override
            public void onError(Throwable e) {
                ((ActivityNavigator) mActivity).dissMissDialog();
                ToastHelper.showShortResource(R.string.preload_load_fail);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /**
     * function: 上报方形运营位点击情况
     *
     * @param action 落地页跳转页面配置
     */
    public final void reportLaunchAction(LaunchActionBean action) {
        // Null is ignored. The id, type name and URL name go both to StatisticsManager as "reddot"
        // and to EventTracker2.
        if (action == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("reddotb_id",action.id);
        params.put("type",action.getTypeName());
        params.put("url",action.getUrlName());
        StatisticsManager.getInstance()
                .logEvent("reddot",params,null);
        EventTracker2.logLaunchAction(action.id,action.getTypeName(),
                action.getUrlName());
    }

    /**
     * function: 打开指定书籍的阅读器
     */
    public void openBook(String bookidExist) {
        // Passes an empty key and name, so no rename happens and launchReader receives "" as the
        // chapter id.
        openBookInReader(bookidExist,"","");
    }

    /**
     * Returns without showing any dialog when the context is not an ActivityNavigator or the book
     * id is empty.
     */
    public final void openShortcutBook(String bookIdReader) {
        Activity mActivity = (Activity) host.getContext();
        if (mActivity == null || !(mActivity instanceof ActivityNavigator)) {
            return;
        }

        ActivityNavigator activityNavigator = (ActivityNavigator) mActivity;
        if (TextUtils.isEmpty(bookIdReader)) {
            return;
        }
        // The dialog is dismissed right here on the direct path; on the preload path,
        // preloadAndOpenBook dismisses it when loading ends.
        activityNavigator.showDialog();
        BookInfo bookInfo = BookDataStore.findBookByBookId(activityNavigator,
                bookIdReader);
        if (bookInfo != null) {
            CatelogInfo catelog = BookDataStore.findCatelogByBookAndId(activityNavigator,bookInfo.bookid,
                    bookInfo.currentCatelogId);
            // Opens directly only when the current chapter exists locally and isAvailable accepts
            // it for this book; otherwise the book is preloaded.
            if (catelog != null && catelog.isAvailable(bookInfo.isSing())) {
                ReaderUtils.intoReader(activityNavigator,catelog,catelog.currentPos);
                activityNavigator.dissMissDialog();
            } else {
                //预加载后再打开
                preloadAndOpenBook(mActivity,bookIdReader);
            }
        } else {
            preloadAndOpenBook(mActivity,bookIdReader);
        }
    }

    /**
     * An empty id does nothing. Otherwise the method sets the AppState wake fields, opens the
     * book, marks "dz.sp.sb.open.bid" plus the id as opened (for example "dz.sp.sb.open.bid1001"),
     * updates the ad item id and fires the wake event.
     */
    public void openBookInReader(String bookidExist,String key,String bookName) {
        if (!TextUtils.isEmpty(bookidExist)) {
            AppState.hostChanged = true;//记录拉新宿主跳转.
            AppState.launchBookId = bookidExist;
            LaunchActionBean act = AppState.launchAction;
            // The video-stream flag follows the pending launch action, or is false when none is
            // pending.
            AppState.intoVideoStream = act != null && act.isIntoVideoStream();
            BookInfo bookInfo =
                    BookDataStore.findBookByBookId(host.getContext(),bookidExist);
            if (bookInfo != null) {
                // A non-empty name that differs from the stored one is saved before opening, so
                // later reads of the local book see the new name.
                if (!TextUtils.isEmpty(bookName) && !TextUtils.equals(bookName,bookInfo.bookname)) {
                    bookInfo.bookname = bookName;
                    BookDataStore.updateBook(host.getContext(),bookInfo);
                }
                // Both the lookup and the reader call cast the host context to ActivityNavigator.
                CatelogInfo catelog = BookDataStore.findCatelogByBookAndId((ActivityNavigator) host.getContext(),
                        bookInfo.bookid,bookInfo.currentCatelogId);
                // An available local chapter opens through the shelf entry point. Otherwise
                // launchReader receives key as the chapter id and the book's stored readerFrom as
                // the recommend info.
                if (catelog != null && catelog.isAvailable(bookInfo.isSing())) {
                    ReaderUtils.intoReaderForShelf((ActivityNavigator) host.getContext(),catelog,
                            catelog.currentPos);
                } else {
                    launchReader(bookidExist,key,bookInfo.readerFrom,true);
                }
            } else {
                // A book missing from the local store is opened with tracking data that names its
                // source.
                String channengBookid = AppPrefs.getInstance().getString("dz.sp.tt.channel.bookId");
                //剪切板书籍不为空
                boolean isClipBook =
                        !TextUtils.isEmpty(AppPrefs.getInstance().getString("dz.sp.clip.bookid"));
                // The checks run in order: clipboard book, then shelfTitle, then channel book id,
                // then none. Each step sets des, sourceType and des1. For example, with no
                // clipboard book, an empty shelfTitle and no channel id, the zone becomes
                // "zone_init_book1", the label "内置书" and des1 stays "50".
                String des = "";
                String sourceType = "";
                String des1 = "50";
                if (isClipBook) {
                    sourceType = "剪切板渠道";
                    des = "2";
                    des1 = "init_book_precision_des";
                } else if (!TextUtils.isEmpty(AppState.shelfTitle)) {
                    sourceType = "OCPC";
                } else if (!TextUtils.isEmpty(channengBookid)) {
                    sourceType = "头条内置书";
                    des1 = "init_book_precision_des";
                } else {
                    des = "1";
                }
                // The tracking object is passed on as its string form through the recommend-info
                // argument.
                String builder =
                        TrackDataHelper.buildContentTrackData("qc_init_book",
                                "qc_init_book","渠道内置书",
                                "0","zone_init_book" + des,sourceType + "内置书",des1,bookidExist,
                                bookName,"0","5").toString();
                launchReader(bookidExist,key,builder,true);
            }
            //标记已经打开过的bid
            AppPrefs.initWithContext(host.getContext())
                    .putBool("dz.sp.sb.open.bid" + bookidExist,true);
            EventTracker.getInstance().updateItemIdChannel(bookidExist);// 记录点击广告的bookid
            EventTracker2.onBookWake();
        }
    }

    /** 打开阅读器，recommendinfo 为推荐信息，isLoadData 是否加载阅读内容 */
    public final void launchReader(String bookId,String chapterId,String recommendinfo,boolean isLoadData) {
        // Fixed arguments are used: a first value of 1, then -1, a chapter position of 0, false
        // and a goFrom of 7, with the caller's recommend info and load flag.
        ActivityExitHelper.openReaderWithInfo(host.getActivity(),
                1, -1, bookId, chapterId, 0L, false,
                7, recommendinfo, isLoadData);
    }

    public final String getSignature(Context context) {
        // Returns the character form of the first signing certificate only. A null result from a
        // missing package name or a null PackageInfo lets callers treat the signature as
        // unavailable.
        try {
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(),PackageManager.GET_SIGNATURES);
            if (null != packageInfo) {
                return packageInfo.signatures[0].toCharsString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            ALog.printException(e);
        }
        return null;
    }

    /**
     * Empty or null input is ignored. Any exception from parsing or routing is printed and
     * swallowed, so callers continue afterwards.
     */
    public final void routeScheme(String scheme) {
        try {
            if (!TextUtils.isEmpty(scheme)) {
                Uri uri = Uri.parse(scheme);
                SchemeRouter.route((Activity) host.getContext(),
                        uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasBookTarget(Intent intent) {
        // For example, goWhere 3 with goBookId "abc" is true; goWhere 3 with an empty id, or a
        // missing goWhere (which reads as -1), is false.
        int goWhere = intent.getIntExtra("goWhere",-1);
        String goBookId = intent.getStringExtra("goBookId");
        return (1 == goWhere || 2 == goWhere || 3 == goWhere) && !TextUtils.isEmpty(goBookId);
    }

    /**
     * function: 充值
     */
    public void startRecharge() {
        // Success and failure are handled the same way: a non-null map updates order prices and
        // goes to PayErrorHandler with the source "个人中心"; a null map is ignored.
        Listener listener = new Listener() {
            @Override
            public void onFail(Map map) {
                if (map != null) {
                    onRechargeResult(map);
                    PayErrorHandler.handle(host.getContext(),null,map,1,"个人中心");
                }
            }

            @Override
            public void onSuccess(int i,Map map) {
                if (map != null) {
                    onRechargeResult(map);
                    PayErrorHandler.handle(host.getContext(),null,map,1,"个人中心");
                }
            }
        };
        // Opens the recharge list with the RECHARGE action ordinal and the configured recharge
        // source.
        RechargeListPresenterImpl.openRechargeList(host.getContext(),listener,AppConstants.rechargeSource,"个人中心",
                RechargeAction.RECHARGE.ordinal(),null,null,null,null,"");
    }

    /**
     * function: 在内容区域添加视频启动视图
     */
    public void addVideoLaunchView() {
        // Shares the showVideoLaunchView gate with removeVideoLaunchView, so the view is only added or
        // removed while the flag is set.
        if (!AppState.showVideoLaunchView) {
            return;
        }
        try {
            // Each call builds a new view and overwrites both stored references, so
            // removeVideoLaunchView removes only the most recent view.
            contentLayout = (FrameLayout) host.getActivity().getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            videoView = new TxVideoLaunchView(host.getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            // The view is placed at a wrap-content size, 36 dp from the top and 15 dp from the
            // left, with both margins converted to pixels for the host activity.
            params.topMargin = DensityUtils.dip2px(host.getActivity(),36);
            params.leftMargin = DensityUtils.dip2px(host.getActivity(),15);
            contentLayout.addView(videoView,params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * function: 个人账户
     */
    public void openAccount() {
        // A stored user id opens the account screen at once. Otherwise the app registers first,
        // opens the screen on success, and shows the registration-failure string on failure.
        if (!TextUtils.isEmpty(AppPrefs.initWithContext(host.getContext()).getUserId())) {
            PersonAccountActivity.launch((Activity) host.getContext());
        } else {
            host.showDialog("正在注册中...");
            LoginManager.getInstance()
                    .register(host.getContext(),new Listener() {
                        @Override
                        public void onFail(Map<String, String> msg) {
                            host.dissMissDialog();
                            ToastHelper.showShortToast(host.getContext().getString(R.string.str_register_fail));
                        }

                        @Override
                        public void onSuccess(int payway,Map<String, String> params) {
                            host.dissMissDialog();
                            PersonAccountActivity.launch((Activity) host.getContext());
                        }
                    });
        }
        // The menu closes before registration completes.
        host.closedMenu();
    }

    /**
     * function: 账号安全，未绑定时跳转登录
     */
    public void openAccountSafe() {
        // A bound account opens the account-safety screen; otherwise the login screen opens with
        // pending action 2.
        if (isAccountBound()) {
            Intent intent = new Intent(host.getContext(),AcountSafeActivity.class);
            host.getContext().startActivity(intent);
            ActivityNavigator.showActivity(host.getContext());
        } else {
            Intent intent = new Intent(host.getContext(),LoginActivity.class);
            host.getContext().startActivity(intent);
            ActivityNavigator.showActivity(host.getContext());
            LoginWayUtils.getInstance().setPendingAction(2);
        }
        host.closedMenu();
    }

    /**
     * function: 云书架
     */
    public void openCloudShelf() {
        // Opens the cloud shelf, logs event "f012", and closes the menu.
        Intent intent = new Intent(host.getContext(),CloudBookShelfActivity.class);
        host.getContext().startActivity(intent);
        ActivityNavigator.showActivity(host.getContext());
        app.common.EventTracker.logEvent(host.getContext(),"f012");
        host.closedMenu();
    }

    /**
     * Checked after every entry of signatureHashes, as the last comparison in isSignatureValid.
     */
    public String expectedSignature = "e55227ef84dc3df395edd59d44941c8b";

    /** 其他合法签名的MD5 */
    public String[] signatureHashes = {"e5321173a5b98b201d9c3db76978a3ac",
            "b3d9278cb39af3f2d5956ed8f9331a15",
            "5cbb0dedd6d247e12ed3208b0d7d2a4a",
            "bcb5302230cfa379d190c75437aacc46",
            "cb53e291e4d571de6aa715e55db8c675",
            "26873443474ef075e6360bef184a3d1f",
            "dbf895de20863da9f9ec1c7dc3026c6c",
            "9fa033029e3ae423f08094d9026c75c5",
            "7c5bff41c515287edd3227cbf89b9f84",
            "1e409c61270a6c99a25a58cb363f7618",
            "c43f219450ebb066c23b12a1e2e8260d",
            "f183552d44c40b0da5ed78bdad831031",
            "6d04d3d7e7f53ff21ab7ed3c806974f6",
            "03a07e1fc9b2969494fc4af874fb73a2",
            "4acf27dcdb41876919d37631f0f4164a",
            "dd92d4d551bc155c372af5e3a72e07ea",
            "bbdb20875918938d1a44dbd24ef02245",
            "bd0d9d12815908d7be02cf1033a28546",
            "8733dbe35eb453b3ba982f30c1926ae6",
            "aceb4bbfc73e75971845ecda670747a4",
            "bfffac420ada76f4a348260a13633a6d",
            "c0df5e1eb2d3d239706ba1c937c58429",
            "39f993755d73260ec9f5e49b7cdc300f",
            "0ee7c7693a8410794ef0a6a433eb97ee",
            "aa1590d369c7c49204c7fe1530d77b0d",
            "d8e753e68b99e22714844dc8a57390b6",
            "5904a7337cb3369fcc33c6b110e2f6b2",
            "7ce7a223f65d946e14d44be98fc05e93",
            "cc46622e353394ab571e95710d8a04d7",
            "bbdb20875918938d1a44dbd24ef02245",
            "a1b65a18de3af81acaa58a51e32fd246",
            "6588e334ffb9568e58eff2d5849473b4",
            "1c56db401c540aacbfba3dbe15ac57f5",
            "e15f1bd9ae06d55e81d51160e4629068",
            "8cfaaedef7a7e24a716732ff5428958f",
            "E89B158E4BCF988EBD09EB83F5378E87",
            "7b01520fe9049bd4e767d2fb9f07e8f2",
            "70234364be0811f5fb48c1d16442a520",};
}
