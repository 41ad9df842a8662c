/*
 * Models the share-bonus page. parseJSON fills the set id, background image, rule text and three
 * lists from the "pri" object, and each BonusItem receives the parent's set_id. Static helpers
 * keep a 60-second cooldown after a sign-up, stored through AppPrefs: setLastApplyTimeMills
 * records the time and isApplyCding checks it. getRemainTimeStr turns a count of seconds into an
 * hour, minute and second string, used both for the cooldown and for the item countdowns.
 */
package com.tormedex.functions.bonus.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.tormedex.bean.PublicBean;
import com.iss.bean.BaseBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.base.ScheduledItem;

import app.common.AppPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享红包
 *
 */

public class ShareBonusBean extends PublicBean {


    public String set_id;
    public String bg_img;
    public String rule;
    public ArrayList<BonusItem> act_list;
    public ArrayList<String> carousel_award;
    public ArrayList<ScheduledItem> calendar_list;//活动日期

    public static long getCanApplyCdRemainMills() {
        long currentTimeMillis=System.currentTimeMillis();
        // Positive while within 60,000 ms of the last recorded sign-up. A last sign-up at
        // 1,000,000 with now at 1,030,000 leaves 30,000 ms; once the minute passes the value goes
        // negative.
        return getLastApplyTimeMills() + 60000 - currentTimeMillis;

    }

    public static String getCanApplyCdRemainTimeStr() {
        long remainTime = getCanApplyCdRemainMills();
        // Converts to whole seconds first, since getRemainTimeStr works in seconds; 30,500 ms
        // becomes 30 s, shown as "00分30秒".
        return getRemainTimeStr(remainTime / 1000);


    }

    public static long getLastApplyTimeMills() {
        return AppPrefs.getInstance().getLastApplyShareBonusTime();
    }

    /**
     * isApplyCding reports a cooldown only after this has stored the current time.
     */
    public static void setLastApplyTimeMills() {
        AppPrefs.getInstance().setLastApplyShareBonusTime(System.currentTimeMillis());
    }

    public static boolean isApplyCding() {
        return getCanApplyCdRemainMills() > 0;
    }

    @Override
    public ShareBonusBean parseJSON(JSONObject jsonObj) {

        super.parseJSON(jsonObj);
        if (null != jsonObj) {
            JSONObject jsonObject = jsonObj.optJSONObject("pri");
            if (null != jsonObject) {
                // set_id is read before parseActList runs because that method copies this field
                // into every parsed item.
                set_id = jsonObject.optString("set_id");
                bg_img = jsonObject.optString("bg_img");
                rule = jsonObject.optString("rule");
                act_list = parseActList(jsonObject);
                carousel_award = parseCarouselAwardList(jsonObject);
                calendar_list = parseCalendarList(jsonObject);
            }
        }
        return this;


    }

