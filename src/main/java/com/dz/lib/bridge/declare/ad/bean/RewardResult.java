/*
 * Reward outcome: earnings, award_times and the ad config it belongs to.
 */
package com.dz.lib.bridge.declare.ad.bean;

public class RewardResult
{
    public int earnings;
    public int award_times;
    public RewardFeedAdConfig adConfig;
}
