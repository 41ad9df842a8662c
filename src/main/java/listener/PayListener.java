package listener;

import com.ipaynow.wechatpay.plugin.core.network.response.PayResponse;

/**
 * Told the outcome of a payment made through the WeChat pay plugin (payment.PayManager).
 */
public interface PayListener {
    void onPayResult(PayResponse response);
}
