/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt): a banner is a placeholder view
 * that fills or fails its loads as MobileAds.setLoadsFail says, and reports a tap as a click.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import stubs.AdScreen;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private AdRequest adRequest;
    private boolean paused, destroyed;

    public AdView(Context context) {
        super(context);
        addView(AdScreen.placeholder(context, "AdMob banner", Color.rgb(0x2E, 0x7D, 0x32)));
        setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The request of the last load. */
    public AdRequest getAdRequest() {
        return adRequest;
    }

    /**
     * Unlike the library, which throws IllegalStateException when the ad size or ad unit id is
     * unset, this stub loads without checking them and ignores the request's contents.
     */
    public void loadAd(AdRequest request) {
        adRequest = request;
        AdScreen.later(() -> {
            if (destroyed || adListener == null) {
                return;
            }
            if (MobileAds.loadsFail) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            } else {
                adListener.onAdLoaded();
                adListener.onAdImpression();
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
