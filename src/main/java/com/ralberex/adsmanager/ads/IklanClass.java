/*
 * Chooses between AdMob, Facebook Audience Network and in-app house ads for banners, interstitials
 * and rewarded video, following a mode number (typeIklanAds) read from preferences. initData loads
 * the ad unit ids, the mode and the delay from PrefsAdmob, and the create methods build and load
 * ad objects from those values. Interstitials can be shown only after a minimum number of seconds:
 * checkOK writes the current time to a preference and check compares it with now. Banners fall
 * back to the next network at once when an id is empty, and again from the load-failure listeners.
 * Request, load and click counts go to InitServer's counter item, and the host forwards onPause,
 * onResume and onDestroy.
 */
package com.ralberex.adsmanager.ads;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.HouseAds.HouseAdsBanner;
import com.ralberex.adsmanager.ads.HouseAds.HouseAdsInterstitial;
import com.ralberex.adsmanager.ads.HouseAds.HouseAdsNative;
import com.ralberex.adsmanager.ads.HouseAds.InitCustomAds;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.ralberex.adsmanager.ads.listener.IklanClassListener;
import com.ralberex.adsmanager.ads.listener.IklanClassRewardListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds one live ad object per network and format in its fields, so each create call replaces what
 * that format had before.
 */
public class IklanClass {

    /*
            0= only admob
            1=only fb
            2 = first admob,failed fb
            3 = first fb,failed admob
            4 = first admob,failed fb,failed house
            5 = first fb,failed admob,failed house
            6 = rotate between admob, fb and house
            7 = only house

     */

    private int typeIklanAds = 0;
    private final Context context;
    private InterstitialAd interstitialAd;
    private AdView adView;


    private RewardedVideoAd mRewardedVideoAd;
    private com.facebook.ads.AdView adViewFb;
    private com.facebook.ads.InterstitialAd interstitialAdFb;
    private HouseAdsInterstitial houseAdsInterstitial;
    private HouseAdsNative houseAdsNative;
    private HouseAdsBanner houseAdsBanner;
    private String bannerID;
    private String interstitialID;
    private String rewardID;
    private String reward_facebook;
    private boolean isUseFB = false;
    private String bannr_facebook;
    private String interstitial_facebook;


    //variable for timer
    private int AD_MOB_TIME = 45;
    /**
     * Rotation counter for mode 6; showInterstitial uses its value modulo 4 to pick which network
     * is tried first, then increments it.
     */
    private int kodePosAcak = 0;
    private IklanClassListener mAdslistener = null;
    private IklanClassRewardListener mRewardListener = null;

    /**
     * Used only when typeBanner is 3, which createBannerUnitCustomAds sets up before creating the
     * banner.
     */
    private int bannerWidth, bannerHeigth;
    /**
     * Shared by the AdMob and Facebook reward listeners: set when a reward is earned, passed to
     * onRewardClosed, then cleared.
     */
    private boolean isReawarded = false;


    /**
     * Preferences are read before anything else so the ids and mode are ready for the first create
     * call; the house ad model list is set up from the same context.
     */
    public IklanClass(Context context) {
        this.context = context;
        initData();
        InitCustomAds.setModelList(context);
    }

    public void setIklanClassListener(IklanClassListener mAdslistener) {
        this.mAdslistener = mAdslistener;
    }

    /**
     * A single reward listener receives callbacks from both the AdMob and the Facebook rewarded
     * video.
     */
    public void setIklanClassRewardListener(IklanClassRewardListener mAdslistener) {
        this.mRewardListener = mAdslistener;
    }


    // 7 add only house ads
    public void setTypeIklan(int typeIklan) {
        // The value lasts only until initData runs again, which createRewardAdmob, createRewardFB
        // and createBannerAdmob each do, replacing it with the stored TYPE_IKLAN preference.
        this.typeIklanAds = typeIklan;
    }

