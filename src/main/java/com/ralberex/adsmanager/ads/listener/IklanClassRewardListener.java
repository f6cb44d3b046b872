package com.ralberex.adsmanager.ads.listener;

/**
 * Told by IklanClass about the rewarded video of either network.
 */
public interface IklanClassRewardListener {
    void onRewardLoaded();

    void onRewardSuccess();

    /**
     * @param rewarded whether the video was watched to its reward before it was closed
     */
    void onRewardClosed(boolean rewarded);
}
