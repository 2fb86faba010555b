/*
 * Stand-in for the Google Mobile Ads SDK (not a real ad service): the reward a video grants.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
