/*
 * Timer callback behind delayDismissLoading. When the 3-second timer fires, it builds a Single
 * from VipCheckSource, runs the check on an IO thread and delivers the outcome to VipCheckObserver
 * on the main thread. Its fields carry the presenter, level flag, order number and dialog to both.
 */
package app.presenter;

import app.dialog.LoadingDialog;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class VipCheckTask implements Consumer<Long> {
    public final RechargeListPresenterImpl presenter;
    public final boolean superVip;
    public final String orderNum;
    public final LoadingDialog dialog;

    public VipCheckTask(RechargeListPresenterImpl rechargeListPresenter,final boolean superVip, final String orderNum, final LoadingDialog dialog){
        this.presenter = rechargeListPresenter;
        this.superVip = superVip;
        this.orderNum = orderNum;
        this.dialog = dialog;
    }

    @Override
    public void accept(Long aLong) {
        Single.create(new VipCheckSource(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VipCheckObserver(this));
    }

}
