/*
 * Runs the library's launch, counter tracking, app report and configuration load against the stub
 * ads server that AppHost starts, and checks the helpers. Each test starts after App's launch has
 * run and its IP-info reply has come in. The server is shared by every test, so tests compare post
 * counts with a count taken first and put back any server data they change in a finally block.
 */
package com.veltanix.tumpukankatablok;

import static com.ralberex.adsmanager.ads.Constant.Constant_Pref.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;
import com.ralberex.adsmanager.ads.HouseAds.InitCustomAds;
import com.ralberex.adsmanager.ads.InitBuild;
import com.ralberex.adsmanager.ads.InitServer;
import com.ralberex.adsmanager.ads.helper.CStr;
import com.ralberex.adsmanager.ads.helper.MCrypt;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.ralberex.adsmanager.ads.helper.UserUniqueID;
import com.ralberex.adsmanager.ads.model.AdsCounterItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/** Launch, ad counters, app and device report, ad configuration, helpers. */
public class AdsServerTest extends AppHost {

    /**
     * The app's own launch has already counted one launch and made a counter item with nothing
     * counted; a second InitServer raises the count to 2 and puts a new counter item in place of
     * the first.
     */
    @Test
    public void launchCountsAndStartsTracking() {
        assertEquals(1, PrefsAdmob.getIntPref(app, APP_LAUNCH));
        AdsCounterItem item = InitServer.getAdsCounterItem();
        assertEquals(0, item.getCounterAdmobBanner().getRequest());
        assertTrue(AudienceNetworkAds.isInitialized(app));
        new InitServer(app, "Veltanix");
        assertEquals(2, PrefsAdmob.getIntPref(app, APP_LAUNCH));
        assertNotSame(item, InitServer.getAdsCounterItem());
    }

    @Test
    public void appAndDeviceReportIsPosted() throws Exception {
        // Earlier posts stay on the shared server, so the wait looks for one with this device's
        // serial and the test reads the latest post.
        waitFor(() -> server.posts("postDataApp").stream().anyMatch(p -> UserUniqueID.id(app).equals(p.get("serial"))));
        List<Map<String, String>> posts = server.posts("postDataApp");
        Map<String, String> post = posts.get(posts.size() - 1);
        JSONObject info = server.data().getJSONObject("ipinfo");
        assertEquals("127.0.0.1", post.get("ip"));
        // The IP-info reply's city, region, country, loc and org go into kota, region, negara, loc
        // and isp, and the city is also kept on the counter item.
        assertEquals(info.getString("city"), post.get("kota"));
        assertEquals(info.getString("region"), post.get("region"));
        assertEquals(info.getString("country"), post.get("negara"));
        assertEquals(info.getString("loc"), post.get("loc"));
        assertEquals(info.getString("org"), post.get("isp"));
        assertEquals("Veltanix", post.get("name_godev"));
        assertEquals(PACKAGE, post.get("package_name"));
        assertEquals("Tumpukan Kata Blok", post.get("name_app"));
        assertEquals("1.0", post.get("app_version"));
        assertEquals("35", post.get("os"));
        assertNotNull(post.get("device"));
        assertEquals(info.getString("city"), InitServer.getAdsCounterItem().getCity());
        assertEquals("Veltanix", InitServer.getAdsCounterItem().getCompanyName());
    }

    /**
     * Counters changed in memory are not saved while the activity lives; destroying it saves them
     * to PREF_DATA_TRACKKER, and the next InitServer takes them out of the preference at once and
     * posts them.
     */
    @Test
    public void countersSavedOnDestroyArePostedByTheNextLaunch() throws Exception {
        AdsCounterItem item = InitServer.getAdsCounterItem();
        item.getCounterAdmobBanner().addRequest();
        item.getCounterAdmobBanner().addRequest();
        item.getCounterAdmobBanner().addImpression();
        item.getCounterHouseNative().addKlicked();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertNull(PrefsAdmob.getStringPref(app, PREF_DATA_TRACKKER));
        screen.pause().stop().destroy();
        assertNotNull(PrefsAdmob.getStringPref(app, PREF_DATA_TRACKKER));

        int before = server.posts("postDataAdsTracker").size();
        new InitServer(app, "Veltanix");
        assertNull(PrefsAdmob.getStringPref(app, PREF_DATA_TRACKKER));
        waitFor(() -> server.posts("postDataAdsTracker").size() > before);
        Map<String, String> post = server.posts("postDataAdsTracker").get(before);
        // Two requests and one impression on the AdMob banner and one click on the house native
        // counter give 2|1|0 in azzr and 0|0|1 in gzzr, request, impression and click in that
        // order.
        assertEquals("2|1|0", post.get("azzr"));
        assertEquals("0|0|0", post.get("bzzr"));
        assertEquals("0|0|1", post.get("gzzr"));
        assertEquals("127.0.0.1", post.get("ip"));
        assertEquals(UserUniqueID.id(app), post.get("serial"));
        assertEquals(PACKAGE, post.get("package_name"));

        // With the preference already cleared, a further launch posts no counters, which half a
        // second of idling gives time to show.
        new InitServer(app, "Veltanix");
        idle(500);
        assertEquals(before + 1, server.posts("postDataAdsTracker").size());
    }

