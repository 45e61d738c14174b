/*
 * Checks the start path: the launcher intent names SplashActivity and the Application is
 * SkitTimeApp. The splash starts MainActivity and finishes itself, and MainActivity then shows
 * four tabs with the "home" fragment visible.
 */
package com.solvanix.skittime

import android.content.Intent
import com.solvanix.skittime.ui.MainActivity
import com.solvanix.skittime.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun launcherIntentStartsSplashWhichOpensMain() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is SkitTimeApp)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // The intent the splash started; MainActivity is then built from it, as the system would
        // do.
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Lets posted fragment transactions run before the home fragment's visibility is read.
        TestSupport.idle()
        assertEquals(4, main.mBinding.tabLayout.tabCount)
        assertTrue(main.supportFragmentManager.findFragmentByTag("home")!!.isVisible)
    }
}
