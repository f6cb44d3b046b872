package com.ralberex.adsmanager.ads.listener;

/**
 * Told by InitBuild's rate-us dialog: onRateSuccess for a rating of 4 or more, onRateLoaded when
 * the dialog is closed with its close icon.
 */
public interface UtilsListener {
    void onRateSuccess();

    void onRateLoaded();
}
