/*
 * Stand-in for the AdTiming SDK's entry point (com.adtbid.sdk.AdTimingAds), which is not served: init
 * answers the app's InitCallback asynchronously on the main thread, as the real SDK does, with success for
 * any app key and an error for an empty one.
 */
package com.adtbid.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.adtbid.sdk.utils.error.AdTimingError;

public final class AdTimingAds {

    private AdTimingAds() {
    }

    public static void init(Context context, String appKey, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appKey == null || appKey.isEmpty()) {
                callback.onError(new AdTimingError(AdTimingError.CODE_INIT_INVALID_REQUEST, "empty app key"));
            } else {
                callback.onSuccess();
            }
        });
    }
}
