/*
 * Performs the reward-claim request for the clicked item's chapter and emits the returned
 * RewardInfo as the Single's value.
 */
package app.dialog;

import com.tormedex.bean.RewardInfo;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import app.api.ApiRepository;
import app.base.AppState;

public class RewardClaimSubscriber implements SingleOnSubscribe<RewardInfo> {
    public final RewardItemClickListener itemClickListener;

    public RewardClaimSubscriber(RewardItemClickListener itemClickListenerRewardClaim) {
        itemClickListener = itemClickListenerRewardClaim;
    }

    @Override
    public void subscribe(SingleEmitter<RewardInfo> emitter) throws Exception {
        // The call runs on whatever thread subscribeOn picked, and an exception thrown here
        // reaches the observer's onError.
        RewardInfo rewardInfo = ApiRepository.getInstance(AppState.getAppContext()).getRewardInfo(1, itemClickListener.vo.chapter);
        emitter.onSuccess(rewardInfo);
    }
}
