/*
 * Handles a tap on one reward box. It holds the dialog, the item, its position and the shared list
 * so a claim result can update them later. Every tap notifies the dialog listener, and only status
 * 3 starts a claim.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.tormedex.bean.AwardVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import navigation.ActivityNavigator;
import app.ui.ToastHelper;

public class RewardItemClickListener implements View.OnClickListener {

    public final RewardDialog dialog;
    public final int status;
    public final AwardVo vo;
    public final List list;
    public final int position;

    public RewardItemClickListener(RewardDialog rewardDialog, int statusClick, AwardVo voClick, List listClick, int positionClick) {
        dialog = rewardDialog;
        status = statusClick;
        vo = voClick;
        list = listClick;
        position = positionClick;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View clickView) {
        if (dialog.listener != null) {
            dialog.listener.onItemClicked(status == 3);
        }
        // The loading dialog is shown before the request. The request runs on the io scheduler
        // through RewardClaimSubscriber, and its result is delivered on the main thread to
        // RewardClaimCallback, which hides the loading dialog again.
        if (status == 3) {
            Context context = dialog.getContext();
            if (context instanceof ActivityNavigator) {
                ((ActivityNavigator) context).showDialog();
            }
            Single.create(new RewardClaimSubscriber(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RewardClaimCallback(this, context));
        } else if (status == 2 || status == 1) {
            // Status 4 falls through with no message.
            ToastHelper.showSafeToastShort("未达到领取条件");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
    }
}
