/*
 * Exposes the consent manager stored in AdMobConsentHolder through a static getter.
 */
package com.branelor.ads.nativeads.admob;

public class ConsentManagerUtil {

    public static com.branelor.ads.nativeads.ConsentManager getConsentManager() {
        return AdMobConsentHolder.consentManager;
    }
}
