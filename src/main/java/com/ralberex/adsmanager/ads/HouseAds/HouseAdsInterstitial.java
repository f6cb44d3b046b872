/*
 * Loads one house ad, picked at random from InitCustomAds, by fetching its image with Picasso into
 * a held Target, then shows that image in a dialog, full screen through show or in the mini layout
 * through showmini. loadAd must come first: show does nothing until the image has arrived, and
 * each show uses the load up, so a second show needs a new loadAd. The house interstitial counter
 * gets a request on every loadAd, an impression on every show and a click on every tap of the
 * image, and the AdListener hears of each step.
 */
package com.ralberex.adsmanager.ads.HouseAds;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ralberex.adsmanager.R;
import com.ralberex.adsmanager.ads.InitServer;
import com.ralberex.adsmanager.ads.listener.AdListener;
import com.ralberex.adsmanager.ads.model.BannerCustom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A house ad from InitCustomAds shown as an interstitial, full screen or in a small dialog. It
 * updates the house interstitial request, impression and click counters.
 */
public class HouseAdsInterstitial {
    private final Context mContext;
    private AdListener mAdListener;
    /**
     * The ad picked by the last loadAd; the click handler reads this field at tap time, so a
     * loadAd while a dialog is open changes what that dialog's image opens.
     */
    private BannerCustom bannerCustom;
    private Bitmap image;
    private boolean isAdLoaded = false;

    /**
     * Picasso keeps only a weak reference to a Target, so this one is held here.
     */
    private final Target imageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The bitmap and the flag are set before the listener runs, so onAdLoaded can call
            // show at once.
            image = bitmap;
            isAdLoaded = true;
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            isAdLoaded = false;
            if (mAdListener != null) {
                mAdListener.onAdLoadFailed(e.getMessage());
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    public HouseAdsInterstitial(Context context) {
        this.mContext = context;
    }

    public void setAdListener(AdListener adListener) {
        this.mAdListener = adListener;
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    /**
     * Picks a house ad and loads its image; the ad is loaded once the image has arrived.
     */
    public void loadAd() {
        // Cleared first so that, while the new image is on its way, show refuses the earlier ad.
        isAdLoaded = false;
        InitCustomAds.acakPosition();
        bannerCustom = InitCustomAds.getBannerCustom();
        // The request is counted before the empty check, so a load with no house ads still counts
        // one; when there is no counter item, nothing is counted.
        if (InitServer.getAdsCounterItem() != null) {
            InitServer.getAdsCounterItem().getCounterHouseInter().addRequest();
        }
        if (bannerCustom == null) {
            if (mAdListener != null) {
                mAdListener.onAdLoadFailed("No house ad in the list");
            }
            return;
        }
        Picasso.get().load(bannerCustom.getImgUrl()).into(imageTarget);
    }

    public void show() {
        show(R.layout.house_interstitial, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    public void showmini() {
        // Theme 0 lets Dialog take the context's default dialog theme.
        show(R.layout.house_interstitial_mini, 0);
    }

    /**
     * The shown ad is used up: it is no longer loaded. Closing the dialog reports onAdClosed.
     */
    private void show(int layout, int theme) {
        if (!isAdLoaded) {
            return;
        }
        // Cleared before anything is built, so calling show twice after one load opens only one
        // dialog.
        isAdLoaded = false;
        final Dialog dialog = new Dialog(mContext, theme);
        // Must come before setContentView, as window feature requests require.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(mContext, layout, null);
        ImageView adImage = view.findViewById(R.id.houseAds_image);
        adImage.setImageBitmap(image);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InitServer.getAdsCounterItem() != null) {
                    InitServer.getAdsCounterItem().getCounterHouseInter().addKlicked();
                }
                HouseAdsBanner.openTarget(mContext, bannerCustom.getCom());
                if (mAdListener != null) {
                    // The dialog stays open after the tap; onAdClosed comes only once it is
                    // dismissed.
                    mAdListener.onApplicationLeft();
                }
            }
        });
        view.findViewById(R.id.houseAds_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mAdListener != null) {
                    mAdListener.onAdClosed();
                }
            }
        });
        dialog.show();
        if (InitServer.getAdsCounterItem() != null) {
            InitServer.getAdsCounterItem().getCounterHouseInter().addImpression();
        }
        if (mAdListener != null) {
            mAdListener.onAdShown();
        }
    }
}
