/*
 * Relays the reader's reward-feed ad callbacks into reporting, reader display changes and award
 * granting. ReaderRewardFeedListener receives each ad event and reports a state code through
 * ReaderPresenter.reportReadEvent. For errors, closes and focus changes it also restores
 * fullscreen reading when the host is a ReaderActivity. A reward is normalised in the callback,
 * then granted on the main thread by RewardGrantRunnable, which takes one of three paths by award
 * type. Tapping the guide bar opens the recharge list, and a successful payment applies the same
 * award as a watched feed.
 */
package app.presenter;

import com.dz.lib.bridge.declare.ad.bean.RewardFeedAdConfig;
import com.dz.lib.bridge.declare.ad.bean.RewardFeedResult;
import com.dz.lib.bridge.declare.ad.bean.RewardResult;
import com.dz.lib.bridge.declare.ad.listener.ActivityLifecycleListener;
import com.dz.lib.bridge.declare.ad.listener.RewardFeedListener;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.pay.Listener;
import com.tormedex.view.reader.ReaderRecommendView;
import com.dzrecharge.constant.RechargeAction;

import app.analytics2.EventTracker;
import app.analytics2.EventTracker2;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.listener.ReaderActionListener;
import app.task.TaskExecutor;
import app.view.ReaderMenuView;

import java.util.Map;

public class ReaderRewardPresenter {
    private ReaderMenuView readerView;
    private BookInfo bookInfo;
    /**
     * Holds the pending reward-feed config; onPageShow sets it to null once a feed is shown.
     */
    public RewardFeedAdConfig rewardFeedAdConfig;

    public ReaderRewardPresenter(ReaderMenuView mReaderView) {
        this.readerView = mReaderView;
    }

    /**
     * As a static class it has no reference to an outer ReaderRewardPresenter; everything it
     * reaches comes through its two constructor arguments.
     */
    public static class ReaderRewardFeedListener implements RewardFeedListener {
        private ReaderPresenter readerRewardPresenter;
        private ReaderActionListener readerActionListener;

        public ReaderRewardFeedListener(ReaderPresenter readerRewardPresenter, ReaderActionListener readerActionListener) {
            this.readerRewardPresenter = readerRewardPresenter;
            this.readerActionListener = readerActionListener;
        }

        /**
         * 获取到了激励信息流
         */
        @Override
        public void onLoadSuccess(String scene, RewardFeedResult result, RewardFeedAdConfig adConfig, ActivityLifecycleListener lifecycleListener, long adPositionId) {
            ALog.debug("loadRewardFeed", "onLoadSuccess:adId:" + scene);
            EventTracker2.reportAdPosition(scene, adPositionId);
            // A successful load reports state "9", after the ad position has been recorded.
            readerRewardPresenter.reportReadEvent(scene, "9", "ydq", adConfig.getAdPlatform(), "加载成功");
        }

        /**
         * 开始加载信息流
         */
        @Override
        public void onLoadStart(String scene, RewardFeedAdConfig adConfig) {
            // State "0" marks the start of a load.
            readerRewardPresenter.reportReadEvent(scene, "0", "ydq", adConfig.getAdPlatform(), "加载");
        }

        /**
         * 加载错误
         */
        @Override
        public void onError(String scene, String error, RewardFeedAdConfig adConfig) {
            // A failed load reports state "5" with the error text, then moves the reader on to the
            // next chapter.
            readerRewardPresenter.reportReadEvent(scene, "5", "ydq", adConfig.getAdPlatform(), error);
            readerRewardPresenter.nextChapter();
            if (readerRewardPresenter.getReaderView() instanceof ReaderActivity) {
                ((ReaderActivity) readerRewardPresenter.getReaderView()).applyFullscreenReader(0);
            }
        }

        /**
         * 领取奖励
         */
        @Override
        public void onReward(String scene, RewardResult result) {
            RewardFeedAdConfig adConfig = result.adConfig;

            int adType = adConfig.type;
            int awardType = adConfig.awardType;
            // Missing values are filled in before granting: earnings of zero or less fall back to
            // the config's base, and award_times of zero or less becomes 1. For example, earnings
            // 0, base 20 and award_times 0 become earnings 20 and award_times 1.
            if (result.earnings <= 0) {
                result.earnings = adConfig.base;
            }
            if (result.award_times <= 0) {
                result.award_times = 1;
            }

            EventTracker.getInstance().trackRewardFeedAward(adType, awardType, "触发领取", adConfig.getAdPlatform());

            // The grant is posted to the main thread, while the "4" report below runs on the
            // calling thread.
            TaskExecutor.executeOnMain(new RewardGrantRunnable(this, awardType, adConfig, result));
            readerRewardPresenter.reportReadEvent(scene, "4", "ydq", adConfig.getAdPlatform(), "领取奖励");
        }

