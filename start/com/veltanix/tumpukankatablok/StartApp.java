/*
 * Runs the whole example as a single Robolectric test that prints what happens at each step. It
 * waits for the app's launch report to reach StubAdsServer, then opens GameScreen twice. The first
 * time it answers the consent dialog and waits for the ad list request; the second time, with the
 * configuration cached, it waits for a visible banner and then for an interstitial. Finally it
 * closes the screen and calls the application's onCreate again, which posts the saved counters.
 * idle advances the main looper and briefly lets other threads run, and waitFor repeats idle until
 * a condition holds.
 */
package com.veltanix.tumpukankatablok;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkAds;
import com.google.ads.consent.ConsentInformation;
import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.InitServer;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.ralberex.adsmanager.ads.model.AdsCounterItem;
import com.ralberex.adsmanager.ads.model.Counter;
import com.squareup.picasso.PicassoProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import adsserver.StubAdsServer;

/**
 * The start: Robolectric is the Android host. It creates App from the manifest (App.onCreate runs
 * InitServer), with the stub ads server running on this machine at the ads server's default
 * address, then opens the README's example screen as a player would and prints what happened.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Started once for the class; it records the requests and posts that the steps below wait on.
     */
    private static StubAdsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs in @BeforeClass, before Robolectric creates the application for the test, so
        // App.onCreate already finds the server running and the adsmanager.ipinfo property
        // pointing at it.
        server = StubAdsServer.start(new File("stubs/server/ads-server.json"), 8765);
        System.setProperty("adsmanager.ipinfo", server.address());
    }

    @Test
    public void run() throws Exception {
        // App.onCreate has already run by this point, so the launch count is read back from prefs.
        say("App started: launch " + launches() + ", Audience Network started: "
                + AudienceNetworkAds.isInitialized(RuntimeEnvironment.getApplication()));
        // Registers Picasso's content provider by hand under the authority the app would give it,
        // so Picasso.get() has a context to start from.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.veltanix.tumpukankatablok.com.squareup.picasso");
        // The launch report is posted off the main thread, so the test waits until the server has
        // received at least one.
        waitFor(() -> !server.posts("postDataApp").isEmpty());
        say("The ads server received the app and device report: " + server.posts("postDataApp").get(0));

        say("First screen, with nothing cached yet: it asks for consent and loads the ad configuration.");
        // setup() drives create, start and resume, so onCreate asks for consent and starts loading
        // the configuration.
        ActivityController<GameScreen> first = Robolectric.buildActivity(GameScreen.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        say("Consent form shown; the player picks \"Non-personalized ads\".");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Waits until the ad list request reaches the server; the idle that follows lets its
        // answer be handled before the screen is closed.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("GET ListAds2")));
        idle();
        say("Consent stored: " + ConsentInformation.getInstance(first.get()).getConsentStatus());
        // The first screen is fully closed before the second is built, so the second starts with
        // the configuration already stored.
        first.pause().stop().destroy();

        say("Next screen: with the configuration cached, IklanClass shows its ads.");
        ActivityController<GameScreen> screen = Robolectric.buildActivity(GameScreen.class).setup();
        ViewGroup slot = (ViewGroup) screen.get().findViewById(android.R.id.content);
        ViewGroup bannerSlot = (ViewGroup) slot.getChildAt(0);
        // The banner slot is the content view's first child; the test waits until it holds a child
        // and that child is visible.
        waitFor(() -> bannerSlot.getChildCount() > 0 && bannerSlot.getChildAt(0).getVisibility() == View.VISIBLE);
        View banner = bannerSlot.getChildAt(0);
        say("Banner shown in the screen's banner slot: " + describe(banner));

        say("The player finishes a level a second; the interstitial shows once the configured delay has passed.");
        long start = System.currentTimeMillis();
        // The consent dialog may still be the latest dialog, so the loop also requires the latest
        // dialog to be showing. Each round advances the looper by 800 ms and sleeps 200 ms; after
        // 15 s of real time with no interstitial the test fails.
        while (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
            screen.get().onLevelDone();
            for (int i = 0; i < 4; i++) {
                idle();
            }
            if (System.currentTimeMillis() - start > 15000) {
                throw new AssertionError("no interstitial was shown");
            }
        }
        Dialog interstitial = ShadowDialog.getLatestDialog();
        say("Interstitial shown " + (System.currentTimeMillis() - start) / 1000 + " s later: "
                + describe(interstitial.findViewById(android.R.id.content)));
        interstitial.dismiss();
        idle();
        // Closing the screen calls iklan.onDestroy, which saves the counters printed next.
        screen.pause().stop().destroy();
        say("Screen closed; this run's ad counters (request|impression|click) were saved: "
                + counters());

        say("Next launch of the app:");
        // Runs onCreate again on the same application object as a second launch; prefs persist
        // within the test, so the counters saved above can be posted.
        RuntimeEnvironment.getApplication().onCreate();
        waitFor(() -> !server.posts("postDataAdsTracker").isEmpty());
        say("Launch " + launches() + "; the ads server received the previous run's counters: "
                + server.posts("postDataAdsTracker").get(0));
        // Waits for the second launch report before stopping the server, so that post is not left
        // unanswered.
        waitFor(() -> server.posts("postDataApp").size() == 2);
        server.stop();
    }

    private static int launches() {
        return PrefsAdmob.getIntPref(RuntimeEnvironment.getApplication(), Constant_Pref.APP_LAUNCH);
    }

    /**
     * Lists the seven counters in a fixed order as name request|impression|click, separated by
     * commas, for example AdMob banner 1|1|0, AdMob interstitial 2|2|0.
     */
    private static String counters() {
        StringBuilder text = new StringBuilder();
        AdsCounterItem item = InitServer.getAdsCounterItem();
        Counter[] all = {item.getCounterAdmobBanner(), item.getCounterAdmobInter(), item.getCounterFANBanner(),
                item.getCounterFANInter(), item.getCounterHouseBanner(), item.getCounterHouseInter(), item.getCounterHouseNative()};
        String[] names = {"AdMob banner", "AdMob interstitial", "AN banner", "AN interstitial", "house banner", "house interstitial", "house native"};
        for (int i = 0; i < all.length; i++) {
            text.append(i == 0 ? "" : ", ").append(names[i]).append(' ')
                    .append(all[i].getRequest()).append('|').append(all[i].getImpression()).append('|').append(all[i].getKlicked());
        }
        return text.toString();
    }

    /**
     * A TextView gives its text in quotes; a group with children gives its class name followed by
     * a description of its first child, recursively; any other view gives its class name.
     */
    private static String describe(View view) {
        if (view instanceof TextView) {
            return "\"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            return view.getClass().getName() + " showing " + describe(((ViewGroup) view).getChildAt(0));
        }
        return view.getClass().getName();
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }

    /**
     * Moves the main looper's clock forward by 200 ms, running everything that falls due, then
     * sleeps 50 ms of real time so work on other threads can progress.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(50);
    }

    /**
     * Checks first, then idles up to 200 times, which is 40 s of looper time and about 10 s of
     * sleep. A final check decides the result, so a condition that becomes true on the last idle
     * still passes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
