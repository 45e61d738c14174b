/*
 * Drives one rewarded-video attempt on a fixed AdTiming placement: fetch a bid, register a
 * listener, load the ad from the bid payload, then show it once loading succeeds. The caller's
 * callback gets true when the reward is earned. It gets false on bid failure, load or show
 * failure, ad end, or close.
 */
package com.solvanix.skittime.ad.adtiming

import com.adtbid.sdk.bid.AdTimingAdBidFormat
import com.adtbid.sdk.utils.error.AdTimingError
import com.adtbid.sdk.video.AdTimingRewardedVideo
import com.adtbid.sdk.video.RewardedVideoListener
import com.solvanix.utils.LogUtils

object AdTimingRewardedManager {

    /**
     * Used for both the bid request and the listener, so both target the same placement.
     */
    const val placementId: String = "10436"

    fun showAdTiming(ret: (Boolean) -> Unit) {
        AdTimingManager.getBidResponse(
            placementId,
            AdTimingAdBidFormat.REWARDED_VIDEO
        ) { isSuccess, payload ->
            if (isSuccess) {
                // Loading only starts after a winning bid, because the payload comes from
                // getBidResponse.
                addAdListener(payload) {
                    ret(it)
                }
            } else {
                ret(false)
            }
        }
    }

    private fun addAdListener(payload: String, ret: (Boolean) -> Unit) {
        // The listener is registered before loadAdWithPayload is called, so load callbacks have a
        // receiver.
        AdTimingRewardedVideo.setAdListener(placementId, object : RewardedVideoListener {
            override fun onRewardedVideoAdLoadSuccess(placementId: String) {
                //Ad data load success: show it now
                AdTimingRewardedVideo.showAd(placementId)
            }

            override fun onRewardedVideoAdLoadFailed(placementId: String, error: AdTimingError) {
                //ad data load failed
                LogUtils.e("AdTiming onRewardedVideoAdLoadFailed fail ${error}")
                ret(false)
            }

            override fun onRewardedVideoAdShowed(placementId: String) {
                //Callback when the ad starts playing
            }

            override fun onRewardedVideoAdShowFailed(placementId: String, error: AdTimingError) {
                //ad show fail
                LogUtils.e("AdTiming onRewardedVideoAdShow Failed ${error}")
                ret(false)
            }

            override fun onRewardedVideoAdStarted(placementId: String) {
                //Callback when the ad starts playing
            }

            // Reaching the end reports false here. Only onRewardedVideoAdRewarded reports true, so
            // one showing can pass ret more than one result.
            override fun onRewardedVideoAdEnded(placementId: String) {
                //Ad completion callback
                ret(false)
            }

            override fun onRewardedVideoAdClicked(placementId: String) {
                //video ad clicked
            }

            // Closing reports false whether or not a reward was already reported.
            override fun onRewardedVideoAdClosed(placementId: String) {
                //ad closed
                LogUtils.e("AdTiming onRewardedVideoAdClosed")
                ret(false)
            }

            override fun onRewardedVideoAdRewarded(placementId: String) {
                //reward earned
                ret(true)
            }

        })

        // showAd waits for onRewardedVideoAdLoadSuccess.
        AdTimingRewardedVideo.loadAdWithPayload(placementId, payload)
    }
}
