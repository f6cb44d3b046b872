/*
 * Checks how IklanClass chooses between AdMob, Audience Network and house ads by the stored
 * TYPE_IKLAN, and how it falls back when a network's loads fail. It also covers the sizing,
 * location, counting, hiding and showing of banners, the interstitial's wait for the configured
 * delay, type 6's rotation and the rewarded video's events. A last test checks that the lifecycle
 * calls reach the banner and save the counters. Each test sets prefs and the load-failure
 * switches, creates an IklanClass on the activity from configure, then idles the main looper so
 * the delayed loads report before it inspects views, dialogs and counters.
 */
package com.veltanix.tumpukankatablok;

import static com.ralberex.adsmanager.ads.Constant.Constant_Pref.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ralberex.adsmanager.ads.IklanClass;
import com.ralberex.adsmanager.ads.InitServer;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.ralberex.adsmanager.ads.listener.IklanClassRewardListener;
import com.ralberex.adsmanager.ads.model.AdsCounterItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Banners, interstitials, rewarded video and the ads' lifecycle. */
public class IklanClassTest extends AppHost {
    /**
     * Saved as LAST_DATE_ADS, this date makes the delay since the previous interstitial count as
     * passed.
     */
    private static final String OLD_DATE = "2000-01-01 00:00:00";
    private Activity activity;

    @Before
    public void configure() throws Exception {
        loadConfig(0);
        activity = activity();
    }

    /**
     * Stores the type, sets whether each network's loads fail, attaches a new slot and creates
     * banner form 0 in it, then idles 500 ms so loads and fallbacks settle. Returns the last
     * visible child, or null if none is visible, so an ad whose load failed and that stays hidden
     * in the slot is not counted.
     */
    private View banner(int type, boolean admobFails, boolean fbFails, ViewGroup slot) throws Exception {
        PrefsAdmob.saveIntPref(app, TYPE_IKLAN, type);
        MobileAds.setLoadsFail(admobFails);
        AudienceNetworkAds.setLoadsFail(fbFails);
        activity.setContentView(slot);
        new IklanClass(activity).createBannerUnitAds(slot, 0);
        idle(500);
        View shown = null;
        for (int i = 0; i < slot.getChildCount(); i++) {
            if (slot.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown = slot.getChildAt(i);
            }
        }
        return shown;
    }

    /**
     * A house banner is recognised by its title view; findViewById searches the view itself and
     * all of its descendants.
     */
    private static boolean isHouse(View view) {
        return view.findViewById(R.id.houseAds_title) != null;
    }

    @Test
    public void bannerOfEachTypeWithItsFallbacks() throws Exception {
        // Expected per type: 0 shows AdMob, or nothing if AdMob fails; 1 shows Audience Network; 2
        // falls back from a failing AdMob to Audience Network; 3 falls back from a failing
        // Audience Network to AdMob; 4 and 5 end in a house banner when both networks fail; 6
        // starts with AdMob; 7 shows a house banner even when both networks fill.
        assertTrue(banner(0, false, false, new RelativeLayout(activity)) instanceof AdView);
        assertNull(banner(0, true, false, new RelativeLayout(activity)));
        assertTrue(banner(1, false, false, new LinearLayout(activity)) instanceof com.facebook.ads.AdView);
        assertTrue(banner(2, true, false, new RelativeLayout(activity)) instanceof com.facebook.ads.AdView);
        assertTrue(banner(3, false, true, new LinearLayout(activity)) instanceof AdView);
        assertTrue(isHouse(banner(4, true, true, new RelativeLayout(activity))));
        assertTrue(isHouse(banner(5, true, true, new RelativeLayout(activity))));
        assertTrue(banner(6, false, false, new RelativeLayout(activity)) instanceof AdView);
        assertTrue(isHouse(banner(7, false, false, new RelativeLayout(activity))));
    }

