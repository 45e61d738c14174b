/*
 * Stand-in for Unity Ads' UnityAdsShowOptions (com.unity3d.ads), which is not served: the app passes
 * empty options only.
 */
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
