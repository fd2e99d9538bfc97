/*
 * Binds a RecyclerView of video categories in which the positions listed in adPositions show
 * native ads instead. getItemViewType marks those positions as TYPE_AD, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder either fills a category row or starts an ad
 * load. Ads are tried in a chain: a Facebook native ad first, then an AdMob native ad on error,
 * then a house ad from IslamicMySplashActivity.imagePojos when AdMob fails. The house-ad rotation
 * index is shared by all ad rows of one adapter, and house-ad images are cached as files in the
 * IslamicMainActivity.customads folder.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pribera.ramadanvideostatus.IslamicListVideoAct;
import com.pribera.ramadanvideostatus.IslamicMainActivity;
import com.pribera.ramadanvideostatus.IslamicMySplashActivity;
import com.pribera.ramadanvideostatus.R;
import com.pribera.ramadanvideostatus.adhelper.IslamicMyAdsIds;
import com.pribera.ramadanvideostatus.holder.IslamicUnifiedNativeAdViewHolder;
import com.pribera.ramadanvideostatus.pojo.IslamicVideoCategorypojo;
import com.pribera.ramadanvideostatus.pojo.IslamicVideoImagePojo;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.text.WordUtils;

/**
 * Positions count against categories, so an ad row takes the place of the category at that index,
 * and that category is never bound.
 */
