/*
 * Stand-in for Audience Network (an ad service, not rebuilt): show() opens a plain dialog that
 * stands for the ad's screen; after it shows, the ad is no longer loaded.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;

import stubs.AdScreen;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(context);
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
}
