package app.presenter;

import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.VipCheckBean;
import com.tormedex.event.EventBusUtils;

import app.analytics2.EventTracker2;
import app.base.AppState;
import app.common.AppPrefs;
import app.ui.ToastHelper;
import o9.SingleObserver;
import r9.Disposable;

public class VipCheckObserver implements SingleObserver<VipCheckBean> {
    public final VipCheckTask task;

    public VipCheckObserver(VipCheckTask task) {
        this.task = task;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(VipCheckBean vipCheckBean) {
        //关闭弹窗，弹出提示
        task.presenter.dismissDialog(task.dialog);
        if (vipCheckBean != null && vipCheckBean.isOpenSuccess()) {
            if(task.superVip){
                AppPrefs.initWithContext(AppState.getAppContext()).putInt("dz.is.super.vip", 1);
                String successDesc = vipCheckBean.msg;
                if (TextUtils.isEmpty(successDesc)) {
                    successDesc = task.presenter.view.getContext().getString(R.string.str_recharge_svip_open_success);
                }
                ToastHelper.showShortToast(successDesc);
                task.presenter.showInstallService();
            }else{
                AppPrefs.initWithContext(AppState.getAppContext()).putInt("", 1);
                String successDesc = vipCheckBean.msg;
                if (TextUtils.isEmpty(successDesc)) {
                    successDesc = task.presenter.view.getContext().getString(R.string.str_vipopen_success);
                }
                EventTracker2.flushQueue();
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

    @Override
    public void onError(Throwable e) {
        task.presenter.dismissDialog(task.dialog);
    }

}
