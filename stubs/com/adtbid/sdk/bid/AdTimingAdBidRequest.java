/*
 * Stand-in for the AdTiming SDK's AdTimingAdBidRequest (com.adtbid.sdk.bid), which is not served: a bid
 * for one placement and format that is always won. The answer comes asynchronously on the main thread,
 * as from the real SDK, with a payload naming the placement, the format and a fresh bid id;
 * AdTimingRewardedVideo.loadAdWithPayload accepts only a payload made for its placement.
 */
package com.adtbid.sdk.bid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class AdTimingAdBidRequest {

    private final String placementId;
    private final AdTimingAdBidFormat format;

    public AdTimingAdBidRequest(Context context, String placementId, AdTimingAdBidFormat format) {
        this.placementId = placementId;
        this.format = format;
    }

    public void getBidResponse(AdTimingAdBidCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                String payload = new JSONObject()
                        .put("placementId", placementId)
                        .put("format", format.name())
                        .put("bidId", UUID.randomUUID().toString())
                        .toString();
                callback.onBidResponse(new AdTimingAdBidResponse(payload, null));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
