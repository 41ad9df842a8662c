/*
 * Handles callNo 1009 by returning the shared parser's static rechargeCouponConfig. It stores the
 * coupon-tip flag in preferences.
 */
package config;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.RechargeCouponConfig;

import app.common.AppPrefs;

public class RechargeCouponLoader extends ConfigLoader<RechargeCouponConfig> {
    @Override
    public String getCallNo() {
        return "1009";
    }

    @Override
    public RechargeCouponConfig parse(String json) {
        Interface9000BeanInfo interface9000Base = new Interface9000BeanInfo();
        interface9000Base.parseSubCallRes(getCallNo(), json);
        return Interface9000BeanInfo.rechargeCouponConfig;
    }

    @Override
    public void onResult(RechargeCouponConfig resultBean) {
        if (resultBean != null) {
            // The value is saved under the key dz_recharge_show_coupon_tip; a null bean leaves the
            // old value in place.
            AppPrefs.getInstance().putInt("dz_recharge_show_coupon_tip", resultBean.show_coupon_tip);
        }
    }
}
