/*
 * Stand-in for the AdTiming SDK's RewardedVideoListener (com.adtbid.sdk.video), which is not served: the
 * callbacks of a rewarded video placement.
 */
package com.adtbid.sdk.video;

import com.adtbid.sdk.utils.error.AdTimingError;

public interface RewardedVideoListener {

    void onRewardedVideoAdLoadSuccess(String placementId);

    void onRewardedVideoAdLoadFailed(String placementId, AdTimingError error);

    void onRewardedVideoAdShowed(String placementId);

    void onRewardedVideoAdShowFailed(String placementId, AdTimingError error);

    void onRewardedVideoAdStarted(String placementId);

    void onRewardedVideoAdEnded(String placementId);

    void onRewardedVideoAdClicked(String placementId);

    void onRewardedVideoAdClosed(String placementId);

    void onRewardedVideoAdRewarded(String placementId);
}
