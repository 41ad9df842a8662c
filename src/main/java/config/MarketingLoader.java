/*
 * Handles callNo 1007. parse runs the shared parser and returns its static marketingConfig.
 * onResult ignores the result, so any effect comes from that parsing alone.
 */
package config;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.MarketingConfig;

public class MarketingLoader extends ConfigLoader<MarketingConfig> {
    @Override
    public String getCallNo() {
        return "1007";
    }

    @Override
    public MarketingConfig parse(String json) {
        Interface9000BeanInfo interface9000Base = new Interface9000BeanInfo();
        interface9000Base.parseSubCallRes(getCallNo(), json);
        return Interface9000BeanInfo.marketingConfig;
    }

    @Override
    public void onResult(MarketingConfig resultBean) {
        //no-op
    }
}
