/*
 * Bottom-sheet dialog that trades a reward video for ad-free reading time or a gift, and also
 * offers a feedback link. Both reward entries call playRewardVideo: type 29 comes from the
 * free-time text and type 27 from the gift row. The video listener then decides the outcome. Type
 * 29 grants free time through applyFreeTime when the video closes after a reward. Type 27 requests
 * a server reward through reportFreeTime and raises a daily counter in AppPrefs whenever the ad
 * shows. hasRewardLeft compares that counter with AbTestGate.dailyGiftLimit, and show() reruns
 * initData, so the gift row's visibility matches the counter each time the dialog opens.
 */
package app.dialog;

import android.graphics.Paint;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics2.StatisticsManager;
import app.api.ApiUrls;
import app.common.AdManager;
import app.common.AppPrefs;
import app.common.DateUtils;
import app.common.DeviceUtils3;
import app.common.RechargeActionRouter;
import abtest.AbTestGate;
import navigation.ActivityNavigator;
import app.core.BaseDialog;
import app.ui.ToastHelper;
import com.dianzhong.dxks01.R;
import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * AD功能界面
 */

public class AdRewardDialog extends BaseDialog implements View.OnClickListener {

    public ActivityNavigator   activity;
    public ImageView           closeImage;
    public TextView            freeTimeText;
    public RelativeLayout      giveRoot;
    public TextView            reportText;

    public RewardCloseDialog tipDialog;

    /**
     * Wall-clock milliseconds of the last accepted playRewardVideo call; because it starts at 0,
     * the first click always passes the one-second guard.
     */
    public long lastRewardTime = 0;

    /**
     * Stretches the window to screen width, anchors it at the bottom and sets the enter/exit
     * animation; the window null check only skips this styling.
     */
    public AdRewardDialog(ActivityNavigator activity) {
        super(activity, R.style.dialog_normal_dim_amount_6);
        this.activity = activity;
        setContentView(R.layout.dialog_ad_close);
        Window sWindow = getWindow();
        if (sWindow != null) {
            WindowManager.LayoutParams sWindowLayoutp = sWindow.getAttributes();
            sWindowLayoutp.width = DeviceUtils3.getScreenWidth(activity);
            sWindow.setAttributes(sWindowLayoutp);
            sWindow.setGravity(Gravity.BOTTOM);
            sWindow.setWindowAnimations(R.style.Dialog_quit_enter_exit);
        }
        setProperty(1, 1);
    }


