package com.veltanix.tumpukankatablok;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ralberex.adsmanager.ads.IklanClass;
import com.ralberex.adsmanager.ads.InitBuild;
import com.ralberex.adsmanager.ads.InitConsents;

/**
 * The README's example: a screen of the game. It asks for consent, refreshes the ad configuration
 * from the ads server, shows a banner and, between levels, an interstitial.
 */
public class GameScreen extends Activity {
    private IklanClass iklan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout bannerSlot = new RelativeLayout(this);
        setContentView(bannerSlot);

        InitConsents consents = new InitConsents(this, "pub-1234567890123456", "https://games.veltanix.example/privacy");
        consents.checkForConsent();

        InitBuild build = new InitBuild(this);
        build.loadRequestDataServer();
        build.checkAppAntiBadai(this, null);

        iklan = new IklanClass(this);
        iklan.createBannerUnitAds(bannerSlot, 0);
        iklan.createInterstitialUnitAds();
    }

    /** Called by the game when a level is done. */
    public void onLevelDone() {
        if (iklan.interstitialIsReady()) {
            iklan.showInterstitial();
        }
    }

    @Override
    protected void onPause() {
        iklan.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        iklan.onResume();
    }

    @Override
    protected void onDestroy() {
        iklan.onDestroy();
        super.onDestroy();
    }
}
