/*
 * Runs one VIP-status check when the delay timer ticks: accept ignores the tick value and builds a
 * Single that queries the server on an IO thread through VipCheckSubscriber and delivers the
 * result on the main thread to a VipCheckObserver. Both of them read the four fields.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import app.dialog.LoadingDialog;

/**
 * 开通会员成功检查
 *
 */
public class VipCheckConsumer implements Consumer<Long> {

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
        Single.create(new VipCheckSubscriber(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VipCheckObserver(this));
    }

}
