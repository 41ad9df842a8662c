package app.presenter;

import app.dialog.LoadingDialog;

/**
 * 开通会员成功检查
 *
 */
public class VipCheckConsumer implements u9.g_2<Long> {

    public final VipPresenter2 presenter;
    public final boolean isSuperVip;
    public final String orderId;
    public final LoadingDialog loadingDialog;

    public VipCheckConsumer(VipPresenter2 presenter1, boolean isSuperVip, String orderId, LoadingDialog loadingDialog) {
        this.presenter = presenter1;
        this.isSuperVip = isSuperVip;
        this.orderId = orderId;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void accept(Long aLong) {
        o9.t_2.c(new VipCheckSubscriber(this))
                .i(ma.a.b())
                .d(q9.a.a())
                .a(new VipCheckObserver(this));
    }

}
