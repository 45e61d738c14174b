/*
 * Runs a rewarded Unity Ads placement through initialize, load and show, and reports one Boolean
 * result to the caller's callback. initRewardedAd initializes the SDK once, tracked by
 * isInitialization, and then hands off to loadAd. loadAd tags each request with a rising mediation
 * ordinal and calls showRewardedAd as soon as an ad loads. showRewardedAd reports true only for a
 * completed playback, and credits the user balance on the first click of each showing. All state
 * lives in this singleton object, so every caller shares the init flag, the ordinal counter and
 * the click guard.
 */
package com.solvanix.skittime.ad.unity

import android.app.Activity

import com.solvanix.skittime.helper.UserBalanceManager
import com.solvanix.utils.LogUtils
import com.solvanix.view.dialog.LoadingDialog
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import com.unity3d.ads.metadata.MediationMetaData
import com.unity3d.ads.metadata.PlayerMetaData

object UnityAdsRewardedAd {
    /**
     * Set only when initialization succeeds and never reset, so after a failed initialization the
     * next call tries UnityAds.initialize again.
     */
    var isInitialization = false
    /**
     * Post-incremented on each loadAd call, so the first request sends ordinal 1, the second sends
     * 2, and so on for the life of the process.
     */
    private var ordinal = 1
    /**
     * Cleared at the start of each show, so the click reward below is granted at most once per
     * showing even if the SDK reports several clicks.
     */
    var isClicked = false
    fun initRewardedAd(
        context: Activity, remark: String, isPreload: Boolean, ret: (Boolean) -> Unit
    ) {
        // The loading dialog stays up until a failure callback runs, showRewardedAd starts or a
        // preload finishes initializing, and each of those dismisses it.
        LoadingDialog.showLoadingDialog(context, " ", false)
        // Once initialized, isPreload has no effect here, and every call loads and shows an ad.
        if (isInitialization) {
            loadAd(context, remark, ret)
            return
        }

        UnityAds.initialize(context,"YOUR_UNITY_GAME_ID", false, object : IUnityAdsInitializationListener {
            override fun onInitializationComplete() {
                isInitialization = true
                // With isPreload set, this call only initializes the SDK and reports that it did. A
                // later call finds isInitialization true and goes straight to loadAd.
                if (!isPreload) {
                    loadAd(context, remark, ret)
                } else {
                    LoadingDialog.dismissLoadingDialog()
                    ret.invoke(true)
                }
            }

            override fun onInitializationFailed(
                error: UnityAds.UnityAdsInitializationError, message: String
            ) {
                LogUtils.e("Unity Ads initialization failed: [$error] $message")
                LoadingDialog.dismissLoadingDialog()
                ret.invoke(false)
            }
        })
    }

    fun loadAd(
        context: Activity, remark: String, ret: (Boolean) -> Unit
    ) {

        // Set the player metadata to a serverId of "rikshot"
        val playerMetaData = PlayerMetaData(context)
        playerMetaData.setServerId("rikshot")
        playerMetaData.commit()

        // Set the mediation metadata ordinal of this ad request
        val mediationMetaData = MediationMetaData(context)
        // Both metadata objects are committed before UnityAds.load, so they are in place for this
        // request.
        mediationMetaData.setOrdinal(ordinal++)
        mediationMetaData.commit()


        UnityAds.load("Rewarded_Android", object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String) {
                LogUtils.e("Ad for ${placementId} loaded")
                // Loading leads straight into showing, and the dialog is dismissed in
                // showRewardedAd instead of here.
                showRewardedAd(context, remark, ret)
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String, error: UnityAds.UnityAdsLoadError, message: String
            ) {
                LogUtils.e("Ad for ${placementId} failed to load: [$error] ${message}")
                LoadingDialog.dismissLoadingDialog()
                ret.invoke(false)
            }
        })
    }

    fun showRewardedAd(
        context: Activity, remark: String, ret: (Boolean) -> Unit
    ) {
        LoadingDialog.dismissLoadingDialog()
        isClicked = false
        UnityAds.show(
            context, "Rewarded_Android", UnityAdsShowOptions(), object : IUnityAdsShowListener {
                override fun onUnityAdsShowFailure(
                    placementId: String, error: UnityAds.UnityAdsShowError, message: String
                ) {
                    // The loading dialog was already dismissed when the show began, so this only
                    // reports the failure.
                    ret.invoke(false)
                }

                override fun onUnityAdsShowStart(placementId: String) {

                }

                override fun onUnityAdsShowClick(placementId: String) {
                    // The guard makes repeated click callbacks within one showing add the 5 units
                    // only once. A new showing resets isClicked to false, so it can pay again.
                    if (!isClicked) {
                        isClicked = true
                        LogUtils.e("Ad for ${placementId}" + "    onUnityAdsShowClick")
                        //领奖励的
                        UserBalanceManager.updateUserBalance(
                            5,
                            "show ad onUnityAdsShowClick"
                        ) {}
                    }
                }

                override fun onUnityAdsShowComplete(
                    placementId: String, state: UnityAds.UnityAdsShowCompletionState
                ) {
                    // This path and the show-failure path each report a result, while the start
                    // and click handlers report none.
                    LogUtils.e("Ad for ${placementId} " + "onUnityAdsShowComplete")
                    // A skipped ad earns no reward.
                    ret.invoke(state == UnityAds.UnityAdsShowCompletionState.COMPLETED)
                }
            })
    }

}
