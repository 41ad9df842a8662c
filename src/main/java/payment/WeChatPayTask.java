/*
 * Validates a payment request and, if it passes, starts an asynchronous environment check whose
 * response becomes an intent for the notify activity. validateAndStart runs its gates in a fixed
 * order against the session from PaySession.getSession. Several outcomes are stored as session
 * flags, and each failure shows a dialog or reports an error, dismisses and drops the progress
 * dialog, and returns false. startEnvironmentCheck belongs after a true return because it builds
 * its request from payParams. onResult closes whichever dialog is showing and forwards result
 * fields to the activity.
 */
package payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.ipaynow.wechatpay.plugin.core.network.response.PayResponse;
import com.ipaynow.wechatpay.plugin.inner_plugin.wechat_plugin.activity.WeChatNotifyActivity;
import com.ipaynow.wechatpay.plugin.view.DefaultLoadingDialog;

import java.util.HashMap;
import java.util.List;

import permission.PermissionChecker;
import task.AsyncTaskRunner;
import debug.Log;
import callback.DownloadCallback;
import callback.TaskCallback;
import session.PaySession;
import loader.NativeLibLoader;
import report.ErrorReporter;
import model.PayParams;
import util.PayInfoParser;
import util.StringUtils;
import dialog.DialogBuilder;
import base.BasePayTask;
import logger.Logger;

/**
 * 微信插件支付
 *
 */

public final class WeChatPayTask extends BasePayTask {

    // 进度框
    public ProgressDialog progressDialog = null;
    // 加载框
    public DefaultLoadingDialog loadingDialog = null;

    /**
     * Set in startEnvironmentCheck around whichever dialog exists, then passed to the task runner.
     */
    public DownloadCallback callback = null;

