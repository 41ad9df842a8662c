package app.presenter;

import app.dialog.LoadingDialog;
import ma.Schedulers;
import o9.Single;
import q9.AndroidSchedulers;
import u9.Consumer;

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
                .i(Schedulers.b())
                .d(AndroidSchedulers.mainThread())
                .a(new VipCheckObserver(this));
    }

}
