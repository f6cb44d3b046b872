package com.veltanix.tumpukankatablok;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.InitBuild;
import com.ralberex.adsmanager.ads.InitServer;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import adsserver.StubAdsServer;

/**
 * What the host does for every test: the stub ads server runs on this machine and the app's
 * settings point at it before Robolectric creates App; Picasso's provider is set up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    static final String PACKAGE = "com.veltanix.tumpukankatablok";
    static StubAdsServer server;
    App app;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubAdsServer.start(new File("stubs/server/ads-server.json"), 0);
            System.setProperty("adsmanager.server", server.address() + "/");
            System.setProperty("adsmanager.ipinfo", server.address());
        }
    }

    /** Also waits for the launch's IP-info reply, so that no reply reaches a later test. */
    @Before
    public void setUpHost() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class, PACKAGE + ".com.squareup.picasso");
        waitFor(() -> InitServer.getAdsCounterItem().getIp() != null);
    }

    @After
    public void resetStandIns() {
        MobileAds.setLoadsFail(false);
        AudienceNetworkAds.setLoadsFail(false);
    }

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static JSONObject appData() throws Exception {
        return server.data().getJSONObject("apps").getJSONObject(PACKAGE);
    }

    /** Loads the configuration from the stub server, with the given ad type, as InitBuild does. */
    void loadConfig(int type) throws Exception {
        String shipped = appData().getString("type_iklan");
        appData().put("type_iklan", String.valueOf(type));
        try {
            new InitBuild(app).loadRequestDataServer();
            waitFor(() -> PrefsAdmob.getStringPref(app, Constant_Pref.DATAJSON_LISTADS) != null);
        } finally {
            appData().put("type_iklan", shipped);
        }
    }

    /** Lets the main looper and the network threads run for a while. */
    static void idle(long millis) throws InterruptedException {
        for (long i = 0; i < millis; i += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
