/*
 * Handles callNo 1011 by returning the shared parser's static readerTurnPageToast. It saves the
 * reader toast switch to preferences.
 */
package config;

import com.tormedex.bean.Interface9000BeanInfo;

import app.common.AppPrefs;
import reader.ReaderTurnPageToast;

public class ReaderTurnPageToastLoader extends ConfigLoader<ReaderTurnPageToast> {
    @Override
    public String getCallNo() {
        return "1011";
    }

    @Override
    public ReaderTurnPageToast parse(String json) {
        Interface9000BeanInfo interface9000Base = new Interface9000BeanInfo();
        interface9000Base.parseSubCallRes(getCallNo(), json);
        return Interface9000BeanInfo.readerTurnPageToast;
    }

    @Override
    public void onResult(ReaderTurnPageToast resultBean) {
        if (resultBean != null) {
            // A null result skips this write, so the previously saved switch value stays in
            // effect.
            AppPrefs.getInstance().setReaderToastSwitch(resultBean.toastSwitch);
        }
    }
}
