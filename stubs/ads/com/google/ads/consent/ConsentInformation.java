/*
 * Stand-in for Google's consent library (part of an ad service, not rebuilt). It keeps one status
 * per app, UNKNOWN at first. Having no location service, it takes the request's location as
 * unknown, so it is in the EEA or unknown unless the debug geography says not EEA.
 */
package com.google.ads.consent;

import android.content.Context;

import stubs.AdScreen;

public class ConsentInformation {
    private static ConsentInformation instance;

    private final Context appContext;
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private boolean underAgeOfConsent;
    private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private ConsentInformation(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new ConsentInformation(appContext);
        }
        return instance;
    }

    /** Reports the stored status, or a failure when no publisher id is given. */
    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        AdScreen.later(() -> {
            if (publisherIds == null || publisherIds.length == 0 || publisherIds[0] == null || publisherIds[0].isEmpty()) {
                listener.onFailedToUpdateConsentInfo("No publisher id");
            } else {
                listener.onConsentInfoUpdated(consentStatus);
            }
        });
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    public void setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
        this.underAgeOfConsent = underAgeOfConsent;
    }

    public boolean isTaggedForUnderAgeOfConsent() {
        return underAgeOfConsent;
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        this.debugGeography = debugGeography;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return debugGeography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
    }
}
