/*
 * Stand-in for the Chartboost SDK (not a real ad service): why an ad did not load.
 */
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
