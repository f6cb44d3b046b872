/*
 * Stand-in for Audience Network (an ad service, not rebuilt): shown, its screen opens; the video
 * counts as completed once it has played (AdScreen.DELAY_MILLIS), unless it was closed before.
 */
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;

import stubs.AdScreen;

public class RewardedVideoAd implements Ad {
    private final Context context;
    private RewardedVideoAdListener adListener;
    private boolean loaded, destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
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
        final Dialog screen = AdScreen.show(context, "Audience Network rewarded video", Color.rgb(0x15, 0x65, 0xC0),
                () -> adListener.onAdClicked(this), () -> adListener.onRewardedVideoClosed());
        adListener.onLoggingImpression(this);
        AdScreen.later(() -> {
            if (screen.isShowing()) {
                adListener.onRewardedVideoCompleted();
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
