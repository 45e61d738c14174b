/*
 * Robolectric tests for the VIP purchase sheet shown over the skit detail screen. The first test
 * uses the real Play Billing client, which cannot connect here, and expects its retries to end in
 * a failure toast and a closed sheet. The second, through its @Config, replaces
 * BillingClient.Builder with the PlayBilling shadow so that the sheet gets a PlayBillingClient.
 * That client offers one product, answers launchBillingFlow by posting a purchase to the main
 * looper, and records the token it consumes. Each test also counts UserStatusChange events and
 * expects exactly one.
 */
package com.solvanix.skittime

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.*
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solvanix.skittime.ui.BuyDialogFragment
import com.solvanix.skittime.ui.SkitDetailActivity
import com.solvanix.skittime.utils.STMMKVUtils
import com.solvanix.view.dialog.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.time.Duration

/** The VIP sheet over the skit detail screen, with the real billing library (no Play Store here). */
@RunWith(RobolectricTestRunner::class)
class BuyTest {
    /**
     * Incremented by the UserStatusChange observer registered in setUp.
     */
    private var statusChanges = 0

    @Before
    fun setUp() {
        TestSupport.reset()
        // launched is static and would otherwise still hold an activity from an earlier test.
        PlayBilling.launched = null
        // observeForever needs no lifecycle owner, so events are counted whether or not an
        // activity is resumed.
        LiveEventBus.get<Any>("UserStatusChange").observeForever { statusChanges++ }
    }

    private fun openSheet(): Pair<SkitDetailActivity, BuyDialogFragment> {
        val intent = Intent(RuntimeEnvironment.getApplication(), SkitDetailActivity::class.java).putExtra("videoId", "v1")
        val host = Robolectric.buildActivity(SkitDetailActivity::class.java, intent).setup().get()
        TestSupport.idle()
        // Shown under the tag buy_dialog through the host's fragment manager; the idle that
        // follows lets the transaction commit so requireView works.
        val sheet = BuyDialogFragment()
        sheet.show(host.supportFragmentManager, "buy_dialog")
        TestSupport.idle()
        return host to sheet
    }

    /** Moves the main looper's clock on while billing's background work posts back, until [done] holds. */
    private fun runUntil(done: () -> Boolean) {
        // The 10 000 ms wall-clock cap ends a wait whose condition never holds, leaving the test's
        // own assertions to fail.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            // The short real sleep gives threads outside the main looper time to post back before
            // the next 250 ms advance.
            Thread.sleep(5)
        }
        TestSupport.idle()
    }

    @Test
    fun unavailableBillingRetriesThenReportsFailureAndCloses() {
        val (_, sheet) = openSheet()
        val priceRow = sheet.requireView().findViewById<View>(R.id.llPrice)!!
        // Advances 300 ms of main-looper time before checking that the loading dialog is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(LoadingDialog.loadingDialog!!.isShowing)

        runUntil { !sheet.isAdded }
        assertEquals("Purchase failed", TestSupport.lastToast())
        assertFalse(sheet.isAdded)
        assertNull(LoadingDialog.loadingDialog)
        // With no product received, the price row stays invisible.
        assertEquals(View.INVISIBLE, priceRow.visibility)
        assertEquals(1, statusChanges)
    }

    @Test
    @Config(instrumentedPackages = ["com.android.billingclient.api.BillingClient\$Builder"], shadows = [PlayBilling::class])
    fun productShowsPayLaunchesFlowAndConsumedPurchaseAddsCoins() {
        TestSupport.login(20)

        val (host, sheet) = openSheet()
        val root = sheet.requireView()
        // The price row turning visible marks that product details have arrived and been bound.
        runUntil { root.findViewById<View>(R.id.llPrice)!!.visibility == View.VISIBLE }
        assertNull(LoadingDialog.loadingDialog)
        fun text(id: Int) = root.findViewById<TextView>(id)!!.text.toString()
        // These texts come from the name, description and formattedPrice fields of the product
        // JSON in PlayBillingClient.
        assertEquals(listOf("VIP pack", "2000 coins", "$9.99"), listOf(text(R.id.tvName), text(R.id.tvDescription), text(R.id.tvPrice)))

        root.findViewById<View>(R.id.tvPay)!!.performClick()
        // launchBillingFlow records the activity it receives, which must be the detail screen
        // hosting the sheet.
        assertSame(host, PlayBilling.launched)

        runUntil { !sheet.isAdded }

        assertEquals("tok1", PlayBilling.consumed)
        assertEquals("Purchase successful", TestSupport.lastToast())
        // 20 at sign-in plus the 2000-coin pack gives 2020, both in the stored user and in the
        // stored balance.
        assertEquals(2020, STMMKVUtils.getUserInfo()!!.balance)
        assertEquals(2020L, TestSupport.storedBalance())
        assertEquals(1, statusChanges)
    }
}