        /**
         * 点击具体item
         */
        @Override
        public void onAdItemClick(String scene, String adId, RewardFeedAdConfig adConfig) {
            // State "2" marks a click on an ad item.
            readerRewardPresenter.reportReadEvent(scene, "2", "ydq", adConfig.getAdPlatform(), "点击");
        }

        @Override
        public void onAdItemShow(String scene, String adId) {

        }

        @Override
        public void onAdItemLpClose(String scene, String adId) {

        }

        /**
         * 引导点击，跳转充值
         */
        @Override
        public void onBarClick(String scene, RewardFeedAdConfig adConfig) {
            // The pay listener keeps this listener and the config, so a successful recharge
            // applies this same feed's award.
            RewardPayListener rewardPayListener = new RewardPayListener(this, adConfig);
            RechargeListPresenterImpl.openRechargeList(readerRewardPresenter.getReaderView().getHostActivity(),
                    rewardPayListener, "readerRewardFeedAd", "阅读器激励信息流", RechargeAction.RECHARGE.ordinal(), null, null, null, null, "");
        }

        /**
         * 页面关闭
         */
        @Override
        public void onClose(String scene, RewardFeedAdConfig adConfig) {
            EventTracker.getInstance().trackRewardFeedPage("close", "关闭");
            // A close reports state "6". Fullscreen is restored and the recommend view hidden only
            // when the host is a ReaderActivity.
            readerRewardPresenter.reportReadEvent(scene, "6", "ydq", adConfig.getAdPlatform(), "关闭");

            if (readerRewardPresenter.getReaderView() instanceof ReaderActivity) {
                ((ReaderActivity) readerRewardPresenter.getReaderView()).applyFullscreenReader(0);
                ReaderRecommendView readerRecommendView = readerRewardPresenter.getReaderView().getReaderRecommendView();
                if (readerRecommendView != null) {
                    readerRecommendView.hideRecommend();
                }
            }

        }

        /**
         * 页面显示
         */
        @Override
        public void onPageShow(String scene, RewardFeedAdConfig adConfig, boolean isCache) {
            // Records the book and chapter where a feed was last shown, and drops the pending
            // config before reporting.
            AppPrefs.getInstance().setLastRewardFeedChapter(adConfig.bookId, adConfig.chapterIndex);
            //不要當前激勵資訊流。
            readerRewardPresenter.rewardFeedAdConfig = null;

            // A feed shown from cache reports state "7" with "use_cache"; a fresh one reports "1"
            // with "normal".
            String state = isCache ? "7" : "1";
            readerRewardPresenter.reportReadEvent(scene, state, "ydq", adConfig.getAdPlatform(), "曝光");
            EventTracker.getInstance().trackRewardFeedPage("show", isCache ? "use_cache" : "normal");

            // Only configs whose from equals 0 add to the stored reward-feed count.
            if (adConfig.from == 0) {
                AppPrefs.getInstance().increaseRewardFeedTimes();
            }
        }

        /**
         * 页面展示错误
         */
        @Override
        public void onPageShowError(String scene, RewardFeedAdConfig adConfig) {
            EventTracker.getInstance().trackRewardFeedPage("show", "error");
            // State "8" marks a page that failed to show.
            readerRewardPresenter.reportReadEvent(scene, "8", "ydq", adConfig.getAdPlatform(), "错误页面");
        }

        /**
         * 滑动列表
         */
        @Override
        public void onPageScroll(String scene, RewardFeedAdConfig adConfig) {
            EventTracker.getInstance().trackRewardFeedPage("scroll", "滑动");
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            // Fullscreen reading is reapplied only when focus returns, not when it is lost.
            if (hasFocus && readerRewardPresenter.getReaderView() instanceof ReaderActivity) {
                ((ReaderActivity) readerRewardPresenter.getReaderView()).applyFullscreenReader(0);
            }
        }

