/*
 * Sends every rewarded-ad request to the Unity Ads rewarded flow, passing the caller's callback
 * through unchanged.
 */
package com.solvanix.skittime.ad

import android.app.Activity
import com.solvanix.skittime.ad.unity.UnityAdsRewardedAd

object AdRewardedManager {

    fun showRewardAd(activity: Activity, ret: (Boolean) -> Unit) {
        showUnityAdsRewarded(activity, "", ret)
    }

    private fun showUnityAdsRewarded(activity: Activity, remark: String, ret: (Boolean) -> Unit) {
        // The remark is only appended to the UnityAds:: tag.
        UnityAdsRewardedAd.initRewardedAd(activity, "UnityAds::${remark}", false, ret)
    }

}
