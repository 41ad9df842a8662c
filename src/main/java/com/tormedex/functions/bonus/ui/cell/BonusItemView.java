/*
 * A list cell for one share-bonus event: it shows the event's icon, texts and times and turns its
 * state into the text, size and background of a single action button. The state is read from the
 * bound BonusItem in a fixed order: already claimed, then sign-up ended, then sign-up not yet
 * open, then not signed up (with a shared cooldown), then signed up. Tapping the button signs the
 * user up only after a rewarded video grants its reward, or claims the bonus once the start
 * countdown reaches zero. Both server calls run with RxJava on an io thread and come back on the
 * main thread. On success they change the item's user_status, tell the ActionListener, and for a
 * claim push the award onto the shared AwardQueue. Exposure and click events are logged along the
 * way.
 */
package com.tormedex.functions.bonus.ui.cell;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dianzhong.dxks01.R;
import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.dz.lib.utils.ALog;
import com.tormedex.functions.bonus.bean.ApplyShareBonusBean;
import com.tormedex.functions.bonus.bean.GetBonusBean;
import com.tormedex.functions.bonus.bean.ShareBonusBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import ad2.AdManagerImpl;
import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.common.DateUtils;
import app.common.RechargeActionRouter;
import app.ui.ToastHelper;
import award.AwardQueue;
import recycler.DocPart;
import ui.layout.LayoutView;
import ui.layout.ViewLayoutAttacher;

/**
 * 分享红包活动列表的 item
 */
public class BonusItemView extends FrameLayout implements LayoutView, DocPart<ShareBonusBean.BonusItem> {

    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public TextView startTimeTitleView;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView endTimeTitleView;
    public TextView actionButton;

    /**
     * The item last bound; onClick and both report methods read it, so they need bind to have run
     * with a non-null item first.
     */
    public ShareBonusBean.BonusItem item;
    /**
     * Created once per view and attached to every grow animation, so each grow is followed by one
     * shrink.
     */
    public Animation.AnimationListener animationListener;

    /**
     * Receives the sign-up and claim results; it may be null, and both result paths check for
     * that.
     */
    public ActionListener actionListener;