    @Test
    public void bannerCountsHidesShowsAndIsSized() throws Exception {
        RelativeLayout slot = new RelativeLayout(activity);
        activity.setContentView(slot);
        IklanClass iklan = new IklanClass(activity);
        // 320 by 100 is passed straight through as the AdMob AdSize in dp.
        iklan.createBannerUnitCustomAds(slot, 320, 100);
        idle(300);
        AdView banner = (AdView) slot.getChildAt(0);
        assertEquals("admob-banner-101", banner.getAdUnitId());
        assertEquals(320, banner.getAdSize().getWidth());
        assertEquals(100, banner.getAdSize().getHeight());
        // The latitude comes from the stored LAT_ADMOB value and is put on the ad request's
        // location.
        assertEquals(-6.9039, banner.getAdRequest().getLocation().getLatitude(), 1e-9);
        // A tap counts as a click, so after one load, impression and tap the AdMob banner counter
        // reads 1|1|1.
        banner.performClick();
        AdsCounterItem counters = InitServer.getAdsCounterItem();
        assertEquals(1, counters.getCounterAdmobBanner().getRequest());
        assertEquals(1, counters.getCounterAdmobBanner().getImpression());
        assertEquals(1, counters.getCounterAdmobBanner().getKlicked());

        // Hiding and showing toggle the visibility of the same view between GONE and VISIBLE.
        iklan.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        iklan.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A LAT_ADMOB that does not parse as a number must not throw; the request then carries the
        // fixed latitude asserted below.
        PrefsAdmob.saveStringPref(app, LAT_ADMOB, "not a number");
        new IklanClass(activity).createBannerUnitAds(slot, 2);
        // Each call adds a new child to the slot rather than replacing one, hence index 1; form 2
        // gives an AdSize 300 dp wide.
        AdView fallback = (AdView) slot.getChildAt(1);
        assertEquals(300, fallback.getAdSize().getWidth());
        assertEquals(21.294651, fallback.getAdRequest().getLocation().getLatitude(), 1e-9);

        // A missing LAT_ADMOB falls back to the same latitude.
        PrefsAdmob.saveStringPref(app, LAT_ADMOB, null);
        new IklanClass(activity).createBannerUnitAds(slot, 2);
        assertEquals(21.294651, ((AdView) slot.getChildAt(2)).getAdRequest().getLocation().getLatitude(), 1e-9);
    }

    @Test
    public void interstitialWaitsForTheDelayAndReportsItsClose() throws Exception {
        IklanClass iklan = new IklanClass(activity);
        int[] closed = {0};
        iklan.setIklanClassListener(() -> closed[0]++);
        iklan.createInterstitialUnitAds();
        // The ad loads, but without an old last date the delay has not passed, so it is not ready
        // and showInterstitial opens no dialog.
        idle(300);
        assertFalse(iklan.interstitialIsReady());
        iklan.showInterstitial();
        assertNull(ShadowDialog.getLatestDialog());

        PrefsAdmob.saveStringPref(app, LAST_DATE_ADS, OLD_DATE);
        // Readiness reads the stored date on each call, so saving the old date makes it true with
        // no further idling.
        assertTrue(iklan.interstitialIsReady());
        iklan.showInterstitial();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertEquals("AdMob interstitial", textOf(ad));
        ad.dismiss();
        // The close is reported after the looper runs; afterwards the ad is no longer ready, and
        // the request count of 2 shows the next load was started.
        idle(300);
        assertEquals(1, closed[0]);
        assertFalse(iklan.interstitialIsReady());
        AdsCounterItem counters = InitServer.getAdsCounterItem();
        assertEquals(2, counters.getCounterAdmobInter().getRequest());
        assertEquals(2, counters.getCounterAdmobInter().getImpression());
    }

    /**
     * A TextView as the dialog's first content view means a network's ad screen, and its text is
     * returned; any other view is taken to be a house ad and reported as house.
     */
    private static String textOf(Dialog dialog) {
        View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return content instanceof TextView ? ((TextView) content).getText().toString() : "house";
    }

