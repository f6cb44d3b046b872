package com.ralberex.adsmanager.ads.listener;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The ads server's calls (and the IP-info lookup, which passes an absolute URL).
 */
public interface apiRest {
    /**
     * A GET of the given URL, relative to the Retrofit's base URL unless it is absolute.
     */
    @GET
    Call<ResponseBody> getResultAppDataAsJSON(@Url String url);

    @FormUrlEncoded
    @POST("postDataApp")
    Call<ResponseBody> postDataApp(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("postDataAdsTracker")
    Call<ResponseBody> postDataAdsTracker(@FieldMap HashMap<String, String> fields);
}
