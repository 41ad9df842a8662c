/*
 * Carries the settings for one reward feed ad, parsed from a JSON string with Gson, and maps two
 * of its codes to display values. readerColorStyle picks the background and text colors.
 * channelType picks a platform tag equal to AdPlatform's DZJH, WBL or LY. The reward feed listener
 * callbacks take it as a parameter, and RewardResult holds it as a field.
 */
package com.dz.lib.bridge.declare.ad.bean;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

public class RewardFeedAdConfig implements Serializable {
    public String bookId;

    public static final int COLOR_STYLE_YELLOW = 1;
    public static final int COLOR_STYLE_GREEN2 = 6;
    public static final int COLOR_STYLE_PINK2 = 8;
    public static final int COLOR_STYLE_WHITE = 5;


    /**
     * Night mode is style 4; it has no COLOR_STYLE_ name, but both color getters test for it.
     */
    public static final int NIGHT_MODE_COLOR_INDEX = 4;
    public static final int COLOR_STYLE_YELLOW2 = 7;

    /*
    渠道类型:1.sdk(直接聚合的sdk视为渠道) 2.第三方(第三方流量) 3 联运
    */
    public int channelType = 1;

    public String cid;
    public int base;
    public int type;
    public int awardType;
    public int amount;
    public int timeOut;
    public String awardWord;
    public String title;
    public String pageWord;
    public String awardKey;
    public int count;
    public String btnImg;
    public int from;

    public boolean isFreeBook;

    /**
     * 阅读器背景色
     */
    public int readerColorStyle = COLOR_STYLE_WHITE;

    /**
     * 章节序号
     */
    public int chapterIndex;

    /**
     * Maps readerColorStyle to an ARGB int via Color.parseColor, and styles 1 and 7 share one
     * color. A value with no case, such as 2 or 3, leaves backgroundColor at 0. A new instance has
     * style 5, so it takes the COLOR_STYLE_WHITE branch.
     */
    public int getBackgroundColor() {
        int backgroundColor = 0;
        switch (readerColorStyle) {
            case COLOR_STYLE_YELLOW:
            case COLOR_STYLE_YELLOW2:
                backgroundColor = Color.parseColor("#FFFCF1E2");
                break;
            case NIGHT_MODE_COLOR_INDEX:
                backgroundColor = Color.parseColor("#FF151414");
                break;
            case COLOR_STYLE_GREEN2:
                backgroundColor = Color.parseColor("#FFE5F1E1");
                break;
            case COLOR_STYLE_PINK2:
                backgroundColor = Color.parseColor("#FFF6DED4");
                break;
            case COLOR_STYLE_WHITE:
                backgroundColor = Color.parseColor("#FFEFEFEF");
                break;
        }
        return backgroundColor;
    }


    /**
     * Returns null for a null or empty string, and also when Gson throws on bad JSON, so callers
     * must check for null. The class has a no-argument constructor, so Gson keeps channelType 1
     * and readerColorStyle 5 when the JSON lacks those keys. Gson skips static fields by default,
     * so the constants are never read from JSON.
     */
    public static RewardFeedAdConfig parseJson(String adInfo) {
        if (TextUtils.isEmpty(adInfo)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(adInfo, RewardFeedAdConfig.class);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The default label shares the case 1 branch, so any channelType other than 2 or 3, e.g. 0 or
     * 9, yields "DZJH". The empty initial value is never returned.
     */
    public String getAdPlatform() {
        String adPlatform = "";
        switch (channelType) {
            default:
            case 1:
                adPlatform = "DZJH";
                break;
            case 2:
                adPlatform = "WBL";
                break;
            case 3:
                adPlatform = "LY";
                break;
        }
        return adPlatform;
    }

    /**
     * Only style 4 switches to the light text color; every other style, listed or not, keeps the
     * initial "#B3000000".
     */
    public int getTextColor() {
        int textColor = Color.parseColor("#B3000000");
        switch (readerColorStyle) {
            case COLOR_STYLE_YELLOW:
            case COLOR_STYLE_YELLOW2:
            case COLOR_STYLE_GREEN2:
            case COLOR_STYLE_WHITE:
            case COLOR_STYLE_PINK2:
                textColor = Color.parseColor("#B3000000");
                break;
            case NIGHT_MODE_COLOR_INDEX:
                textColor = Color.parseColor("#B3FFFFFF");
                break;
        }
        return textColor;
    }
}