    @Test
    public void typeSixRotatesBetweenTheNetworks() throws Exception {
        PrefsAdmob.saveIntPref(app, TYPE_IKLAN, 6);
        IklanClass iklan = new IklanClass(activity);
        iklan.createInterstitialUnitAds();
        List<String> shown = new ArrayList<>();
        // Each round idles for the next load, saves the old date again so the delay never blocks a
        // round, and waits until the ad is ready. Under type 6 the four ads come from AdMob, then
        // Audience Network, then AdMob, then a house ad.
        for (int i = 0; i < 4; i++) {
            idle(300);
            PrefsAdmob.saveStringPref(app, LAST_DATE_ADS, OLD_DATE);
            waitFor(iklan::interstitialIsReady);
            iklan.showInterstitial();
            Dialog ad = ShadowDialog.getLatestDialog();
            shown.add(textOf(ad));
            ad.dismiss();
        }
        assertEquals(List.of("AdMob interstitial", "Audience Network interstitial", "AdMob interstitial", "house"), shown);
    }

    @Test
    public void rewardedVideoByType() throws Exception {
        IklanClass iklan = new IklanClass(activity);
        List<String> events = new ArrayList<>();
        iklan.setIklanClassRewardListener(new IklanClassRewardListener() {
            @Override
            public void onRewardLoaded() {
                events.add("loaded");
            }

            @Override
            public void onRewardSuccess() {
                events.add("success");
            }

            @Override
            public void onRewardClosed(boolean rewarded) {
                events.add("closed " + rewarded);
            }
        });
        iklan.createVideoAdsRewrd();
        waitFor(iklan::getRewardAdsReady);
        iklan.showRewardVideo();
        assertEquals("AdMob rewarded video", textOf(ShadowDialog.getLatestDialog()));
        idle(300);
        ShadowDialog.getLatestDialog().dismiss();
        idle(300);
        iklan.showRewardVideo();
        ShadowDialog.getLatestDialog().dismiss();
        idle(300);
        assertEquals(List.of("loaded", "success", "closed true", "loaded", "closed false", "loaded"), events);

        // Type 3 tries Audience Network first for rewarded video too.
        PrefsAdmob.saveIntPref(app, TYPE_IKLAN, 3);
        IklanClass fbFirst = new IklanClass(activity);
        fbFirst.createVideoAdsRewrd();
        idle(300);
        fbFirst.showRewardVideo();
        assertEquals("Audience Network rewarded video", textOf(ShadowDialog.getLatestDialog()));

        // With type 1 and failing loads, the first create leaves nothing ready; after the switch
        // is cleared, a second createVideoAdsRewrd must load, which shows the method can be
        // retried.
        PrefsAdmob.saveIntPref(app, TYPE_IKLAN, 1);
        AudienceNetworkAds.setLoadsFail(true);
        IklanClass fbOnly = new IklanClass(activity);
        fbOnly.createVideoAdsRewrd();
        idle(300);
        AudienceNetworkAds.setLoadsFail(false);
        fbOnly.createVideoAdsRewrd();
        waitFor(fbOnly::getRewardAdsReady);
    }

    @Test
    public void lifecycleReachesTheAdsAndSavesTheCounters() throws Exception {
        // onPause, onResume and onDestroy must reach the banner that createBannerUnitAds made, and
        // onDestroy also stores the counters under PREF_DATA_TRACKKER; the check only looks for
        // the text azzr in that stored value.
        RelativeLayout slot = new RelativeLayout(activity);
        IklanClass iklan = new IklanClass(activity);
        iklan.createBannerUnitAds(slot, 0);
        // The banner is in the slot as soon as the call returns, with no idling and with the slot
        // not attached to the activity.
        AdView banner = (AdView) slot.getChildAt(0);
        iklan.onPause();
        assertTrue(banner.isPaused());
        iklan.onResume();
        assertFalse(banner.isPaused());
        iklan.onDestroy();
        assertTrue(banner.isDestroyed());
        assertTrue(PrefsAdmob.getStringPref(app, PREF_DATA_TRACKKER).contains("azzr"));
    }
}
