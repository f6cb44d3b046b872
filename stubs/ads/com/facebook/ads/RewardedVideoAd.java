/*
 * Stand-in for Audience Network (an ad service, not rebuilt): shown, its screen opens; the video
 * counts as completed once it has played (AdScreen.DELAY_MILLIS), unless it was closed before.
 */
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;

import stubs.AdScreen;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(context);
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
}
