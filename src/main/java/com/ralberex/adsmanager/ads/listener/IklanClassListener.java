package com.ralberex.adsmanager.ads.listener;

/**
 * Told by IklanClass when an interstitial of any network has been closed.
 */
public interface IklanClassListener {
    void onAdClosed();
}