        /**
         * The award applied by the reader: the next chapter, or the configured one.
         */
        static void onRewardFeedAward(ReaderPresenter presenter, RewardFeedAdConfig config) {
            presenter.onRewardFeedAward(config);
        }

        /**
         * A pay-remind award: the reader asks the ad side to grant it, then applies it.
         */
        static void handleRewardResult(ReaderPresenter presenter, RewardResult result) {
            presenter.onRewardResult(result);
        }

        /**
         * 激励金额领取的Runnable
         */
        private static class RewardGrantRunnable implements Runnable {
            /**
             * Holds the listener to reach its ReaderPresenter; config and result carry the values
             * already normalised in onReward.
             */
            private ReaderRewardFeedListener feedListener;
            private final int awardType;
            public final RewardFeedAdConfig config;
            public RewardResult result;

            public RewardGrantRunnable(ReaderRewardFeedListener feedListener, final int awardType,
                                       final RewardFeedAdConfig config, final RewardResult result) {
                this.feedListener = feedListener;
                this.awardType = awardType;
                this.config = config;
                this.result = result;
            }

            @Override
            public void run() {
                // Award type 2 shows a dialog for earnings times award_times, using the config
                // amount instead when earnings is zero or less, then applies the award. Type 1
                // hands the pay-remind update to TaskExecutor.executeAsync. Any other type only
                // applies the award. For example, earnings 0, amount 50 and award_times 2 show
                // 100.
                if (2 == awardType) {
                    int amount = config.amount;
                    int earnings = result.earnings;
                    int awardValue = earnings > 0 ? earnings : amount;
                    feedListener.readerRewardPresenter.showRewardFreeAdDialog(awardValue * result.award_times);
                    onRewardFeedAward(feedListener.readerRewardPresenter, config);
                } else if (1 == awardType) {
                    TaskExecutor.executeAsync(new RewardBookRemindRunnable(this));
                } else {
                    onRewardFeedAward(feedListener.readerRewardPresenter, config);
                }
            }

            /**
             * 更新书籍付费提醒状态
             */
            private static class RewardBookRemindRunnable implements Runnable {
                private RewardGrantRunnable grant;

                public RewardBookRemindRunnable(RewardGrantRunnable grant) {
                    this.grant = grant;
                }

                @Override
                public void run() {
                    // Stops without updating or granting when the presenter has no book loaded.
                    if (grant.feedListener.readerRewardPresenter.getBookInfo() == null)
                        return;
                    // Both the in-memory book and the stored row get payRemind 2. The row update
                    // uses a new BookInfo that carries only the book id and that flag.
                    grant.feedListener.readerRewardPresenter.getBookInfo().payRemind = 2;
                    BookInfo bookInfo = new BookInfo();
                    bookInfo.bookid = grant.feedListener.readerRewardPresenter.getBookInfo().bookid;
                    bookInfo.payRemind = 2;
                    BookDataStore.updateBook(grant.feedListener.readerRewardPresenter.getReaderView().getContext(), bookInfo);
                    // The reward result is handed on only after the stored book has been updated.
                    handleRewardResult(grant.feedListener.readerRewardPresenter, grant.result);
                }
            }

        }

        private static class RewardPayListener implements Listener {
            private ReaderRewardFeedListener feedListener;
            public final RewardFeedAdConfig config;

            public RewardPayListener(ReaderRewardFeedListener feedListener, final RewardFeedAdConfig config) {
                this.feedListener = feedListener;
                this.config = config;
            }

            @Override
            public void onSuccess(int maiDian, Map payInfo) {
                // The award is applied on the main thread after a successful payment; a failed
                // payment does nothing.
                TaskExecutor.executeOnMain(new RewardFeedSuccessRunnable(this));
            }

            @Override
            public void onFail(Map payInfo) {
            }

            private static class RewardFeedSuccessRunnable implements Runnable {
                private final RewardPayListener payListener;

                public RewardFeedSuccessRunnable(RewardPayListener payListener) {
                    this.payListener = payListener;
                }

                @Override
                public void run() {
                    // The reader is told about the payment first, then the feed's award is applied
                    // with the config captured at onBarClick.
                    payListener.feedListener.readerActionListener.onPaySuccess();
                    onRewardFeedAward(payListener.feedListener.readerRewardPresenter, payListener.config);
                }
            }

        }

    }

    public ReaderMenuView getReaderView() {
        return readerView;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }
}
