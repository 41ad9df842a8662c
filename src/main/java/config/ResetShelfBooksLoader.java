/*
 * Handles callNo 1004 by returning the shared parser's static resetShelfBooksConfig. When its
 * static isOpen flag is set, it asks the built-in book manager to load its build info.
 */
package config;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.ResetShelfBooksConfig;

import app.shelf.BuiltInBookManager;

public class ResetShelfBooksLoader extends ConfigLoader<ResetShelfBooksConfig> {
    @Override
    public String getCallNo() {
        return "1004";
    }

    @Override
    public ResetShelfBooksConfig parse(String json) {
        Interface9000BeanInfo interface9000Base = new Interface9000BeanInfo();
        interface9000Base.parseSubCallRes(getCallNo(), json);
        return Interface9000BeanInfo.resetShelfBooksConfig;
    }

    @Override
    public void onResult(ResetShelfBooksConfig resultBean) {
        try {
            // The static isOpen flag decides here, not the returned bean, so a null bean still
            // triggers loading when the flag is set.
            if (ResetShelfBooksConfig.isOpen) {
                BuiltInBookManager.getInstance().loadBuildInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