    public BonusItemView(@NonNull Context context) {
        super(context);
        ViewLayoutAttacher.attach(this);
        // When the grow animation ends, the button scales back down to 70 %, which makes the
        // button pulse once each time the restore animation is played.
        animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playShrinkAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        iconView = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_des);
        startTimeTitleView = (TextView) findViewById(R.id.tv_start_time_title);
        startTimeView = (TextView) findViewById(R.id.tv_start_time_value);
        endTimeTitleView = (TextView) findViewById(R.id.tv_end_time_title);
        endTimeView = (TextView) findViewById(R.id.tv_end_time_value);
        actionButton = (TextView) findViewById(R.id.tv_right);
    }

    @Override
    public void onViewAttached() {
        // Clicks on the action button come back to this view's onClick, which works out what to do
        // from the bound item's status.
        actionButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_bonus_cell;
    }

    @Override
    public void bind(ShareBonusBean.BonusItem item1, int position) {
        // A null item leaves the cell's current content and the stored item unchanged.
        if (item1 != null) {
            item = item1;
            //图片数据
            String url = item.img_url;
            Glide.with(getContext()).load(url).into(iconView);
            //文本数据
            titleView.setText(item.title);
            descView.setText(item.desc);
            startTimeView.setText(item.getStartTimeDateStr());
            endTimeView.setText(item.getEndTimeDateStr());
            // Dims the cell only when sign-up has closed (no time left and act_status 3) and the
            // user never signed up; every other case restores the normal alpha and colours, which
            // a recycled cell needs.
            if (item.end_remain_time <= 0 && item.act_status == 3 && !item.hasApplied()) {
                iconView.setAlpha(0.6f);
                titleView.setTextColor(getResources().getColor(R.color.color_100_c6c6c6));
                descView.setTextColor(getResources().getColor(R.color.color_100_c6c6c6));
                startTimeTitleView.setTextColor(getResources().getColor(R.color.color_100_c6c6c6));
                startTimeView.setTextColor(getResources().getColor(R.color.color_100_c6c6c6));
                endTimeTitleView.setTextColor(getResources().getColor(R.color.color_100_c6c6c6));
                endTimeView.setTextColor(getResources().getColor(R.color.color_100_c6c6c6));
            } else {
                iconView.setAlpha(1.0f);
                titleView.setTextColor(getResources().getColor(R.color.color_100_3a4a5a));
                descView.setTextColor(getResources().getColor(R.color.color_100_737576));
                startTimeTitleView.setTextColor(getResources().getColor(R.color.color_100_737576));
                startTimeView.setTextColor(getResources().getColor(R.color.color_100_f47723));
                endTimeTitleView.setTextColor(getResources().getColor(R.color.color_100_737576));
                endTimeView.setTextColor(getResources().getColor(R.color.color_100_f47723));
            }

            // The button is updated last because updateButton's exposure reports read the item
            // field set above.
            updateButton(actionButton, item);
        }
    }

    /**
     * Starts from the default "领取\n红包" (claim bonus) look at 9sp and replaces text, colour, size
     * and background in the first branch that matches, so a claimed item (user_status 3) wins over
     * an ended one. For example, an item with user_status 1, start_remain_time 0 and an open
     * sign-up window reaches the last branch and shows "领取\n红包" at 12sp. Most branches also log an
     * exposure each time a bind runs.
     */
    public final void updateButton(TextView button, ShareBonusBean.BonusItem item) {
        String text = "领取\n红包";
        int textColor = R.color.white;
        int backgroundId = R.drawable.bg_share_bonus_apply_now;
        int textSize = 9;
        if (item.user_status == 3) {  // 已领取
            text = "红包\n已领取";
            reportExposure(text);
            textSize = 12;
            backgroundId = R.drawable.bg_share_bonus_apply_cd;
        } else if (item.end_remain_time <= 0 && item.act_status == 3) { // 报名结束
            if (!item.hasApplied()) {
                text = "报名\n已截止";
                reportExposure(text);
                backgroundId = R.drawable.bg_share_bonus_apply_end;
            } else {
                text = "领取\n红包";
                reportExposure(text);
                playRestoreAnimation();
                backgroundId = R.drawable.bg_share_bonus_applied;
            }
            textSize = 12;
        } else if (!item.isCanApply()) { // 尚未开放报名
            text = item.getCanApplyRemainTime() + "\n后开启";
            reportExposure("未开启");
            textColor = R.color.color_100_e43223;
            backgroundId = R.drawable.bg_share_bonus_not_start;

        } else if (!item.hasApplied()) {  // 未报名
            text = "立即\n报名";
            // While the shared sign-up cooldown is running, the button shows its remaining time
            // and logs no exposure; onClick also blocks sign-up in this state.
            if (ShareBonusBean.isApplyCding()) {
                text = ShareBonusBean.getCanApplyCdRemainTimeStr() + "\n后可报名";
                backgroundId = R.drawable.bg_share_bonus_apply_cd;
            } else {
                reportExposure("立即报名");
                textSize = 12;
            }
        } else  // 已报名
        {
            // A signed-up user sees a countdown until claiming opens; once it reaches zero the
            // button shows the claim text, logs it and pulses. The applied background set last is
            // the one used.
            if (item.start_remain_time > 0) {
                text = item.getCanAwardRemainTime() + "\n后可领取";
            } else {
                text = "领取\n红包";
                backgroundId = R.drawable.bg_share_bonus_not_start;
                textSize = 12;
                reportExposure(text);
                playRestoreAnimation();
                backgroundId = R.drawable.bg_share_bonus_applied;
            }

        }
        // Colour and background are resource ids, resolved here; the size is applied in sp.
        button.setText(text);
        button.setTextColor(button.getResources().getColor(textColor));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        button.setBackgroundResource(backgroundId);
    }

    // 恢复动画播放
    public final void playRestoreAnimation() {
        // Grows the button from 70 % to full size; the shared listener then shrinks it back.
        playGrowAnimation(animationListener);
    }

    // 收缩动画
    public final void playShrinkAnimation() {
        // Scales about the view's centre; fillAfter keeps the button at 70 % after the 500 ms run
        // ends.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.7f, 1f, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatCount(0);
        actionButton.startAnimation(scaleAnimation);
    }

    // 生长动画
    public final void playGrowAnimation(Animation.AnimationListener animationListener) {
        // Scales from 70 % to 100 % about the centre over 500 ms with no repeats; the listener
        // passed in is called when it ends.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1f, 0.7f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatCount(0);
        actionButton.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(animationListener);
    }


    // 报名按钮被点击
    public void applyOnClick(final ShareBonusBean.BonusItem model) {
        // Logs the passed model but starts the rewarded video for the bound item field.
        ALog.debug("bonus 报名", "id:" + model.id + " model.user_status:" + model.user_status + " actStatus:" + model.act_status);
        showRewardAd(item);
    }

    // 弹出激励视频，获得奖励后报名
    public final void showRewardAd(final ShareBonusBean.BonusItem item) {
        // Without share-bonus ad support, it shows a "no video available" toast, reports the
        // missing slot and stops before any ad is loaded.
        if (!AdManagerImpl.getInstance().isSupportShareBonusAd()) {
            ToastHelper.showShortToast("暂无可播放视频，请稍后再试");
            EventTracker2.reportBookOpen("position14", "未匹配到位置14对应的广告位id");
            return;
        }
        // Requests a rewarded video for slot 14 in the hosting Activity, so this view's context
        // has to be an Activity or the cast fails. Each ad event is reported under "ad_hb" with a
        // state code: load "0", show "1", bar click "2", reward "4".
        RechargeActionRouter.loadRewardVideo((Activity) getContext(), 14, new RewardVideoListener() {

            @Override
            public void onError(String confid, String code, String message) {
                ALog.debug("onAd", "onAdError:" + message);
                ToastHelper.showShortToast("视频播放失败,请重新报名(" + code + ")");
                EventTracker2.reportBookOpen(confid, message);
            }

            @Override
            public void onVideoError(String confid) {
                ToastHelper.showShortToast("视频播放失败,请重新报名");
            }

            @Override
            public void onReward(String confid) {
                // Sign-up is sent only from the reward callback, so an ad that errors or is closed
                // without a reward never signs the user up.
                reportAdEvent(confid, "4", "ad_hb");
                applyBonus(item);
            }

            @Override
            public void onAdVideoBarClick(String confid) {
                reportAdEvent(confid, "2", "ad_hb");
            }


            @Override
            public void onLoad(String confid) {
                reportAdEvent(confid, "0", "ad_hb");
            }

            @Override
            public void onAdShow(String confid) {
                ALog.debug("onAd", "onAdShow:" + confid);
                reportAdEvent(confid, "1", "ad_hb");
            }

            @Override
            public void onAdClose(String confid) {

            }

            @Override
            public void onLoaded(String confid) {

            }
        });
    }

    //视频广告曝光及点击监测
    public static void reportAdEvent(String confid, String adState, String position) {
        // Passes the position, ad state and config id to the statistics switch report with a fixed
        // "4" as the last argument.
        StatisticsManager.getInstance().reportSwitch(position, adState, confid, "4");
    }

    @SuppressLint("CheckResult")
    public final void applyBonus(final ShareBonusBean.BonusItem item) {

        // Runs the blocking applyShareBonus request on an io thread and handles the result on the
        // main thread; any exception thrown by the request reaches onError. The returned
        // subscription is not kept.
        Single.create(new SingleOnSubscribe<ApplyShareBonusBean>() {

            @Override
            public void subscribe(SingleEmitter<ApplyShareBonusBean> emitter) {
                try {
                    final String itemID = item.id;
                    final String setId = item.set_id;
                    ApplyShareBonusBean bonus = ApiRepository.getDefaultInstance().applyShareBonus(itemID, setId);
                    emitter.onSuccess(bonus);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ApplyShareBonusBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ApplyShareBonusBean bonus) {
                        // A null or unsuccessful response shows nothing to the user.
                        if (bonus != null && bonus.isSuccess()) {
                            if (bonus.isSuccess()) {
                                // 把结果写入到model中
                                ShareBonusBean.setLastApplyTimeMills();
                                // Marks the item as signed up (1) so the next bind shows the
                                // signed-up button, and also records the apply time in
                                // ShareBonusBean.
                                if (item != null) {
                                    item.user_status = 1;
                                }
                                ALog.debug("bonus 报名成功", "id:" + item.id + " model.user_status:" + item.user_status + " actStatus:" + item.act_status);
                                if (actionListener != null) {
                                    actionListener.onApplied(bonus, item);
                                }
                                ToastHelper.showShortToast(bonus.message);
                            } else {
                                ToastHelper.showShortToast(bonus.message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed sign-up request shows the same text as a failed video ("video
                        // failed, please sign up again").
                        ToastHelper.showShortToast("视频播放失败,请重新报名");
                    }
                });

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Acts only on the action button and only in two states. Status 1 (signed up) claims once
        // start_remain_time is zero or less. Status 2 (not signed up) starts the ad sign-up when
        // the cooldown is not running and sign-up is open. Any other status does nothing beyond
        // the click tracking.
        if (v == actionButton) {
            if (item.user_status == 1) {  // 已报名
                if (item.start_remain_time <= 0) {
                    claimCurrentBonus();
                    reportClickAction("领取");
                }
            } else if (item.user_status == 2) {// 未报名
                if (!ShareBonusBean.isApplyCding() && item.isCanApply()) {   // 不在冷却期且可报名
                    applyOnClick(item);
                    reportClickAction("报名");
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 当前正在取哪一个红包
    public final void claimCurrentBonus() {
        // Claims for the bound item field.
        receiveBonus(item);
    }

    @SuppressLint("CheckResult")
    public final void receiveBonus(final ShareBonusBean.BonusItem item) {
        // Calls getBonus for the item's id and set id on an io thread and handles the result on
        // the main thread; exceptions go to onError.
        Single.create(new SingleOnSubscribe<GetBonusBean>() {

            @Override
            public void subscribe(SingleEmitter<GetBonusBean> emitter) {
                try {
                    final String itemID = item.id;
                    final String setId = item.set_id;
                    GetBonusBean getBonusBean = ApiRepository.getDefaultInstance().getBonus(itemID, setId);    // 调用领取红包
                    emitter.onSuccess(getBonusBean);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<GetBonusBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(GetBonusBean bonus) {
                        // On success the item becomes claimed (3), so the next bind shows the
                        // claimed button and onClick no longer acts on it.
                        if (bonus != null && bonus.isSuccess()) {
                            if (bonus.isSuccess()) {
                                // 把结果写入到model中
                                item.user_status = 3;
                                // The award item is appended to the shared AwardQueue before the
                                // listener runs, so a listener that drains the queue can show it
                                // straight away.
                                if (bonus.awardItemBean != null) {
                                    AwardQueue.getInstance().getAwardList().add(bonus.awardItemBean);
                                }
                                if (actionListener != null) {
                                    actionListener.onAwarded(bonus, item);
                                }
                                ToastHelper.showShortToast(bonus.message);
                            } else {
                                ToastHelper.showShortToast(bonus.message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the claim request shows a "claim failed, try later"
                        // toast.
                        ToastHelper.showShortToast("领取失败,请稍后再试");
                    }
                });
    }

    // 点击领取&报名事件的上报
    public final void reportClickAction(String action) {
        // Removes line breaks so a two-line label such as "领取\n红包" is logged as "领取红包"; the event
        // is logged with type "2" (click) and the item id.
        action = action.replace("\n", "");
        String activityId = item.id;
        StatisticsManager.getInstance().
                logEvent("share_bonus", "2", "share_bonus", "抢红包", "0", "action_button", "按钮", "0", activityId, action, "0", "", DateUtils.nowCompact());
    }

    // 按钮曝光上报
    public final void reportExposure(String action) {
        // Same event as reportClickAction except for type "1" (exposure); it is called from
        // updateButton, so it runs again on every rebind.
        action = action.replace("\n", "");
        String activityId = item.id;
        StatisticsManager.getInstance().
                logEvent("share_bonus", "1", "share_bonus", "抢红包", "0", "action_button", "按钮", "0", activityId, action, "0", "", DateUtils.nowCompact());
    }


    /**
     * Callbacks fired on the main thread after a sign-up or claim succeeds, after the item's
     * user_status has already been updated.
     */
    public interface ActionListener {
        // 报名
        void onApplied(ApplyShareBonusBean bonus, ShareBonusBean.BonusItem item1);

        // 领取
        void onAwarded(GetBonusBean bonus, ShareBonusBean.BonusItem item1);
    }

    /**
     * Replaces any earlier listener; pass null to stop receiving results.
     */
    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }


}
