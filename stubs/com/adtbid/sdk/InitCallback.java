/*
 * Stand-in for the AdTiming SDK's InitCallback (com.adtbid.sdk), which is not served: the callbacks of
 * AdTimingAds.init.
 */
package com.adtbid.sdk;

import com.adtbid.sdk.utils.error.AdTimingError;

public interface InitCallback {

    void onSuccess();

    void onError(AdTimingError error);
}
