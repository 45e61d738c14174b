/*
 * Stand-in for the Unity Ads SDK (com.unity3d.ads.UnityAds), which is not served: an ad service that
 * always has a filled ad. Initialisation, loading and showing answer the app's listeners asynchronously
 * on the main thread, as the real SDK does: initialise completes, a load fills the placement, and showing
 * a loaded placement starts, is clicked and completes, or is skipped when the user leaves the activity it
 * plays over before its end. Only the members the app calls.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {

    public enum UnityAdsInitializationError {
        INVALID_ARGUMENT
    }

    public enum UnityAdsLoadError {
        INITIALIZE_FAILED
    }

    public enum UnityAdsShowError {
        NOT_INITIALIZED,
        NOT_READY,
        INVALID_ARGUMENT
    }

    public enum UnityAdsShowCompletionState {
        SKIPPED,
        COMPLETED
    }

    private static boolean initialized;
    // Placements that hold a loaded ad; showing one uses it up.
    private static final Set<String> loadedPlacements = new HashSet<>();

    private UnityAds() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        post(() -> {
            if (gameId == null || gameId.isEmpty()) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT,
                        "Unity Ads SDK failed to initialize due to empty game ID");
                return;
            }
            initialized = true;
            listener.onInitializationComplete();
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        post(() -> {
            if (!initialized) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED,
                        "Unity Ads is not initialized");
                return;
            }
            loadedPlacements.add(placementId);
            listener.onUnityAdsAdLoaded(placementId);
        });
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions showOptions,
                            IUnityAdsShowListener listener) {
        post(() -> {
            if (!initialized) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_INITIALIZED,
                        "Unity Ads is not initialized");
                return;
            }
            if (activity == null) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.INVALID_ARGUMENT,
                        "Activity must not be null");
                return;
            }
            if (!loadedPlacements.remove(placementId)) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY,
                        "Placement " + placementId + " is not loaded");
                return;
            }
            // The ad plays through: each event comes as its own main-thread message, in order.
            listener.onUnityAdsShowStart(placementId);
            post(() -> listener.onUnityAdsShowClick(placementId));
            post(() -> listener.onUnityAdsShowComplete(placementId, activity.isFinishing()
                    ? UnityAdsShowCompletionState.SKIPPED : UnityAdsShowCompletionState.COMPLETED));
        });
    }
}
