/*
 * Holds the display material of one feed ad: title, description, the cover or multi-image URLs,
 * the logo as a URL or bitmap, and whether to show the ad tip. FeedAdLoadListener passes it to its
 * image and video material callbacks and to onTemplateViewInflated, and the caller renders it from
 * there.
 */
package com.dz.lib.bridge.declare.ad.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

public class FeedAdMaterial implements Serializable {

    public String title; //标题
    public String imageUrl; //封面图片地址
    public String des;
    public int imageMode; //广告类型视图
    public List<String> imageList; //多图广告图片地址列表
    public String adLogoImageUrl; //广告logo地址

    public boolean isLogoAdTip; //是否显示广告提示语，默认为false

    /**
     * Layout codes 1 to 5 for feed ad items; nothing in this class checks imageMode against them.
     */
    public static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;  // 组图广告
    public static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;  // 小图广告
    public static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;  // 大图广告
    public static final int ITEM_VIEW_TYPE_VIDEO = 4;  // 视频广告
    public static final int ITEM_VIEW_TYPE_VERTICAL_PIC_AD = 5;  // 上下结构广告

    public Bitmap adLogoBitmap;

    /**
     * Leaves out adLogoBitmap and prints the boolean isLogoAdTip in quotes, e.g.
     * isLogoAdTip='false'.
     */
    @Override
    public String toString() {
        return "FeedAdMaterial{" +
                "title='" + title + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", des='" + des + '\'' +
                ", imageMode=" + imageMode +
                ", imageList=" + imageList +
                ", adLogoImageUrl='" + adLogoImageUrl + '\'' +
                ", isLogoAdTip='" + isLogoAdTip + '\'' +        //是否显示广告提示语，默认false
                '}';
    }
}
