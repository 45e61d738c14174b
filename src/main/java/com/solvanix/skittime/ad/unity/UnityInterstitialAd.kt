package com.solvanix.skittime.ad.unity

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.solvanix.utils.LogUtils
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions

object UnityInterstitialAd : Application.ActivityLifecycleCallbacks {
    /**
     * The activity the ad is shown over: the last one resumed and not paused since. The caller
     * passes only the application, so this object follows the activities itself from its first
     * call on.
     */
    private var currentActivity: Activity? = null
    private var isRegistered = false

    fun initInterstitialAd(application: Application, remark: String, isPreload: Boolean) {
        if (!isRegistered) {
            isRegistered = true
            application.registerActivityLifecycleCallbacks(this)
        }
        // The SDK is initialised once per process, whichever ad initialised it.
        if (UnityAds.isInitialized()) {
            loadAd(remark, isPreload)
            return
        }

        UnityAds.initialize(application, "YOUR_UNITY_GAME_ID", false, object : IUnityAdsInitializationListener {
            override fun onInitializationComplete() {
                loadAd(remark, isPreload)
            }

            override fun onInitializationFailed(
                error: UnityAds.UnityAdsInitializationError, message: String
            ) {
                LogUtils.e("$remark Unity Ads initialization failed: [$error] $message")
            }
        })
    }

    fun loadAd(remark: String, isPreload: Boolean) {
        UnityAds.load("Interstitial_Android", object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String) {
                LogUtils.e("$remark Ad for ${placementId} loaded")
                // With isPreload set the ad stays loaded and is not shown.
                if (!isPreload) {
                    showInterstitialAd(remark)
                }
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String, error: UnityAds.UnityAdsLoadError, message: String
            ) {
                LogUtils.e("$remark Ad for ${placementId} failed to load: [$error] ${message}")
            }
        })
    }

    fun showInterstitialAd(remark: String) {
        // No activity is in front (the app went to the background meanwhile): nothing is shown.
        val activity = currentActivity ?: return
        UnityAds.show(
            activity, "Interstitial_Android", UnityAdsShowOptions(), object : IUnityAdsShowListener {
                override fun onUnityAdsShowFailure(
                    placementId: String, error: UnityAds.UnityAdsShowError, message: String
                ) {
                    LogUtils.e("$remark Ad for ${placementId} failed to show: [$error] ${message}")
                }

                override fun onUnityAdsShowStart(placementId: String) {

                }

                override fun onUnityAdsShowClick(placementId: String) {

                }

                override fun onUnityAdsShowComplete(
                    placementId: String, state: UnityAds.UnityAdsShowCompletionState
                ) {
                    LogUtils.e("$remark Ad for ${placementId} onUnityAdsShowComplete")
                }
            })
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    // The first call comes from inside MainActivity's resume, too late for its onActivityResumed;
    // the post-resume callback that follows it (API 29+) still reaches this object.
    override fun onActivityPostResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
