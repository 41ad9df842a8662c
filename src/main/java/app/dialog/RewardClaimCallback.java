/*
 * Receives the result of a reward claim started by RewardItemClickListener and updates the reward
 * dialog to match. Both success and error first hide the loading dialog when the context is an
 * ActivityNavigator.
 */
package app.dialog;

import android.content.Context;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import com.tormedex.bean.RewardInfo;

import navigation.ActivityNavigator;
import app.ui.ToastHelper;

public class RewardClaimCallback implements SingleObserver<RewardInfo> {

    public final RewardItemClickListener itemClickListener;
    public final Context context;

    public RewardClaimCallback(RewardItemClickListener itemClickListenerCallback, Context contextCallback) {
        itemClickListener = itemClickListenerCallback;
        context = contextCallback;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onSuccess(RewardInfo rewardInfo) {
        if (context instanceof ActivityNavigator) {
            ((ActivityNavigator) context).dissMissDialog();
        }
        // A successful response with status "1" or "2" marks the clicked item as status 4, writes
        // it back into the shared list and rebuilds every item view. Only "1" shows the
        // congratulation toast and notifies the dialog listener. Any other response only shows a
        // failure toast.
        if (rewardInfo.isSuccess() && "1".equals(rewardInfo.status)) {
            ToastHelper.showTitleToast("恭喜您！", rewardInfo.message);
            itemClickListener.vo.status = 4;
            itemClickListener.list.set(itemClickListener.position, itemClickListener.vo);
            itemClickListener.dialog.populateItems(itemClickListener.list);
            if (itemClickListener.dialog.listener != null) {
                itemClickListener.dialog.listener.onRewardReceived(rewardInfo.receive, rewardInfo.bottomTip, itemClickListener.vo.award);
            }
        } else if (rewardInfo.isSuccess() && "2".equals(rewardInfo.status)) {
            ToastHelper.showSafeToastShort(rewardInfo.message);
            itemClickListener.vo.status = 4;
            itemClickListener.list.set(itemClickListener.position, itemClickListener.vo);
            itemClickListener.dialog.populateItems(itemClickListener.list);
        } else {
            ToastHelper.showSafeToastShort("领取失败");
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Errors only hide the loading dialog; no message is shown and the item keeps its status.
        if (context instanceof ActivityNavigator) {
            ((ActivityNavigator) context).dissMissDialog();
        }
    }
}
