/*
 * Handles callNo 1002. parse runs the shared parser and returns its static shelfMoreActionInfo.
 * onResult ignores the result, so any effect comes from that parsing alone.
 */
package config;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.ShelfMoreActionInfo;

public class ShelfMoreActionLoader extends ConfigLoader<ShelfMoreActionInfo> {
    @Override
    public String getCallNo() {
        return "1002";
    }

    @Override
    public ShelfMoreActionInfo parse(String json) {
        Interface9000BeanInfo interface9000Base = new Interface9000BeanInfo();
        interface9000Base.parseSubCallRes(getCallNo(), json);
        return Interface9000BeanInfo.shelfMoreActionInfo;
    }

    @Override
    public void onResult(ShelfMoreActionInfo resultBean) {
        //no-op
    }
}