public class IslamicRvAlbumsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for ad rows; every other row gets the default type 0 from super.getItemViewType,
     * so the two never clash.
     */
    public static final int TYPE_AD = 200;
    /**
     * Adapter positions that show an ad, checked with contains on every bind, so duplicates have
     * no effect.
     */
    List<Integer> adPositions;
    private Context context;
    private List<IslamicVideoCategorypojo> categories;
    private AdLoader adLoader;
    /**
     * Index into IslamicMySplashActivity.imagePojos of the next house ad. It advances after each
     * custom ad is shown and wraps to 0, and all ad rows share it, so consecutive house ads
     * differ.
     */
    private int currentAdIndex = 0;

    public IslamicRvAlbumsAdapter(Context context, List<IslamicVideoCategorypojo> categories, List<Integer> adPositions) {
        this.context = context;
        this.categories = categories;
        this.adPositions = adPositions;
    }

    /**
     * Called from onUnifiedNativeAdLoaded. It switches the holder to the AdMob view and hides the
     * Facebook layout and the text placeholder, so a holder reused after a Facebook ad shows only
     * one ad.
     */
    private void populateNativeAdView(UnifiedNativeAd unifiedNativeAd, IslamicUnifiedNativeAdViewHolder holder) {
        holder.getAdView().setVisibility(View.VISIBLE);
        holder.nativeAdLayout.setVisibility(View.GONE);
        holder.mTvAdTxCont.setVisibility(View.GONE);
        unifiedNativeAd.getExtras();

        UnifiedNativeAdView adView = holder.getAdView();

        // set other ad assets
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        final NativeAd.Image icon = unifiedNativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // A missing advertiser uses INVISIBLE rather than GONE, so its space stays and the views
        // around it do not shift.
        if (unifiedNativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        //finally assign the native ad to the adview
        adView.setNativeAd(unifiedNativeAd);

    }

    /**
     * Shows a house ad after an AdMob failure. It takes the entry at currentAdIndex and loads its
     * image from the local customads folder when the file name is listed in customadimages;
     * otherwise it downloads the image and writes it there. It then points the click at the store
     * page and moves the index on. A null list hides the custom container, and an empty list
     * leaves the views unchanged.
     */
    private void loadCustomAd(final IslamicUnifiedNativeAdViewHolder holder) {
        try {
            holder.nativeAdLayout.setVisibility(View.GONE);
            IslamicMainActivity.getAddCustomAds();
            if (IslamicMySplashActivity.imagePojos != null) {
                if (IslamicMySplashActivity.imagePojos.size() != 0) {
                    holder.loaded = true;
                    holder.mCustomCont.setVisibility(View.VISIBLE);
                    final IslamicVideoImagePojo pojo = IslamicMySplashActivity.imagePojos.get(currentAdIndex);
                    // The last path segment is the cache file name, e.g. ".../ads/banner.png"
                    // splits into [..., "ads", "banner.png"] and split[split.length - 1] is
                    // "banner.png".
                    String split[] = pojo.getAdimage().split(Pattern.quote("/"));

                    if (IslamicMainActivity.customadimages.contains(split[split.length - 1])) {
                        String pathName = IslamicMainActivity.customads + "/" + split[split.length - 1];
                        try {
                            // Disk and memory caching are both turned off in Glide, so each bind
                            // reads the local file afresh.
                            Glide.with(context).
                                    setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true))
                                    .load(pathName)
                                    .addListener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            holder.mTvAd.setVisibility(View.VISIBLE);
                                            holder.mTvAdTxCont.setVisibility(View.GONE);
                                            // Returning false lets Glide still put the drawable
                                            // into mImageView after these visibility changes.
                                            return false;
                                        }
                                    }).into(holder.mImageView);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Not in the local list: the remote URL is loaded, and the listener below
                        // writes the decoded bitmap into customads under the same file name the
                        // branch above looks for.
                        String pathName = pojo.getAdimage();
                        try {
                            Glide.with(context).
                                    setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).
                                            skipMemoryCache(true))
                                    .load(pathName)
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
                                            // This is the bitmap Glide decoded, which may be
                                            // downsampled to mImageView's size, so the cached file
                                            // can be smaller than the remote original.
                                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                            // cache the downloaded image under its file name
                                            try (FileOutputStream out = new FileOutputStream(IslamicMainActivity.customads + "/" + split[split.length - 1])) {
                                                // The compression format is chosen by whether the
                                                // file name contains "jpg" or "jpeg", ignoring case;
                                                // any other name is written as PNG.
                                                if (split[split.length - 1].toLowerCase().contains("jpg") || split[split.length - 1].toLowerCase().contains("jpeg"))
                                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                                else
                                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return false;
                                        }
                                    }).into(holder.mImageView);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }

                    }
                    // Set on every bind, this replaces the listener from an earlier use of the
                    // holder. It captures this entry's pojo rather than reading currentAdIndex,
                    // which has already moved on by the time of the click. A custom-ad click sets
                    // value 2, while a category-ad click sets 1.
                    holder.mCustomCont.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IslamicMainActivity.call = true;
                            IslamicMainActivity.value = 2;
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pojo.getAdpkg())));
                        }
                    });


                    // Round-robin over the list: with 3 entries the index goes 0, 1, 2, then back
                    // to 0.
                    if (currentAdIndex == (IslamicMySplashActivity.imagePojos.size() - 1)) {
                        currentAdIndex = 0; // start again
                    } else {
                        currentAdIndex = currentAdIndex + 1;
                    }
                }
            } else {
                holder.mCustomCont.setVisibility(View.GONE);
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException, such as Glide refusing a load for a destroyed activity,
            // hides the AdMob view instead of crashing.
            holder.getAdView().setVisibility(View.GONE);
        }

    }


    /**
     * Runs once the Facebook ad's media has downloaded. It shows the Facebook layout and hides the
     * AdMob view and the text placeholder.
     */
    private void populateFacebookAd(final IslamicUnifiedNativeAdViewHolder holder, com.facebook.ads.NativeAd nativeAd) {
        holder.nativeAdLayout.setVisibility(View.VISIBLE);
        // A reused holder still holds the AdOptionsView of its previous ad, so the container is
        // cleared before the new one is added at index 0.
        holder.adChoicesContainer.removeAllViews();
        holder.getAdView().setVisibility(View.GONE);

        holder.mTvAdTxCont.setVisibility(View.GONE);

        holder.tvAdTitle.setText(nativeAd.getAdvertiserName());
        holder.tvAdBody.setText(nativeAd.getAdBodyText());
        holder.tvAdSponsoredLabel.setText(R.string.sponsored);
        holder.tvAdSocialContext.setText(nativeAd.getAdSocialContext());
        holder.btnAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE keeps the button's space when the ad has no call to action.
        holder.btnAdCallToAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        AdOptionsView adOptionsView = new AdOptionsView(
                context, nativeAd, holder.nativeAdLayout);
        holder.adChoicesContainer.addView(adOptionsView, 0);

        // Only the icon, media view and button start the ad's click; the text views are left out.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.ivAdIcon);
        clickableViews.add(holder.mvAdMedia);
        clickableViews.add(holder.btnAdCallToAction);

        // The impression that follows is reported through onLoggingImpression in onBindViewHolder,
        // which marks the holder loaded.
        nativeAd.registerViewForInteraction(holder.nativeAdLayout, holder.mvAdMedia, holder.ivAdIcon, clickableViews);

    }

    /**
     * Second choice after Facebook: success fills the AdMob view and marks the holder loaded, and
     * failure falls through to loadCustomAd. adLoader is replaced on each call, so it only refers
     * to the latest request.
     */
    private void loadAdMobNativeAd(final IslamicUnifiedNativeAdViewHolder holder) {
        adLoader = new AdLoader.Builder(context, IslamicMyAdsIds.getInstance().getAdMobNative())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        populateNativeAdView(unifiedNativeAd, holder);
                        holder.loaded = true;
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        loadCustomAd(holder);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public int getItemCount() {
        // Counts categories only; ad rows are not added on top but reuse category indexes.
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with adPositions [3, 8], positions 3 and 8 get TYPE_AD and all others get 0.
        return adPositions.contains(position) ? TYPE_AD : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int i) {
        try {
            if (getItemViewType(i) == TYPE_AD) {

                if (IslamicMyAdsIds.getInstance().getFbNative() != null) {
                    final IslamicUnifiedNativeAdViewHolder adHolder = (IslamicUnifiedNativeAdViewHolder) holder;

                    // loaded becomes true only on a Facebook impression or a successful AdMob or
                    // house ad. A holder bound again before then sends another Facebook request.
                    if (!adHolder.loaded) {
                        final com.facebook.ads.NativeAd fbAd = new com.facebook.ads.NativeAd(context, IslamicMyAdsIds.getInstance().getFbNative());
                        fbAd.loadAd(fbAd.buildLoadAdConfig()
                                .withAdListener(new NativeAdListener() {
                                    @Override
                                    public void onMediaDownloaded(Ad ad) {
                                        populateFacebookAd(adHolder, fbAd);
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // The AdMob fallback runs only while isError is still
                                        // true. Once onLoggingImpression has cleared it, a later
                                        // error for this holder does nothing.
                                        if (adHolder.isError) {
                                            if (IslamicMyAdsIds.getInstance().getAdMobNative() != null)
                                                loadAdMobNativeAd(adHolder);
                                        }
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Callbacks for any ad other than the one this listener
                                        // was built for are ignored.
                                        if (fbAd != ad) {
                                            return;
                                        }

                                        // Download and display ad media asset
                                        fbAd.downloadMedia();
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                    }


                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                        adHolder.isError = false;
                                        adHolder.loaded = true;
                                    }
                                }).build());
                    }
                }

                // Ad rows stop here. When no Facebook id is set, the inflated ad layout is left as
                // it is.
                return;
            }
            try {
                MyViewHolder myViewHolder = ((MyViewHolder) holder);
                final IslamicVideoCategorypojo category = categories.get(i);

                if (category.getAds().equals("yes")) {
                    // Both branches set the scale type and adText visibility, because a holder
                    // used for an ad category may be reused for a normal one and the reverse.
                    myViewHolder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    Glide.with(context).load(category.getCatimage()).into(myViewHolder.image);
                    // For an ad category, catname holds a title and a package name joined by "**".
                    // For example, "cool app**some.pkg" is lowercased, unescaped and capitalized
                    // to "Cool App", and the click opens the store page for "some.pkg".
                    final String shownTitle = StringEscapeUtils.unescapeJava(category.getCatname().split(Pattern.quote("**"))[0].toLowerCase());
                    myViewHolder.title.setText(WordUtils.capitalize(shownTitle));
                    myViewHolder.adText.setVisibility(View.VISIBLE);
                    myViewHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IslamicMainActivity.call = true;
                            IslamicMainActivity.value = 1;
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + category.getCatname().split(Pattern.quote("**"))[1])));
                        }
                    });
                } else {
                    myViewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                    myViewHolder.adText.setVisibility(View.GONE);
                    Glide.with(context).load(category.getCatimage()).into(myViewHolder.image);
                    // Normal categories drop every "/" before unescaping, so "eid/status" is shown
                    // as "Eidstatus".
                    final String shownTitle = StringEscapeUtils.unescapeJava(category.getCatname().replace("/", ""));
                    myViewHolder.title.setText(WordUtils.capitalize(shownTitle));
                    myViewHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, IslamicListVideoAct.class);
                            // The unaltered catname, slashes included, is passed as "title" to
                            // IslamicListVideoAct.
                            intent.putExtra("title", category.getCatname());
                            context.startActivity(intent);
                        }
                    });
                }
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from binding a category is only logged, so the
                // activity stays open.
                e.printStackTrace();
            }
        } catch (Exception e) {
            Toast.makeText(context, "Please check your connection", Toast.LENGTH_SHORT).show();
            ((IslamicMainActivity) context).finish();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        // i is the view type from getItemViewType: TYPE_AD inflates the ad layout into an
        // IslamicUnifiedNativeAdViewHolder, and any other value inflates the category layout.
        if (i == TYPE_AD) {
            View inflatedView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.islamicraw_item_admob, viewGroup, false);
            return new IslamicUnifiedNativeAdViewHolder(inflatedView);
        }
        View inflatedView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.islamicvideoitem_recyclermain, viewGroup, false);
        return new MyViewHolder(inflatedView);

    }

    /**
     * Views of one category row. Being an inner class, each holder keeps a reference to its
     * adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        public TextView title, adText;

        /**
         * The ids title, adText and image must exist in islamicvideoitem_recyclermain. adText is
         * shown for ad categories and hidden again when the holder is reused for a normal one.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            adText = itemView.findViewById(R.id.adText);
            image = itemView.findViewById(R.id.image);
        }
    }
}
