package app.dialog;

import com.tormedex.bean.RewardInfo;

import app.api.ApiRepository;
import app.base.AppState;

/**
 * Emits the claim result for the captured item. Its first argument is fixed at 1, and the item's
 * chapter is passed.
 */
public class RewardClaimSubscriber implements o9.w_2<RewardInfo> {
    public final RewardItemClickListener itemClickListener;

    public RewardClaimSubscriber(RewardItemClickListener itemClickListenerRewardClaim) {
        itemClickListener = itemClickListenerRewardClaim;
    }

    @Override
    public void subscribe(o9.u_2<RewardInfo> emitter) throws Exception {
        // The fetched RewardInfo is emitted as the single success value.
        RewardInfo rewardInfo = ApiRepository.getInstance(AppState.getAppContext()).getRewardInfo(1, itemClickListener.vo.chapter);
        emitter.onSuccess(rewardInfo);
    }
}