/** Test stand-in for the Play Store's billing service: builds [PlayBillingClient] in place of the real client. */
@Implements(className = "com.android.billingclient.api.BillingClient\$Builder", isInAndroidSdk = false)
class PlayBilling {
    @RealObject
    private lateinit var builder: BillingClient.Builder
    /**
     * Captured by setListener; build throws if no listener was set first, because of the !!.
     */
    private var listener: PurchasesUpdatedListener? = null

    @Implementation
    fun setListener(listener: PurchasesUpdatedListener): BillingClient.Builder = builder.also { this.listener = listener }

    @Implementation
    fun build(): BillingClient = PlayBillingClient(listener!!)

    companion object {
        // One OK result, shared by the shadow and the client for every call they answer.
        val ok: BillingResult = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        var launched: Activity? = null
        var consumed: String? = null
    }
}

/** Connected, offers one product, answers a billing flow with a paid purchase and consumes what it is given. */
class PlayBillingClient(private val listener: PurchasesUpdatedListener) : BillingClient() {
    private val ok = PlayBilling.ok
    /**
     * Reports setup as finished synchronously, from inside startConnection itself.
     */
    override fun startConnection(listener: BillingClientStateListener) = listener.onBillingSetupFinished(ok)
    override fun isReady() = true
    override fun getConnectionState() = ConnectionState.CONNECTED
    override fun endConnection() {}

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // productId, name, description and the one-time offer's formattedPrice give the product
        // the sheet shows.
        val json = """{"productId":"skit_time_s_vip","type":"inapp","title":"VIP","name":"VIP pack",
            "description":"2000 coins","oneTimePurchaseOfferDetails":{"formattedPrice":"$9.99",
            "priceAmountMicros":9990000,"priceCurrencyCode":"USD"}}"""
        // No public constructor takes the JSON, so the declared String constructor is made
        // accessible and called by reflection.
        val ctor = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
        // Answers synchronously with a one-product list.
        listener.onProductDetailsResponse(ok, listOf(ctor.newInstance(json)))
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        PlayBilling.launched = activity
        // tok1 is the purchase token that consumeAsync later records.
        val purchase = Purchase("""{"productId":"skit_time_s_vip","purchaseToken":"tok1","purchaseState":0}""", "sig")
        // Posted rather than called inline, so the purchase arrives only after launchBillingFlow
        // has returned OK.
        Handler(Looper.getMainLooper()).post { listener.onPurchasesUpdated(ok, listOf(purchase)) }
        return ok
    }

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        // Recorded so the test can confirm that the token consumed belongs to the purchase made.
        PlayBilling.consumed = params.purchaseToken
        listener.onConsumeResponse(ok, params.purchaseToken)
    }

    // Not called by the app.
    override fun isFeatureSupported(feature: String) = ok
    override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener) = ok
    override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener) = ok
    override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = ok
    override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) {}
    override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) {}
    override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) {}
    override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) {}
    override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) {}
    override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) {}
    @Deprecated("") override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) {}
    @Deprecated("") override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) {}
    override fun queryPurchasesAsync(p: QueryPurchasesParams, l: PurchasesResponseListener) {}
    @Deprecated("") override fun queryPurchasesAsync(t: String, l: PurchasesResponseListener) {}
    @Deprecated("") override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) {}
}
