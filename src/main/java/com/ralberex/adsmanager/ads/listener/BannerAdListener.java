package com.ralberex.adsmanager.ads.listener;

import android.view.View;

/**
 * Events of a house banner (HouseAdsBanner).
 */
public interface BannerAdListener {
    void onAdLoaded();

    void onAdLoadFailed(Exception exception);

    /**
     * Set on a house banner, it takes over what a tap on the banner opens.
     */
    interface CallToActionListener {
        void onCallToActionClicked(View view);
    }
}
