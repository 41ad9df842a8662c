/*
 * Handles callNo 1010 by returning the shared parser's static rechargeOpenVipConfig. It stores the
 * open-VIP flag in preferences.
 */
package config;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.RechargeOpenVipConfig;

import app.common.AppPrefs;

public class RechargeOpenVipLoader extends ConfigLoader<RechargeOpenVipConfig> {
    @Override
    public String getCallNo() {
        return "1010";
    }

    @Override
    public RechargeOpenVipConfig parse(String json) {
        Interface9000BeanInfo interface9000Base = new Interface9000BeanInfo();
        interface9000Base.parseSubCallRes(getCallNo(), json);
        return Interface9000BeanInfo.rechargeOpenVipConfig;
    }

    @Override
    public void onResult(RechargeOpenVipConfig resultBean) {
        if (resultBean != null) {
            // The value is saved under the key dz_recharge_show_open_vip; a null bean leaves the
            // old value in place.
            AppPrefs.getInstance().putInt("dz_recharge_show_open_vip", resultBean.show_open_vip);
        }
    }
}
