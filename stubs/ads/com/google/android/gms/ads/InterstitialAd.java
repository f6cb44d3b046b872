/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt): show() opens a plain dialog that
 * stands for the ad's screen; after it shows, the ad is no longer loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;

import stubs.AdScreen;

public final class InterstitialAd {
    private final Context context;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdScreen.later(() -> {
            if (MobileAds.loadsFail) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            } else {
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdScreen.show(context, "AdMob interstitial", Color.rgb(0x2E, 0x7D, 0x32),
                () -> adListener.onAdClicked(), () -> adListener.onAdClosed());
        adListener.onAdOpened();
        adListener.onAdImpression();
    }
}
