/*
 * Turns a result map's five-character "err_code" into a user-facing message and flags codes 1 and
 * 2 as special. Both methods read the last two characters as an integer, give a fallback for any
 * other length or an unparseable suffix, and log only the parse failure.
 */
package pay.error;

import com.dzrecharge.utils.PayLog;

import java.util.Map;

public class PayErrorMessages {

    /**
     * Codes listed with an empty string yield ""; unlisted codes return the map's "errdes" value,
     * which is null when that key is absent. Example: "00014" gives 14, so the weak-network
     * message.
     */
    public static String getErrorMessage(Map<String, String> map) {
        String errcode = map.get("err_code");
        String share_errco = "";
        // A missing code or any length other than five returns "" without logging.
        if (errcode == null || 5 != errcode.length()) {
            return share_errco;
        }
        try {
            // substring(3) keeps the last two characters; a non-numeric suffix throws, is caught
            // below, and leaves share_errco as "".
            switch (Integer.valueOf(errcode.substring(3))) {
                case 0:
                    share_errco = "";
                    break;
                case 1:
                    share_errco = "";
                    break;
                case 2:
                    share_errco = "";
                    break;
                case 10:
                    share_errco = "";
                    break;
                case 12:
                case 13:
                    share_errco = "加载失败，请稍候重试";
                    break;
                case 14:
                    share_errco = "网络不给力，请稍候重试";
                    break;
                case 16:
                    share_errco = "网络未连接，请连网后重试";
                    break;
                case 17:
                    share_errco = "未完成充值，订单已取消";
                    break;
                case 19:
                    share_errco = "加载失败，请稍候重试";
                    break;
                case 20:
                case 24:
                    share_errco = "订单请求失败,请稍后重试";
                    break;
                case 23:
                    share_errco = "加载失败，请稍候重试";
                    break;
                case 25:
                    share_errco = "";
                    break;
                case 31:
                    share_errco = "该优惠券与其他订单绑定中，请稍后重试";
                    break;
                case 32:
                    share_errco = "该优惠券已被使用，请重新选择";
                    break;
                default:
                    share_errco = map.get("errdes");
                    break;
            }
        } catch (Exception e) {
            PayLog.l(e);
        }
        return share_errco;
    }

    /**
     * Whether the last two digits of the five-character error code are 1 or 2.
     *
     * @param map Map<String, String>
     * @return boolean
     */
    public static boolean isSpecialErrorCode(Map<String, String> map) {
        String errcode = map.get("err_code");
        if (errcode == null || 5 != errcode.length()) {
            return false;
        }
        try {
            // Example: "12301" gives 1, so true; "12314" gives 14, so false.
            switch (Integer.valueOf(errcode.substring(3))) {
                case 1:
                case 2:
                    return true;
                default:
                    return false;
            }
        } catch (Exception e) {
            PayLog.l(e);
        }
        return false;
    }
}
