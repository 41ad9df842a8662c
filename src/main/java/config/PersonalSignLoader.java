/*
 * Handles callNo 1003. parse runs the shared parser and returns its static personalSignConfigInfo.
 * onResult ignores the result, so any effect comes only from that parsing step.
 */
package config;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.PersonalSignConfigInfo;

public class PersonalSignLoader extends ConfigLoader<PersonalSignConfigInfo> {
    @Override
    public String getCallNo() {
        return "1003";
    }

    @Override
    public PersonalSignConfigInfo parse(String json) {
        Interface9000BeanInfo interface9000Base = new Interface9000BeanInfo();
        interface9000Base.parseSubCallRes(getCallNo(), json);
        return Interface9000BeanInfo.personalSignConfigInfo;
    }

    @Override
    public void onResult(PersonalSignConfigInfo resultBean) {
        // no-op
    }
}
