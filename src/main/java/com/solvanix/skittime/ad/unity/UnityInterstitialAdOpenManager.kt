/*
 * Starts an interstitial ad request whenever MainActivity comes to the foreground, and tracks the
 * activity that was most recently created, started or resumed. The init block registers this
 * object for activity callbacks with the application and adds it as an observer of the process
 * lifecycle. Constructing one instance is therefore enough to make it active.
 */
package com.solvanix.skittime.ad.unity

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.solvanix.mvvm.base.BaseApplication
import com.solvanix.skittime.ui.MainActivity

class UnityInterstitialAdOpenManager(
    myApplication: BaseApplication,
) : Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Assigned from the constructor parameter in init, which is why it has no initializer.
     */
    private var myApplication: BaseApplication?
    var currentActivity: Activity? = null
    /**
     * Called when the whole process reaches the started state. The handler is empty, so only the
     * per-activity callbacks do any work.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        // Runs on every resume of MainActivity, including a return from another activity, so
        // initInterstitialAd can be called many times. The application is passed to it, not the
        // activity.
        if (activity is MainActivity) {
            myApplication?.let {
                UnityInterstitialAd.initInterstitialAd(
                    it, "UnityAds::MainActivity start", false
                )
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    /** Constructor.  */
    init {
        this.myApplication = myApplication
        this.myApplication?.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onActivityPaused(activity: Activity) {

    }
}
