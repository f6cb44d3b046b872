/*
 * Stand-in for Audience Network (an ad service, not rebuilt): show() opens a plain dialog that
 * stands for the ad's screen; after it shows, the ad is no longer loaded.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;

import stubs.AdScreen;

public class InterstitialAd implements Ad {
    private final Context context;
    private InterstitialAdListener adListener;
    private boolean loaded, destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdScreen.later(() -> {
            if (destroyed) {
                return;
            }
            if (AudienceNetworkAds.loadsFail) {
                adListener.onError(this, AdError.NO_FILL);
            } else {
                loaded = true;
                adListener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        AdScreen.show(context, "Audience Network interstitial", Color.rgb(0x15, 0x65, 0xC0),
                () -> adListener.onAdClicked(this), () -> adListener.onInterstitialDismissed(this));
        adListener.onInterstitialDisplayed(this);
        adListener.onLoggingImpression(this);
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
