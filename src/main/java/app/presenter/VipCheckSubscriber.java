package app.presenter;

import com.tormedex.bean.VipCheckBean;

import app.api.ApiRepository;

public class VipCheckSubscriber implements o9.w_2<VipCheckBean> {

    public final VipCheckConsumer consumer;

    public VipCheckSubscriber(VipCheckConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void subscribe(o9.u_2<VipCheckBean> emitter) {
        try {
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
