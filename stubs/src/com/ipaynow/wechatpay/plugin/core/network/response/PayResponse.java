// Stand-in for the ipaynow WeChat-plugin's answer of its pay server: result code ("00" done,
// "01" failed, "02" cancelled), error code and message, and the answer's parameters.
package com.ipaynow.wechatpay.plugin.core.network.response;

import java.util.HashMap;

public class PayResponse {
    public String resultCode;
    public String errorCode;
    public String respMsg;
    public HashMap<String, String> params = new HashMap<>();
}
