package config;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.SwitchBeanInfo;

import app.common.AppPrefs;

public class SwitchConfigLoader extends ConfigLoader<SwitchBeanInfo> {
    @Override
    public String getCallNo() {
        return "1000";
    }

    @Override
    public String getParams() {
        // Under org.json's put rules, null leaves callNo 1000 without an entry in the request's
        // params object.
        return null;
    }

    @Override
    public SwitchBeanInfo parse(String json) {
        Interface9000BeanInfo interface9000Base = new Interface9000BeanInfo();
        interface9000Base.parseSubCallRes(getCallNo(), json);
        return interface9000Base.switchBeanInfo;
    }

    @Override
    public void onResult(SwitchBeanInfo resultBean) {
        try {
            if (resultBean != null) {
                AppPrefs preference = AppPrefs.getInstance();
                if (resultBean.showdetail == 1) {
                    preference.setDetailCopyright(false);
                } else {
                    preference.setDetailCopyright(true);
                }
                preference.setContactPhoneQz(resultBean.contact_phoneqz);
                preference.setContactPhone(resultBean.contact_phone);

                // auto_order_chapter is compared as a string; only "2" enables auto ordering, and
                // null or any other value disables it.
                if ("2".equals(resultBean.auto_order_chapter)) {
                    preference.setAutoOrderChapter(true);
                } else {
                    preference.setAutoOrderChapter(false);
                }
                String readerVipTipStr = resultBean.getReader_vip_book_tip();
                String readerNoVipTipStr = resultBean.getReader_no_vip_book_tip();
                String readerSVipTipStr = resultBean.getReader_svip_book_tip();

                // All three setters are called whatever the tip values are, so empty tips from the
                // server overwrite stored ones.
                preference.setVipTip(readerVipTipStr);
                preference.setNoVipTip(readerNoVipTipStr);
                preference.setSuperVipTip(readerSVipTipStr);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
