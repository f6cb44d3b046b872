package com.ralberex.adsmanager.ads.server;

import android.content.Context;

/**
 * Built by MonitorApp with its Context; the app report needs nothing more of it.
 */
public class MonitorAds {
    private final Context context;

    public MonitorAds(Context context) {
        this.context = context;
    }
}
