/*
 * Stand-in for the AdTiming SDK's bid response (com.adtbid.sdk.bid), which is not served: a won bid
 * carries the payload that the ad is then loaded with; a failed one carries an error.
 */
package com.adtbid.sdk.bid;

import com.adtbid.sdk.utils.error.AdTimingError;

public class AdTimingAdBidResponse {

    private final String payload;
    private final AdTimingError error;

    AdTimingAdBidResponse(String payload, AdTimingError error) {
        this.payload = payload;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public String getPayload() {
        return payload;
    }

    public AdTimingError getError() {
        return error;
    }

    /** The real SDK reports the win to its auction server; there is none here, so nothing is sent. */
    public void notifyWin() {
    }
}
