/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: names the AdMob network
 * whose extras (such as "npa") a request carries.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
