/*
 * Drives the library's dialogs in Robolectric and reads the results from shadows: the block dialog
 * that InitBuild shows after a delay while APP_UPDATE is set, the rate-us dialog and its listener,
 * and the consent form of InitConsents with the status it leaves on later AdMob banner requests.
 */
package com.veltanix.tumpukankatablok;

import static com.ralberex.adsmanager.ads.Constant.Constant_Pref.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.ralberex.adsmanager.ads.IklanClass;
import com.ralberex.adsmanager.ads.InitBuild;
import com.ralberex.adsmanager.ads.InitConsents;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.ralberex.adsmanager.ads.listener.UtilsListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The block dialog, the rate-us dialog and consent. */
public class DialogsTest extends AppHost {

    /**
     * A saved package alone shows nothing; once APP_UPDATE is true the dialog appears between 500
     * and 1100 ms after the call, cannot be cancelled and shows the given text, and a null text
     * gives the built-in message.
     */
    @Test
    public void blockDialogShowsAfterASecondOnlyWhileTheFlagIsOn() throws Exception {
        Activity activity = activity();
        InitBuild build = new InitBuild(activity);
        PrefsAdmob.saveStringPref(app, COM_APP_UPDATE, "com.veltanix.baru");
        build.checkAppAntiBadai(activity, "Pindah ke app baru");
        idle(500);
        // Robolectric starts each test with no dialog, so null here means the first call showed
        // none.
        assertNull(ShadowDialog.getLatestDialog());

        PrefsAdmob.saveBooleanPref(app, APP_UPDATE, true);
        build.checkAppAntiBadai(activity, "Pindah ke app baru");
        idle(500);
        assertNull(ShadowDialog.getLatestDialog());
        // 500 plus 600 ms makes 1100 ms since the call, past the one-second delay.
        idle(600);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Pindah ke app baru", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());

        build.checkAppAntiBadai(activity, null);
        idle(1100);
        String builtIn = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString();
        assertTrue(builtIn.startsWith("Applikasi ini sudah di nonaktifkan"));
    }

    /**
     * Rating 4 closes the dialog, opens the market page of this package, sets IS_FIVE_START and
     * calls onRateSuccess; rating 3 closes it with a thank-you toast and no callback; the close
     * icon closes it and calls onRateLoaded.
     */
    @Test
    public void rateUsDialog() {
        Activity activity = activity();
        InitBuild build = new InitBuild(activity);
        int[] calls = {0, 0};
        build.setRatingListener(new UtilsListener() {
            @Override
            public void onRateSuccess() {
                calls[0]++;
            }

            @Override
            public void onRateLoaded() {
                calls[1]++;
            }
        });

        build.showRateUsDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        // The rating set on the bar has already closed the dialog, without idling the looper.
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + PACKAGE, store.getDataString());
        assertTrue(PrefsAdmob.getBooleanPref(app, IS_FIVE_START));
        assertArrayEquals(new int[]{1, 0}, calls);

        build.showRateUsDialog(activity);
        dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3);
        assertFalse(dialog.isShowing());
        assertEquals("Thanks for your rating", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertArrayEquals(new int[]{1, 0}, calls);

        build.showRateUsDialog(activity);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.closerate).performClick();
        assertFalse(dialog.isShowing());
        // Two toasts in all across the three dialogs, one of them the thank-you for rating 3.
        assertEquals(2, ShadowToast.shownToastCount());
        assertArrayEquals(new int[]{1, 1}, calls);
    }

    /**
     * Tagged under age and in debug, the form offers two choices; picking the second gives
     * NON_PERSONALIZED, and an AdMob banner made after that carries npa 1 in its AdMobAdapter
     * extras, while one made after PERSONALIZED carries no extras.
     */
    @Test
    public void consentFromTheFormReachesTheAdRequests() throws Exception {
        Activity activity = activity();
        InitConsents consents = new InitConsents(activity, "pub-1234567890123456", "https://games.veltanix.example/privacy");
        consents.setForUnderAdge13(true);
        consents.setTestForDebug();
        consents.checkForConsent();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, shadowOf(form).getItems().length);
        assertTrue(ConsentInformation.getInstance(app).isTaggedForUnderAgeOfConsent());
        shadowOf(form).clickOnItem(1);
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());

        // Gives createBannerUnitAds an AdMob banner id to use.
        PrefsAdmob.saveStringPref(app, BANNER_ADMOB, "admob-banner-101");
        RelativeLayout slot = new RelativeLayout(activity);
        new IklanClass(activity).createBannerUnitAds(slot, 0);
        AdView banner = (AdView) slot.getChildAt(0);
        assertEquals("1", banner.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        // The second banner is added after the first, so it is read at index 1.
        new IklanClass(activity).createBannerUnitAds(slot, 0);
        assertNull(((AdView) slot.getChildAt(1)).getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));
    }

    /**
     * setForAddFreePaidAPK adds a third choice; picking it opens the paid address and leaves the
     * status UNKNOWN.
     */
    @Test
    public void adFreeChoiceOpensThePaidApp() throws Exception {
        Activity activity = activity();
        InitConsents consents = new InitConsents(activity, "pub-1234567890123456", "https://games.veltanix.example/privacy");
        consents.setForAddFreePaidAPK("https://games.veltanix.example/paid");
        consents.checkForConsent();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, shadowOf(form).getItems().length);
        shadowOf(form).clickOnItem(2);
        assertEquals("https://games.veltanix.example/paid", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(app).getConsentStatus());
    }

    /**
     * Outside the EEA the status becomes PERSONALIZED with no form; inside it a status already
     * NON_PERSONALIZED is kept and again no form opens.
     */
    @Test
    public void statusWithoutTheForm() throws Exception {
        Activity activity = activity();
        InitConsents consents = new InitConsents(activity, "pub-1234567890123456", "https://games.veltanix.example/privacy");
        ConsentInformation.getInstance(app).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        consents.checkForConsent();
        waitFor(() -> ConsentInformation.getInstance(app).getConsentStatus() == ConsentStatus.PERSONALIZED);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        ConsentInformation.getInstance(app).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        consents.checkForConsent();
        idle(500);
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
