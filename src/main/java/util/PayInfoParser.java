/*
 * Converts between the pay plugin's query-style payment string and PayParams. parse splits on '&',
 * URL-decodes each value and stores it through set; buildQuery reads the fields back through get
 * in the order of KEYS. set, get and KEYS must name the same keys, and the query key
 * payChannelType is held in the field tradeType.
 */
package util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import model.PayParams;

/**
 * Reads the pay plugin's payment string ("key=value&key=value", values URL-encoded) into
 * PayParams, and writes PayParams back as such a query.
 */
public final class PayInfoParser {

    /**
     * The write order of buildQuery; a key handled by set but missing here is read by parse and
     * never written back.
     */
    private static final String[] KEYS = {"appId", "mhtOrderNo", "mhtOrderName", "mhtOrderType",
            "mhtCurrencyType", "mhtOrderAmt", "mhtOrderDetail", "mhtOrderStartTime", "notifyUrl",
            "mhtCharset", "payChannelType", "mhtSignType", "mhtSignature"};

    private PayInfoParser() {
    }

    /** Null for a blank string or one that names no field. */
    public static PayParams parse(String payment) {
        if (StringUtils.isBlank(payment)) {
            return null;
        }
        PayParams params = new PayParams();
        boolean any = false;
        // Example: "appId=a1&mhtOrderAmt=100&x=y" sets appId and mhtOrderAmt, ignores x and
        // returns the object; a repeated key keeps its last value.
        for (String pair : payment.split("&")) {
            int eq = pair.indexOf('=');
            // Skips pairs with no '=' and pairs with an empty key; the value is everything after
            // the first '=', so it may itself hold '='.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = decode(pair.substring(eq + 1));
            if (set(params, key, value)) {
                any = true;
            }
        }
        // Null when no known key was found, as for "x=y" alone.
        return any ? params : null;
    }

    /** The parameters as a query, in a fixed order; empty fields are left out. */
    public static String buildQuery(PayParams params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (String key : KEYS) {
            String value = get(params, key);
            // Blank values are dropped, so a field holding only spaces or nothing does not appear
            // in the query.
            if (StringUtils.isBlank(value)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // With encode false values go in as stored; continuing the example, buildQuery(params,
            // false) gives "appId=a1&mhtOrderAmt=100".
            sb.append(key).append('=').append(encode ? encode(value) : value);
        }
        return sb.toString();
    }

    private static boolean set(PayParams p, String key, String value) {
        switch (key) {
            case "appId": p.appId = value; return true;
            case "mhtOrderNo": p.mhtOrderNo = value; return true;
            case "mhtOrderName": p.mhtOrderName = value; return true;
            case "mhtOrderType": p.mhtOrderType = value; return true;
            case "mhtCurrencyType": p.mhtCurrencyType = value; return true;
            case "mhtOrderAmt": p.mhtOrderAmt = value; return true;
            case "mhtOrderDetail": p.mhtOrderDetail = value; return true;
            case "mhtOrderStartTime": p.mhtOrderStartTime = value; return true;
            case "notifyUrl": p.notifyUrl = value; return true;
            case "mhtCharset": p.mhtCharset = value; return true;
            case "payChannelType": p.tradeType = value; return true;
            case "mhtSignType": p.mhtSignType = value; return true;
            case "mhtSignature": p.mhtSignature = value; return true;
            default: return false;
        }
    }

    private static String get(PayParams p, String key) {
        switch (key) {
            case "appId": return p.appId;
            case "mhtOrderNo": return p.mhtOrderNo;
            case "mhtOrderName": return p.mhtOrderName;
            case "mhtOrderType": return p.mhtOrderType;
            case "mhtCurrencyType": return p.mhtCurrencyType;
            case "mhtOrderAmt": return p.mhtOrderAmt;
            case "mhtOrderDetail": return p.mhtOrderDetail;
            case "mhtOrderStartTime": return p.mhtOrderStartTime;
            case "notifyUrl": return p.notifyUrl;
            case "mhtCharset": return p.mhtCharset;
            case "payChannelType": return p.tradeType;
            case "mhtSignType": return p.mhtSignType;
            case "mhtSignature": return p.mhtSignature;
            default: return null;
        }
    }

    private static String decode(String value) {
        try {
            // URLDecoder also turns '+' into a space; a malformed escape such as "%2" throws
            // IllegalArgumentException, and the raw text is kept instead.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    private static String encode(String value) {
        try {
            // Spaces become '+', which decode turns back into spaces.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
