/*
 * Asks the consent SDK for the user's ad-consent status under one publisher id. When the status is
 * unknown and the request location is in the EEA or unknown, it loads and shows the SDK consent
 * form. The under-age tag and the paid-app URL are read from fields when the request and the form
 * are built, so their setters take effect only if called before checkForConsent. requestConsent
 * builds and loads the form into a field, and showForm displays it from the loaded callback. The
 * user's choice is written back to ConsentInformation, and an unknown result is stored as
 * non-personalized.
 */
package com.ralberex.adsmanager.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

import java.net.MalformedURLException;
import java.net.URL;

import timber.log.Timber;

public class InitConsents {

    private ConsentForm form;
    private String privacyUrl;
    private String pubID;
    /**
     * Only true is ever passed to the SDK, so leaving this false sends no under-age tag at all.
     */
    private boolean for13Age = false;
    /**
     * While null, the form is built without the ad-free option.
     */
    private String urlPaidAPK = null;
    private Context context;

    public InitConsents(Context context, String pubID, String privacyUrl) {
        this.context = context;
        this.privacyUrl = privacyUrl;
        this.pubID = pubID;
    }


    public void setForUnderAdge13(boolean for13Age) {
        this.for13Age = for13Age;
    }

    @SuppressWarnings("unused")
    public void setTestForDebug() {
        // Makes the SDK treat the device as inside the EEA, so the consent-form path can be tested
        // from anywhere.
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
    }

    public void setForAddFreePaidAPK(String urlPaidAPK) {
        this.urlPaidAPK = urlPaidAPK;
    }

    public void checkForConsent() {


        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        // The SDK takes an array of publisher ids; only the single id given to the constructor is
        // sent.
        String[] publisherIds = {this.pubID};

        if (for13Age) {
            consentInformation.setTagForUnderAgeOfConsent(for13Age);
        }

        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // PERSONALIZED and NON_PERSONALIZED are stored again as received. UNKNOWN leads to
                // the form only in the EEA or when the location is unknown; elsewhere personalized
                // ads are stored without asking.
                switch (consentStatus) {
                    case PERSONALIZED:
                        Timber.d("Showing Personalized ads");
                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                        break;
                    case NON_PERSONALIZED:
                        Timber.d("Showing Non-Personalized ads");
                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        break;
                    case UNKNOWN:

                        Timber.d("Requesting Consent");

                        // This location check gets ConsentInformation through
                        // InitServer.mInstance, while the other calls here use context.
                        if (ConsentInformation.getInstance(InitServer.mInstance).isRequestLocationInEeaOrUnknown()) {
                            requestConsent();
                        } else {
                            ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                        }
                        break;
                    default:
                        break;
                }
            }

            // On failure the stored status is left unchanged and no form is shown.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });

    }

    /**
     * If privacyUrl is malformed, the exception is printed and the form builder receives a null
     * URL.
     */
    private void requestConsent() {
        URL pUrl = null;
        try {
            pUrl = new URL(privacyUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The two branches differ only in the ad-free option. With a paid-app URL the form offers
        // that option, and choosing it opens the URL; without one, an ad-free choice is only
        // logged.
        if (urlPaidAPK != null) {
            form = new ConsentForm.Builder(context, pUrl)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            Timber.d("Requesting Consent: onConsentFormLoaded");
                            showForm();
                        }

                        @Override
                        public void onConsentFormOpened() {
                            Timber.d("Requesting Consent: onConsentFormOpened");
                        }

                        @Override
                        public void onConsentFormClosed(
                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            Timber.d("Requesting Consent: onConsentFormClosed");
                            // When the user prefers ad-free, no consent status is stored; the paid
                            // app's page is opened instead.
                            if (userPrefersAdFree) {
                                Timber.d("Requesting Consent: User prefers AdFree");
                                context.startActivity(new Intent(
                                        Intent.ACTION_VIEW, Uri.parse(urlPaidAPK)));
                            } else {
                                Timber.d("Requesting Consent: Requesting consent again");
                                switch (consentStatus) {
                                    case PERSONALIZED:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                                        break;
                                    case NON_PERSONALIZED:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                        break;
                                    // A form closed with no clear choice counts as
                                    // non-personalized, so personalized ads need an explicit yes.
                                    case UNKNOWN:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {
                            Timber.d("Requesting Consent: onConsentFormError." + " Error - " + errorDescription);
                        }
                    })
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .withAdFreeOption()
                    .build();
        } else {
            form = new ConsentForm.Builder(context, pUrl)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            Timber.d("Requesting Consent: onConsentFormLoaded");
                            showForm();
                        }

                        @Override
                        public void onConsentFormOpened() {
                            Timber.d("Requesting Consent: onConsentFormOpened");
                        }

                        @Override
                        public void onConsentFormClosed(
                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            Timber.d("Requesting Consent: onConsentFormClosed");
                            if (userPrefersAdFree) {
                                Timber.d("Requesting Consent: User prefers AdFree");
                            } else {
                                Timber.d("Requesting Consent: Requesting consent again");
                                switch (consentStatus) {
                                    case PERSONALIZED:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                                        break;
                                    case NON_PERSONALIZED:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                        break;
                                    case UNKNOWN:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {
                            Timber.d("Requesting Consent: onConsentFormError." + " Error - " + errorDescription);
                        }
                    })
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .build();
        }
        // Loading is asynchronous. showForm runs later from onConsentFormLoaded, which is why the
        // form is kept in a field rather than a local variable.
        form.load();
    }

    /**
     * Shows the form only if requestConsent has assigned it; otherwise it only logs.
     */
    private void showForm() {
        if (form == null) {
            Timber.d("Consent form is null");
        }
        if (form != null) {
            Timber.d("Showing consent form");
            form.show();
        } else {
            Timber.d("Not Showing consent form");
        }
    }
}