    private void initData() {
        isUseFB = PrefsAdmob.getBooleanPref(context, Constant_Pref.IS_USE_FB);
        bannerID = PrefsAdmob.getStringPref(context, Constant_Pref.BANNER_ADMOB);
        interstitialID = PrefsAdmob.getStringPref(context, Constant_Pref.INTER_ADMOB);
        rewardID = PrefsAdmob.getStringPref(context, Constant_Pref.VIDEO_ADMOB);
        bannr_facebook = PrefsAdmob.getStringPref(context, Constant_Pref.BANNER_FB);
        interstitial_facebook = PrefsAdmob.getStringPref(context, Constant_Pref.INTER_FB);
        reward_facebook = PrefsAdmob.getStringPref(context, Constant_Pref.VIDEO_FB);

        // A stored delay of zero or less leaves AD_MOB_TIME unchanged, 45 seconds unless set
        // earlier.
        if (PrefsAdmob.getIntPref(context, Constant_Pref.DELAY_ADS) > 0) {
            AD_MOB_TIME = PrefsAdmob.getIntPref(context, Constant_Pref.DELAY_ADS);
        }
        // Read on every call, so this overwrites any mode given through setTypeIklan.
        this.typeIklanAds = PrefsAdmob.getIntPref(context, Constant_Pref.TYPE_IKLAN);
    }


    /**
     * Loads only the house interstitial, whatever the current mode.
     */
    public void loadHouseAds() {
        createInterHouseAds();
    }

    public void showHouseAds() {
        // Shows nothing if the house ad has not loaded yet. It skips check() and does not write a
        // timestamp, so the minimum delay neither blocks this call nor restarts because of it.
        if (houseAdsInterstitial != null && houseAdsInterstitial.isAdLoaded()) {
            houseAdsInterstitial.show();
        }
    }


    /**
     * Same guard as showHouseAds, but uses the house ad's showmini variant.
     */
    public void showHouseAdsMini() {
        if (houseAdsInterstitial != null && houseAdsInterstitial.isAdLoaded()) {
            houseAdsInterstitial.showmini();
        }
    }
                
    public void createInterstitialUnitAds() {
        // Mode 7 loads only the house ad, 0 only AdMob, and 1 only Facebook. Modes 2 and 3 load
        // both networks, since the preference order is applied later in showInterstitial. Modes 4,
        // 5, 6 and any other number load all three.
        if (typeIklanAds == 7) {
            createInterHouseAds();
        } else if (typeIklanAds == 0) {
            createInterstitialAdmob();
        } else if (typeIklanAds == 1) {
            createInterUnitFB();
        } else if (typeIklanAds == 2) {
            createInterstitialAdmob();
            createInterUnitFB();
        } else if (typeIklanAds == 3) {
            createInterstitialAdmob();
            createInterUnitFB();
        } else {

            createInterstitialAdmob();
            createInterUnitFB();
            createInterHouseAds();
        }
    }

    public void createVideoAdsRewrd() {
        // House ads have no rewarded format, so every mode other than 0 and 1, including 7, loads
        // both networks.
        if (typeIklanAds == 0) {
            createRewardAdmob();
        } else if (typeIklanAds == 1) {
            createRewardFB();
        } else if (typeIklanAds == 2) {
            createRewardAdmob();
            createRewardFB();
        } else if (typeIklanAds == 3) {
            createRewardAdmob();
            createRewardFB();
        } else {
            createRewardAdmob();
            createRewardFB();
        }
    }


