/*
 * Fills a host ViewGroup with a house banner chosen by InitCustomAds. It loads the icon and header
 * image through Picasso and sends clicks to a listener or to openTarget. Callers hand over the
 * container with setBannerView, may call setSize and set listeners, then call loadAds. loadAds
 * picks a banner, counts a request and runs setUp only when a banner exists. setUp inflates the
 * layout, resizes the container, checks the banner, counts an impression and reports success or
 * failure through BannerAdListener. Every counter update is skipped while InitServer has no
 * counter item.
 */
package com.ralberex.adsmanager.ads.HouseAds;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralberex.adsmanager.R;
import com.ralberex.adsmanager.ads.InitServer;
import com.ralberex.adsmanager.ads.listener.BannerAdListener;
import com.ralberex.adsmanager.ads.model.BannerCustom;
import com.ralberex.adsmanager.ads.model.Counter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Shows a house banner taken from InitCustomAds inside a host container and updates the house
 * banner (or, for HouseAdsNative, the house native) request, impression and click counters.
 */
public class HouseAdsBanner {
    private final Context mContext;
    /**
     * The host container. setUp casts it to ViewGroup and inflates into it, so it must be set
     * before loadAds; setVisibility and getVisibility act on it.
     */
    private View customNativeView = null;
    /**
     * When true, the icon callback tints the CTA background with the icon's dominant colour.
     */
    private boolean usePalette = false;
    private BannerCustom bannerCustom;
    private BannerAdListener.CallToActionListener ctaListener;
    private BannerAdListener mBannerAdListener;
    /**
     * Cleared at each loadAds and on image failures, and set true only when the header bitmap
     * arrives.
     */
    private boolean isAdLoaded = false;
    /**
     * Size in dp from setSize. If either value is 0, the container's layout params are left
     * untouched.
     */
    private int widthx = 0;
    private int heightx = 0;
    private final int layout;
    private final boolean isNative;
    // Picasso holds a Target weakly; this keeps the header's Target until its image arrives.
    private Target headerTarget;

    public HouseAdsBanner(Context context) {
        this(context, R.layout.house_banner, false);
    }

    /**
     * HouseAdsNative's form: the given layout, counted as a house native ad.
     */
    HouseAdsBanner(Context context, int layout, boolean isNative) {
        this.mContext = context;
        this.layout = layout;
        this.isNative = isNative;
    }

    /**
     * Chooses which counter of the shared AdsCounterItem receives this view's request, impression
     * and click counts. Callers check getAdsCounterItem for null first, because it is null until
     * an InitServer has been constructed.
     */
    private Counter counter() {
        return isNative ? InitServer.getAdsCounterItem().getCounterHouseNative()
                : InitServer.getAdsCounterItem().getCounterHouseBanner();
    }

