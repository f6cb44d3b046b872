/*
 * Stand-in for Audience Network (an ad service, not rebuilt): see stubs/ads/stubs/AdScreen.java.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
