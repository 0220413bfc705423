package com.branelor.ads.nativeads.admob;

/**
 * Holds the ad service's consent manager once one is made; ConsentManagerUtil hands it out.
 */
public class AdMobConsentHolder {

    /**
     * Stays null until some code assigns it.
     */
    public static com.branelor.ads.nativeads.ConsentManager consentManager;
}
