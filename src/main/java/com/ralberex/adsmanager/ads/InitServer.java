/*
 * Sets up the ad library from the host Application. It counts launches, tracks ad counters, starts
 * app monitoring and initializes the Audience Network SDK. The constructor stores the Application
 * and godev name in static fields that other classes read through the getters. Ad views skip
 * counting until it has run. The tracker keeps a fresh AdsCounterItem in memory and saves it as
 * JSON whenever any activity is destroyed. On the next construction, the previously saved counters
 * are posted to the server and the stored copy is cleared.
 */
package com.ralberex.adsmanager.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.ralberex.adsmanager.ads.listener.apiRest;
import com.ralberex.adsmanager.ads.model.AdsCounterItem;
import com.ralberex.adsmanager.ads.server.MonitorApp;
import com.ralberex.adsmanager.ads.server.ServerRequest;
import com.facebook.ads.AudienceNetworkAds;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public class InitServer {

    /**
     * Set by the constructor and used as the Context for every preference read and write. It is
     * null before construction.
     */
    public static Application mInstance;
    /**
     * Gates listener registration, counter creation, saving and sending.
     */
    private static boolean isTrackker = true;
    /**
     * Null until construction. HouseAdsBanner checks for null before counting.
     */
    private static AdsCounterItem adsCounterItem;
    /**
     * Sent as name_godev with each tracker post.
     */
    private static String godevName;
    private boolean isMonitor = true;

    public InitServer(Application mInstance, String godevName) {
        InitServer.mInstance = mInstance;

        // Read, add one, save. Each construction adds one, so constructing twice in a process
        // counts twice.
        int counter_app = PrefsAdmob.getIntPref(InitServer.mInstance, Constant_Pref.APP_LAUNCH);
        PrefsAdmob.saveIntPref(InitServer.mInstance, Constant_Pref.APP_LAUNCH, counter_app + 1);

        InitServer.godevName = godevName;
        if (isTrackker) {
            // Only onActivityDestroyed does work. Every destroyed activity rewrites the stored
            // counters, so the last save before the process ends is what the next launch sends.
            mInstance.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    saveDataTrackerAds();
                }
            });
            // The new in-memory item is separate from what gets sent. sendDataTrackerAds reads
            // only the JSON saved by an earlier run.
            adsCounterItem = new AdsCounterItem();
            sendDataTrackerAds();
        }

        if (isMonitor) {
            MonitorApp monitorApp = new MonitorApp(InitServer.mInstance);
            monitorApp.kirimDataApp();
        }

        // isInAdsProcess is true inside the SDK's own process, and initialization is skipped
        // there.
        if (!AudienceNetworkAds.isInAdsProcess(InitServer.mInstance)) {
            AudienceNetworkAds.initialize(InitServer.mInstance);
        }
    }

    public static String getGodevName() {
        return godevName;
    }

    public static AdsCounterItem getAdsCounterItem() {
        return adsCounterItem;
    }

    /**
     * Each call overwrites the stored JSON with the whole current item. Any exception is only
     * printed, and the previous saved copy stays in place.
     */
    public static void saveDataTrackerAds() {
        if (isTrackker) {
            try {
                Gson gson = new Gson();
                PrefsAdmob.saveStringPref(mInstance, Constant_Pref.PREF_DATA_TRACKKER, gson.toJson(adsCounterItem, AdsCounterItem.class));
                Timber.d("Save Prefs Tracker Success");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendDataTrackerAds() {
        if (isTrackker) {
            Gson gson = new Gson();
            String dataPrefs = PrefsAdmob.getStringPref(mInstance, Constant_Pref.PREF_DATA_TRACKKER);
            // A null string means nothing is stored, as on a first launch or right after a send.
            if (dataPrefs == null) {
                Timber.d("Data Prefs Tracker NULL");
            } else {
                AdsCounterItem dataAdsTracker = gson.fromJson(dataPrefs, AdsCounterItem.class);
                if (dataAdsTracker == null) {
                    Timber.d("Data AdsCounterItem Tracker NULL");
                } else {
                    Timber.d(dataAdsTracker.toString());
                    // The stored copy is cleared before the post is enqueued, so these counters
                    // are not resent on a later launch whatever the request's outcome.
                    PrefsAdmob.saveStringPref(mInstance, Constant_Pref.PREF_DATA_TRACKKER, null);

                    HashMap<String, String> postAdsTracker = new HashMap<>();
                    postAdsTracker.put("ip", dataAdsTracker.getIp());
                    postAdsTracker.put("kota", dataAdsTracker.getCity());
                    postAdsTracker.put("region", dataAdsTracker.getRegion());
                    postAdsTracker.put("negara", dataAdsTracker.getCountry());
                    postAdsTracker.put("device", dataAdsTracker.getDevice());
                    postAdsTracker.put("os", dataAdsTracker.getOs());
                    postAdsTracker.put("app_version", dataAdsTracker.getAppVersion());
                    postAdsTracker.put("loc", dataAdsTracker.getLocation());
                    postAdsTracker.put("isp", dataAdsTracker.getIsp());
                    postAdsTracker.put("serial", dataAdsTracker.getUniqueID());
                    postAdsTracker.put("name_app", dataAdsTracker.getAppName());
                    postAdsTracker.put("name_godev", InitServer.getGodevName());
                    postAdsTracker.put("package_name", dataAdsTracker.getPackageName());

                    // Each counter group is sent as request|impression|klicked. For example, 12
                    // requests, 9 impressions and 1 click give "12|9|1". The seven groups go under
                    // azzr to gzzr in this order: AdMob banner, AdMob inter, FAN banner, FAN
                    // inter, house banner, house inter, house native.
                    String dataTracker = dataAdsTracker.getCounterAdmobBanner().getRequest() + "|" + dataAdsTracker.getCounterAdmobBanner().getImpression() + "|" + dataAdsTracker.getCounterAdmobBanner().getKlicked();
                    postAdsTracker.put("azzr", dataTracker);
                    dataTracker = dataAdsTracker.getCounterAdmobInter().getRequest() + "|" + dataAdsTracker.getCounterAdmobInter().getImpression() + "|" + dataAdsTracker.getCounterAdmobInter().getKlicked();
                    postAdsTracker.put("bzzr", dataTracker);
                    dataTracker = dataAdsTracker.getCounterFANBanner().getRequest() + "|" + dataAdsTracker.getCounterFANBanner().getImpression() + "|" + dataAdsTracker.getCounterFANBanner().getKlicked();
                    postAdsTracker.put("czzr", dataTracker);
                    dataTracker = dataAdsTracker.getCounterFANInter().getRequest() + "|" + dataAdsTracker.getCounterFANInter().getImpression() + "|" + dataAdsTracker.getCounterFANInter().getKlicked();
                    postAdsTracker.put("dzzr", dataTracker);
                    dataTracker = dataAdsTracker.getCounterHouseBanner().getRequest() + "|" + dataAdsTracker.getCounterHouseBanner().getImpression() + "|" + dataAdsTracker.getCounterHouseBanner().getKlicked();
                    postAdsTracker.put("ezzr", dataTracker);
                    dataTracker = dataAdsTracker.getCounterHouseInter().getRequest() + "|" + dataAdsTracker.getCounterHouseInter().getImpression() + "|" + dataAdsTracker.getCounterHouseInter().getKlicked();
                    postAdsTracker.put("fzzr", dataTracker);
                    dataTracker = dataAdsTracker.getCounterHouseNative().getRequest() + "|" + dataAdsTracker.getCounterHouseNative().getImpression() + "|" + dataAdsTracker.getCounterHouseNative().getKlicked();
                    postAdsTracker.put("gzzr", dataTracker);
                    Timber.d(postAdsTracker.toString());

                    // The post runs asynchronously through Retrofit. The response body is not
                    // read, and onFailure does nothing.
                    Retrofit retrofit = ServerRequest.getClient();
                    apiRest request = retrofit.create(apiRest.class);
                    Call<ResponseBody> call = request.postDataAdsTracker(postAdsTracker);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                Timber.d("Post Data ke server berhasil");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                        }
                    });
                }
            }
        }
    }


}
