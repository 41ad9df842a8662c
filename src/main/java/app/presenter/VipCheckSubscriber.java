/*
 * Performs the blocking status request for a VipCheckConsumer's order and turns any thrown
 * exception into an error signal, so it reaches the observer's onError.
 */
package app.presenter;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import com.tormedex.bean.VipCheckBean;

import app.api.ApiRepository;

public class VipCheckSubscriber implements SingleOnSubscribe<VipCheckBean> {

    public final VipCheckConsumer consumer;

    public VipCheckSubscriber(VipCheckConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void subscribe(SingleEmitter<VipCheckBean> emitter) {
        try {
            // Type "2" is sent for super VIP and "1" otherwise.
            String type = "1";
            if (consumer.isSuperVip) {
                type = "2";
            }
            emitter.onSuccess(ApiRepository.getInstance(consumer.presenter.view.getContext()).checkVip(consumer.orderId, type));
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
