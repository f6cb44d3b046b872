package com.ralberex.adsmanager.ads.server;

import retrofit2.Retrofit;

/**
 * Retrofit on the ads server. Its address is the setting (system property) adsmanager.server,
 * by default the stub ads server on this machine.
 */
public class ServerRequest {
    public static final String SERVER_SETTING = "adsmanager.server";
    public static final String DEFAULT_SERVER = "http://localhost:8765/";

    public static Retrofit getClient() {
        return new Retrofit.Builder().baseUrl(System.getProperty(SERVER_SETTING, DEFAULT_SERVER)).build();
    }
}
