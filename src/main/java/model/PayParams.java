package model;

/**
 * The parameters of one payment through the WeChat pay plugin, as the merchant's order gives
 * them.
 */
public class PayParams {
    public String appId;
    public String mhtOrderNo;
    public String mhtOrderName;
    public String mhtOrderType;
    public String mhtCurrencyType;
    public String mhtOrderAmt;
    public String mhtOrderDetail;
    public String mhtOrderStartTime;
    public String notifyUrl;
    public String mhtCharset;
    /** The pay channel, e.g. "13" (WeChat); PermissionChecker lists the ones supported. */
    public String tradeType;
    public String mhtSignType;
    public String mhtSignature;

    @Override
    public String toString() {
        return "PayParams{appId=" + appId + ", mhtOrderNo=" + mhtOrderNo + ", mhtOrderName=" + mhtOrderName
                + ", mhtOrderAmt=" + mhtOrderAmt + ", tradeType=" + tradeType + "}";
    }
}
