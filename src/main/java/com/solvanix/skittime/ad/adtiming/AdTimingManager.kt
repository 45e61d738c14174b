/*
 * Wraps the AdTiming SDK. initAd starts the SDK and reports the outcome through a Boolean
 * callback. getBidResponse requests a bid for a placement and format using the application
 * context, then returns the bid payload.
 */
package com.solvanix.skittime.ad.adtiming

import android.content.Context
import com.adtbid.sdk.AdTimingAds
import com.adtbid.sdk.InitCallback
import com.adtbid.sdk.bid.AdTimingAdBidFormat
import com.adtbid.sdk.bid.AdTimingAdBidRequest
import com.adtbid.sdk.utils.error.AdTimingError
import com.solvanix.mvvm.base.BaseApplication
import com.solvanix.utils.LogUtils

object AdTimingManager {

    fun initAd(context: Context, ret: (Boolean) -> Unit) {
        AdTimingAds.init(context, "YOUR_ADTIMING_APP_KEY", object : InitCallback {
            override fun onSuccess() {
                // The callback runs before the log call, so anything it triggers happens first;
                // both outcomes log at error level.
                ret(true)
                LogUtils.e("AdTiming init success")
            }

            override fun onError(result: AdTimingError) {
                ret(false)
                LogUtils.e("AdTiming error${result}")
            }

        })
    }

    fun getBidResponse(placementId: String, format: AdTimingAdBidFormat, ret: (Boolean, String) -> Unit) {
        val bidRequest = AdTimingAdBidRequest(
            BaseApplication.context,
            placementId,
            format
        )
        bidRequest.getBidResponse {
            if (it.isSuccess) {
                // A successful bid is marked as won before its payload is handed on to the caller.
                it.notifyWin()
                ret(true, it.payload)
            } else {
                LogUtils.e("AdTiming getBidResponse fail ${it.error}")
                // On failure the payload is empty, so callers must check the flag first.
                ret(false, "")
            }
        }
    }
}
