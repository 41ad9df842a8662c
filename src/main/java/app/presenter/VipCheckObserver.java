package app.presenter;

import android.text.TextUtils;

import com.tormedex.bean.VipCheckBean;
import com.tormedex.event.EventBusUtils;

import app.analytics2.EventTracker2;
import app.base.AppState;
import app.common.AppPrefs;
import app.dialog.SuperVipDialog;
import app.dialog.VipSuccessDialog;

public class VipCheckObserver implements o9.v_2<VipCheckBean> {

    public final VipCheckConsumer consumer;

    public VipCheckObserver(VipCheckConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onSubscribe(r9.b d) {
    }

    @Override
    public void onSuccess(VipCheckBean vipOpenBeanInfo) {
        consumer.presenter.dismissLoading(consumer.loadingDialog);
        if (vipOpenBeanInfo != null && vipOpenBeanInfo.isOpenSuccess()) {
            //购买成功
            if (consumer.isSuperVip) {
                AppPrefs.initWithContext(AppState.getAppContext()).putInt("dz.is.super.vip", 1);
                new SuperVipDialog(consumer.presenter.view.getHostActivity()).showMessage(vipOpenBeanInfo.getSVipSubTitle(), vipOpenBeanInfo.getSVipDesc());
                consumer.presenter.startInstallService();
            } else {
                AppPrefs.initWithContext(AppState.getAppContext()).putInt("", 1);
                EventTracker2.flushQueue();
                if (consumer.presenter.vipDescDialog == null) {
                    consumer.presenter.vipDescDialog = new VipSuccessDialog(consumer.presenter.view.getHostActivity());
                }
                consumer.presenter.vipDescDialog.bindVipDesc(vipOpenBeanInfo.mVipDesBean);
                if (!consumer.presenter.vipDescDialog.isShowing()) {
                    consumer.presenter.vipDescDialog.show();
                }
            }

            EventBusUtils.sendMessage(30028, "CenterDetailActivity", null);
            EventBusUtils.sendMessage(30029, "SingleOrderActivity", null);
            EventBusUtils.sendMessage(500001, "", null);
            EventBusUtils.sendMessage(410016, "", null);
        } else {
            String msg = "";
            if (vipOpenBeanInfo != null && !TextUtils.isEmpty(vipOpenBeanInfo.msg)) {
                msg = vipOpenBeanInfo.msg;
            }
            consumer.presenter.view.showMessage(msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        consumer.presenter.dismissLoading(consumer.loadingDialog);
    }
}
