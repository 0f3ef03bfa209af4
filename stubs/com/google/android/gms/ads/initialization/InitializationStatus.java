/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the state of its ad
 * adapters after start-up (there are none).
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
