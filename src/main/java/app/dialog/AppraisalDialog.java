/*
 * Shows a rating prompt that offers an award for a five-star review, then sends the user to a
 * market app, to a feedback screen, or just closes. initView looks up the views, initData fills
 * the award label (so initView must run first), and setListener routes the three choices to
 * onClick. Each show clears a stored alert flag and logs exposure events. Choosing to rate
 * launches a market app when one is found, then a background task waits 25 seconds, asks the
 * server to complete task "2" and logs the reply.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.person.PersonFeedBackActivity;
import com.tormedex.bean.DoTaskGiveGiftBeanInfo;
import com.tormedex.pay.mapping.UtilDzpay;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.core.BaseDialog;
import app.common.AppPrefs;
import app.common.DeviceUtils3;
import app.common.EventTracker;
import app.common.MarketLauncher;
import app.util.BackgroundRunner;

public class AppraisalDialog extends BaseDialog implements View.OnClickListener {
    public Activity activity;

    public RelativeLayout goToCommentLayout;
    public TextView goToBadCommentView;
    public TextView goToFinishView;
    public TextView goToCommentAwardView;

	public AppraisalDialog(Activity activity){
        super(activity, R.style.dialog_normal);
        setContentView(R.layout.dialog_appraisal);
        setProperty(1, 1);
        this.activity = activity;
	}

    /**
     * Static accessor so the anonymous Runnable in onClick can reach the host activity through
     * AppraisalDialog.this after the dialog is dismissed.
     */
    public static Activity getActivity(AppraisalDialog dialog) {
        return dialog.activity;
    }

    @Override
    public void initData() {
        // The back key may cancel the prompt, but a tap outside the window does not.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        EventTracker.onEventValue(activity, "activity_page", "evaluate_dialog_value", 1L);
        // A stored amount, when present and non-empty, is put into the award label; otherwise the
        // label falls back to fixed default text.
        String awardString = AppPrefs.getInstance(getContext()).getString("dz.show.appraisal.amount");
        if (!TextUtils.isEmpty(awardString)) {
            goToCommentAwardView.setText("(评五星送" + awardString + ")");
        } else {
            goToCommentAwardView.setText("(评五星送88看点)");
        }
    }

    @Override
    public void initView() {
        goToCommentLayout = findViewById(R.id.relative_go_to_comment);
        goToBadCommentView = findViewById(R.id.textview_go_to_bad_comment);
        goToFinishView = findViewById(R.id.textview_go_to_finish);
        TextView appraisalTitle = findViewById(R.id.textview_appraisal_title);
        TextView appraisalTitleAward = findViewById(R.id.textview_appraisal_title_award);
        goToCommentAwardView = findViewById(R.id.textview_go_to_comment_award);
    }

    @Override
    public void setListener() {
        goToCommentLayout.setOnClickListener(this);
        goToBadCommentView.setOnClickListener(this);
        goToFinishView.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Skips a second show and any show once the host activity is null or finishing, so no
        // window is added for an activity that is going away.
        if (isShowing() || activity == null || activity.isFinishing()) {
            return;
        }
        super.show();
        // The alert flag is cleared on every successful show, not on a click.
        AppPrefs.getInstance(getContext()).putBool("dz.app.appraisal.alert", false);
        EventTracker.onEvent(activity, "e101");

        StatisticsManager.getDefault().addReadExpo("dialog_expo", "", "", "",
                "DialogAppraisal", "", null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.relative_go_to_comment) {
                EventTracker.onEvent(activity, "e102");
                List list = UtilDzpay.getDefault().getMarketApps(getContext());
                // The market app is launched only when at least one market app is listed; its
                // result is only logged, and the flow below runs either way.
                if (list != null && list.size() > 0) {
                    ALog.debug("DialogAppraisal launchMarketResult:"
                            + MarketLauncher.launchMarketApp(getContext(), DeviceUtils3.getPackageNameSafe(getContext()), list));
                }
                // The check is posted before dismiss() and runs on the background runner, so it
                // outlives the dialog and keeps a reference to it and its activity.
                BackgroundRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // delayed check of the comment task result
                            Thread.sleep(25000);
                            DoTaskGiveGiftBeanInfo resultBeanInfo = ApiRepository.getInstance(getActivity(AppraisalDialog.this)).doTaskGiveGiftWithParams("2");
                            if (resultBeanInfo != null && resultBeanInfo.publicBean != null) {
                                // Status "0" or "16" is logged as success; the tips text is logged
                                // for any reply with a non-null publicBean, whatever its status.
                                if (TextUtils.equals(resultBeanInfo.publicBean.getStatus(), "0") ||
                                        TextUtils.equals(resultBeanInfo.publicBean.getStatus(), "16")) {
                                    ALog.debug("DialogAppraisal success");
                                }
                                ALog.debug("DialogAppraisal tips:" + resultBeanInfo.tips);
                            }
                        } catch (Exception e) {
                            // Any failure, including an interrupted sleep or a failed request, is
                            // only logged, so the user never sees an error.
                            ALog.printStackTrace(e);
                        }
                    }
                });
                dismiss();
            } else if (id == R.id.textview_go_to_bad_comment) {
                // The negative choice opens the feedback screen and then closes this prompt.
                Intent intent = new Intent(getContext(), PersonFeedBackActivity.class);
                getContext().startActivity(intent);
                dismiss();
                EventTracker.onEvent(activity, "e103");
            } else if (id == R.id.textview_go_to_finish) {
                EventTracker.onEvent(activity, "e104");
                dismiss();
            }
        }

        // Click tracking runs for every call, even when the view is null or its id matches none of
        // the three choices.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
