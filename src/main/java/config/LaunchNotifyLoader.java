/*
 * Handles callNo 1005. It returns the shared parser's static launchNotifyConfig and starts the
 * load tracker's notify when launch notify is on.
 */
package config;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.LaunchNotifyConfig;

import tracker.LoadTracker;

public class LaunchNotifyLoader extends ConfigLoader<LaunchNotifyConfig> {
    @Override
    public String getCallNo() {
        return "1005";
    }

    @Override
    public LaunchNotifyConfig parse(String json) {
        Interface9000BeanInfo interface9000Base = new Interface9000BeanInfo();
        interface9000Base.parseSubCallRes(getCallNo(), json);
        return Interface9000BeanInfo.launchNotifyConfig;
    }

    @Override
    public void onResult(LaunchNotifyConfig resultBean) {
        try {
            if (resultBean != null) {
                // The decision comes from the static isLaunchNotify, not from the bean's fields;
                // the bean only has to be non-null.
                if (LaunchNotifyConfig.isLaunchNotify()) {
                    LoadTracker.getInstance().startNotify();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
