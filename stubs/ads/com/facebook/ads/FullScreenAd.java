/*
 * Stand-in for Audience Network (an ad service, not rebuilt): what its interstitial and rewarded
 * video stand-ins share. A load reports a little later; a destroyed ad reports nothing.
 */
package com.facebook.ads;

import android.content.Context;

import stubs.AdScreen;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    final Context context;
    L adListener;
    boolean loaded;
    private boolean destroyed;

    FullScreenAd(Context context) {
        this.context = context;
    }

    public void setAdListener(L adListener) {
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

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
