/*
 * Robolectric tests for rewarded and interstitial ads, and for the coin credit that follows a
 * rewarded ad. Each rewarded test signs a user in with balance 20, starts a show from a bare
 * Activity, and pumps the loopers with TestSupport.idleUntil until the callbacks, and where
 * checked the balance, reach the expected values. UnityAdsRewardedAd.isInitialization is shared
 * static state, which the first test reads and the preload test sets false before it runs. The
 * interstitial test counts one fixed log message, and the AdTiming test awaits an exact sequence
 * of reported booleans.
 */
package com.solvanix.skittime

import android.app.Activity
import com.solvanix.skittime.ad.AdRewardedManager
import com.solvanix.skittime.ad.adtiming.AdTimingRewardedManager
import com.solvanix.skittime.ad.unity.UnityAdsRewardedAd
import com.solvanix.skittime.db.SKDBManger
import com.solvanix.skittime.ui.MainActivity
import com.solvanix.skittime.utils.STMMKVUtils
import com.solvanix.view.dialog.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** Rewarded and interstitial ads through the Unity Ads and AdTiming stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @Before
    fun setUp() {
        TestSupport.reset()
        SKDBManger.initDB(RuntimeEnvironment.getApplication())
    }

    @Test
    fun rewardedAdReportsCompletionAndItsClickCreditsFiveCoins() {
        TestSupport.login(20)
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<Boolean>()

        AdRewardedManager.showRewardAd(screen) { results += it }
        assertTrue(LoadingDialog.loadingDialog!!.isShowing)
        // Both conditions are awaited because the result callback and the 5-coin credit (20 to 25)
        // can finish in either order.
        TestSupport.idleUntil { results.isNotEmpty() && STMMKVUtils.getUserInfo()!!.balance == 25 }
        assertEquals(listOf(true), results)
        // The loading dialog shown during the load must be dismissed and its static reference
        // cleared to null.
        assertNull(LoadingDialog.loadingDialog)
        assertEquals(25L, TestSupport.storedBalance())

        // Unity is initialised now: the next ad loads at once, and its own first click credits again.
        assertTrue(UnityAdsRewardedAd.isInitialization)
        // The second ad adds another 5, so 25 becomes 30 and results grows to two entries.
        AdRewardedManager.showRewardAd(screen) { results += it }
        TestSupport.idleUntil { results.size == 2 && STMMKVUtils.getUserInfo()!!.balance == 30 }
        assertEquals(listOf(true, true), results)
        assertEquals(30L, TestSupport.storedBalance())
    }

    @Test
    fun rewardedAdThatCannotShowReportsFalseAndCreditsNothing() {
        TestSupport.login(20)
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        var result: Boolean? = null
        // Nothing was loaded for the placement, so the show fails.
        UnityAdsRewardedAd.showRewardedAd(screen, "") { result = it }
        TestSupport.idleUntil { result != null }
        assertEquals(false, result)
        // No credit follows a failed show, so the stored balance stays at its starting 20.
        assertEquals(20L, TestSupport.storedBalance())
    }

    @Test
    fun rewardedAdLeftBeforeItsEndReportsFalse() {
        TestSupport.login(20)
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<Boolean>()
        AdRewardedManager.showRewardAd(screen) { results += it }
        // The user leaves before the ad ends: it is skipped.
        screen.finish()
        TestSupport.idleUntil { results.isNotEmpty() }
        assertEquals(listOf(false), results)
    }

    @Test
    fun rewardedPreloadOnlyInitializesAndReportsIt() {
        // Set false first, since an earlier test in the same process may have left it true and
        // skipped the initialisation checked here.
        UnityAdsRewardedAd.isInitialization = false
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        var result: Boolean? = null
        // With true as the third argument the call is expected only to initialise: the callback
        // reports true, and the dialog captured next must end up hidden.
        UnityAdsRewardedAd.initRewardedAd(screen, "", true) { result = it }
        val dialog = LoadingDialog.loadingDialog!!
        TestSupport.idleUntil { result != null }
        assertEquals(true, result)
        assertFalse(dialog.isShowing)
        assertTrue(UnityAdsRewardedAd.isInitialization)
    }

    @Test
    fun interstitialShowsOnEveryResumeOfMain() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Counts the show-complete messages logged under the LogUtils tag for the main screen's
        // interstitial placement.
        val shown = { ShadowLog.getLogsForTag("LogUtils").count { it.msg == "UnityAds::MainActivity start Ad for Interstitial_Android onUnityAdsShowComplete" } }
        TestSupport.idleUntil { shown() == 1 }
        assertEquals(1, shown())
        // pause then resume brings MainActivity back to the foreground, which should produce a
        // second completed interstitial.
        main.pause().resume()
        TestSupport.idleUntil { shown() == 2 }
        assertEquals(2, shown())
    }

    @Test
    fun adTimingBidsLoadsThePayloadShowsAndReportsTheReward() {
        val results = mutableListOf<Boolean>()
        // Needs no activity or login; results records every boolean the manager reports, in the
        // order reported.
        AdTimingRewardedManager.showAdTiming { results += it }
        // The ad shows once its load has come in: ended, rewarded, closed; only the reward reports true.
        TestSupport.await(listOf(false, true, false)) { results }
    }
}
