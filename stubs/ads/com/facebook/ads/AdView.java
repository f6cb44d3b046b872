/*
 * Stand-in for Audience Network (an ad service, not rebuilt): a banner is a placeholder view
 * that fills or fails its loads as AudienceNetworkAds.setLoadsFail says, and reports a tap as a
 * click.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import stubs.AdScreen;

public class AdView extends FrameLayout implements Ad {
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        addView(AdScreen.placeholder(context, "Audience Network banner", Color.rgb(0x15, 0x65, 0xC0)));
        setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdClicked(this);
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdScreen.later(() -> {
            if (destroyed || adListener == null) {
                return;
            }
            if (AudienceNetworkAds.loadsFail) {
                adListener.onError(this, AdError.NO_FILL);
            } else {
                adListener.onAdLoaded(this);
                adListener.onLoggingImpression(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
