/*
 * Binds a list of downloaded video file paths into a RecyclerView and mixes promo ad cells in at
 * the positions listed in IslamicDownloadedVid.positionadsDownload. A video cell shows a title
 * parsed from its path and a Glide thumbnail. Tapping it hands the path to IslamicMyVideoPlayer
 * through a static field. Every second tap goes through startActivityAfterAd instead, which tries
 * an AdMob interstitial, falls back to a Facebook one, and starts the player once an ad closes or
 * fails. Ad cells cycle through IslamicMySplashActivity.betweenads with adIndex. Each ad image is
 * loaded from a local copy when one exists; otherwise it is downloaded and then saved. clickCount,
 * adIndex and the progress dialog are shared by every row.
 */
package com.pribera.ramadanvideostatus.Adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.pribera.ramadanvideostatus.IslamicDownloadedVid;
import com.pribera.ramadanvideostatus.IslamicMainActivity;
import com.pribera.ramadanvideostatus.IslamicMySplashActivity;
import com.pribera.ramadanvideostatus.IslamicMyVideoPlayer;
import com.pribera.ramadanvideostatus.R;
import com.pribera.ramadanvideostatus.adhelper.IslamicMyAdsIds;
import com.pribera.ramadanvideostatus.pojo.IslamicVideoImagePojo;

import java.io.FileOutputStream;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

public class IslamicRvDownloadsAdapter extends RecyclerView.Adapter<IslamicRvDownloadsAdapter.MyViewHolder> {

    /**
     * Each video path is split on "/" and needs at least six segments, because the title is read
     * from index 5.
     */
    private List<String> paths;
    /**
     * Non-cancelable dialog that the tap handler shows before the ad chain starts; every branch of
     * startActivityAfterAd is responsible for dismissing it.
     */
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * clickCount starts at 1, so the first tap opens the player directly. adIndex picks the next
     * entry of betweenads and wraps to 0 after the last.
     */
    private int clickCount = 1, adIndex = 0;
    /**
     * Stays null when no AdMob id is configured, and startActivityAfterAd then skips ads entirely.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Created only after the AdMob ad fails to load, and destroyed once it is dismissed or errors.
     */
    private InterstitialAd fbInterstitial;

    public IslamicRvDownloadsAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");


