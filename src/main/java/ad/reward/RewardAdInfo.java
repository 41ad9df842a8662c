package ad.reward;

/**
 * Extra information handed with an ad request to the ad SDK (AdJsApi.showFeedAdView's info). The
 * web page's feed ad asks with none, so an empty one is passed.
 */
public class RewardAdInfo {
}
