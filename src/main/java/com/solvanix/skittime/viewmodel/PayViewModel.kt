/*
 * Runs one-time in-app purchases through the Play Billing client. initBillingClient connects the
 * client, and processPurchases loads the product details into mProductDetailsLiveData. payProduct
 * then launches the purchase flow for the first product. Purchases that come back from the flow,
 * or that queryPurchasesAsync finds, go through handlePurchase, which consumes them and credits
 * them through UserBalanceManager. Progress is posted as integers on the LiveEventBus channel
 * "BuyStatus": 1 while buying, 0 once the flow is launched or when no product is loaded, 2 after a
 * credited purchase, and -100 when the product query gives up.
 */
package com.solvanix.skittime.viewmodel

import android.app.Activity
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solvanix.mvvm.base.BaseViewModel
import com.solvanix.skittime.helper.UserBalanceManager
import com.solvanix.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PayViewModel : BaseViewModel() {

    /**
     * Kept from initBillingClient because launchBillingFlow needs an Activity; while it is null,
     * payProduct skips the flow.
     */
    private var activity: Activity? = null
    private var billingClient: BillingClient? = null
    /**
     * Counts failed product queries across all processPurchases calls and is not reset in this
     * class, so the limit of ten applies over the whole life of the view model.
     */
    private var tryNum = 0
    /**
     * Filled with postValue from processPurchases, so payProduct reads the list only after the
     * main thread has applied that post.
     */
    var mProductDetailsLiveData = MutableLiveData<List<ProductDetails>>()

    fun initBillingClient(activity: Activity, isPlay: Boolean = false) {
        this.activity = activity
        val pendingPurchasesParams = PendingPurchasesParams.newBuilder()
            .enableOneTimeProducts() // 支持一次性商品的购买
            .build()
        billingClient = BillingClient.newBuilder(activity)
            .enablePendingPurchases(pendingPurchasesParams)
            .setListener(purchasesUpdatedListener)
            .build()
        billingClient?.apply {
            startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    LogUtils.e("onBillingSetupFinished:$billingResult")
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // 支付客户端已准备就绪，可以开始请求产品信息等操作
                        if (isPlay){
                            // Only a successful setup with isPlay set starts the product query
                            // here; it runs in viewModelScope, so it stops when the view model is
                            // cleared.
                            viewModelScope.launch {
                                processPurchases(this@apply)
                            }
                        }
                    } else {
                        // 支付客户端准备失败，查询已有的购买
                        queryPurchasesAsync()
                        // The product query still runs, so its retries end in BuyStatus -100.
                        if (isPlay) viewModelScope.launch { processPurchases(this@apply) }
                    }
                }

                override fun onBillingServiceDisconnected() {
                    LogUtils.e("onBillingServiceDisconnected")

                    // 2秒后重新连接
                    val handler = Handler(activity.mainLooper)
                    // Reconnects after 2000 ms on the activity's main looper and reuses this same
                    // listener, so every later disconnect schedules another attempt with no limit.
                    handler.postDelayed({
                        this@apply.startConnection(this)
                    }, 2000)
                }
            })
        }


    }




    private fun handlePurchase(purchase: Purchase){
        // 只处理已完成付款的购买，待处理的购买等完成后再消耗
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            LogUtils.e("purchaseState:${purchase.purchaseState}")
            return
        }
        // 消耗购买的商品
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        // Response code 0 is BillingResponseCode.OK; only then are 2000 and the tag "buy" passed
        // to UserBalanceManager, and BuyStatus 2 is posted from its callback. A failed consume
        // posts nothing.
        val listener = ConsumeResponseListener { billingResult, s ->
            // s是purchaseToken
            // billingResult.responseCode ==0   消费成功
            if (billingResult.responseCode == 0){
                UserBalanceManager.updateUserBalance(2000,"buy"){
                    LogUtils.e("===消费成功===")
                    LiveEventBus.get<Int>("BuyStatus").post(2)
                }

            }

        }
        billingClient?.apply {
            consumeAsync(consumeParams, listener)
        }
    }

    suspend fun processPurchases(billingClient: BillingClient) {

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("skit_time_s_vip")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build())
            )

        // queryProductDetails is the billing-ktx suspend extension; the caller's coroutine waits
        // while it runs on the IO dispatcher.
        val res = withContext(Dispatchers.IO){
            billingClient.queryProductDetails(queryProductDetailsParams.build())
        }
        LogUtils.e("queryProductDetails:$res")
        if (res.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            // tryNum is raised before the check, so failures one to nine each wait 2 s and retry,
            // and the tenth failure posts -100 instead: at most ten queries and about 18 s of
            // waiting.
            if (++tryNum < 10){
                delay(2000)
                processPurchases(billingClient)
            }else{
                LiveEventBus.get<Int>("BuyStatus").post(-100)
            }

            return
        }
        // An OK result with no products also counts as a failure and shares the same counter.
        if (res.productDetailsList.isNullOrEmpty()){
            if (++tryNum < 10){
                delay(2000)
                processPurchases(billingClient)
            }else{
                LiveEventBus.get<Int>("BuyStatus").post(-100)
            }

            return
        }
        // Replaces the whole list, but payProduct only ever uses element 0.
        mProductDetailsLiveData.postValue(res.productDetailsList)

    }


    fun payProduct() {
        // 1 is posted first, so observers see a purchase start even when the method ends at once
        // with 0.
        LiveEventBus.get<Int>("BuyStatus").post(1)
        val mProductDetails = mProductDetailsLiveData.value
        if (mProductDetails.isNullOrEmpty()){
            LogUtils.e("没有商品")
            LiveEventBus.get<Int>("BuyStatus").post(0)
            return
        }
        payProduct(
            mProductDetails!![0]
        )
    }
    /**
     * launchBillingFlow only opens the purchase screen, and the outcome arrives later in
     * purchasesUpdatedListener, so the 0 posted at the end means the flow was started or skipped,
     * not that payment finished.
     */
    private fun payProduct(mProductDetails: ProductDetails) {

        val productDetailsParamsList = arrayListOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(mProductDetails)
                .build()
        )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        this.activity?.let {
            billingClient?.launchBillingFlow(it, billingFlowParams)
        }
        LiveEventBus.get<Int>("BuyStatus").post(0)

    }


    /**
     * As a property initializer, it is set when the view model is built, before initBillingClient
     * registers it. Results other than OK, such as a cancelled flow, post nothing.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        LogUtils.e("purchasesUpdatedListener:$billingResult")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK){
            LiveEventBus.get<Int>("BuyStatus").post(1)
            purchases?.forEach {
                handlePurchase(it)

            }
        }

    }





    /**查询已购商品**/
    fun queryPurchasesAsync(){
        LogUtils.e("queryPurchasesAsync===$billingClient===${billingClient?.isReady()}")
        // Returns without querying unless a client exists and is connected.
        if (billingClient?.isReady() != true){
            return
        }
        billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        ) { billingResult, purchasesList ->
            LogUtils.e("queryPurchasesAsync===$billingResult===$purchasesList")
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Each owned purchase goes to handlePurchase, which consumes and credits purchases
                // in the PURCHASED state and skips pending ones.
                for (purchase in purchasesList) {
                    handlePurchase(purchase)

                }
            }
        }
    }
}