    public void showRewardVideo() {
        // Mode 3 tries Facebook first. Every other mode, including 0 and 1, tries AdMob first and
        // then Facebook. If neither has loaded, nothing is shown and no listener is called.
        if (typeIklanAds == 2) {
            if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            } else {
                if (mRewardedVideoAdFB != null && mRewardedVideoAdFB.isAdLoaded()) {
                                    mRewardedVideoAdFB.show();
                                }
            }
        } else if (typeIklanAds == 3) {
            if (mRewardedVideoAdFB != null && mRewardedVideoAdFB.isAdLoaded()) {
                mRewardedVideoAdFB.show();
            } else {
                if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
            }
        } else {
            if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            } else {
                if (mRewardedVideoAdFB != null && mRewardedVideoAdFB.isAdLoaded()) {
                    mRewardedVideoAdFB.show();
                }
            }

        }
    }

    private void createRewardAdmob() {
        // Rereads preferences, which also resets typeIklanAds from storage.
        initData();    
        
        if (rewardID == null || rewardID.equals(""))
            return;
        // Only one AdMob rewarded instance is created; later calls return here, and reloading
        // happens inside the listener.
        if (mRewardedVideoAd != null)
            return;
        isReawarded = false;
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if (mRewardListener != null)
                    mRewardListener.onRewardLoaded();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // The next ad is requested before the listener is told, so the same instance is
                // loading again when onRewardClosed runs.
                mRewardedVideoAd.loadAd(rewardID, getAdRequest());
                if (mRewardListener != null)
                    mRewardListener.onRewardClosed(isReawarded);
                // Cleared after reporting so the next video starts without a reward.
                isReawarded = false;
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                if (mRewardListener != null)
                    mRewardListener.onRewardSuccess();
                isReawarded = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // A failed load requests again at once with the same id and request settings.
                mRewardedVideoAd.loadAd(rewardID, getAdRequest());
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });

        // The first load. Later loads come from the close and failure callbacks above.
        mRewardedVideoAd.loadAd(rewardID, getAdRequest());
    }



    public boolean getRewardAdsReady() {
        // True when either network has a loaded rewarded video, which matches what showRewardVideo
        // can show in every mode.
        return (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) || (mRewardedVideoAdFB != null && mRewardedVideoAdFB.isAdLoaded());
    }

    /**
     * Facebook rewarded video. onError sets it to null so createRewardFB can build a new one.
     */
    private com.facebook.ads.RewardedVideoAd mRewardedVideoAdFB;

    private void createRewardFB() {

        initData();
        if (reward_facebook == null || reward_facebook.equals(""))
            return;
        // Same single-instance guard as the AdMob reward, so a new object is made only after
        // onError has cleared this field.
        if (mRewardedVideoAdFB != null)
            return;
        isReawarded = false;
        mRewardedVideoAdFB = new com.facebook.ads.RewardedVideoAd(context, reward_facebook);

        mRewardedVideoAdFB.setAdListener(new com.facebook.ads.RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // let the failed ad go, so that the next createVideoAdsRewrd makes and loads another
                mRewardedVideoAdFB.destroy();
                mRewardedVideoAdFB = null;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (mRewardListener != null)
                    mRewardListener.onRewardLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onRewardedVideoCompleted() {
                // For Facebook, finishing the video is treated as the reward, so onRewardSuccess
                // fires here.
                if (mRewardListener != null)
                    mRewardListener.onRewardSuccess();
                isReawarded = true;
            }

            @Override
            public void onRewardedVideoClosed() {
                // The same Facebook instance is reloaded after closing, and the listener is told
                // afterwards.
                mRewardedVideoAdFB.loadAd();
                if (mRewardListener != null)
                    mRewardListener.onRewardClosed(isReawarded);
                isReawarded = false;


            }
        });
        // The first load. Later loads come from onRewardedVideoClosed.
        mRewardedVideoAdFB.loadAd();
    }


    //utk banner
    private boolean isBannerHide = false;

    public void showBanner() {
        // The flag is cleared first so a banner that finishes loading later is also shown.
        isBannerHide = false;
        if (adView != null && adView.getVisibility() != View.VISIBLE)
            adView.setVisibility(View.VISIBLE);
        if (adViewFb != null && adViewFb.getVisibility()!=View.VISIBLE)
            adViewFb.setVisibility(View.VISIBLE);
        if (houseAdsBanner != null && houseAdsBanner.getVisibility()!=View.VISIBLE)
            houseAdsBanner.setVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        // Set before hiding so a banner still loading stays hidden when its onAdLoaded runs.
        isBannerHide = true;

        if (adView != null && adView.getVisibility() == View.VISIBLE)
            adView.setVisibility(View.GONE);
        if (adViewFb != null && adViewFb.getVisibility() == View.VISIBLE)
            adViewFb.setVisibility(View.GONE);
        if (houseAdsBanner != null && houseAdsBanner.getVisibility() == View.VISIBLE)
        houseAdsBanner.setVisibility(View.GONE);
    }

    public void createBannerUnitCustomAds(final View rel, int width, int height) {
        // Stored before the call, because typeBanner 3 makes each banner builder read these
        // fields.
        this.bannerHeigth = height;
        this.bannerWidth = width;
        createBannerUnitAds(rel, 3);

    }

    public void createBannerUnitAds(final View rel, final int typeBanner) {
        // The false returns here only mean an empty id or an empty house list; the view is then
        // never created. A created banner that later fails to load is handled by its own listener,
        // which in mode 2 moves on to Facebook, and so on.
        if (typeIklanAds == 7) {
            createBannerHouse(rel, typeBanner);
        } else if (typeIklanAds == 0) {
            createBannerAdmob(rel, typeBanner);
        } else if (typeIklanAds == 1) {
            createBannerFB(rel, typeBanner);
        } else if (typeIklanAds == 2) {
            // Mode 2: Facebook is tried here only when the AdMob banner id is empty.
            if (!createBannerAdmob(rel, typeBanner)) {
                createBannerFB(rel, typeBanner);
            }

        } else if (typeIklanAds == 3) {
            {
                if (!createBannerFB(rel, typeBanner)) {
                    createBannerAdmob(rel, typeBanner);
                }
            }

        } else if (typeIklanAds == 4) {
            if (!createBannerAdmob(rel, typeBanner)) {
                if (!createBannerFB(rel, typeBanner)) {
                    createBannerHouse(rel, typeBanner);
                }
            }

        } else if (typeIklanAds == 5) {
            if (!createBannerFB(rel, typeBanner)) {
                if (!createBannerAdmob(rel, typeBanner)) {
                    createBannerHouse(rel, typeBanner);
                }
            }

        } else {
            // Mode 6 and any other number use the same order as mode 4. The load-failure listeners
            // switch networks only in modes 2 to 5, so here a failed network banner is not
            // replaced.
            if (!createBannerAdmob(rel, typeBanner)) {
                if (!createBannerFB(rel, typeBanner)) {
                    createBannerHouse(rel, typeBanner);
                }
            }

        }
    }


    public boolean interstitialIsReady() {
        // Passes only when the delay has elapsed, whatever has loaded. If no timestamp is stored
        // yet, check() writes one, so the first call returns false.
        boolean isready = false;
        // Checks AdMob, then Facebook, then house in that order for every mode, so it can report
        // true for a network the current mode never shows.
        if (check()) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
              isready = true;
            } else if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
                isready = true;
            } else if (houseAdsInterstitial != null && houseAdsInterstitial.isAdLoaded()) {
                isready = true;
            }
        }
        return isready;
    }

    public void showInterstitial() {

        if (check()) {
            // Each branch calls checkOK before show, so the delay restarts as soon as an ad is
            // shown. When nothing has loaded, no timestamp is written.
            if (typeIklanAds == 7) {
                if (houseAdsInterstitial != null && houseAdsInterstitial.isAdLoaded()) {
                    checkOK();
                    houseAdsInterstitial.show();
                }

            } else if (typeIklanAds == 0) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    checkOK();
                    interstitialAd.show();
                }


            } else if (typeIklanAds == 1) {
                if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
                    checkOK();
                    interstitialAdFb.show();
                }

            } else if (typeIklanAds == 2) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    checkOK();
                    interstitialAd.show();
                } else if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
                    checkOK();
                    interstitialAdFb.show();
                }

            } else if (typeIklanAds == 3) {
                {
                    if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
                        checkOK();
                        interstitialAdFb.show();
                    } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                        checkOK();
                        interstitialAd.show();
                    }
                }
            } else if (typeIklanAds == 4) {
                {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        checkOK();
                        interstitialAd.show();
                    } else if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
                        checkOK();
                        interstitialAdFb.show();
                    } else if (houseAdsInterstitial != null && houseAdsInterstitial.isAdLoaded()) {
                        checkOK();
                        houseAdsInterstitial.show();
                    }
                }
            } else if (typeIklanAds == 5) {
                {
                    if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
                        checkOK();
                        interstitialAdFb.show();
                    } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                        checkOK();
                        interstitialAd.show();
                    } else if (houseAdsInterstitial != null && houseAdsInterstitial.isAdLoaded()) {
                        checkOK();
                        houseAdsInterstitial.show();
                    }
                }
            } else if (typeIklanAds == 6) {
                // For example, counter 0 tries AdMob first, 1 tries Facebook, 2 tries AdMob again
                // and 3 tries house, then the cycle repeats. Each branch falls back to the other
                // two networks.
                if (kodePosAcak % 4 == 0) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        checkOK();
                        interstitialAd.show();
                    } else if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
                        checkOK();
                        interstitialAdFb.show();
                    } else if (houseAdsInterstitial != null && houseAdsInterstitial.isAdLoaded()) {
                        checkOK();
                        houseAdsInterstitial.show();
                    }
                } else if (kodePosAcak % 4 == 1) {
                    if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
                        checkOK();
                        interstitialAdFb.show();
                    } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                        checkOK();
                        interstitialAd.show();
                    } else if (houseAdsInterstitial != null && houseAdsInterstitial.isAdLoaded()) {
                        checkOK();
                        houseAdsInterstitial.show();
                    }
                } else if (kodePosAcak % 4 == 2) {

                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        checkOK();
                        interstitialAd.show();
                    } else if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
                        checkOK();
                        interstitialAdFb.show();
                    } else if (houseAdsInterstitial != null && houseAdsInterstitial.isAdLoaded()) {
                        checkOK();
                        houseAdsInterstitial.show();
                    }
                } else {

                    if (houseAdsInterstitial != null && houseAdsInterstitial.isAdLoaded()) {
                        checkOK();
                        houseAdsInterstitial.show();
                    } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                        checkOK();
                        interstitialAd.show();
                    } else if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
                        checkOK();
                        interstitialAdFb.show();
                    }
                }
                // Increments on every call that passes check() in mode 6, even when nothing was
                // shown, so the next call starts from a different network.
                kodePosAcak++;
            }
        }

    }

    private boolean createBannerAdmob(final View rel, final int typeBanner) {
        initData();
        // Returning false lets the caller try the next network immediately.
        if (bannerID == null || bannerID.equals(""))
            return false;
        // Both network banner views are destroyed and cleared, so at most one of adView or
        // adViewFb is live at a time.
        if (adViewFb != null) {
            adViewFb.destroy();
            adViewFb = null;
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        // typeBanner 0 gives BANNER, 2 gives MEDIUM_RECTANGLE, 3 gives bannerWidth by
        // bannerHeigth, and any other value keeps SMART_BANNER.
        AdSize adSize = AdSize.SMART_BANNER;
        if (typeBanner == 0) {
            adSize = AdSize.BANNER;
        }
        if (typeBanner == 2) {
            adSize = AdSize.MEDIUM_RECTANGLE;
        }
        if (typeBanner == 3) {
            adSize = new AdSize(bannerWidth, bannerHeigth);
        }

        // The counter item may be null, so every counter call in this class checks it first.
        if (InitServer.getAdsCounterItem() != null)
            InitServer.getAdsCounterItem().getCounterAdmobBanner().addRequest();

        adView = new AdView(context);
        adView.setAdUnitId(bannerID);
        adView.setAdSize(adSize);
        adView.loadAd(getAdRequest());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The failed view is hidden before a fallback banner is added to the same
                // container.
                adView.setVisibility(View.GONE);

                // Fallback happens only while a network is active. Mode 2 or 4 goes to Facebook
                // and mode 5 goes to house, because in mode 5 Facebook was tried before AdMob.
                if (checkIfHasNetwork()) {
                    if (typeIklanAds == 2) {

                        createBannerFB(rel, typeBanner);
                    } else if (typeIklanAds == 4) {
                        createBannerFB(rel, typeBanner);
                    } else if (typeIklanAds == 5) {
                        createBannerHouse(rel, typeBanner);
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (InitServer.getAdsCounterItem() != null)
                    InitServer.getAdsCounterItem().getCounterAdmobBanner().addImpression();
                // A banner that finishes loading while hidden stays hidden until showBanner is
                // called.
                if (!isBannerHide)
                    adView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (InitServer.getAdsCounterItem() != null)
                    InitServer.getAdsCounterItem().getCounterAdmobBanner().addKlicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }


        });

        // The view is added, centered horizontally, only when the container is a RelativeLayout or
        // LinearLayout.
        if (rel instanceof RelativeLayout) {
            RelativeLayout.LayoutParams bannerParameters =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
            bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ((RelativeLayout) rel).addView(adView, bannerParameters);
        } else if (rel instanceof LinearLayout) {
            LinearLayout.LayoutParams bannerParameters = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            bannerParameters.gravity = Gravity.CENTER_HORIZONTAL;
            ((LinearLayout) rel).addView(adView, bannerParameters);
        }
        return true;
    }


    private boolean createBannerFB(final View rel, final int typeBanner) {
        // Uses the Facebook id from the last initData run, because this method does not reload
        // preferences.
        if (bannr_facebook == null || bannr_facebook.equals(""))
            return false;
        if (adViewFb != null) {
            adViewFb.destroy();
            adViewFb = null;
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // typeBanner 2 gives a height of 90, 3 gives the custom size, and every other value gives
        // a height of 50.
        com.facebook.ads.AdSize adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        if (typeBanner == 0) {
            adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        }
        if (typeBanner == 2) {
            adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_90;
        }
        if (typeBanner == 3) {
            adSize = new com.facebook.ads.AdSize(bannerWidth, bannerHeigth);
        }
        // The view is added to the container before the request is counted and loading starts.
        adViewFb = new com.facebook.ads.AdView(context, bannr_facebook, adSize);

        if (rel instanceof RelativeLayout) {
            RelativeLayout.LayoutParams bannerParameters =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
            bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ((RelativeLayout) rel).addView(adViewFb, bannerParameters);
        } else if (rel instanceof LinearLayout) {
            LinearLayout.LayoutParams bannerParameters = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            bannerParameters.gravity = Gravity.CENTER_HORIZONTAL;
            ((LinearLayout) rel).addView(adViewFb, bannerParameters);
        }

        if (InitServer.getAdsCounterItem() != null)
            InitServer.getAdsCounterItem().getCounterFANBanner().addRequest();

        adViewFb.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adViewFb.setVisibility(View.GONE);
                // Mode 3 or 5 falls back to AdMob and mode 4 to house. In mode 4 AdMob was already
                // tried before Facebook.
                if (checkIfHasNetwork()) {
                    if (typeIklanAds == 3) {
                        createBannerAdmob(rel, typeBanner);
                    } else if (typeIklanAds == 4) {

                        createBannerHouse(rel, typeBanner);
                    } else if (typeIklanAds == 5) {
                        createBannerAdmob(rel, typeBanner);
                    }
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (InitServer.getAdsCounterItem() != null)
                    InitServer.getAdsCounterItem().getCounterFANBanner().addImpression();
                if (!isBannerHide)
                    adViewFb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (InitServer.getAdsCounterItem() != null)
                    InitServer.getAdsCounterItem().getCounterFANBanner().addKlicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        adViewFb.loadAd();
        return true;
    }

    /**
     * Fails only when the house ad list is empty. Creating a house ad also destroys any network
     * banner view.
     */
    private boolean createBannerHouse(View rel, final int typeBanner) {
        if (InitCustomAds.getListHoustSize() == 0)
            return false;
        if (adViewFb != null) {
            adViewFb.destroy();
            adViewFb = null;
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // typeBanner 2 shows a native house ad in the container. Every other type shows a house
        // banner, sized from bannerWidth and bannerHeigth only for type 3.
        if (typeBanner == 2) {
            houseAdsNative = new HouseAdsNative(context, 1);
            houseAdsNative.setNativeAdView(rel);
            houseAdsNative.loadAds();
        } else {
            houseAdsBanner = new HouseAdsBanner(context);
            if (typeBanner == 3) {
                houseAdsBanner.setSize(bannerWidth, bannerHeigth);

            }
            houseAdsBanner.setBannerView(rel);
            houseAdsBanner.loadAds();

        }

        return true;
    }

    private void createInterUnitFB() {
        if (interstitial_facebook == null || interstitial_facebook.equals(""))
            return;
        // The old instance is destroyed before its field is replaced by a new one.
        if (interstitialAdFb != null) {
            interstitialAdFb.destroy();
        }


        if (InitServer.getAdsCounterItem() != null)
            InitServer.getAdsCounterItem().getCounterFANInter().addRequest();

//      FacebookInter
        interstitialAdFb = new com.facebook.ads.InterstitialAd(context, interstitial_facebook);

        // Set listeners for the Interstitial Ad
        interstitialAdFb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // The time is stamped when the ad is displayed, dismissed and when an impression
                // is logged, so the delay counts from the latest of these.
                checkOK();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The same instance is reloaded after dismissal, and that reload is counted as
                // another request.
                checkOK();
                // Interstitial dismissed callback
                interstitialAdFb.loadAd();
                if (InitServer.getAdsCounterItem() != null)
                    InitServer.getAdsCounterItem().getCounterFANInter().addRequest();

                if (mAdslistener != null)
                    mAdslistener.onAdClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // The counter's addImpression is called when the ad loads, not when it is shown.
                if (InitServer.getAdsCounterItem() != null)
                    InitServer.getAdsCounterItem().getCounterFANInter().addImpression();
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                if (InitServer.getAdsCounterItem() != null)
                    InitServer.getAdsCounterItem().getCounterFANInter().addKlicked();
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                checkOK();
                // Ad impression logged callback
            }
        });

        interstitialAdFb.loadAd();


    }


    private void createInterstitialAdmob() {
        // Unlike the banner builder, this does not reload preferences and uses the id from the
        // last initData run.
        if (interstitialID == null || interstitialID.equals(""))
            return;
        if (InitServer.getAdsCounterItem() != null)
            InitServer.getAdsCounterItem().getCounterAdmobInter().addRequest();

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // A new InterstitialAd object is built and loaded for the next show, because this
                // method creates one on each call.
                createInterstitialAdmob();
                checkOK();
                if (mAdslistener != null)
                    mAdslistener.onAdClosed();


            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                checkOK();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (InitServer.getAdsCounterItem() != null)
                    InitServer.getAdsCounterItem().getCounterAdmobInter().addImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (InitServer.getAdsCounterItem() != null)
                    InitServer.getAdsCounterItem().getCounterAdmobInter().addKlicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }


        });
        interstitialAd.loadAd(getAdRequest());
    }


    private void createInterHouseAds() {
        if (InitCustomAds.getListHoustSize() == 0)
            return;
        // Any previous house interstitial field is replaced without any cleanup call.
        houseAdsInterstitial = new HouseAdsInterstitial(context);
        houseAdsInterstitial.setAdListener(new com.ralberex.adsmanager.ads.listener.AdListener() {
            @Override
            public void onAdShown() {
                checkOK();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onApplicationLeft() {

            }

            @Override
            public void onAdLoadFailed(String message) {
            }

            @Override
            public void onAdClosed() {
                // A new house interstitial is prepared after each close, provided the house list
                // is still not empty.
                createInterHouseAds();
                checkOK();
                if (mAdslistener != null)
                    mAdslistener.onAdClosed();


            }
        });

        houseAdsInterstitial.loadAd();


    }


    private Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        // The "npa" extra set to "1" asks the AdMob adapter to serve non-personalized ads.
        extras.putString("npa", "1");
        return extras;
    }


    private AdRequest getAdRequest() {
        AdRequest adRequest;
        // The consent status is read on every request, so a change in consent applies to the next
        // load.
        ConsentStatus consentStatus = ConsentInformation.getInstance(context).getConsentStatus();
        if (PrefsAdmob.getBooleanPref(context, Constant_Pref.ISLOCATION_ADMOB)) {
            Location location = new Location("");//provider name is unecessary
            try {
                location.setLatitude(Double.parseDouble(PrefsAdmob.getStringPref(context, Constant_Pref.LAT_ADMOB)));
                location.setLongitude(Double.parseDouble(PrefsAdmob.getStringPref(context, Constant_Pref.LONG_ADMOB)));
            } catch (NumberFormatException | NullPointerException e) {
                // fall back to default coordinates, also when none is stored
                location.setLatitude(21.294651);
                location.setLongitude(-157.842984);
            }


            // Compares the enum's name, so only NON_PERSONALIZED adds the non-personalized extra,
            // and every other status sends a normal request.
            if (consentStatus.toString().equals("NON_PERSONALIZED")) {
                // Every request built here, in all four branches, also registers the same test
                // device id.
                adRequest = new AdRequest.Builder().setLocation(location).addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            } else {
                adRequest = new AdRequest.Builder().setLocation(location).addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            }
        } else {
            if (consentStatus.toString().equals("NON_PERSONALIZED")) {
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            } else {
                adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            }
        }
        return adRequest;
    }


    /**
     * Checks whether the ad delay has passed since the last shown ad.
     *
     * @return true if enough seconds have passed
     */
    private boolean check() {
        // When no time has been stored yet, the current time is saved and the method returns
        // false. The delay therefore starts from the first check.
        if (PrefsAdmob.getStringPref(context, Constant_Pref.LAST_DATE_ADS) == null) {
            checkOK();
        } else {
            String lastDateAds = PrefsAdmob.getStringPref(context, Constant_Pref.LAST_DATE_ADS);
            if (lastDateAds != null) {
                // The pattern must match the one checkOK writes. A string that cannot be parsed
                // ends in the catch and returns false.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date oldDate = dateFormat.parse(lastDateAds);
                    System.out.println(oldDate);

                    Date currentDate = new Date();

                    long currentTimeInMilli = currentDate.getTime();

                    long oldTimeInMilli = oldDate.getTime();

                    // Get difference in milliseconds between dates
                    long diffMilli = currentTimeInMilli - oldTimeInMilli;

                    // Get difference in seconds (milliseconds/1000)
                    long diffSec = diffMilli / 1000;
                    // Strictly greater than. For example, with AD_MOB_TIME 45 and a stored time of
                    // 12:00:00, 12:00:45 still fails and 12:00:46 passes.
                    if (diffSec > AD_MOB_TIME) {
                        return true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached on a first call, a parse failure or a delay not yet over.
        return false;
    }

    private void checkOK() {
        // Stored with one-second precision in the format check parses.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(c.getTime());
        PrefsAdmob.saveStringPref(context, Constant_Pref.LAST_DATE_ADS, strDate);
    }

    public void onPause() {
        // Only the AdMob banner is paused and resumed; Facebook and house views are left as they
        // are.
        if (adView != null)
            this.adView.pause();
    }

    public void onDestroy() {
        // The fields keep their references after destroy. The collected counters are then saved
        // through InitServer.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAdFb != null) {
            interstitialAdFb.destroy();
        }
        if (adViewFb != null) {
            adViewFb.destroy();
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(context);
        }
        if (mRewardedVideoAdFB != null) {
            mRewardedVideoAdFB.destroy();
        }
        InitServer.saveDataTrackerAds();
    }

    public void onResume() {
        if (adView != null)
            adView.resume();
    }

    private boolean checkIfHasNetwork() {
        boolean isonline = false;
        try {
            // Uses InitServer's instance, not this class's context, to get the connectivity
            // service. Any exception, including a null instance, is treated as offline.
            ConnectivityManager cm = (ConnectivityManager) InitServer.mInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // Online only when there is an active network and it reports being connected.
            if (!(ni == null || !ni.isConnected())) {
                isonline = true;
            }
        } catch (Exception e) {
        }
        return isonline;
    }
}
