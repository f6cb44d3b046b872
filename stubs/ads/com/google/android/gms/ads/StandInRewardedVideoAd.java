/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt): the rewarded video that
 * MobileAds hands out. Shown, its screen opens; the video counts as watched once it has played
 * (AdScreen.DELAY_MILLIS), unless it was closed before.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import stubs.AdScreen;

final class StandInRewardedVideoAd implements RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded, destroyed;

    StandInRewardedVideoAd(Context context) {
        this.context = context;
    }

    @Override
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(String adUnitId, AdRequest request) {
        AdScreen.later(() -> {
            if (destroyed) {
                return;
            }
            if (MobileAds.loadsFail) {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            } else {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final Dialog screen = AdScreen.show(context, "AdMob rewarded video", Color.rgb(0x2E, 0x7D, 0x32),
                () -> listener.onRewardedVideoAdLeftApplication(), () -> listener.onRewardedVideoAdClosed());
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        AdScreen.later(() -> {
            if (screen.isShowing()) {
                listener.onRewardedVideoCompleted();
                // The reward is fixed here at an amount of 1 of type "coins", whereas the library
                // gives the type and amount configured for the ad unit.
                listener.onRewarded(new RewardItem() {
                    @Override
                    public String getType() {
                        return "coins";
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
            }
        });
    }

    @Override
    public void destroy(Context context) {
        destroyed = true;
        loaded = false;
    }
}