    /**
     * Turns on badai for id 101 in the stub data, then checks that one load stores the app's ad
     * ids, flags, delay and ad type, sets APP_UPDATE with the badai package and fills the house
     * list with two ads.
     */
    @Test
    public void configurationIsSavedAndFollowedByBadaiAndHouseList() throws Exception {
        JSONObject badai = server.data().getJSONObject("ids").getJSONObject("101");
        badai.put("badai_aktif", "1");
        try {
            int[] sukses = {0};
            InitBuild build = new InitBuild(app);
            build.setmOnSuksesLoadData(() -> sukses[0]++);
            build.loadRequestDataServer();
            waitFor(() -> PrefsAdmob.getBooleanPref(app, APP_UPDATE) && InitCustomAds.getListHoustSize() == 2);
            JSONObject data = appData();
            assertEquals(data.getString("banner_admob"), PrefsAdmob.getStringPref(app, BANNER_ADMOB));
            assertEquals(data.getString("inter_admob"), PrefsAdmob.getStringPref(app, INTER_ADMOB));
            assertEquals(data.getString("banner_fb"), PrefsAdmob.getStringPref(app, BANNER_FB));
            assertEquals(data.getString("inter_fb"), PrefsAdmob.getStringPref(app, INTER_FB));
            assertEquals(data.getString("video_admob"), PrefsAdmob.getStringPref(app, VIDEO_ADMOB));
            assertEquals(data.getString("video_fb"), PrefsAdmob.getStringPref(app, VIDEO_FB));
            assertEquals(data.getString("kode_lat"), PrefsAdmob.getStringPref(app, LAT_ADMOB));
            assertEquals(data.getString("kode_long"), PrefsAdmob.getStringPref(app, LONG_ADMOB));
            assertEquals(data.getString("id_apk"), PrefsAdmob.getStringPref(app, ID_APP));
            assertTrue(PrefsAdmob.getBooleanPref(app, ISLOCATION_ADMOB));
            assertFalse(PrefsAdmob.getBooleanPref(app, IS_USE_FB));
            // delay and type_iklan arrive as strings and are stored as ints.
            assertEquals(Integer.parseInt(data.getString("delay")), PrefsAdmob.getIntPref(app, DELAY_ADS));
            assertEquals(Integer.parseInt(data.getString("type_iklan")), PrefsAdmob.getIntPref(app, TYPE_IKLAN));
            assertEquals(badai.getString("paket_badai"), PrefsAdmob.getStringPref(app, COM_APP_UPDATE));
            assertNotNull(InitCustomAds.getBannerCustom());
            assertEquals(1, sukses[0]);

            // A second load on the same InitBuild makes at least three more requests but does not
            // run the success callback again.
            int before = server.requests().size();
            build.loadRequestDataServer();
            waitFor(() -> server.requests().size() >= before + 3);
            idle(300);
            assertEquals(1, sukses[0]);
        } finally {
            badai.put("badai_aktif", "0");
        }
    }

    /**
     * With the package missing from the stub's apps, no preference is written and the last request
     * made is not the DataBadai one.
     */
    @Test
    public void unknownPackageLeavesThePreferences() throws Exception {
        JSONObject apps = server.data().getJSONObject("apps");
        JSONObject data = (JSONObject) apps.remove(PACKAGE);
        try {
            int before = server.requests().size();
            new InitBuild(app).loadRequestDataServer();
            waitFor(() -> server.requests().size() > before);
            idle(500);
            assertNull(PrefsAdmob.getStringPref(app, BANNER_ADMOB));
            assertNull(PrefsAdmob.getStringPref(app, ID_APP));
            assertFalse(server.requests().get(server.requests().size() - 1).startsWith("GET DataBadai"));
        } finally {
            apps.put(PACKAGE, data);
        }
    }

    @Test
    public void helpers() throws Exception {
        String id = UserUniqueID.id(app);
        assertEquals(id, UserUniqueID.id(app));

        String token = CStr.cekToken("reply: {\"time\":\"100\"} end");
        // cekToken takes the time value out of a reply with text around it; the hex it returns
        // decrypts to 5356, and encrypting 5356 again gives that same hex.
        assertEquals("5356", new String(new MCrypt().decrypt(token), "UTF-8"));
        assertEquals(token, MCrypt.bytesToHex(new MCrypt().encrypt("5356")));
        // A reply without time, a null reply and text that is not JSON all give null.
        assertNull(CStr.cekToken("{\"date\":\"100\"}"));
        assertNull(CStr.cekToken(null));
        assertNull(CStr.cekToken("Service Unavailable"));
    }
}
