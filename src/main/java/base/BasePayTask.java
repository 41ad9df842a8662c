package base;

import com.ipaynow.wechatpay.plugin.core.network.response.PayResponse;

import model.PayParams;

/**
 * One payment of the pay plugin: its parameters, and what it does with the pay server's answer.
 */
public abstract class BasePayTask {

    public PayParams payParams;

    public abstract void onResult(PayResponse resp);
}
