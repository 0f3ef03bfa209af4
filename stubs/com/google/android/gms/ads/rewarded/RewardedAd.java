/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: a rewarded video. There
 * is no ad server, so a load reports failure and isLoaded() stays false.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public final class RewardedAd {

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        LoadAdError.noFill(callback::onRewardedAdFailedToLoad);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
    }
}
