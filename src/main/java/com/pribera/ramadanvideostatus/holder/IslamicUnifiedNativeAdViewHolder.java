/*
 * Holds the views of one RecyclerView ad row that can show either an AdMob unified native ad or a
 * Facebook native ad. The constructor looks up both sets of views in the item layout. It registers
 * the AdMob asset views with the UnifiedNativeAdView so the SDK can fill them when an ad is bound.
 * The public fields, including the isError and loaded flags, are left for binding code to read and
 * set.
 */
package com.pribera.ramadanvideostatus.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pribera.ramadanvideostatus.R;

public class IslamicUnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
    private UnifiedNativeAdView adView;
    public RelativeLayout mAdMObCont, mCustomCont;
    public ImageView mImageView;
    public TextView mTvAd, mTvAdTxCont;
    /**
     * Starts as true, so the row counts as errored until binding code clears the flag.
     */
    public boolean isError = true;
    public boolean loaded;

    public NativeAdLayout nativeAdLayout;
    public MediaView mvAdMedia;
    public TextView tvAdBody;
    public TextView tvAdSponsoredLabel;
    public Button btnAdCallToAction;
    public MediaView ivAdIcon;
    public TextView tvAdTitle;
    public TextView tvAdSocialContext;
    public LinearLayout adChoicesContainer;
    public LinearLayout mLLNativeAds;

    public IslamicUnifiedNativeAdViewHolder(View itemView) {
        super(itemView);
        // The item layout must contain R.id.ad_view; otherwise adView is null and the setMediaView
        // call below throws a NullPointerException.
        adView = itemView.findViewById(R.id.ad_view);
        mCustomCont = itemView.findViewById(R.id.rl_customCont);
        mImageView = itemView.findViewById(R.id.img_customAd);
        mTvAd = itemView.findViewById(R.id.tv_adTxt_custom);
        mTvAdTxCont = itemView.findViewById(R.id.tv_adTxt_native);

        // The cast requires ad_media in the layout to be the AdMob MediaView, not the Facebook
        // MediaView imported above.
        adView.setMediaView((com.google.android.gms.ads.formats.MediaView) adView
                .findViewById(R.id.ad_media));

        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        loaded = false;

        // The Facebook views are looked up separately, and any of them is null if the layout lacks
        // its id.
        nativeAdLayout = itemView.findViewById(R.id.fb_native_ad_container);
        mvAdMedia = itemView.findViewById(R.id.native_ad_media);
        tvAdTitle = itemView.findViewById(R.id.native_ad_title);
        tvAdBody = itemView.findViewById(R.id.native_ad_body);
        tvAdSocialContext = itemView.findViewById(R.id.native_ad_social_context);
        btnAdCallToAction = itemView.findViewById(R.id.native_ad_call_to_action);
        ivAdIcon = itemView.findViewById(R.id.native_ad_icon);
        adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
        mLLNativeAds = itemView.findViewById(R.id.ll_nativeFb);
        tvAdSponsoredLabel = itemView.findViewById(R.id.sponsored_label);
    }

    public UnifiedNativeAdView getAdView() {
        return adView;
    }
}
