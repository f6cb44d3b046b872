/*
 * Gathers IP-based location data from an IP-info service plus device and app details, then posts
 * them to the ads server. kirimDataApp chains two asynchronous Retrofit calls. The first fetches
 * JSON from the IP-info base URL, and its response callback fills the public fields. It copies
 * them into InitServer's shared counter item if one exists, then builds the form map for the
 * second call through ServerRequest.getClient(). The private helpers supply device name, app label
 * and version name during that callback.
 */
package com.ralberex.adsmanager.ads.server;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ralberex.adsmanager.ads.InitServer;
import com.ralberex.adsmanager.ads.helper.UserUniqueID;
import com.ralberex.adsmanager.ads.listener.apiRest;
import com.ralberex.adsmanager.ads.model.AdsCounterItem;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MonitorApp {
    private Context context;
    private MonitorAds monitorAds;
    /**
     * These fields are written only inside the first response callback of kirimDataApp, so they
     * hold null until that callback has run.
     */
    public String Ip, City, Region, Country, Location, Isp, Device, Os, AppVersion, AppName, PackageName, CompanyName, UniqueID;

    public MonitorApp(Context context) {
        this.context = context;
        monitorAds = new MonitorAds(context);
    }

    public void kirimDataApp() {
        // Define base url: the setting (system property) adsmanager.ipinfo, by default ipinfo.io.
        final String ipInfo = System.getProperty("adsmanager.ipinfo", "https://ipinfo.io");
        // Retrofit's baseUrl throws IllegalArgumentException for a value that is not a valid http
        // or https URL, so a malformed adsmanager.ipinfo property fails here, before any request
        // is made.
        final Retrofit retrofit = new Retrofit.Builder().baseUrl(ipInfo).build();
        //Create object for API call.
        apiRest request = retrofit.create(apiRest.class);
        //Request the IP info JSON.
        Call<ResponseBody> result = request.getResultAppDataAsJSON(ipInfo + "/json");
        // enqueue is asynchronous, so kirimDataApp returns before any field is set or any data is
        // posted.
        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // body() is null for an unsuccessful response, and the resulting
                    // NullPointerException is swallowed by the outer catch, which skips the post
                    // entirely.
                    final String showData = response.body().string();
                    try {
                        if (showData != null) {
                            //Parse the received data
                            JSONObject json = new JSONObject(showData);

                            // getString throws JSONException when a key is missing, so a response
                            // without, for example, "org" leaves later fields unset and skips the
                            // post.
                            Ip = json.getString("ip");
                            City = json.getString("city");
                            Region = json.getString("region");
                            Country = json.getString("country");
                            Location = json.getString("loc");
                            Isp = json.getString("org");
                            Device = getDeviceName();
                            Os = String.valueOf(Build.VERSION.SDK_INT);
                            AppVersion = getVersionName();
                            AppName = getAppName();
                            PackageName = context.getPackageName();
                            // If no developer name was passed to InitServer, the literal string
                            // "NULL" is stored and sent instead.
                            if (InitServer.getGodevName() != null){
                                CompanyName = InitServer.getGodevName();
                            } else {
                                CompanyName = "NULL";
                            }
                            UniqueID = UserUniqueID.id(context);

                            // The counter item is updated in place, so any code holding the same
                            // instance sees these values.
                            if (InitServer.getAdsCounterItem() != null) {
                                AdsCounterItem adsCounterItem = InitServer.getAdsCounterItem();
                                adsCounterItem.setAppName(AppName);
                                adsCounterItem.setAppVersion(AppVersion);
                                adsCounterItem.setCity(City);
                                adsCounterItem.setCompanyName(CompanyName);
                                adsCounterItem.setCountry(Country);
                                adsCounterItem.setDevice(Device);
                                adsCounterItem.setIp(Ip);
                                adsCounterItem.setIsp(Isp);
                                adsCounterItem.setLocation(Location);
                                adsCounterItem.setOs(Os);
                                adsCounterItem.setPackageName(PackageName);
                                adsCounterItem.setRegion(Region);
                                adsCounterItem.setUniqueID(UniqueID);
                            }

                            // The post uses its own key names, so City goes out as "kota", Country
                            // as "negara" and UniqueID as "serial".
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("ip", Ip);
                            hashMap.put("kota", City);
                            hashMap.put("region", Region);
                            hashMap.put("negara", Country);
                            hashMap.put("device", Device);

                            hashMap.put("os", Os);
                            hashMap.put("app_version", AppVersion);
                            hashMap.put("loc", Location);
                            hashMap.put("isp", Isp);
                            hashMap.put("serial", UniqueID);
                            hashMap.put("name_app", AppName);
                            hashMap.put("name_godev", CompanyName);
                            hashMap.put("package_name", PackageName);

                            //Create Retrofit object with base URL
                            Retrofit retrofit = ServerRequest.getClient();
                            //Create object for API call.
                            apiRest request = retrofit.create(apiRest.class);
                            //Post the app data.
                            Call<ResponseBody> result = request.postDataApp(hashMap);
                            // The result of the post is ignored, because both callbacks are empty.
                            result.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {

                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Only JSON errors are printed; any other exception in this callback falls
                        // through to the outer catch and is dropped silently.
                        e.printStackTrace();
                    }
                } catch (Exception exception) {
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Avoids repeating the brand when the model already starts with it. Manufacturer "samsung"
     * with model "SM-G960F" gives "Samsung SM-G960F", while "Google" with model "google Pixel"
     * matches case-insensitively and returns "Google Pixel".
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged; null or empty input gives
     * an empty string.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * loadLabel resolves the application label through the package manager, so a localized label
     * comes back in the current locale.
     */
    private String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Returns the literal string "NULL" when the package lookup throws NameNotFoundException.
     */
    private String getVersionName() {
        String versionName = "NULL";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
