package app.pay;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay ways (recharge_way) the client knows. A pay way is a code: 5 is the WeChat SDK, 13 WeChat
 * through its H5 (wap) page; a way given by name ("WECHAT_SDK", "WECHAT_WAP"...) is read by its
 * name.
 */
public class PayTypeUtils {

    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_WECHAT_SDK = 5;
    public static final int TYPE_WECHAT_WAP = 13;

    /**
     * The pay ways this client can pay with, sent with the requests that ask the server for pay
     * ways, so it offers only these.
     */
    public static List<String> getSupportList() {
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(TYPE_WECHAT_SDK));
        list.add(String.valueOf(TYPE_WECHAT_WAP));
        return list;
    }

    /** The code of a pay way; TYPE_UNKNOWN for an empty or unknown one. */
    public static int getPayType(String type) {
        if (TextUtils.isEmpty(type)) {
            return TYPE_UNKNOWN;
        }
        String value = type.trim();
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            String upper = value.toUpperCase(java.util.Locale.US);
            if (upper.contains("WECHAT") || upper.contains("WEIXIN")) {
                return upper.contains("WAP") || upper.contains("H5") ? TYPE_WECHAT_WAP : TYPE_WECHAT_SDK;
            }
            return TYPE_UNKNOWN;
        }
    }

    public static boolean isWechatSdkPay(String type) {
        return getPayType(type) == TYPE_WECHAT_SDK;
    }

    public static boolean isWechatWapPay(String type) {
        return getPayType(type) == TYPE_WECHAT_WAP;
    }

    /**
     * Whether the order check after paying runs without the one-minute countdown: only WeChat
     * payments, which return from WeChat before the order is known, are counted down.
     */
    public static boolean isNoCountdownPay(String type) {
        return !isWechatSdkPay(type) && !isWechatWapPay(type);
    }
}
