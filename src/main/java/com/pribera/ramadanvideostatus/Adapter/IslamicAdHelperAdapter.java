/*
 * Wraps another RecyclerView adapter and inserts one native ad row after every adItemInterval data
 * rows, mapping each list position back to the wrapped adapter's position for data rows. Each ad
 * row tries a Facebook native ad first, then AdMob, then a rotating custom image ad taken from a
 * static list, moving to the next source when a source fails or has no id. The holder's loaded and
 * isError flags carry state between these asynchronous callbacks and later binds. Instances are
 * made only through Builder, whose AdConfig object the adapter keeps and reads.
 */
package com.pribera.ramadanvideostatus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rockerhieu.rvadapter.RecyclerViewAdapterWrapper;
import com.pribera.ramadanvideostatus.IslamicMainActivity;
import com.pribera.ramadanvideostatus.IslamicMySplashActivity;
import com.pribera.ramadanvideostatus.R;
import com.pribera.ramadanvideostatus.adhelper.IslamicMyAdsIds;
import com.pribera.ramadanvideostatus.holder.IslamicUnifiedNativeAdViewHolder;
import com.pribera.ramadanvideostatus.pojo.IslamicVideoImagePojo;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * All ad rows share one view type and one holder layout, which holds the Facebook, AdMob and
 * custom ad views together and shows whichever source filled it.
 */
public class IslamicAdHelperAdapter extends RecyclerViewAdapterWrapper {
    /**
     * This view type must differ from every view type of the wrapped adapter, or its rows would be
     * bound as ads.
     */
    private static final int VIEW_TYPE_AD = 900;
    private final AdConfig config;
    /**
     * One rotating index for the whole adapter, shared by all ad rows, so consecutive custom ad
     * binds show consecutive list entries.
     */
    private int customAdIndex = 0;
    /**
     * Holds only the most recent AdMob loader, because each AdMob attempt replaces it.
     */
    private AdLoader adLoader;

    private IslamicAdHelperAdapter(AdConfig config) {
        super(config.adapter);
        this.config = config;
        // Validation runs before the span lookup is replaced, so a bad interval throws before the
        // grid manager is changed.
        checkSpanCountDivisible();
        configureSpanSizeLookup();
    }

    private int getDataPosition(int position) {
        // Subtracts the number of ad rows at or before this position. With interval 5, list
        // position 6 gives 6 - 7/6 = 5, so it maps to the sixth data item. It is meant only for
        // non-ad positions.
        return position - (position + 1) / (config.adItemInterval + 1);
    }

