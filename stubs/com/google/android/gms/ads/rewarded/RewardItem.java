/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the reward a video earns.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
