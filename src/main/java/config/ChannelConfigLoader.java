/*
 * Handles callNo 1001 by running the shared parser and returning its channel bean. onResult turns
 * the bean's ocpc_loading number into a boolean preference.
 */
package config;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.ChannelBeanInfo;

import app.common.AppPrefs;

public class ChannelConfigLoader extends ConfigLoader<ChannelBeanInfo> {
    @Override
    public String getCallNo() {
        return "1001";
    }

    @Override
    public ChannelBeanInfo parse(String json) {
        Interface9000BeanInfo interface9000Base = new Interface9000BeanInfo();
        interface9000Base.parseSubCallRes(getCallNo(), json);
        return interface9000Base.mChannelBeanInfo;
    }

    @Override
    public void onResult(ChannelBeanInfo resultBean) {
        if (resultBean != null) {
            AppPrefs mPreferenceManager = AppPrefs.getInstance();

            // Only the value 1 enables the flag; any other number, including 0, disables it. A
            // null bean leaves the preference unchanged.
            if (resultBean.ocpc_loading == 1) {
                //OCPC
                mPreferenceManager.setOcpcLoading(true);
            } else {
                //OCPC
                mPreferenceManager.setOcpcLoading(false);
            }
        }
    }
}
