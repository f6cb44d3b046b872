/*
 * Checks that ads taken from the server's house_ads list appear as a banner, as a native ad with a
 * 150 dp header, in a slot of custom size, as an interstitial dialog and as full and mini dialogs,
 * and that nothing appears when the stored list is empty. Each test builds an IklanClass on the
 * activity prepared in configure and drives it. It then checks the views, the intents started by
 * clicks and the request|impression|click counters held by InitServer. targetOf works out each
 * click's expected target from the same server JSON.
 */
package com.veltanix.tumpukankatablok;

import static com.ralberex.adsmanager.ads.Constant.Constant_Pref.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralberex.adsmanager.ads.IklanClass;
import com.ralberex.adsmanager.ads.InitServer;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.ralberex.adsmanager.ads.model.Counter;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** House ads from the server's list, as banner, native ad and interstitial. */
public class HouseAdsTest extends AppHost {
    private Activity activity;
    /**
     * Screen density, used to turn the dp sizes the code sets into the pixels asserted, as (int)
     * (dp * density + 0.5f); for example 150 dp at density 1.5 gives 225.5, which truncates to
     * 225.
     */
    private float density;

    @Before
    public void configure() throws Exception {
        // Runs before every test, so each one starts from configuration 7 and a fresh activity.
        loadConfig(7);
        activity = activity();
        density = activity.getResources().getDisplayMetrics().density;
    }