    /**
     * Asks the server for the gift reward, passing AbTestGate.giftRewardValue as a string; neither
     * callback touches the dialog, so the result does not change what is shown.
     */
    public final void reportFreeTime() {



        AdManager.requestReward("9", AbTestGate.giftRewardValue+"", new AdManager.RewardCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String msg) {

            }
        });

    }

    /**
     * Stores the free period in milliseconds together with an elapsedRealtime start stamp; for
     * example, 30 minutes is stored as 30*60*1000 = 1,800,000. One RewardCloseDialog is reused and
     * shown with the minute count only if it is not already showing. A ReaderActivity host is then
     * asked to refresh.
     */
    public final void applyFreeTime() {
        AppPrefs.getInstance().setFreeTime(AbTestGate.adFreeMinutes *60*1000);
        AppPrefs.getInstance().setLastFreeAdTime(SystemClock.elapsedRealtime());
        if(tipDialog ==null) {
            tipDialog = new RewardCloseDialog(activity);
        }
        if(!tipDialog.isShowing()) {
            tipDialog.showMessage("\u60a8\u83b7\u5f97\u514d"+AbTestGate.adFreeMinutes+"\u5206\u949f\u5e7f\u544a\u7279\u6743");
        }
        if(activity instanceof ReaderActivity) {
            ((ReaderActivity) activity).refreshReader();
        }
    }


    /**
     * Reports whether today's gift views are still under the limit. When the stored day is not
     * today, the day mark is renewed and the counter is zeroed first, so a counter of 3 left from
     * yesterday reads as 0 today. With a limit of 3, counts 0 to 2 return true.
     */
    public boolean hasRewardLeft() {
        boolean isToday = DateUtils.isSameDay(AppPrefs.getInstance().getAdCloseGiftDayTime());
        if (!isToday) {
            AppPrefs.getInstance().markAdCloseGiftDay();
            AppPrefs.getInstance().setAdCloseGiftShow(0);
        }

        int show = AppPrefs.getInstance().getAdCloseGiftShow();
        return show < AbTestGate.dailyGiftLimit;
    }

    /**
     * Relies on initView having already found freeTimeText and giveRoot. It puts the minutes into
     * the format string and hides the gift row once the daily limit is reached; calling
     * hasRewardLeft may also reset the counter as a side effect.
     */
    @Override
    public void initData() {

        freeTimeText.setText(String.format(getContext().getString(R.string.str_dialog_ad_free_time),AbTestGate.adFreeMinutes));
        if(hasRewardLeft()) {
            giveRoot.setVisibility(View.VISIBLE);
        } else {
            giveRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        closeImage=findViewById(R.id.img_close);
        freeTimeText =findViewById(R.id.tv_free_time);
        giveRoot =findViewById(R.id.rl_give_root);
        reportText =findViewById(R.id.tv_report);
        reportText.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); //下划线
    }

    /**
     * Starts a reward video of the given type and ignores calls that come within one second of the
     * last accepted one. With lastRewardTime at 10,000, a click at 10,800 differs by 800 and is
     * dropped, while one at 11,200 proceeds. The host dialog opened by showDialog is closed again
     * by onAdShow or by either error callback.
     */
    public final void playRewardVideo(final int rewardType){

        long l = System.currentTimeMillis();
        if(l-lastRewardTime>1*1000) {
            activity.showDialog();
            RechargeActionRouter.loadRewardVideo(activity, rewardType, new RewardVideoListener() {

                // Only onReward sets this, which lets onAdClose tell a finished video from one
                // closed early.
                public boolean rewarded = false;

                @Override
                public void onReward(String s) {
                    rewarded= true;

                    ALog.debug("king_"," onReward "+rewarded);
                    // The gift reward is requested as soon as the reward fires, not when the video
                    // closes.
                    if(rewardType== 27){
                        reportFreeTime();
                        }
                }

                @Override
                public void onAdClose(String s){
                    ALog.debug("king_"," onAdClose "+rewarded);

                    // Free time is granted only after both a reward and a close; a close without a
                    // reward shows a toast instead. In either case the dialog then dismisses.
                    if(rewarded){
                        if(rewardType== 29) {
                            applyFreeTime();
                        }
                    }else {
                        ToastHelper.showShortToast("\u89c6\u9891\u64ad\u653e\u672a\u5b8c\u6210\uff0c\u65e0\u6cd5\u83b7\u53d6\u5956\u52b1\uff0c\u8bf7\u91cd\u8bd5");
                    }
                    dismiss();
                }

                @Override
                public void onVideoError(String s) {
                    activity.dissMissDialog();
                }

                @Override
                public void onAdShow(String s) {
                    ALog.debug("king_"," onAdShow "+rewarded);

                    activity.dissMissDialog();
                    // Each shown gift video counts toward the daily limit, whether or not it is
                    // later rewarded.
                    if(rewardType== 27) {
                        int giftShow = AppPrefs.getInstance().getAdCloseGiftShow();
                        giftShow++;
                        AppPrefs.getInstance().setAdCloseGiftShow(giftShow);
                    }
                }

                @Override
                public void onLoaded(String s) {

                }

                @Override
                public void onAdVideoBarClick(String s) {

                }

                @Override
                public void onLoad(String s) {

                }

                @Override
                public void onError(String s, String s1, String s2) {
                    activity.dissMissDialog();
                }
            });
            // The stamp updates even if loading fails later, so a retry within one second is still
            // ignored.
            lastRewardTime = l;
            // Logs the click with an element label chosen by type; every type other than 27 gets
            // the second label.
            if(27== rewardType){
                StatisticsManager.getInstance().logClickEvent("gbggtc","gbggdc_skd", rewardType+"", null,null);
            }else {
                StatisticsManager.getInstance().logClickEvent("gbggtc","gbggdc_mgg", rewardType+"", null,null);
            }

        }
    }
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Both reward entries go through playRewardVideo, which applies the one-second guard; the
        // close and feedback entries act directly.
        switch (view.getId()){
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_free_time:
                playRewardVideo(29);
                break;
            case R.id.rl_give_root:
                playRewardVideo(27);
                break;
            case R.id.tv_report:
                CenterDetailActivity.show(activity,ApiUrls.getFeedbackUrl(),"");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setListener() {
        closeImage.setOnClickListener(this);
        freeTimeText.setOnClickListener(this);
        giveRoot.setOnClickListener(this);
        reportText.setOnClickListener(this);
    }

    /**
     * Refreshes the text and the gift-row visibility before every display, so a counter change or
     * a new day since the last show is picked up.
     */
    @Override
    public void show() {
        initData();
        super.show();
    }
}
