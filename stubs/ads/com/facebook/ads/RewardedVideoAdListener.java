/*
 * Stand-in for Audience Network (an ad service, not rebuilt): see stubs/ads/stubs/AdScreen.java.
 */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