        // The AdMob interstitial is built only when an AdMob unit id exists.
        if (IslamicMyAdsIds.getInstance().getAdMobInter() != null) {
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            adMobInterstitial.setAdUnitId(IslamicMyAdsIds.getInstance().getAdMobInter());

        }
    }

    /**
     * Starts the given intent only after an ad round finishes. AdMob is tried first, then
     * Facebook, and with neither ad the intent is started at once. Expects progressDialog to be
     * showing.
     */
    private void startActivityAfterAd(final Intent intent) {
        if (adMobInterstitial != null) {
            // A fresh request is loaded on each call, so each ad-gated tap triggers a new load.
            final AdRequest request = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(request);
            // Replaces any listener from an earlier call, so only the latest intent is started.
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad is shown as soon as it loads, and the dialog is dropped because the
                    // ad now covers the screen.
                    adMobInterstitial.show();
                    try {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        // If dismissing throws IllegalArgumentException, cancel is tried instead.
                        progressDialog.cancel();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // A Facebook fallback is attempted only when a Facebook unit id is configured.
                    if (IslamicMyAdsIds.getInstance().getFbInter() != null) {
                        // A new Facebook instance is made for each AdMob failure.
                        fbInterstitial = new InterstitialAd(context, IslamicMyAdsIds.getInstance().getFbInter());


                        fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                try {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                } catch (IllegalArgumentException e) {
                                    progressDialog.cancel();

                                }
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // The ad is released before the target activity launches.
                                if (fbInterstitial != null)
                                    fbInterstitial.destroy();
                                context.startActivity(intent);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                                // On a Facebook error no ad is shown, so the dialog is closed, the
                                // ad released and the intent started straight away.
                                try {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    if (fbInterstitial != null)
                                        fbInterstitial.destroy();
                                    context.startActivity(intent);
                                } catch (IllegalArgumentException e) {
                                    progressDialog.cancel();

                                }
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Shown immediately; the dialog is dismissed in
                                // onInterstitialDisplayed.
                                fbInterstitial.show();


                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        }).build());
                    } else {
                        // No fallback is configured, so the intent is started without an ad.
                        progressDialog.dismiss();
                        context.startActivity(intent);

                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The player opens only after the user closes the AdMob ad.
                    context.startActivity(intent);
                }
            });
        } else {
            // No AdMob ad is configured, so the dialog closes and the intent starts immediately.
            progressDialog.dismiss();
            context.startActivity(intent);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.islamicvideoitem_video, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        try {
            // Type 14 comes from getItemViewType for positions listed as ad slots.
            if (getItemViewType(position) == 14) // custom ad slot
            {
                IslamicMainActivity.getAddCustomAds();
                // With no ads available, nothing is bound and the recycled holder keeps whatever
                // an earlier bind set.
                if (IslamicMySplashActivity.betweenads == null || IslamicMySplashActivity.betweenads.size() == 0) {

                } else {

                    // The ad comes from adIndex, not from position, so rebinding the same slot can
                    // show a different ad.
                    final IslamicVideoImagePojo pojo = IslamicMySplashActivity.betweenads.get(adIndex);
                    // The last URL segment is the file name. For example "a/b/banner.jpg" gives
                    // "banner.jpg", which is used both to find the local copy and to name it.
                    String[] urlParts = pojo.getAdimage().split(Pattern.quote("/"));
                    holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    holder.imageRelative.setBackgroundColor(context.getResources().getColor(android.R.color.white));

                    // A name listed in customadimages is loaded from the customads folder instead
                    // of the network.
                    if (IslamicMainActivity.customadimages.contains(urlParts[urlParts.length - 1])) {

                        final String adPath = IslamicMainActivity.customads + "/" + urlParts[urlParts.length - 1];
                        try {
                            // Disk and memory caches are off, so the file is read fresh on each
                            // bind.
                            Glide.with(context).setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).load(adPath).addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Only after the image loads is the ad label shown and the
                                    // title hidden. Returning false lets Glide still set the
                                    // image.
                                    holder.adText.setVisibility(View.VISIBLE);
                                    holder.title.setVisibility(View.GONE);
                                    return false;
                                }
                            }).into(holder.image);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // Remote load. On success the bitmap is written to customads under the
                            // same file name the local branch looks for.
                            Glide.with(context).setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).load(pojo.getAdimage()).addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    holder.adText.setVisibility(View.VISIBLE);
                                    holder.title.setVisibility(View.GONE);
                                    // Only a bitmap is cached; any other drawable,
                                    // such as an animated GIF, is shown uncached.
                                    if (!(resource instanceof BitmapDrawable)) return false;
                                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                    // cache the downloaded ad image locally
                                    try (FileOutputStream out = new FileOutputStream(IslamicMainActivity.customads + "/" + urlParts[urlParts.length - 1])) {
                                        // The format is chosen from the file name: jpg/jpeg
                                        // gives JPEG and any other name PNG.
                                        if (urlParts[urlParts.length - 1].toLowerCase().contains("jpg") || urlParts[urlParts.length - 1].toLowerCase().contains("jpeg"))
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                        else
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Returning false lets Glide display the resource as usual.
                                    return false;
                                }
                            }).into(holder.image);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }

                    // A tap on the ad sets IslamicMainActivity.call and value, then opens the Play
                    // Store page for the ad's package.
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IslamicMainActivity.call = true;
                            IslamicMainActivity.value = 3;

                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pojo.getAdpkg())));
                        }
                    });

                    // With three ads, successive ad binds use indexes 0, 1, 2, 0, and so on.
                    if (adIndex != IslamicMySplashActivity.betweenads.size() - 1)
                        adIndex++;
                    else
                        adIndex = 0;
                }
            } else {
                final String path = paths.get(position);
                // Worked example: "/storage/emulated/0/App/Name**^^**1.mp4" splits so that index 5
                // is "Name**^^**1.mp4". After unescaping and splitting at ".mp4" (a regex) it
                // becomes "Name**^^**1", and the quoted "**^^**" split leaves "Name".
                holder.title.setText(StringEscapeUtils.unescapeJava(path.split("/")[5]).split(".mp4")[0].split(Pattern.quote("**^^**"))[0]);
                // Clears any foreground left from a recycled holder. setForeground on ImageView
                // needs API 23, hence the NewApi suppression.
                holder.image.setForeground(null);
                // Resets the FIT_CENTER an ad bind may have set on this recycled holder.
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                // Glide decodes a thumbnail frame from the local video file.
                Glide.with(context).load(path).into(holder.image);

                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The player reads the video through this static field, so it must be set
                        // before the activity starts.
                        IslamicMyVideoPlayer.path = path;
                        Intent intent = new Intent(context, IslamicMyVideoPlayer.class);
                        // show an interstitial on every second click
                        if (clickCount % 2 == 0) {
                            clickCount++;
                            // clickCount is counted across all rows: taps 2, 4, 6 go through the
                            // ad chain, while taps 1, 3, 5 open directly.
                            progressDialog.show();


                            startActivityAfterAd(intent);

                        } else {
                            clickCount++;
                            context.startActivity(intent);
                        }
                    }
                });
            }
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught here. Leaving through onBackPressed requires
            // the context to be IslamicDownloadedVid.
            e.printStackTrace();
            Toast.makeText(context, "No downloads availabe", Toast.LENGTH_SHORT).show();
            ((IslamicDownloadedVid) context).onBackPressed();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A position in positionadsDownload is an ad cell (14); anything else, including when the
        // list is null, is a video (12).
        if (IslamicDownloadedVid.positionadsDownload != null)
            if (IslamicDownloadedVid.positionadsDownload.contains(position)) {
                return 14;
            } else {
                return 12;
            }
        return 12;
    }

    @Override
    public int getItemCount() {
        // Ad slots are counted inside paths.size(), since both cell types are addressed by the
        // same positions.
        return paths.size();
    }

    /**
     * Caches the row views looked up once per inflated item, so binding does not search the view
     * tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, adText;
        ImageView image;
        RelativeLayout imageRelative;

        MyViewHolder(View itemView) {
            super(itemView);
            imageRelative = itemView.findViewById(R.id.image_relative);
            title = itemView.findViewById(R.id.title_video);
            adText = itemView.findViewById(R.id.listadtext);
            image = itemView.findViewById(R.id.image_video);
        }
    }
}
