/*
 * Handles the result of a VIP-status check in one of two modes, fixed by the constructor used: the
 * VIP-page flow built from a VipCheckConsumer or the recharge-page flow built from a VipCheckTask.
 * On a successful open, both modes store a VIP preference flag, give feedback and post the same
 * four event-bus messages. On a null or failed response they show the server's message, or an
 * empty one. Errors only close the loading UI. Each constructor leaves one of consumer and task
 * null, so every handler tests task first.
 */
package app.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;
import android.text.TextUtils;

import com.tormedex.bean.VipCheckBean;
import com.tormedex.event.EventBusUtils;

import app.analytics2.EventTracker2;
import app.base.AppState;
import app.common.AppPrefs;
import app.dialog.SuperVipDialog;
import app.dialog.VipSuccessDialog;
import app.ui.ToastHelper;
import com.dianzhong.dxks01.R;

public class VipCheckObserver implements SingleObserver<VipCheckBean> {

    /**
     * Null in recharge-page mode; otherwise the presenter, loading dialog, VIP kind and order all
     * come through it.
     */
    public final VipCheckConsumer consumer;
    /** Set instead of consumer when the check comes from the recharge page (VipCheckTask). */
    public final VipCheckTask task;

    public VipCheckObserver(VipCheckConsumer consumer) {
        this.consumer = consumer;
        this.task = null;
    }

    public VipCheckObserver(VipCheckTask task) {
        this.consumer = null;
        this.task = task;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(VipCheckBean vipOpenBeanInfo) {
        // The task test must come first because consumer is null in that mode.
        if (task != null) {
            onTaskSuccess(vipOpenBeanInfo);
            return;
        }
        // In consumer mode the loading dialog closes on every outcome, before the response is
        // examined.
        consumer.presenter.dismissLoading(consumer.loadingDialog);
        if (vipOpenBeanInfo != null && vipOpenBeanInfo.isOpenSuccess()) {
            //购买成功
            if (consumer.isSuperVip) {
                // Super VIP sets the stored super-VIP flag to 1, shows the super-VIP dialog with
                // the response's subtitle and description, then starts the install service.
                AppPrefs.initWithContext(AppState.getAppContext()).putInt("dz.is.super.vip", 1);
                new SuperVipDialog(consumer.presenter.view.getHostActivity()).showMessage(vipOpenBeanInfo.getSVipSubTitle(), vipOpenBeanInfo.getSVipDesc());
                consumer.presenter.startInstallService();
            } else {
                AppPrefs.initWithContext(AppState.getAppContext()).putInt("", 1);
                EventTracker2.flushQueue();
                // The success dialog is created once and cached on the presenter; later successes
                // rebind its description and show it only when it is not already visible.
                if (consumer.presenter.vipDescDialog == null) {
                    consumer.presenter.vipDescDialog = new VipSuccessDialog(consumer.presenter.view.getHostActivity());
                }
                consumer.presenter.vipDescDialog.bindVipDesc(vipOpenBeanInfo.mVipDesBean);
                if (!consumer.presenter.vipDescDialog.isShowing()) {
                    consumer.presenter.vipDescDialog.show();
                }
            }

            // Posted after either VIP kind succeeds, in the same order as in recharge-page mode.
            EventBusUtils.sendMessage(30028, "CenterDetailActivity", null);
            EventBusUtils.sendMessage(30029, "SingleOrderActivity", null);
            EventBusUtils.sendMessage(500001, "", null);
            EventBusUtils.sendMessage(410016, "", null);
        } else {
            // A null response or a blank msg leaves msg empty, and that empty text is what is
            // shown.
            String msg = "";
            if (vipOpenBeanInfo != null && !TextUtils.isEmpty(vipOpenBeanInfo.msg)) {
                msg = vipOpenBeanInfo.msg;
            }
            consumer.presenter.view.showMessage(msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors close only the active mode's dialog and show no message.
        if (task != null) {
            task.presenter.dismissDialog(task.dialog);
            return;
        }
        consumer.presenter.dismissLoading(consumer.loadingDialog);
    }

    /**
     * The recharge page's check (VipCheckTask): on success a toast tells the user, instead of the
     * VIP dialogs of the VIP page.
     */
    private void onTaskSuccess(VipCheckBean vipCheckBean) {
        //关闭弹窗，弹出提示
        task.presenter.dismissDialog(task.dialog);
        if (vipCheckBean != null && vipCheckBean.isOpenSuccess()) {
            if(task.superVip){
                AppPrefs.initWithContext(AppState.getAppContext()).putInt("dz.is.super.vip", 1);
                String successDesc = vipCheckBean.msg;
                // An empty server message falls back to the string resource for the VIP kind.
                if (TextUtils.isEmpty(successDesc)) {
                    successDesc = task.presenter.view.getContext().getString(R.string.str_recharge_svip_open_success);
                }
                ToastHelper.showShortToast(successDesc);
                // On the task path the install service is started through the task presenter's own
                // showInstallService.
                task.presenter.showInstallService();
            }else{
                AppPrefs.initWithContext(AppState.getAppContext()).putInt("", 1);
                String successDesc = vipCheckBean.msg;
                if (TextUtils.isEmpty(successDesc)) {
                    successDesc = task.presenter.view.getContext().getString(R.string.str_vipopen_success);
                }
                EventTracker2.flushQueue();
                // In this mode, regular VIP reports success through the view's showMessage rather
                // than a toast.
                task.presenter.view.showMessage(successDesc);
            }
            EventBusUtils.sendMessage(30028, "CenterDetailActivity", null);
            EventBusUtils.sendMessage(30029, "SingleOrderActivity", null);
            EventBusUtils.sendMessage(500001, "", null);
            EventBusUtils.sendMessage(410016, "", null);
        } else {
            String des = "";
            if (vipCheckBean != null && !TextUtils.isEmpty(vipCheckBean.msg)) {
                des = vipCheckBean.msg;
            }
            task.presenter.view.showMessage(des);
        }
    }
}
