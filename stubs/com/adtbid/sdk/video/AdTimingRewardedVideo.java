/*
 * Stand-in for the AdTiming SDK's AdTimingRewardedVideo (com.adtbid.sdk.video), which is not served: a
 * rewarded video service that fills every load made with a rewarded-video bid payload for the same
 * placement. Loading and showing answer the placement's listener asynchronously on the main thread, as the
 * real SDK does: a load takes a moment (LOAD_MS, as fetching the ad does) and a show at once; a shown ad plays
 * to its end and rewards: showed, started, ended, rewarded, closed.
 */
package com.adtbid.sdk.video;

import android.os.Handler;
import android.os.Looper;

import com.adtbid.sdk.bid.AdTimingAdBidFormat;
import com.adtbid.sdk.utils.error.AdTimingError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AdTimingRewardedVideo {

    private static final Map<String, RewardedVideoListener> listeners = new HashMap<>();
    // Placements that hold a loaded ad; showing one uses it up.
    private static final Set<String> readyPlacements = new HashSet<>();

    private AdTimingRewardedVideo() {
    }

    private static final long LOAD_MS = 200;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setAdListener(String placementId, RewardedVideoListener listener) {
        listeners.put(placementId, listener);
    }

    public static void loadAdWithPayload(String placementId, String payload) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            RewardedVideoListener listener = listeners.get(placementId);
            if (!isPayloadFor(placementId, payload)) {
                if (listener != null) {
                    listener.onRewardedVideoAdLoadFailed(placementId, new AdTimingError(
                            AdTimingError.CODE_LOAD_INVALID_PAYLOAD, "payload is not a rewarded video bid for this placement"));
                }
                return;
            }
            readyPlacements.add(placementId);
            if (listener != null) {
                listener.onRewardedVideoAdLoadSuccess(placementId);
            }
        }, LOAD_MS);
    }

    public static void showAd(String placementId) {
        post(() -> {
            RewardedVideoListener listener = listeners.get(placementId);
            if (!readyPlacements.remove(placementId)) {
                if (listener != null) {
                    listener.onRewardedVideoAdShowFailed(placementId, new AdTimingError(
                            AdTimingError.CODE_SHOW_NOT_READY, "no ad loaded for this placement"));
                }
                return;
            }
            if (listener == null) {
                return;
            }
            // Each event of the playing ad comes as its own main-thread message, in order.
            listener.onRewardedVideoAdShowed(placementId);
            post(() -> listener.onRewardedVideoAdStarted(placementId));
            post(() -> listener.onRewardedVideoAdEnded(placementId));
            post(() -> listener.onRewardedVideoAdRewarded(placementId));
            post(() -> listener.onRewardedVideoAdClosed(placementId));
        });
    }

    private static boolean isPayloadFor(String placementId, String payload) {
        try {
            JSONObject bid = new JSONObject(payload);
            return placementId.equals(bid.optString("placementId"))
                    && AdTimingAdBidFormat.REWARDED_VIDEO.name().equals(bid.optString("format"));
        } catch (JSONException e) {
            return false;
        }
    }
}
