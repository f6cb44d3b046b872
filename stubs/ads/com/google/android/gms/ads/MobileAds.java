/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt). Its loads fill, unless a test's
 * own call to setLoadsFail(true) has told them to fail.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    static boolean loadsFail;

    private MobileAds() {
    }

    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd(context);
    }
}
