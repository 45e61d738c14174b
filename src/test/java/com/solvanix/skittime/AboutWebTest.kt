/*
 * Robolectric tests for the about screen and the in-app web page. Both are checked through the
 * TitleView each activity sets as its action bar's custom view. The first test reads the version
 * and title styling, clicks each row and reads the intents it starts, then presses the title's
 * left view to close the screen. The second drives the web page's installed chrome and view
 * clients by hand, feeding progress, a title and a link. It then uses the shadow WebView's history
 * to check that the left view goes back a page before it finishes the activity.
 */
package com.solvanix.skittime

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.TextView
import com.solvanix.skittime.ui.AboutUsActivity
import com.solvanix.skittime.ui.WebViewActivity
import com.solvanix.skittime.utils.ConstantUtils
import com.solvanix.view.title.TitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** About us and the in-app web page, with the TitleView in the action bar. */
@RunWith(RobolectricTestRunner::class)
class AboutWebTest {

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * The !! and the cast fail the test at once if the activity has no action bar or its custom
     * view is not a TitleView.
     */
    private fun titleOf(a: androidx.appcompat.app.AppCompatActivity) = a.supportActionBar!!.customView as TitleView
    private fun TitleView.text() = (centerView as TextView).text.toString()

    @Test
    fun aboutShowsVersionAndTitleAndItsRowsOpenTheirPages() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("V1.0.0", about.mBinding.tvAppV.text.toString())
        val title = titleOf(about)
        assertEquals("About us", title.text())
        assertEquals(about.getColor(R.color.black), (title.centerView as TextView).currentTextColor)
        assertEquals(about.getColor(R.color.white), (title.findViewById<View>(com.solvanix.view.R.id.view_root)!!.background as ColorDrawable).color)

        // performClick runs the row's listener synchronously, so its started intent is already
        // queued on the shadow; each nextStartedActivity call takes one intent off that queue.
        fun open(row: View): Intent = row.performClick().let { shadowOf(about).nextStartedActivity }
        val pages = listOf(open(about.mBinding.viewSettingAgreement), open(about.mBinding.viewSettingPrivacyPolicy))
        assertEquals(listOf(WebViewActivity::class.java.name, WebViewActivity::class.java.name), pages.map { it.component!!.className })
        assertEquals(listOf(ConstantUtils.AGREEMENT_URL, ConstantUtils.PRIVACY_URL), pages.map { it.getStringExtra("url") })

        title.leftView.performClick()
        assertTrue(about.isFinishing)
    }

    @Test
    fun webPageLoadsShowsProgressAndTitleAndBackWalksHistoryBeforeClosing() {
        val url = "https://docs.example/terms.html"
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("url", url)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val view = web.mBinding.wvWebView
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        // Together with the push after the link, this leaves two history entries, so the first
        // back press below has a page to return to.
        shadowOf(view).pushEntryToHistory(url) // the engine's history, page by page

        val chrome = shadowOf(view).webChromeClient
        // 40 is a mid-load value: the bar is expected visible and holding 40, while 100 is
        // expected to hide it.
        chrome.onProgressChanged(view, 40)
        assertEquals(View.VISIBLE, web.mBinding.loadProgress.visibility)
        assertEquals(40, web.mBinding.loadProgress.progress)
        chrome.onProgressChanged(view, 100)
        assertEquals(View.GONE, web.mBinding.loadProgress.visibility)
        chrome.onReceivedTitle(view, "Terms of use")
        val title = titleOf(web)
        assertEquals("Terms of use", title.text())

        // A link in the page opens in the same view.
        val link = "https://docs.example/more.html"
        // WebResourceRequest is an interface, so a minimal object supplies the link URL and marks
        // it as a main-frame, user-gestured GET.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // true means the app took over the navigation, and the next line shows it loaded the link
        // into this same view.
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, request))
        assertEquals(link, shadowOf(view).lastLoadedUrl)
        shadowOf(view).pushEntryToHistory(link)

        // The first press goes back to the first URL with the activity still open; the second,
        // with no earlier page left, finishes it.
        title.leftView.performClick()
        assertEquals(url, view.url)
        assertFalse(web.isFinishing)
        title.leftView.performClick()
        assertTrue(web.isFinishing)
    }
}
