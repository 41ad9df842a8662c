/*
 * Holds ad settings read from a JSON config. parseJson overwrites every field from its key,
 * falling back to a default for each key, and returns this instance for chaining. Before parseJson
 * runs, or when it gets null, the fields keep their declared initial values.
 */
package app.model;

import org.json.JSONObject;

/**
 * 广告配置相关信息
 */
public class AdConfig {
    /**
     * These five fields start at 0. They get their fallbacks (3, 10, 5, 10, 1 in declaration
     * order) only when parseJson sees a non-null object.
     */
    public int intervalNumber;
    public int unlockChapterNumber;
    public int freeAdNumber;
    public int freeAdTime;
    public int freeAdType;

    public boolean isFull = true;
    public double mistakePercent = 0;
    public int insertStoreLine = 3;
    public int intervalLarge = 3;
    public int insertShelfPos = 2;
    public int bannerPeriodSecond = 60;
    public int unlockListenHour = 1;
    public int freeUserShowTts = 1;
    public int showOaidSettingPeriod = 1;
    public int showOaidSetting = 0;
    public int adGiftUpper = 0;
    public int adGiftKd;
    public int bookOpenAdEnable = 0;

    /**
     * parseJson 解析配置化json
     *
     * @param json json
     * @return AdConfig
     */
    public AdConfig parseJson(JSONObject json) {
        if (json != null) {
            // The keys for these counts end in Numb (intervalNumb, unlockChapterNumb, freeAdNumb),
            // not Number like the fields.
            intervalNumber = json.optInt("intervalNumb", 3);
            unlockChapterNumber = json.optInt("unlockChapterNumb", 10);
            freeAdTime = json.optInt("freeAdTime", 10);
            freeAdType = json.optInt("freeAdType", 1);
            freeAdNumber = json.optInt("freeAdNumb", 5);

            insertStoreLine = json.optInt("insertStoreLine", 3);
            intervalLarge = json.optInt("intervalLarge", 3);
            insertShelfPos = json.optInt("insertShelfPos", 2);

            mistakePercent = json.optDouble("mistakePercent", 0);
            isFull = json.optBoolean("isFull", true);
            bannerPeriodSecond = json.optInt("bannerPeriodSecond", 60);
            unlockListenHour = json.optInt("unlockListenHour", 1);
            freeUserShowTts = json.optInt("freeUserShowTts", 1);
            showOaidSettingPeriod = json.optInt("showOaidSettingPeriod", 1);
            showOaidSetting = json.optInt("showOaidSetting", 0);
            adGiftUpper = json.optInt("adGiftUpper", 0);
            // adGiftKd starts at 0 but falls back to 30 when the key is missing. This differs from
            // the initialized fields above, whose starting values equal their fallbacks.
            adGiftKd = json.optInt("adGiftKd", 30);

            bookOpenAdEnable = json.optInt("bookOpenAdEnable", 0);
        }
        return this;
    }
}
