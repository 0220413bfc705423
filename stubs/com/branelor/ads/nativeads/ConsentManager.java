// Stand-in for the ad service's consent manager, which is not rebuilt here. It has no members
// because the app's code calls none; it only lets ConsentManagerUtil and AdMobConsentHolder build.
package com.branelor.ads.nativeads;

public interface ConsentManager {
}
