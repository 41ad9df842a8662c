/*
 * Numbers each ad slot as an int constant. The values run from 0 to 31 with no gaps or repeats, so
 * each value names exactly one slot. Interface fields are implicitly public static final.
 */
package com.dz.lib.bridge.declare.ad;

public interface AdPosition {
    // 默认激励视频广告ID
    int defaultRewardAdId = 0;

    // 开屏广告ID
    int splashAdId = 1;

    //解锁章节弹窗激励视频广告id
    int unlockChapterVideoAdId = 2;

    // 阅读中途观看广告
    int readerVideoAdId = 3;
    
    //阅读中插广告
    int readFeedAdId = 4;

    // 书籍详情页面视频墙
    int bookDetailAdId = 5;

    // 搜索页面视频墙
    int searchAdId = 6;

    //阅读页banner广告
    int readBanner = 7;

    //书架
    int shelfFeedAdId = 8;

    int storeFeedAdId = 9;

    //插屏
    int insertPageFeedAdId = 10;

    //每日签到屏广告
    int signVideoAdId = 11;

    //每日签到弹窗信息流广告
    int signFeedAdId = 12;

    //签到页面视频广告
    int signTaskVideoAdId = 13;

    //分享赚钱视频广告
    int shareBonusVideoAdId = 14;

    //步数奖励
    int stepVideoAdId = 15;

    /**
     * Slots 16 and 18 share the FeedZxr suffix with slot 17.
     */
    int shareBonusFeedZxrAdId = 16;
    //步数信息流
    int stepFeedZxrAdId = 17;

    int signFeedZxrAdId = 18;

    //签到视频任务
    int signVideoTaskVideoAdId = 19;

    //滚轮周边浮层广告
    int adWheel = 20;

    /**
     * Slots 21 to 31 carry only their numbers as names.
     */
    int position_21 = 21;

    int position_22 = 22;
    int position_23 = 23;
    int position_24 = 24;
    int position_25 = 25;
    int position_26 = 26;
    int position_27 = 27;
    int position_28 = 28;
    int position_29 = 29;
    int position_30 = 30;
    int position_31 = 31;

}