    private RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.islamicraw_item_admob, parent, false);
        return new IslamicUnifiedNativeAdViewHolder(view);
    }

    private void checkSpanCountDivisible() {
        if (config.gridLayoutManager != null) {
            int spanCount = config.gridLayoutManager.getSpanCount();
            // Ads come after whole grid rows only when the interval is a multiple of the column
            // count. For example, 2 columns with an interval of 4 passes, while an interval of 5
            // throws.
            if (config.adItemInterval % spanCount != 0) {
                throw new IllegalArgumentException(
                        String.format("The adItemInterval (%d) is not divisible by number of columns" +
                                " in GridLayoutManager (%d)", config.adItemInterval, spanCount));
            }
        }
    }

    /**
     * Facebook is tried first for every ad slot, or AdMob when no Facebook id is set. Once a holder
     * is marked loaded it is skipped on later binds, so the same ad stays in a recycled row. Any
     * exception here is printed and the slot is left as it was.
     */
    private void loadFacebookAd(final RecyclerView.ViewHolder holder) {
        try {
            if (IslamicMyAdsIds.getInstance().getFbNative() != null) {
                final IslamicUnifiedNativeAdViewHolder adHolder = (IslamicUnifiedNativeAdViewHolder) holder;
                // A holder already marked loaded keeps its current ad, and no new request is made.
                if (!adHolder.loaded) {
                    final NativeAd nativeAd = new NativeAd(adHolder.getAdView().getContext(),
                            IslamicMyAdsIds.getInstance().getFbNative());
                    nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                            .withAdListener(new NativeAdListener() {
                                @Override
                                public void onAdLoaded(final Ad ad) {
                                    // Ignores callbacks from any ad object other than the one this
                                    // request created.
                                    if (nativeAd != ad) return;

                                    // Download the ad's media before showing it
                                    nativeAd.downloadMedia();
                                }

                                @Override
                                public void onError(final Ad ad, final AdError error) {
                                    // Falls back to AdMob only while the holder's isError flag is
                                    // set. After an impression clears it, a later error leaves the
                                    // Facebook ad in place.
                                    if (adHolder.isError) {
                                        loadAdMobAd(adHolder);
                                    }
                                }


                                @Override
                                public void onAdClicked(final Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(final Ad ad) {
                                    // The holder counts as loaded only once an impression is
                                    // logged, not when the ad loads. A rebind before that point
                                    // starts a new request.
                                    adHolder.isError = false;
                                    adHolder.loaded = true;
                                }

                                @Override
                                public void onMediaDownloaded(final Ad ad) {
                                    populateFacebookAdView(adHolder, nativeAd);
                                }
                            }).build());
                }
            } else if (!((IslamicUnifiedNativeAdViewHolder) holder).loaded) {
                // Without a Facebook id, AdMob is tried directly, unless this holder already shows
                // an ad.
                loadAdMobAd((IslamicUnifiedNativeAdViewHolder) holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void populateAdMobView(final UnifiedNativeAd nativeAd,
                                   final IslamicUnifiedNativeAdViewHolder holder) {

        // Shows the AdMob view and hides the Facebook layout and the text placeholder, so only one
        // source is visible in the shared holder.
        holder.getAdView().setVisibility(View.VISIBLE);
        holder.nativeAdLayout.setVisibility(View.GONE);
        holder.mTvAdTxCont.setVisibility(View.GONE);

        nativeAd.getExtras();

        UnifiedNativeAdView adView = holder.getAdView();
        // Populate the Native Ad View.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        adView.getCallToActionView().setVisibility(View.VISIBLE);

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();

        // A missing icon uses GONE, so its space collapses. A missing advertiser below uses
        // INVISIBLE, so its space is kept.
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Last fallback after AdMob fails or has no id. Shows the entry at customAdIndex from the
     * shared list, then moves the index on, so successive ad slots rotate through the list.
     */
    private void bindCustomAd(final IslamicUnifiedNativeAdViewHolder holder) {
        try {
            holder.nativeAdLayout.setVisibility(View.GONE);
            // This runs before the list is read on each bind.
            IslamicMainActivity.getAddCustomAds();
            if (IslamicMySplashActivity.imagePojos != null) {
                // An empty list leaves the holder unchanged: it is not marked loaded and its
                // visibility is not touched.
                if (!(IslamicMySplashActivity.imagePojos.size() == 0)) {
                    holder.loaded = true;
                    holder.mCustomCont.setVisibility(View.VISIBLE);
                    final IslamicVideoImagePojo pojo = IslamicMySplashActivity.imagePojos.get(customAdIndex);
                    // Splitting on a literal slash makes the last part the file name. For example,
                    // a path ending in "/ads/banner.jpg" gives "banner.jpg", which is the key used
                    // for the local copy.
                    final String[] urlParts = pojo.getAdimage().split(Pattern.quote("/"));
                    // Both loads skip Glide's memory and disk caches, so the app's own file copy
                    // is the only cache.
                    // A file name already listed in customadimages is loaded from the local copy.
                    // Any other name is fetched from the remote URL and then written locally.
                    if (IslamicMainActivity.customadimages.contains(urlParts[urlParts.length - 1])) {
                        String imagePath = IslamicMainActivity.customads + "/" + urlParts[urlParts.length - 1];
                        try {
                            Glide.with(holder.getAdView().getContext())
                                    .setDefaultRequestOptions(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true)
                                    )
                                    .load(imagePath)
                                    .addListener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // Returning false lets Glide handle the failure and
                                            // set the target as usual.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            holder.mTvAd.setVisibility(View.VISIBLE);
                                            holder.mTvAdTxCont.setVisibility(View.GONE);
                                            // Returning false lets Glide still place the drawable
                                            // into mImageView after these visibility changes.
                                            return false;
                                        }
                                    })
                                    .into(holder.mImageView);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Glide.with(holder.getAdView().getContext())
                                    .setDefaultRequestOptions(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true)
                                    )
                                    .load(pojo.getAdimage())
                                    .addListener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            holder.mTvAd.setVisibility(View.VISIBLE);
                                            holder.mTvAdTxCont.setVisibility(View.GONE);
                                            // Only a bitmap is cached; any other drawable,
                                            // such as an animated GIF, is shown uncached.
                                            if (!(resource instanceof BitmapDrawable)) return false;
                                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                            // The local copy goes into the customads folder under
                                            // the file name from the URL, so a later bind finds it
                                            // through customadimages.
                                            try (FileOutputStream out = new FileOutputStream(IslamicMainActivity.customads + "/" + urlParts[urlParts.length - 1])) {
                                                // The output format is picked by a substring of the
                                                // file name. A jpg or jpeg name is written as JPEG
                                                // and any other name as PNG, at quality 100.
                                                if (urlParts[urlParts.length - 1].toLowerCase().contains("jpg") ||
                                                        urlParts[urlParts.length - 1].toLowerCase().contains("jpeg")) {
                                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                                } else {
                                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return false;
                                        }
                                    })
                                    .into(holder.mImageView);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                    // The click listener captures this bind's entry, so a tap opens the store page
                    // for the package of the ad that was shown.
                    holder.mCustomCont.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // These static flags on the main activity are set before the store
                            // page opens.
                            IslamicMainActivity.call = true;
                            IslamicMainActivity.value = 2;
                            holder.getAdView().getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + pojo.getAdpkg())));
                        }
                    });
                    // The index wraps after the last entry. With 3 entries, binds show 0, 1, 2, 0
                    // and so on. The index moves on at bind time, whether or not the image loads.
                    if (customAdIndex == IslamicMySplashActivity.imagePojos.size() - 1) {
                        customAdIndex = 0;
                    } else {
                        ++customAdIndex;
                    }
                }
            } else {
                // Only a null list hides the custom container.
                holder.mCustomCont.setVisibility(View.GONE);
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException anywhere in the custom path hides the whole AdMob view
            // for this row.
            holder.getAdView().setVisibility(View.GONE);
        }
    }

    private void populateFacebookAdView(final IslamicUnifiedNativeAdViewHolder adHolder,
                                        final NativeAd nativeAd) {
        // Shows the Facebook layout and hides the AdMob view and placeholder, mirroring
        // populateAdMobView.
        adHolder.nativeAdLayout.setVisibility(View.VISIBLE);
        // Add the AdChoices icon
        adHolder.adChoicesContainer.removeAllViews();

        adHolder.getAdView().setVisibility(View.GONE);
        adHolder.mTvAdTxCont.setVisibility(View.GONE);

        adHolder.tvAdTitle.setText(nativeAd.getAdvertiserName());
        adHolder.tvAdBody.setText(nativeAd.getAdBodyText());
        adHolder.tvAdSponsoredLabel.setText(R.string.sponsored);
        adHolder.tvAdSocialContext.setText(nativeAd.getAdSocialContext());

        adHolder.btnAdCallToAction
                .setText(nativeAd.getAdCallToAction());
        adHolder.btnAdCallToAction
                .setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // Add adChoices icon
        AdOptionsView adOptionsView =
                new AdOptionsView(adHolder.getAdView().getContext(),
                        nativeAd, adHolder.nativeAdLayout);
        adHolder.adChoicesContainer.addView(adOptionsView, 0);

        // Only the icon, media and call-to-action button respond to taps. The title and body texts
        // are not registered.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adHolder.ivAdIcon);
        clickableViews.add(adHolder.mvAdMedia);
        clickableViews.add(adHolder.btnAdCallToAction);
        // Register the icon, media and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adHolder.nativeAdLayout,
                adHolder.mvAdMedia,
                adHolder.ivAdIcon,
                clickableViews);
    }

    private void configureSpanSizeLookup() {
        if (config.gridLayoutManager == null) {
            return;
        }

        // The previous lookup is captured before it is replaced, so ad positions can still ask it
        // for a size without the new lookup calling itself.
        final GridLayoutManager.SpanSizeLookup originalLookup = config.gridLayoutManager.getSpanSizeLookup();
        config.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad positions get whatever span the previous lookup gave. Every data position
                // gets exactly one column.
                if (isAdPosition(position)) {
                    return originalLookup.getSpanSize(position);
                }
                return 1;
            }
        });
    }

    private void loadAdMobAd(final IslamicUnifiedNativeAdViewHolder holder) {
        if (IslamicMyAdsIds.getInstance().getAdMobNative() != null) {
            AdLoader.Builder builder = new AdLoader.Builder(holder.getAdView().getContext(),
                    IslamicMyAdsIds.getInstance().getAdMobNative());
            // A new loader is built for each attempt, and the success callback fills this same
            // holder.
            adLoader = builder.forUnifiedNativeAd(
                    new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        // OnUnifiedNativeAdLoadedListener implementation.
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            populateAdMobView(unifiedNativeAd, holder);
                            // The holder is marked loaded only after it is filled, so rebinds keep
                            // the AdMob ad.
                            holder.loaded = true;
                        }
                    }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Any AdMob failure moves on to the custom ad.
                    bindCustomAd(holder);
                }

            })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            // Without an AdMob id, the custom ad is shown directly.
            bindCustomAd(holder);
        }
    }

    private boolean isAdPosition(int position) {
        // Every (interval + 1)th position is an ad. With interval 5, positions 5, 11, 17 and so on
        // are ads.
        return (position + 1) % (config.adItemInterval + 1) == 0;
    }

    @Override
    public int getItemCount() {
        int dataCount = super.getItemCount();
        // One ad is added per full group of interval data items. For example, 10 items with
        // interval 5 give 12 rows, with ads at positions 5 and 11, and 4 items give no ad. The
        // interval is a divisor here and must be above zero.
        return dataCount + dataCount / config.adItemInterval;
    }

    @Override
    public int getItemViewType(int position) {
        if (isAdPosition(position)) {
            return VIEW_TYPE_AD;
        }

        // Data rows keep the wrapped adapter's view type, looked up at the mapped data position.
        return super.getItemViewType(getDataPosition(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The type is recomputed from the position, so the ad check matches getItemViewType.
            if (getItemViewType(position) == VIEW_TYPE_AD) {
                loadFacebookAd(holder);
            } else {
                super.onBindViewHolder(holder, getDataPosition(position));
            }
        } catch (Exception e) {
            // Any bind failure is printed, and the row keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One holder type is used for all three ad sources, so recycling never needs to switch
        // layouts between sources.
        if (viewType == VIEW_TYPE_AD) {
            return createAdViewHolder(parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Settings handed from Builder to the adapter. The adapter keeps this same object, so a
     * Builder call made after build still changes the built adapter's interval.
     */
    private static class AdConfig {
        RecyclerView.Adapter adapter;
        GridLayoutManager gridLayoutManager;
        int adItemInterval;
    }

    public static class Builder {
        private final AdConfig config;

        private Builder(AdConfig config) {
            this.config = config;
        }

        public static Builder with(RecyclerView.Adapter adapter, Context context) {
            AdConfig config = new AdConfig();
            config.adapter = adapter;
            // By default, an ad row comes after every five data rows.
            config.adItemInterval = 5;
            return new Builder(config);
        }

        public Builder adItemInterval(int adItemInterval) {
            // The value is stored as given, with no check here. Zero makes getItemCount divide by
            // zero, and with a grid, a value that is not a multiple of the column count makes
            // build throw.
            config.adItemInterval = adItemInterval;
            return this;
        }

        public IslamicAdHelperAdapter build() {
            // Validation and span lookup setup both run in the constructor, so any error surfaces
            // from build.
            return new IslamicAdHelperAdapter(config);
        }
    }
}