    private ArrayList<ScheduledItem> parseCalendarList(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("calendar_list");
            // A missing or non-array key makes getJSONArray throw, and the method returns null. An
            // empty array also yields null rather than an empty list, so callers see null in both
            // cases.
            if (null != jsonArray && jsonArray.length() > 0) {
                ArrayList<ScheduledItem> calendarList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ScheduledItem item = new ScheduledItem();
                    item.parseFromJson(jsonArray.optJSONObject(i));
                    calendarList.add(item);
                }

                return calendarList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    private ArrayList<String> parseCarouselAwardList(JSONObject jsonObject) {
        try {
            // Elements are read with optString, so non-string entries are taken in their text form
            // rather than failing the list.
            JSONArray jsonArray = jsonObject.getJSONArray("carousel_award");
            if (null != jsonArray && jsonArray.length() > 0) {
                ArrayList<String> carouselAwardList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    carouselAwardList.add(jsonArray.optString(i));
                }

                return carouselAwardList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private ArrayList<BonusItem> parseActList(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("act_list");
            if (null != jsonArray && jsonArray.length() > 0) {
                ArrayList<BonusItem> bonusItemArrayList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws for any element that is not an object, which discards
                    // the whole list and returns null instead of skipping that entry.
                    BonusItem item = new BonusItem().parseJSON(jsonArray.getJSONObject(i));
                    if (item != null) {
                        item.set_id = set_id;
                    }
                    bonusItemArrayList.add(item);
                }

                return bonusItemArrayList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getRemainTimeStr(long remainTime) {
        // Splits seconds into parts: 3725 s gives h=1, m=2, s=5 and the string "01时02分05秒". Hours
        // are dropped when zero, so 65 s gives "01分05秒".
        long h = remainTime / 60 / 60;
        long m = remainTime / 60 - h * 60;
        long s = remainTime - h * 60 * 60 - m * 60;

        StringBuilder builder = new StringBuilder();
        if (h > 0) {
            if (h < 10) {
                builder.append("0");
            }
            // Only values below 10 are padded, so 12 hours prints as "12时" and 100 hours as
            // "100时".
            builder.append(String.format("%s" + "时", h + ""));

        }
        // Minutes are always written for non-negative input. A negative count such as -5 gives m=0
        // and s=-5, so the result is just "00分".
        if (m >= 0) {
            if (m < 10) {
                builder.append("0");
            }
            builder.append(String.format("%s" + "分", m + ""));

        }
        if (s >= 0) {
            if (s < 10) {
                builder.append("0");
            }

            builder.append(String.format("%s" + "秒", s + ""));


        }
        return builder.toString();
    }


    public static class BonusItem extends BaseBean<BonusItem> {


        public String set_id;
        public String id;
        public String title;
        public String desc;
        public long start_time;
        public long start_remain_time;
        public long end_time;
        public long end_remain_time;
        public int act_status;
        public int user_status;//是否报名——1是、0否
        public int enroll_status;//是否能够报名-1是、0否
        public long count_down_time;
        public String img_url;

        @Override
        public BonusItem parseJSON(JSONObject jsonObj) {
            if (null != jsonObj) {
                id = jsonObj.optString("id");
                title = jsonObj.optString("title");
                desc = jsonObj.optString("desc");
                start_time = jsonObj.optLong("start_time");
                start_remain_time = jsonObj.optLong("start_remain_time");
                end_time = jsonObj.optLong("end_time");
                end_remain_time = jsonObj.optLong("end_remain_time");
                act_status = jsonObj.optInt("act_status");
                user_status = jsonObj.optInt("user_status");
                enroll_status = jsonObj.optInt("enroll_status");
                // Like start_remain_time, this is treated as a count of seconds by the
                // remaining-time getters below. Missing numbers default to 0.
                count_down_time = jsonObj.optLong("count_down_time");
                img_url = jsonObj.optString("img_url");
            }
            return this;
        }

        @Override
        public BonusItem cursorToBean(Cursor cursor) {
            return null;
        }

        @Override
        public JSONObject toJSON() {
            return null;
        }

        @Override
        public ContentValues beanToValues() {
            return null;
        }


        public String getCanAwardRemainTime() {

            return getRemainTimeStr(start_remain_time);


        }

        public String getCanApplyRemainTime() {

            return getRemainTimeStr(count_down_time);


        }

        /**
         * Parses "yyyy-MM-dd HH:mm" in the default time zone and falls back to the current time
         * when the text does not match or is null.
         */
        public Date getStartDateByDateStr(String dateStr) {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                return simpleDateFormat.parse(dateStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new Date();
        }

        public String getStartTimeDateStr() {
            // start_time is taken as epoch milliseconds, so a missing value of 0 formats as the
            // epoch instant in the local zone.
            Date date = new Date(start_time);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                return simpleDateFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";

        }

        /**
         * Uses the same format and zone handling as getStartTimeDateStr, applied to end_time.
         */
        public String getEndTimeDateStr() {
            Date date = new Date(end_time);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                return simpleDateFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";

        }

        /**
         * Both checks compare against exactly 1, so 0 or any other value counts as not applied or
         * not allowed.
         */
        public boolean hasApplied() {
            return 1 == user_status;
        }

        public boolean isCanApply() {
            return 1 == enroll_status;
        }
    }


}
