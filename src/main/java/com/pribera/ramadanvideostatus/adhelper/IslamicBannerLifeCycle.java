/*
 * Passes activity lifecycle calls on to the banner held in a container layout, treating the
 * container's last child as the banner. Each method returns early when the container is null or
 * has no children.
 */
package com.pribera.ramadanvideostatus.adhelper;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

public class IslamicBannerLifeCycle {
    public static void onResume(RelativeLayout mBannerCont) {
        if (mBannerCont == null)
            return;
        if (mBannerCont.getChildCount() == 0)
            return;
        // The last child is the banner added most recently, since IslamicBannerLoader appends its
        // banner views to this layout.
        View bannerView = mBannerCont.getChildAt(mBannerCont.getChildCount() - 1);
        if (bannerView instanceof AdView) {
            ((AdView) bannerView).resume();
        }
    }

    public static void onPause(RelativeLayout mBannerCont) {
        if (mBannerCont == null)
            return;
        if (mBannerCont.getChildCount() == 0)
            return;
        View bannerView = mBannerCont.getChildAt(mBannerCont.getChildCount() - 1);
        if (bannerView instanceof AdView)
            ((AdView) bannerView).pause();
    }

    public static void onDestroy(RelativeLayout mBannerCont) {

        if (mBannerCont == null)
            return;
        if (mBannerCont.getChildCount() == 0)
            return;
        View bannerView = mBannerCont.getChildAt(mBannerCont.getChildCount() - 1);

        // destroy handles both AdMob and Facebook Audience Network banners, while resume and pause
        // act only on AdMob views, and any other view type is left untouched.
        if (bannerView instanceof AdView)
            ((AdView) bannerView).destroy();
        else if (bannerView instanceof com.facebook.ads.AdView)
            ((com.facebook.ads.AdView) bannerView).destroy();
    }
}
