/*
 * Stand-in for the AdTiming SDK's bid callback (com.adtbid.sdk.bid), which is not served: receives the
 * answer of AdTimingAdBidRequest.getBidResponse.
 */
package com.adtbid.sdk.bid;

public interface AdTimingAdBidCallback {

    void onBidResponse(AdTimingAdBidResponse response);
}
