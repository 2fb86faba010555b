/*
 * Stand-in for the Chartboost SDK (not a real ad service). No ad server is reachable: a cache
 * request reports no ad found to the delegate, nothing is ever cached, and show does nothing.
 */
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.Model.CBError;

public class Chartboost {
    private static ChartboostDelegate delegate;

    public static void startWithAppId(Context context, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /**
     * Every request fails with no ad found; the real SDK fetches ads and can succeed.
     */
    public static void cacheInterstitial(String location) {
        if (delegate != null && delegate.shouldRequestInterstitial(location))
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
    }

    public static boolean hasInterstitial(String location) {
        return false;
    }

    public static void showInterstitial(String location) {
    }

    public static void cacheRewardedVideo(String location) {
        if (delegate != null)
            delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
    }

    public static boolean hasRewardedVideo(String location) {
        return false;
    }

    public static void showRewardedVideo(String location) {
    }

    /**
     * True only while an ad is showing, which never happens here.
     */
    public static boolean onBackPressed() {
        return false;
    }
}
