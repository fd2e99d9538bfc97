/*
 * Fills a RelativeLayout with a banner ad. It tries AdMob first and falls back to a Facebook
 * Audience Network banner when AdMob fails to load. build is the only entry point: the private
 * constructor stores the context and layout and starts loading at once. Each banner is appended as
 * the layout's last child, where IslamicBannerLifeCycle looks for it, and when either banner
 * loads, the layout's first child is hidden.
 */
package com.pribera.ramadanvideostatus.adhelper;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class IslamicBannerLoader {

    private Context context;
    private RelativeLayout layout;
    private AdView adView;

    private IslamicBannerLoader(Context context, RelativeLayout layout) {

        this.context = context;

        this.layout = layout;

        loadBanner();
    }

    private void loadBanner() {
        // With no AdMob banner id set in IslamicMyAdsIds, nothing is shown and the Facebook
        // fallback is not tried either.
        if (IslamicMyAdsIds.getInstance().getBannerId() == null) {
            return;
        }
        adView = new AdView(context);
        adView.setAdUnitId(IslamicMyAdsIds.getInstance().getBannerId());
        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Removing the failed AdMob view leaves the Facebook banner added next as the
                // container's last child.
                layout.removeView(adView);
                loadFacebookBanner();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Hides the layout's first child, which is the view it held before the banner was
                // appended.
                layout.getChildAt(0).setVisibility(View.GONE);
            }
        });
    }

    private void loadFacebookBanner() {

        // Uses the fixed 50dp-high Facebook banner size, with the unit id taken from
        // IslamicMyAdsIds.getFbBanner.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, IslamicMyAdsIds.getInstance().getFbBanner(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        layout.addView(adView);

        com.facebook.ads.AdView.AdViewLoadConfigBuilder adViewLoadConfigBuilder = adView.buildLoadAdConfig()
                .withAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        layout.getChildAt(0).setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

        com.facebook.ads.AdView.AdViewLoadConfig loadConfig = adViewLoadConfigBuilder.build();
        adView.loadAd(loadConfig);
    }


    public static void build(Context context, RelativeLayout layout) {
        new IslamicBannerLoader(context, layout);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner: for example, 1080 px at
     * density 2.625 gives 411 dp after truncation. The context must be an Activity, or the cast
     * throws ClassCastException.
     */
    private AdSize computeAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
}