    /** The target of the server's house ad with this title, as the app opens it. */
    private static String targetOf(CharSequence title) throws Exception {
        // Path ids, 101, house_ads in the server's data; a missing key makes org.json throw
        // JSONException, which fails the test.
        JSONArray ads = server.data().getJSONObject("ids").getJSONObject("101").getJSONArray("house_ads");
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            // contentEquals compares characters, so a String matches the TextView's CharSequence
            // whatever its concrete type.
            if (ad.getString("title").contentEquals(title)) {
                String com = ad.getString("com");
                return com.startsWith("http") ? com : "market://details?id=" + com;
            }
        }
        // Reached only when the shown title matches no entry, which means the title did not come
        // from the list.
        throw new AssertionError("no house ad titled " + title);
    }

    /**
     * Joins the three counts, as in 1|1|0, so a failure shows all of them rather than only the
     * first that differs.
     */
    private static void assertCounted(Counter counter, int request, int impression, int klicked) {
        assertEquals(request + "|" + impression + "|" + klicked,
                counter.getRequest() + "|" + counter.getImpression() + "|" + counter.getKlicked());
    }

    @Test
    public void bannerNativeAndCustomSize() throws Exception {
        // Removes the header image from Picasso's memory cache, so the wait below sees a real
        // fetch rather than a bitmap cached by another test.
        Picasso.get().invalidate(server.address() + "/img/house-ad.png");
        RelativeLayout slot = new RelativeLayout(activity);
        activity.setContentView(slot);
        IklanClass iklan = new IklanClass(activity);
        // Form 0 is the house banner; form 2 below is counted as the native ad.
        iklan.createBannerUnitAds(slot, 0);
        TextView title = slot.findViewById(R.id.houseAds_title);
        TextView description = slot.findViewById(R.id.houseAds_description);
        // Checked without waiting: the text is already set when createBannerUnitAds returns,
        // before any image arrives.
        assertFalse(description.getText().toString().isEmpty());
        ImageView header = slot.findViewById(R.id.houseAds_header_image);
        // A collection runs mid-download, and the header must still end up with a drawable
        // afterwards.
        System.gc(); // while the header image downloads
        waitFor(() -> header.getVisibility() == View.VISIBLE && header.getDrawable() != null);
        assertNotNull(((ImageView) slot.findViewById(R.id.houseAds_app_icon)).getDrawable());
        slot.findViewById(R.id.houseAds_cta).performClick();
        // The click must start an activity whose data is exactly the target worked out from the
        // shown title.
        assertEquals(targetOf(title.getText()), shadowOf(activity).getNextStartedActivity().getDataString());
        // One creation, one display and one click give 1|1|1.
        assertCounted(InitServer.getAdsCounterItem().getCounterHouseBanner(), 1, 1, 1);

        LinearLayout nativeSlot = new LinearLayout(activity);
        activity.setContentView(nativeSlot);
        iklan.createBannerUnitAds(nativeSlot, 2);
        // For example, 150 dp at density 1 gives (int) 150.5 = 150 px.
        assertEquals((int) (150 * density + 0.5f), nativeSlot.findViewById(R.id.houseAds_header_image).getLayoutParams().height);
        // The native form has its own counter; nothing was clicked, so 1|1|0.
        assertCounted(InitServer.getAdsCounterItem().getCounterHouseNative(), 1, 1, 0);

        RelativeLayout customSlot = new RelativeLayout(activity);
        activity.setContentView(customSlot);
        // The sizes are in dp and are applied to the slot itself, so its layout params carry the
        // converted pixels.
        iklan.createBannerUnitCustomAds(customSlot, 200, 60);
        assertEquals((int) (200 * density + 0.5f), customSlot.getLayoutParams().width);
        assertEquals((int) (60 * density + 0.5f), customSlot.getLayoutParams().height);
    }

    @Test
    public void interstitialShowsOpensItsTargetAndLoadsTheNext() throws Exception {
        IklanClass iklan = new IklanClass(activity);
        // A one-element array, because a lambda cannot assign a local variable.
        int[] closed = {0};
        iklan.setIklanClassListener(() -> closed[0]++);
        iklan.createInterstitialUnitAds();
        // An old last-ad date means the delay since the previous ad has passed, so the
        // interstitial can become ready.
        PrefsAdmob.saveStringPref(app, LAST_DATE_ADS, "2000-01-01 00:00:00");
        waitFor(iklan::interstitialIsReady);
        iklan.showInterstitial();
        Dialog ad = ShadowDialog.getLatestDialog();
        ImageView image = ad.findViewById(R.id.houseAds_image);
        assertNotNull(image.getDrawable());
        image.performClick();
        // Either target form is accepted, because the ad picked may carry a store id or a web URL.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().matches("market://.*|https?://.*"));
        assertCounted(InitServer.getAdsCounterItem().getCounterHouseInter(), 1, 1, 1);
        ad.findViewById(R.id.houseAds_close).performClick();
        assertFalse(ad.isShowing());
        // The close is reported only once the looper has run, hence the idle before counting.
        idle(200);
        assertEquals(1, closed[0]);
        // A second request shows that closing the ad started loading the next one.
        assertEquals(2, InitServer.getAdsCounterItem().getCounterHouseInter().getRequest());
    }

    /**
     * Calls show again on each try, idling between tries, until the latest dialog differs from the
     * one seen before. A show that does nothing until loading ends is simply repeated; if no
     * dialog existed before, any dialog counts.
     */
    private Dialog waitForShown(Runnable show) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> {
            show.run();
            return ShadowDialog.getLatestDialog() != before;
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void fullAndMiniForms() throws Exception {
        IklanClass iklan = new IklanClass(activity);
        iklan.loadHouseAds();
        Dialog full = waitForShown(iklan::showHouseAds);
        // The full form stretches the image to match its parent, while the mini form fixes it at
        // 250 dp.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, full.findViewById(R.id.houseAds_image).getLayoutParams().width);
        full.dismiss();
        Dialog mini = waitForShown(iklan::showHouseAdsMini);
        assertEquals((int) (250 * density + 0.5f), mini.findViewById(R.id.houseAds_image).getLayoutParams().width);
    }

    @Test
    public void emptyListShowsNothing() throws Exception {
        // Clears the stored ad list, so no house form has anything to pick from.
        PrefsAdmob.saveStringPref(app, DATAJSON_LISTADS, null);
        RelativeLayout slot = new RelativeLayout(activity);
        IklanClass iklan = new IklanClass(activity);
        iklan.createBannerUnitAds(slot, 0);
        iklan.createBannerUnitAds(slot, 2);
        iklan.createInterstitialUnitAds();
        iklan.loadHouseAds();
        // The old date rules out the delay, so the interstitial not being ready below comes from
        // the empty list alone.
        PrefsAdmob.saveStringPref(app, LAST_DATE_ADS, "2000-01-01 00:00:00");
        idle(300);
        assertFalse(iklan.interstitialIsReady());
        iklan.showInterstitial();
        iklan.showHouseAds();
        // No form added a view to the slot, and no dialog was ever recorded.
        assertEquals(0, slot.getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
