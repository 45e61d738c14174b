/*
 * Stand-in for the AdTiming SDK's AdTimingAdBidFormat (com.adtbid.sdk.bid), which is not served: the ad
 * format a bid is asked for.
 */
package com.adtbid.sdk.bid;

public enum AdTimingAdBidFormat {
    REWARDED_VIDEO
}
