package com.ralberex.adsmanager.ads.listener;

/**
 * Events of a house interstitial (HouseAdsInterstitial).
 */
public interface AdListener {
    void onAdLoaded();

    void onAdLoadFailed(String message);

    void onAdShown();

    void onAdClosed();

    void onApplicationLeft();
}
