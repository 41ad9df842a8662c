/*
 * Handles callNo 2001. It takes an AdConfig from the shared parser's unlockchapterInfo and copies
 * eighteen of its fields into static fields of AbTestGate. The values live only in process memory,
 * so they hold only until the process ends and this config is loaded again.
 */
package config;

import com.tormedex.bean.Interface9000BeanInfo;

import app.model.AdConfig;
import abtest.AbTestGate;

public class UnlockChapterLoader extends ConfigLoader<AdConfig> {
    @Override
    public String getCallNo() {
        return "2001";
    }

    @Override
    public AdConfig parse(String json) {
        Interface9000BeanInfo interface9000Base = new Interface9000BeanInfo();
        interface9000Base.parseSubCallRes(getCallNo(), json);
        return interface9000Base.unlockchapterInfo;
    }

    @Override
    public void onResult(AdConfig resultBean) {
        // A null config skips every assignment, so all AbTestGate values from any earlier load
        // stay in place.
        if (resultBean != null) {
            try {
                // Values are copied as they arrive, with no range or consistency checks, so each
                // server value becomes the gate setting directly.
                AbTestGate.unlockChapterNumber = resultBean.unlockChapterNumber;
                AbTestGate.freeAdNumber = resultBean.freeAdNumber;
                AbTestGate.intervalNumber = resultBean.intervalNumber;
                AbTestGate.mistakePercent = resultBean.mistakePercent;
                AbTestGate.isFull = resultBean.isFull;
                AbTestGate.freeAdTime = resultBean.freeAdTime;
                AbTestGate.freeAdType = resultBean.freeAdType;
                AbTestGate.insertStoreLine = resultBean.insertStoreLine;
                AbTestGate.intervalLarge = resultBean.intervalLarge;
                AbTestGate.insertShelfPos = resultBean.insertShelfPos;
                AbTestGate.bannerPeriodSecond = resultBean.bannerPeriodSecond;
                AbTestGate.unlockListenHour = resultBean.unlockListenHour;
                AbTestGate.freeUserShowTts = resultBean.freeUserShowTts;
                AbTestGate.showOaidSettingPeriod = resultBean.showOaidSettingPeriod;
                AbTestGate.showOaidSetting = resultBean.showOaidSetting;
                AbTestGate.adGiftUpper = resultBean.adGiftUpper;
                AbTestGate.adGiftKd = resultBean.adGiftKd;
                AbTestGate.bookOpenAdEnable = resultBean.bookOpenAdEnable;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
