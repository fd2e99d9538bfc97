/*
 * Plays one local video whose file path is put in the static path field before the activity
 * starts, shows a title derived from that path, and offers two share actions that hand the file to
 * other apps through a FileProvider content URI. Below the player it fills one native ad slot
 * through a fallback chain: a Facebook Audience Network native ad first, then an AdMob unified
 * native ad when that fails, then a custom image ad from the list IslamicMySplashActivity holds
 * when AdMob fails too. Each stage works on the same view holder and adds its item view to
 * nativeAdContainer. Orientation changes switch between a portrait layout with buttons and banner
 * and a full-screen landscape player, and the lifecycle callbacks pass pause, resume and destroy
 * on to the video view and the banner.
 */
package com.pribera.ramadanvideostatus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.daimajia.numberprogressbar.NumberProgressBar;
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
import com.pribera.ramadanvideostatus.adhelper.IslamicBannerLifeCycle;
import com.pribera.ramadanvideostatus.adhelper.IslamicBannerLoader;
import com.pribera.ramadanvideostatus.adhelper.IslamicMyAdsIds;
import com.pribera.ramadanvideostatus.app.IslamicMyApp;
import com.pribera.ramadanvideostatus.helper.IslamicMyUtilHelper;
import com.pribera.ramadanvideostatus.holder.IslamicUnifiedNativeAdViewHolder;
import com.pribera.ramadanvideostatus.pojo.IslamicVideoImagePojo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

public class IslamicMyVideoPlayer extends AppCompatActivity {


    VideoView videoView;
    /**
     * Must be set before the activity is created; onCreate splits it for the title and plays it,
     * and both share methods wrap it in a File.
     */
    public static String path;
    NumberProgressBar progressBar;
    TextView titleView;
    ImageButton shareButton, shareAllButton, extraButton;
    IslamicMyApp app;
    RelativeLayout shareAdLayout,layoutContainer;
    /**
     * Kept in a field so the AdMob loader built in loadAdMobAd stays referenced by the activity
     * while the request runs.
     */
    private AdLoader adLoader;
    RelativeLayout bannerLayout, nativeAdContainer;
    TextView adTextView;