    public void setBannerView(View customView) {
        this.customNativeView = customView;
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public void setVisibility(int view) {
        if (this.customNativeView != null) {
            this.customNativeView.setVisibility(view);
        }
    }

    /**
     * With no container set, this reports VISIBLE.
     */
    public int getVisibility() {
        if (this.customNativeView != null) {
            return this.customNativeView.getVisibility();
        } else {
            return View.VISIBLE;
        }
    }

    /**
     * Takes dp values, and must be called before loadAds because setUp reads them there.
     */
    public void setSize(int width, int height) {
        this.widthx = width;
        this.heightx = height;
    }

    public void setBannerAdListener(BannerAdListener mBannerAdListener) {
        this.mBannerAdListener = mBannerAdListener;
    }

    public void setCallToActionListener(BannerAdListener.CallToActionListener callToActionListener) {
        this.ctaListener = callToActionListener;
    }

    /**
     * A request is counted even when getBannerCustom returns null. In that case setUp is skipped
     * and no listener callback fires.
     */
    public void loadAds() {
        isAdLoaded = false;
        InitCustomAds.acakPosition();
        bannerCustom = InitCustomAds.getBannerCustom();
        if (InitServer.getAdsCounterItem() != null){
            counter().addRequest();
        }
        if (bannerCustom != null) {
            setUp();
        }
    }

    private void setUp() {
        // Requires setBannerView to have been given a ViewGroup.
        ViewGroup vg = (ViewGroup) customNativeView;


        // With vg as the root, the layout is attached to the container and the container is
        // returned, so the findViewById calls below search inside it.
        View counterparent = View.inflate(mContext, layout, vg);
        // atur height
        if (widthx > 0 && heightx > 0) {
            try {
                ViewGroup.LayoutParams params = vg.getLayoutParams();
                Resources r = vg.getResources();
                float density = r.getDisplayMetrics().density;
                // Converts dp to px with rounding: a height of 50 at density 2.75 gives
                // 50*2.75+0.5 = 138.0, so 138. If the container has no layout params yet, the
                // exception is caught and its size is left as it is.
                int heightInPx = (int) (heightx * density + 0.5f);
                int widthInPx = (int) (widthx * density + 0.5f);
                params.height = heightInPx;
                params.width = widthInPx;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        TextView headLine = counterparent.findViewById(R.id.houseAds_title);
        TextView body = counterparent.findViewById(R.id.houseAds_description);
        final View cta = counterparent.findViewById(R.id.houseAds_cta);

        final ImageView icon = counterparent.findViewById(R.id.houseAds_app_icon);
        final ImageView headerImage = counterparent.findViewById(R.id.houseAds_header_image);

        // The check accepts any URL that contains "http" anywhere. A failed check throws out of
        // setUp and loadAds after the request has been counted, and no listener callback runs.
        if (bannerCustom.getImgUrl().trim().isEmpty() || !bannerCustom.getImgUrl().trim().contains("http")) {
            throw new IllegalArgumentException("Icon URL should not be Null or Blank & should start with \"http\"");
        }
        if (bannerCustom.getTitle().trim().isEmpty() || bannerCustom.getDesc().trim().isEmpty()) {
            throw new IllegalArgumentException("Title & description should not be Null or Blank.");
        }
        Picasso.get().load(bannerCustom.getImgUrl()).into(icon, new Callback() {

            @Override
            public void onSuccess() {
                if (usePalette) {
                    // Picasso's drawable extends BitmapDrawable, so this cast yields the loaded
                    // icon bitmap.
                    Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
                    Palette palette = Palette.from(bitmap).generate();
                    // colorAccent is the fallback when Palette finds no dominant swatch.
                    int materialColor = palette.getDominantColor(ContextCompat.getColor(mContext, R.color.colorAccent));

                    // A ColorDrawable can't be cast to GradientDrawable, so it is replaced with a
                    // fresh one first. setBackgroundDrawable covers API levels below 16.
                    if (cta.getBackground() instanceof ColorDrawable) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            cta.setBackground(new GradientDrawable());
                        } else {
                            cta.setBackgroundDrawable(new GradientDrawable());
                        }
                    }

                    // Changing Call to action color.
                    GradientDrawable gradientDrawable = (GradientDrawable) cta.getBackground();
                    gradientDrawable.setColor(materialColor);
                }
            }

            @Override
            public void onError(Exception e) {
                // Failure is reported here only when the layout has no header image view or the
                // URL is empty. Otherwise the header Target below, which loads the same URL,
                // reports the result.
                isAdLoaded = false;
                if ((headerImage == null || bannerCustom.getImgUrl().isEmpty())
                        && mBannerAdListener != null) {
                    mBannerAdListener.onAdLoadFailed(e);
                }
            }
        });

        if (InitServer.getAdsCounterItem() != null){
            // The impression is counted as soon as the views are bound, before either image
            // finishes loading.
            counter().addImpression();
        }

        if (!bannerCustom.getImgUrl().trim().isEmpty()) {
            // Assigning to headerTarget keeps a strong reference, so the Target lives until the
            // load ends. This Target runs even when the layout has no header image view, so load
            // success always comes from this bitmap.
            Picasso.get().load(bannerCustom.getImgUrl()).into(headerTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (headerImage != null) {
                        headerImage.setVisibility(View.VISIBLE);
                        headerImage.setImageBitmap(bitmap);
                    }
                    // isAdLoaded and onAdLoaded depend only on this bitmap, not on the icon load.
                    isAdLoaded = true;
                    if (mBannerAdListener != null) {
                        mBannerAdListener.onAdLoaded();
                    }
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    if (mBannerAdListener != null) {
                        mBannerAdListener.onAdLoadFailed(e);
                    }
                    isAdLoaded = false;
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        } else if (headerImage != null) {
            // If there is no header image,hide header image view, So that Container Layout will
            // automatically occupy the space and there will be no blank space which we can see
            // in other ads.
            headerImage.setVisibility(View.GONE);
        }

        headLine.setText(bannerCustom.getTitle());
        body.setText(bannerCustom.getDesc());

        cta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InitServer.getAdsCounterItem() != null){
                    // The click is counted before either handler runs.
                    counter().addKlicked();
                }
                // A CallToActionListener, when set, replaces the default navigation entirely.
                if (ctaListener != null) {
                    ctaListener.onCallToActionClicked(view);
                } else {
                    openTarget(mContext, bannerCustom.getCom());
                }
            }

        });
        // Same click handling as the CTA.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InitServer.getAdsCounterItem() != null){
                    counter().addKlicked();
                }
                if (ctaListener != null) {
                    ctaListener.onCallToActionClicked(view);
                } else {
                    openTarget(mContext, bannerCustom.getCom());
                }
            }
        });
    }

    /**
     * An http target opens in the browser; anything else is a package id opened in the market
     * app, with the web store page as fallback. HouseAdsInterstitial opens its target the same way.
     */
    static void openTarget(Context context, String target) {
        // Example: "com.example.app" does not start with http, so the market URI with that id is
        // tried first. If no app handles it, the web store URL with the same id opens instead. The
        // http branch has no fallback, so ActivityNotFoundException propagates from it.
        if (target.trim().startsWith("http")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(target)));
        } else {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + target)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + target)));
            }
        }
    }
}