    /**
     * 验证并开启插件支付
     * @param payment 支付参数
     * @return 是否可以启动插件
     */
    public boolean validateAndStart(Object payment) {
        // The session flags record which checks already passed. A flag set true here makes a later
        // validation against the same session skip the matching check.
        PaySession paySession = PaySession.getSession();
        Logger.setTag("ipaynow");

        // 获取权限检测器实例
        PermissionChecker permissionChecker = PermissionChecker.getInstance();

        // 检查调用线程是否为UI线程
        if (!(paySession.isMainThreadChecked())) {
            // The thread name is compared with "main" ignoring case. A failure leaves the flag
            // false, so the test runs again on the next call.
            if (!(Thread.currentThread().getName().equalsIgnoreCase("main"))) {
                DialogBuilder builder = new DialogBuilder(paySession.getContext());
                builder.setMessage("请传入请在主线程调用插件");
                builder.build();
                builder.create().show();
                paySession.setMainThreadChecked(false);
                if (null != this.progressDialog) {
                    this.progressDialog.dismiss();
                    this.progressDialog = null;
                }
                return false;
            }
        }
        // This is reached only when the thread check passed now or was skipped as already passed,
        // so caching true here is safe for later calls.
        paySession.setMainThreadChecked(true);

        // 是否已经拥有全部权限
        if (!(paySession.isPermissionChecked())) {
            // The permission checker inspects the session context. As with the thread test, a
            // failure leaves the flag false so the check repeats next time.
            if (!(permissionChecker.hasAllPermissions(paySession.getContext()))) {
                DialogBuilder builder = new DialogBuilder(paySession.getContext());
                builder.setMessage("请传入请在AndroidManifest中添加所需权限");
                builder.build();
                builder.create().show();
                paySession.setPermissionChecked(false);
                if (null != this.progressDialog) {
                    this.progressDialog.dismiss();
                    this.progressDialog = null;
                }
                return false;
            }
        }
        paySession.setPermissionChecked(true);

        // 检查必传参数
        if (paySession.isParamsRequired()) {
            if (!(paySession.isParamsValid())) {
                DialogBuilder builder = new DialogBuilder(paySession.getContext());
                builder.setMessage("请传入必传参数后重试");
                builder.build();
                builder.create().show();
                if (null != this.progressDialog) {
                    this.progressDialog.dismiss();
                    this.progressDialog = null;
                }
                return false;
            }
        }

        // 验证插件是否已经初始化
        if (!(paySession.isInitialized())) {
            DialogBuilder builder = new DialogBuilder(paySession.getContext());
            builder.setMessage("请先调用插件初始化方法");
            builder.build();
            builder.create().show();
            if (null != this.progressDialog) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
            return false;
        }

        // 验证支付信息不为空并解析支付信息
        if (payment instanceof String) {
            this.payParams = PayInfoParser.parse((String) payment);
            if (null == this.payParams) {
                DialogBuilder builder = new DialogBuilder(paySession.getContext());
                builder.setMessage("支付信息解析失败");
                builder.build();
                builder.create().show();
                if (null != this.progressDialog) {
                    this.progressDialog.dismiss();
                    this.progressDialog = null;
                }
                return false;
            }
        }

        // 验证支付参数合法
        if (payment instanceof PayParams) {
            // A ready PayParams is taken as it is, without parsing.
            this.payParams = (PayParams) payment;
        }
        if (!(paySession.isParamsRequired())) {
            PayParams params = this.payParams;
            // All ten fields must be non-blank. A single blank one, such as an empty notifyUrl,
            // fails the whole check with the same message as the required-params gate.
            if (StringUtils.isBlank(params.appId) || StringUtils.isBlank(params.mhtOrderNo)
                    || StringUtils.isBlank(params.mhtOrderName) || StringUtils.isBlank(params.mhtOrderType)
                    || StringUtils.isBlank(params.mhtCurrencyType) || StringUtils.isBlank(params.mhtOrderAmt)
                    || StringUtils.isBlank(params.mhtOrderDetail) || StringUtils.isBlank(params.mhtOrderStartTime)
                    || StringUtils.isBlank(params.notifyUrl) || StringUtils.isBlank(params.mhtCharset)) {
                DialogBuilder builder = new DialogBuilder(paySession.getContext());
                builder.setMessage("请传入必传参数后重试");
                builder.build();
                builder.create().show();
                if (null != this.progressDialog) {
                    this.progressDialog.dismiss();
                    this.progressDialog = null;
                }
                return false;
            }
        }

        // 检查交易类型是否在插件支持的范围
        if (!paySession.isTradeTypeChecked()) {
            // The trade type must be one of the codes the permission checker lists. Success is
            // cached so later validations skip this lookup.
            if (!(permissionChecker.isCodeListed(this.payParams.tradeType))) {
                DialogBuilder builder = new DialogBuilder(paySession.getContext());
                builder.setMessage("请填写支持的交易类型");
                builder.build();
                builder.create().show();
                if (null != this.progressDialog) {
                    this.progressDialog.dismiss();
                    this.progressDialog = null;
                }
                paySession.setTradeTypeChecked(false);
                return false;
            }
        }
        paySession.setTradeTypeChecked(true);

        // 验证是否安装微信
        if (!paySession.isWeChatChecked()) {
            boolean tag = false;
            // Lists all installed packages from the session context's package manager, with no
            // extra flags.
            List<PackageInfo> packages = paySession.getContext().getPackageManager()
                    .getInstalledPackages(0);
            // Scans for the WeChat client's package name, ignoring case, and stops at the first
            // match.
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo.packageName.equalsIgnoreCase("com.tencent.mm")) {
                    tag = true;
                    break;
                }
            }
            if (!tag) {
                ErrorReporter.getInstance();
                // A missing client is reported with code PE007 rather than a dialog, and the check
                // stays uncached so it repeats next time.
                ErrorReporter.report(null, "PE007", "用户未安装微信客户端");
                if (null != this.progressDialog) {
                    this.progressDialog.dismiss();
                    this.progressDialog = null;
                }
                paySession.setWeChatChecked(false);
                return false;
            }
        }
        paySession.setWeChatChecked(true);

        // 准备阶段
        paySession.prepare();
        paySession.setWeChatChecked(true);
        if (null == this.payParams) {
            DialogBuilder builder = new DialogBuilder(paySession.getContext());
            builder.setMessage("插件调起失败");
            builder.build();
            builder.create().show();
            if (null != this.progressDialog) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
            return false;
        }

        // 检查加载动态库
        if (!(paySession.isLibraryChecked())) {
            // The native library loader is initialised with the session context and must then
            // report itself loaded. Success is cached like the other gates.
            NativeLibLoader nativeLibLoader = NativeLibLoader.getInstance();
            nativeLibLoader.init(paySession.getContext());
            if (!(nativeLibLoader.isLoaded())) {
                DialogBuilder builder = new DialogBuilder(paySession.getContext());
                builder.setMessage("加载动态库失败");
                builder.build();
                builder.create().show();
                paySession.setLibraryChecked(false);
                if (null != this.progressDialog) {
                    this.progressDialog.dismiss();
                    this.progressDialog = null;
                }
                return false;
            }
        }
        paySession.setLibraryChecked(true);

        // Both the success message and the full parameter object are logged just before true is
        // returned.
        Log.log("校验通过");
        Log.log(this.payParams);
        return true;
    }

    /**
     * 开始插件支付
     */
    public void startEnvironmentCheck() {
        PaySession paySession = PaySession.getSession();
        // A loading dialog is created only when no progress dialog was supplied. Whichever dialogs
        // exist receive the same scanning message.
        if (null == this.progressDialog) {
            loadingDialog = new DefaultLoadingDialog(paySession.getContext());
        }
        if (null != this.progressDialog) {
            this.progressDialog.setMessage("支付安全环境扫描");
        }
        if (null != loadingDialog) {
            loadingDialog.setMessage("支付安全环境扫描");
        }
        // The query string built from payParams is extended below with funcode B001 and deviceType
        // 01 and then passed to execute.
        StringBuffer stringBuffer = new StringBuffer().append(PayInfoParser.buildQuery(this.payParams, true));
        if (null != this.progressDialog) {
            this.callback = new DownloadCallback(this, this.progressDialog);
        }
        // When both dialogs exist, the loading-dialog callback wins because it is assigned last.
        if (null != loadingDialog) {
            this.callback = new DownloadCallback(this, loadingDialog);
        }
        // The callback cannot be null here, because either a progress dialog was supplied or a
        // loading dialog was just created.
        TaskCallback taskCallback = this.callback;
        // 任务使用回调所持有的对话框显示进度
        AsyncTaskRunner taskRunner = new AsyncTaskRunner(taskCallback, 1);
        // The runner gets the callback's progress dialog if it has one, and otherwise its loading
        // dialog, but never both.
        if (null != taskCallback.progressDialog) {
            taskRunner.setProgressDialog(taskCallback.progressDialog);
        } else if (null != taskCallback.loadingDialog) {
            taskRunner.setLoadingDialog(taskCallback.loadingDialog);
        }
        taskRunner.execute(stringBuffer.append("&funcode=").append("B001")
                .append("&deviceType=").append("01").toString());
        // The checking flag is cleared as soon as execute returns.
        paySession.setCheckingEnvironment(false);
    }

    /**
     * 出现结果
     *
     * @param resp 支付结果{@link PayResponse}
     */
    @Override
    public void onResult(PayResponse resp) {
        // Both dialogs are dismissed first, so neither stays on screen whichever branch follows.
        if (null != this.progressDialog) {
            this.progressDialog.dismiss();
        }
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        // Result codes 01 and 02 send errorCode and respMsg to the notify activity and end the
        // method. Every other code goes on to read the response parameter map.
        if (resp.resultCode.equals("01") || resp.resultCode.equals("02")) {
            String errorCode = resp.errorCode;
            String respMsg = resp.respMsg;
            PaySession paySession = PaySession.getSession();
            Intent intent = new Intent(paySession.getContext(), WeChatNotifyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("errorCode", errorCode);
            bundle.putString("respMsg", respMsg);
            intent.putExtras(bundle);
            // With an activity in the session, the notify activity starts for a result with
            // request code 0. Otherwise the session context starts it, and no result comes back.
            if (null != paySession.getActivity()) {
                paySession.getActivity().startActivityForResult(intent, 0x00);
            } else {
                paySession.getContext().startActivity(intent);
            }
            return;
        }
        HashMap<String, String> map = resp.params;
        String payChannelType = map.get("payChannelType");
        String mhtOrderNo = map.get("mhtOrderNo");
        String appId = map.get("appId");
        String payVoucher = map.get("payVoucher");
        // Only payChannelType 13 starts the activity with appId, mhtOrderNo and payVoucher. Other
        // channel types end the method with no further action.
        if (payChannelType.equals("13")) {
            // Only the progress dialog reference is dropped, and the loading dialog field keeps
            // its value.
            this.progressDialog = null;
            PaySession paySession = PaySession.getSession();
            Intent intent = new Intent(paySession.getContext(), WeChatNotifyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("appId", appId);
            bundle.putString("mhtOrderNo", mhtOrderNo);
            bundle.putString("payVoucher", payVoucher);
            intent.putExtras(bundle);
            if (null != paySession.getActivity()) {
                paySession.getActivity().startActivityForResult(intent, 0x00);
            } else {
                paySession.getContext().startActivity(intent);
            }
        }
    }

    /**
     * 设置进度条
     *
     * @param progressDialog 进度框
     */
    public void setProgressDialog(ProgressDialog progressDialog) {
        // Any earlier dialog reference is replaced without being dismissed, and passing null
        // simply clears it.
        if (null != this.progressDialog) {
            this.progressDialog = null;
        }
        this.progressDialog = progressDialog;
    }

}