    /**
     * First stage of the ad chain. The holder is inflated once here and passed along, so a later
     * AdMob or custom stage fills the same views. Loading triggers onAdLoaded, which starts the
     * media download, and only the finished download fills the views, so the ad is not shown
     * before its media is ready.
     */
    private void loadFacebookAd() {
        final IslamicUnifiedNativeAdViewHolder holder = new IslamicUnifiedNativeAdViewHolder(LayoutInflater.from(IslamicMyVideoPlayer.this).inflate(R.layout.islamicraw_item_admob, null));
        final NativeAd nativeAd = new NativeAd(IslamicMyVideoPlayer.this, IslamicMyAdsIds.getInstance().getFbNative());
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                populateFbAdView(holder, nativeAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Falls back to AdMob only while the holder's isError flag is set;
                // onLoggingImpression clears it, so an error after an impression has been logged
                // leaves the shown ad in place.
                if (holder.isError) {
                    loadAdMobAd(holder);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one this method created.
                if (nativeAd != ad) {
                    return;
                }
                nativeAd.downloadMedia();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                holder.isError = false;
            }
        };
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Fills the AdMob view from the loaded ad and hides the Facebook layout and the placeholder
     * texts, because the same holder carries both ad formats.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, IslamicUnifiedNativeAdViewHolder adViewHolder) {

        UnifiedNativeAdView adView = adViewHolder.getAdView();
        adView.setVisibility(View.VISIBLE);
        adViewHolder.nativeAdLayout.setVisibility(View.GONE);
        adViewHolder.mTvAdTxCont.setVisibility(View.GONE);
        adTextView.setVisibility(View.GONE);

        nativeAd.getExtras();
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();
        // A missing icon removes the icon view (GONE), while a missing advertiser below only hides
        // its text (INVISIBLE), so the layout keeps that space.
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
        // Set after every asset view is filled, handing the ad to the view so it can track
        // impressions and clicks.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Last stage of the chain, reached when AdMob fails to load. It shows only the first entry of
     * IslamicMySplashActivity.imagePojos; when that list is null the custom container is hidden,
     * and when it is empty nothing is added to the ad container. An IllegalArgumentException
     * anywhere in the setup hides the ad view.
     */
    private void loadCustomAd(final IslamicUnifiedNativeAdViewHolder holder) {


        try {
            holder.nativeAdLayout.setVisibility(View.GONE);
            IslamicMainActivity.getAddCustomAds();
            if (IslamicMySplashActivity.imagePojos != null) {
                if (IslamicMySplashActivity.imagePojos.size() != 0) {
                    adTextView.setVisibility(View.GONE);
                    nativeAdContainer.addView(holder.itemView);
                    holder.mCustomCont.setVisibility(View.VISIBLE);
                    final IslamicVideoImagePojo pojo = IslamicMySplashActivity.imagePojos.get(0);
                    // The image's file name is the text after the last '/', e.g. an adimage of
                    // "a/b/banner.JPG" gives "banner.JPG"; the same name is used both to look up
                    // and to write the local copy in the IslamicMainActivity.customads folder.
                    String[] urlParts = pojo.getAdimage().split(Pattern.quote("/"));

                    // A name already listed in customadimages means the image was saved earlier,
                    // so it is loaded from the local folder instead of the network.
                    if (IslamicMainActivity.customadimages.contains(urlParts[urlParts.length - 1])) {

                        String imagePath = IslamicMainActivity.customads + "/" + urlParts[urlParts.length - 1];
                        try {
                            // Glide's disk and memory caches are turned off for both loads; the
                            // app keeps its own copy in the customads folder instead.
                            Glide.with(holder.getAdView().getContext())
                                    .setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true)).load(imagePath)
                                    .addListener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // The ad label is shown and the text placeholder
                                            // hidden only once the image is ready; returning false
                                            // lets Glide still put the drawable into the image
                                            // view.
                                            holder.mTvAd.setVisibility(View.VISIBLE);
                                            holder.mTvAdTxCont.setVisibility(View.GONE);
                                            return false;
                                        }
                                    }).into(holder.mImageView);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            // Downloads the image from its URL; on success the bitmap is written
                            // to the customads folder under its file name, so a later visit whose
                            // customadimages lists that name takes the local branch above.
                            Glide.with(holder.getAdView().getContext())
                                    .setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true)).load(pojo.getAdimage())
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
                                            // cache the downloaded image under its file name, in the format its extension names
                                            try (FileOutputStream out = new FileOutputStream(IslamicMainActivity.customads + "/" + urlParts[urlParts.length - 1])) {
                                                // The format is picked by the name containing
                                                // "jpg"/"jpeg"; any other name is written as PNG.
                                                if (urlParts[urlParts.length - 1].toLowerCase().contains("jpg") || urlParts[urlParts.length - 1].toLowerCase().contains("jpeg")) {
                                                    // Quality 100 is the highest JPEG setting; PNG is
                                                    // lossless and ignores the quality value.
                                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                                } else {
                                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                                }

                                            } catch (Exception e) {
                                                // A failed write is only logged; the image has
                                                // already been shown from the download.
                                                e.printStackTrace();
                                            }
                                            return false;
                                        }
                                    }).into(holder.mImageView);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }


                    // A click opens the Play Store details page for the ad's package name. The
                    // static call and value fields of IslamicMainActivity are set before leaving;
                    // onResume and onDestroy reset them to false and 0.
                    holder.mCustomCont.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String link = pojo.getAdpkg();
                            IslamicMainActivity.call = true;
                            IslamicMainActivity.value = 2;
                            holder.getAdView().getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + link)));
                        }
                    });
                }
            } else {
                holder.mCustomCont.setVisibility(View.GONE);
            }

        } catch (IllegalArgumentException e) {
            holder.getAdView().setVisibility(View.GONE);
        }
    }

    /**
     * Fills the Facebook layout once its media has downloaded and hides the AdMob view in the
     * shared holder. The choices container is cleared before a new AdOptionsView is added, so
     * repeated calls leave only one; registering the layout makes the icon, media view and
     * call-to-action button clickable.
     */
    private void populateFbAdView(final IslamicUnifiedNativeAdViewHolder holder, NativeAd nativeAd) {
        holder.nativeAdLayout.setVisibility(View.VISIBLE);
        holder.adChoicesContainer.removeAllViews();
        holder.getAdView().setVisibility(View.GONE);
        holder.mTvAdTxCont.setVisibility(View.GONE);
        adTextView.setVisibility(View.GONE);
        nativeAdContainer.addView(holder.itemView);
        holder.tvAdTitle.setText(nativeAd.getAdvertiserName());
        holder.tvAdBody.setText(nativeAd.getAdBodyText());
        holder.tvAdSponsoredLabel.setText(R.string.sponsored);
        holder.tvAdSocialContext.setText(nativeAd.getAdSocialContext());
        holder.btnAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE keeps the button's space when the ad has no call to action.
        holder.btnAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        AdOptionsView adOptionsView = new AdOptionsView(holder.getAdView().getContext(), nativeAd, holder.nativeAdLayout);
        holder.adChoicesContainer.addView(adOptionsView, 0);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.ivAdIcon);
        clickableViews.add(holder.mvAdMedia);
        clickableViews.add(holder.btnAdCallToAction);

        nativeAd.registerViewForInteraction(
                holder.nativeAdLayout,
                holder.mvAdMedia,
                holder.ivAdIcon,
                clickableViews);

    }

    /**
     * Second stage, called from the Facebook error callback. Nothing is requested when no AdMob
     * native ID is configured, which also ends the chain without trying the custom ad.
     */
    private void loadAdMobAd(final IslamicUnifiedNativeAdViewHolder holder) {
        if (IslamicMyAdsIds.getInstance().getAdMobNative() != null) {
            adLoader = new AdLoader.Builder(holder.getAdView().getContext(), IslamicMyAdsIds.getInstance().getAdMobNative())
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Show the ad.
                            populateNativeAdView(unifiedNativeAd, holder);
                            // The holder's view is added to the container only after it has been
                            // filled.
                            nativeAdContainer.addView(holder.itemView);
                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            loadCustomAd(holder);
                        }
                    }).build();

            final AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
        }
    }

    /**
     * Converts dp to pixels using the display's physical horizontal dpi over the 160-dpi baseline,
     * e.g. 10 dp on a 320-xdpi screen gives round(10 × 2) = 20 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint("NewApi")
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                shareButton.setVisibility(View.VISIBLE);
                extraButton.setVisibility(View.VISIBLE);
                shareAllButton.setVisibility(View.VISIBLE);
                shareAdLayout.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                lp.height = (int)TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,  200, getResources().getDisplayMetrics() );
                layoutContainer.setLayoutParams(lp);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                shareButton.setVisibility(View.GONE);
                extraButton.setVisibility(View.GONE);
                shareAllButton.setVisibility(View.GONE);
                shareAdLayout.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.GONE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.height = displayMetrics.heightPixels;
                lp.width = displayMetrics.widthPixels;
                layoutContainer.setLayoutParams(lp);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.islamicvideoactivity_share);
            bannerLayout = findViewById(R.id.rl_banner_share);
            if (IslamicMyUtilHelper.isNetworkOn(this)) {
                IslamicBannerLoader.build(this, bannerLayout);
            }

            videoView = findViewById(R.id.videoView);
            nativeAdContainer = findViewById(R.id.downloadfbnative);
            adTextView = findViewById(R.id.tv_adTxt_nativeDown);
            shareAdLayout = findViewById(R.id.shareadlayout);
            layoutContainer = findViewById(R.id.layout);
            app = (IslamicMyApp) getApplicationContext();
            progressBar = findViewById(R.id.number_progress_bar);
            progressBar.setVisibility(View.GONE);
            shareAllButton = findViewById(R.id.floatingActionButton3);
            shareButton = findViewById(R.id.floatingActionButton);
            extraButton = findViewById(R.id.floatingActionButton2);
            titleView = findViewById(R.id.textView2);
            // The title is the sixth '/'-separated segment of the path, cut at ".mp4" and then at
            // the "**^^**" marker, with Java escapes undone; e.g. "/a/b/c/d/Name**^^**7.mp4"
            // splits into "", a, b, c, d, Name**^^**7.mp4, giving "Name". A path with fewer
            // segments throws, which the catch below turns into the error toast.
            String[] segments = path.split("/");
            String title = segments[5];
            title = title.split(".mp4")[0].split(Pattern.quote("**^^**"))[0];
            titleView.setText(StringEscapeUtils.unescapeJava(title));
            videoView.setVideoPath(path);
            // Playback starts on its own once the media player is prepared; the false argument
            // leaves the fast-forward and rewind buttons out of the controller.
            MediaController mediaController = new MediaController(IslamicMyVideoPlayer.this, false);
            videoView.setMediaController(mediaController);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                }
            });
            shareAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareall();
                }
            });
            extraButton.setVisibility(View.GONE);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareVideo();
                }
            });
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (IslamicMyAdsIds.getInstance().getFbNative() != null) {
                loadFacebookAd();
            }

        } catch (Exception e) {
            Toast.makeText(app, "Some error occur", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the flags set by a custom ad click before tearing down the video and the banner.
        IslamicMainActivity.call = false;
        IslamicMainActivity.value = 0;

        super.onDestroy();
        videoView.suspend();
        IslamicBannerLifeCycle.onDestroy(bannerLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the video with the activity stops it playing in the background; the banner is
        // paused alongside.
        videoView.pause();
        IslamicBannerLifeCycle.onPause(bannerLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here clears the flags when the user comes back from the Play Store page opened
        // by a custom ad.
        IslamicMainActivity.call = false;
        IslamicMainActivity.value = 0;
        IslamicBannerLifeCycle.onResume(bannerLayout);
        videoView.resume();
    }

    /**
     * Shares the video only with the com.whatsapp package, judging it installed by whether the
     * package manager returns a launch intent for it. The read-URI grant lets the receiving app
     * open the FileProvider content URI; if building that URI throws (e.g.
     * IllegalArgumentException for a path outside the provider's configured roots), the outer
     * catch shows the same not-installed message.
     */
    public void shareVideo() {
        try{
            try {
                Uri uri = FileProvider.getUriForFile(this, "com.pribera.ramadanvideostatus.provider", new File(path));
                PackageManager pm = getPackageManager();
                Intent whatsapp = pm.getLaunchIntentForPackage("com.whatsapp");
                if (whatsapp != null) {
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setType("video/*");
                    waIntent.setPackage("com.whatsapp");
                    waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    waIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(waIntent);
                } else {
                    Toast.makeText(app, "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
                }
            } catch (IllegalStateException ex) {
                Toast.makeText(app, "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Toast.makeText(app, "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
        }
        }

    /**
     * Uses the same URI and read grant as shareVideo, but lets the user pick any app that accepts
     * video through the system chooser.
     */
    public void shareall() {
        try{
            try {
                Uri uri = FileProvider.getUriForFile(this, "com.pribera.ramadanvideostatus.provider", new File(path));
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                intentShareFile.setType("video/*");
                intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intentShareFile, "Share To"));
            } catch (IllegalStateException ex) {
                Toast.makeText(app, "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Toast.makeText(app, "Unable to share right now", Toast.LENGTH_SHORT).show();
        }

    }
}
