/*
 * Stand-in for the ad-consent SDK, which no registry here serves: what the user agreed to.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
