/*
 * Runs the VIP status check for a VipCheckTask. It asks the repository about the task's order
 * number at level "2" for super VIP or "1" otherwise, and emits either the bean or the thrown
 * exception. The task subscribes it on an IO thread.
 */
package app.presenter;

import com.tormedex.bean.VipCheckBean;

import app.api.ApiRepository;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class VipCheckSource implements SingleOnSubscribe<VipCheckBean> {
    public final VipCheckTask task;

    public VipCheckSource(VipCheckTask task){
        this.task = task;
    }
    @Override
    public void subscribe(SingleEmitter<VipCheckBean> emitter) {
        try {
            String level = "1";
            if(task.superVip) {
                level = "2";
            }
            VipCheckBean vipCheckBean = ApiRepository.getInstance(task.presenter.view.getContext()).checkVip(task.orderNum, level);
            emitter.onSuccess(vipCheckBean);

        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
