/*
 * Handles callNo 1006. It sends a fixed one-entry parameter map and returns the shared parser's
 * static commonConfig. onResult saves the ad-init hours, then starts ad initialization when
 * preferences allow it and the ad manager is not yet initialized.
 */
package config;

import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.CommonConfig;

import java.util.HashMap;

import ad2.AdManagerImpl;
import app.common.AppPrefs;
import app.util.ChapterCache;

public class CommonConfigLoader extends ConfigLoader<CommonConfig> {
    @Override
    public String getCallNo() {
        return "1006";
    }

    @Override
    public String getParams() {
        // ChapterCache.mapToString serializes this map, and the result becomes this call's value
        // inside the request's params object.
        String notifyStr = "test";
        String notifyValue = "77868";
        HashMap<String, String> paramNotify = new HashMap<>();
        paramNotify.put(notifyStr, notifyValue);
        return ChapterCache.mapToString(paramNotify);
    }

    @Override
    public CommonConfig parse(String json) {
        Interface9000BeanInfo interface9000Base = new Interface9000BeanInfo();
        interface9000Base.parseSubCallRes(getCallNo(), json);
        // The result is read from a static field after parseSubCallRes runs, so the call order
        // above matters.
        return Interface9000BeanInfo.commonConfig;
    }

    @Override
    public void onResult(CommonConfig resultBean) {
        if (resultBean != null) {
            try {
                AppPrefs preference = AppPrefs.getInstance();
                preference.setIntAdHours(resultBean.initAdHours);
                // The hasInit check skips AppContext.initAd when the ad manager already reports
                // itself initialized, so a repeated config load does not trigger it again.
                if (preference.canInitAd() && !AdManagerImpl.getInstance().hasInit()) {
                    AppContext.initAd();
                }
                ALog.log("canInitAd", "hasInit:" + AdManagerImpl.getInstance().hasInit());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
