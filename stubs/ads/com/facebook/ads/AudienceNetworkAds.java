/*
 * Stand-in for Audience Network (an ad service, not rebuilt). Its loads fill, unless a test's own
 * call to setLoadsFail(true) has told them to fail. This app never runs in the SDK's ad process.
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    static boolean loadsFail;
    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
