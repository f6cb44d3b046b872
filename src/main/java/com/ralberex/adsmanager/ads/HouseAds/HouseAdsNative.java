package com.ralberex.adsmanager.ads.HouseAds;

import android.content.Context;
import android.view.View;

import com.ralberex.adsmanager.R;

/**
 * A house ad shown like the house banner, in the native layout and counted as a house native ad.
 */
public class HouseAdsNative {
    private final HouseAdsBanner houseAd;

    /**
     * Type 1, the one IklanClass asks for in the medium-rectangle slot, is the large native
     * layout; any other type uses the banner's layout.
     */
    public HouseAdsNative(Context context, int type) {
        houseAd = new HouseAdsBanner(context, type == 1 ? R.layout.house_native : R.layout.house_banner, true);
    }

    public void setNativeAdView(View view) {
        houseAd.setBannerView(view);
    }

    public void loadAds() {
        houseAd.loadAds();
    }
}
