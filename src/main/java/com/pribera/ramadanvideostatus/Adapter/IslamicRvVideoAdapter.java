/*
 * Binds a list of video entries into a RecyclerView, showing each one's thumbnail and unescaped
 * title, and mixes in promotional rows at positions held in static sets on the hosting list or
 * favourites activity. getItemViewType picks type 12 (promo) or 14 (video), and onBindViewHolder
 * fills the shared layout to match. Tapping a video hands the entry to IslamicShareVidActivity and
 * opens it; on every second tap it first tries an AdMob interstitial, then a Facebook
 * interstitial. VideoFilter swaps the shown list for a title-matched subset and refresh restores
 * the full list, and ad rows appear only while the full list is shown.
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
import android.widget.Filter;
import android.widget.Filterable;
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
import com.pribera.ramadanvideostatus.IslamicFavouriteAct;
import com.pribera.ramadanvideostatus.IslamicListVideoAct;
import com.pribera.ramadanvideostatus.IslamicMainActivity;
import com.pribera.ramadanvideostatus.IslamicMySplashActivity;
import com.pribera.ramadanvideostatus.IslamicShareVidActivity;
import com.pribera.ramadanvideostatus.R;
import com.pribera.ramadanvideostatus.adhelper.IslamicMyAdsIds;
import com.pribera.ramadanvideostatus.pojo.IslamicVideoImagePojo;
import com.pribera.ramadanvideostatus.pojo.IslamicVideopojo;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Video taps share clickCount, progressDialog and the interstitial objects, so the ad cadence
 * counts across all rows rather than per row.
 */
public class IslamicRvVideoAdapter extends RecyclerView.Adapter<IslamicRvVideoAdapter.MyViewHolder> implements Filterable {

    /**
     * Both fields hold the constructor's context; activityContext is tested with instanceof to
     * choose ad rows and back navigation, and it starts the activities.
     */
    private Context context, activityContext;
    /**
     * allVideos is the full list passed in; videos is what is shown, either that same reference or
     * a filter result. getItemViewType compares them by reference, so identity, not contents,
     * decides whether ad rows appear.
     */
    private List<IslamicVideopojo> allVideos,videos;
    private VideoFilter filter;
    /**
     * Starts at 1 and rises by one per video tap; even values go through showAdThenStart, so taps
     * 2, 4, 6 and so on attempt an ad.
     */
    private int clickCount = 1;
    /**
     * Created only when an AdMob interstitial id is configured, and stays null otherwise, which
     * showAdThenStart treats as no ad.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private ProgressDialog progressDialog;
    private InterstitialAd fbInterstitial;
    /**
     * Cursor into IslamicMySplashActivity.betweenads, advanced on each promo bind and wrapped to 0
     * after the last entry, so with 3 ads successive promo binds get 0, 1, 2, 0.
     */
    private int adIndex=0;
    /**
     * videos and allVideos start as the same reference, so no filter is active and ad rows can
     * show. The dialog is built from this context, so the context must be able to host a dialog.
     */
    public IslamicRvVideoAdapter(Context context, List<IslamicVideopojo> videoList) {

        this.context = context;
        this.activityContext = context;
        this.videos = videoList;
        if(IslamicMyAdsIds.getInstance().getAdMobInter()!=null){
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            adMobInterstitial.setAdUnitId(IslamicMyAdsIds.getInstance().getAdMobInter());
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        this.allVideos = videoList;
    }

    @Override
    public int getItemViewType(int position) { //this method is fired when load the recyclerview according to position of view

        if (activityContext instanceof
                IslamicListVideoAct) { //check if recyclerview is showing in the video list activity
            // A null position set or an active filter (videos no longer the same reference as
            // allVideos) makes every row a video row.
            if (IslamicListVideoAct.positionads == null || videos != allVideos) {
                return 14;
            } else if (IslamicListVideoAct.positionads.contains(position)) {
                return 12;
            }
            return 14;
        } else if (activityContext instanceof IslamicFavouriteAct) {
            if (IslamicFavouriteAct.positionadsFavorite == null || videos != allVideos) {
                return 14;
            } else if (IslamicFavouriteAct.positionadsFavorite.contains(position)) {
                return 12;
            } else {
                return 14;
            }
        } else {
            // Other hosts get the default type 0, which neither case in onBindViewHolder handles,
            // so such rows keep their inflated content.
            return super.getItemViewType(position);
        }
    }


    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type uses this one layout; the type only changes how onBindViewHolder fills
        // it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.islamicvideoitem_video, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Starts the intent after an interstitial attempt. With no AdMob unit it dismisses the dialog
     * and starts at once; otherwise it loads an AdMob ad, shows it on load and starts the intent
     * when it closes. If AdMob fails, a Facebook interstitial is tried when its id exists,
     * starting the intent on dismiss or error. The caller shows progressDialog before calling.
     */
    private void showAdThenStart(final Intent intent) {
            if(adMobInterstitial==null|| adMobInterstitial.getAdUnitId()==null){
            progressDialog.dismiss();
            activityContext.startActivity(intent);
        }
        else {
                AdRequest interstitial = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(interstitial);
                // Each call attaches a new listener, replacing the previous one, so only the
                // latest intent is started when the ad closes.
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        activityContext.startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        if(IslamicMyAdsIds.getInstance().getFbInter()!=null){
                            fbInterstitial = new InterstitialAd(activityContext, IslamicMyAdsIds.getInstance().getFbInter());
                            fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                    // If dismiss throws IllegalArgumentException, cancel is tried
                                    // instead; the same pattern repeats in the other callbacks.
                                    try {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        progressDialog.cancel();
                                    }
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    if (fbInterstitial != null) {
                                        // The Facebook ad is released before moving on; the field
                                        // keeps the destroyed instance until the next AdMob
                                        // failure replaces it.
                                        fbInterstitial.destroy();
                                    }
                                    activityContext.startActivity(intent);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    try {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        if (fbInterstitial != null) {
                                            fbInterstitial.destroy();
                                        }
                                        activityContext.startActivity(intent);
                                    } catch (IllegalArgumentException ex) {
                                        progressDialog.cancel();
                                    }
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // The ad is shown as soon as it is ready; the dialog stays up
                                    // until onInterstitialDisplayed dismisses it.
                                    fbInterstitial.show();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            }).build());
                        }
                        else{
                            // No Facebook id is configured, so the dialog is dropped and the
                            // target starts without any ad.
                            try {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                activityContext.startActivity(intent);
                            } catch (IllegalArgumentException ex) {
                                progressDialog.cancel();
                            }
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The dialog is dismissed right after showing the ad, and the intent waits
                        // for onAdClosed.
                        adMobInterstitial.show();
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (IllegalArgumentException ex) {
                            progressDialog.cancel();
                        }
                    }
                });
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            switch (getItemViewType(position)) {

                case 12: {
                    IslamicMainActivity.getAddCustomAds();
                    // With no ads the method returns, leaving the row as inflated or as last bound
                    // (holders are recycled), and adIndex does not move.
                    if (IslamicMySplashActivity.betweenads == null || IslamicMySplashActivity.betweenads.size() == 0) {
                        return;
                    } else {
                        try {
                        final IslamicVideoImagePojo pojo = IslamicMySplashActivity.betweenads.get(adIndex);
                            // The last '/'-separated segment of the image URL is the local file
                            // name, e.g. "a/b/promo.png" gives "promo.png".
                            final String[] urlParts = pojo.getAdimage().split(Pattern.quote("/"));
                            holder.imageVideoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            holder.imageRelativeLayout.setBackgroundColor(activityContext.getResources().getColor(android.R.color.white));
                            // A name found in customadimages is loaded from the customads
                            // directory; otherwise the URL is fetched and written there in
                            // onResourceReady. Both loads skip Glide's memory and disk caches, so
                            // that directory is the only cache.
                            if (IslamicMainActivity.customadimages.contains(urlParts[urlParts.length - 1])) {
                                String mPath = IslamicMainActivity.customads + "/" + urlParts[urlParts.length - 1];
                                try {
                                    Glide.with(context).setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).load(mPath).addListener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // Once an image is in place the row shows the ad label
                                            // instead of the title.
                                            holder.adText.setVisibility(View.VISIBLE);
                                            holder.title.setVisibility(View.GONE);
                                            return false;
                                        }
                                    }).into(holder.imageVideoView);
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                try {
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
                                            // cache the downloaded ad image so it can be loaded from disk next time
                                            Bitmap bmp = ((BitmapDrawable) resource).getBitmap();
                                            // The file is written under the same name the contains
                                            // check above looks up, inside the customads
                                            // directory.
                                            try (FileOutputStream out = new FileOutputStream(IslamicMainActivity.customads + "/" + urlParts[urlParts.length - 1])) {
                                                // The format is chosen from the file name: jpg/jpeg
                                                // gives JPEG and any other name PNG.
                                                if (urlParts[urlParts.length - 1].toLowerCase().contains("jpg") || urlParts[urlParts.length - 1].toLowerCase().contains("jpeg")) {
                                                    // Quality 100 keeps JPEG at maximum quality; for
                                                    // PNG, which is lossless, the quality argument has
                                                    // no effect.
                                                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                                } else {
                                                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return false;
                                        }
                                    }).into(holder.imageVideoView);
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            }
                            // A promo tap sets IslamicMainActivity.call and value to 3, then opens
                            // the Play Store page for the ad's package with ACTION_VIEW; no
                            // interstitial is involved here.
                            holder.imageVideoView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IslamicMainActivity.call = true;

                                        IslamicMainActivity.value = 3;
                                        activityContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" + pojo.getAdpkg())));
                                }
                            });
                            // The cursor moves on each bind, not each promo position, so scrolling
                            // a promo row away and back can show a different ad.
                            if (adIndex != IslamicMySplashActivity.betweenads.size() - 1) {
                                adIndex = adIndex + 1;
                            } else {
                                adIndex = 0;
                            }
                        } catch (IllegalArgumentException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                break;
                case 14: {
                    try {

                        // Video rows stretch with FIT_XY while promo rows use FIT_CENTER; holders
                        // are recycled across types, so the scale type is set on every bind.
                        holder.imageVideoView.setScaleType(ImageView.ScaleType.FIT_XY);
                        Glide.with(context).load(videos.get(position).getImage()).into(holder.imageVideoView);
                        holder.title.setText(StringEscapeUtils.unescapeJava(videos.get(position).getTitle()).replace("/", " "));
                        holder.imageVideoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The entry is passed through a static setter, not intent extras,
                                // so it must be set before the activity starts; position is the
                                // one captured at bind time.
                                IslamicShareVidActivity.setitem(videos.get(position));
                                Intent in = new Intent(context, IslamicShareVidActivity.class);
                                // Even counts go through showAdThenStart, which needs the dialog
                                // already showing; odd counts open the share screen directly.
                                if (clickCount % 2 == 0) {
                                    clickCount += 1;
                                    progressDialog.show();
                                    showAdThenStart(in);
                                } else {
                                    clickCount += 1;
                                    activityContext.startActivity(in);
                                }
                            }
                        });

                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }
                }

                break;

            }
        } catch (Exception ex) {
            // Any exception while binding shows a toast and leaves the host list or favourites
            // screen via onBackPressed.
            ex.printStackTrace();

            Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
            if (activityContext instanceof IslamicListVideoAct) { //check if recyclerview is showing in the video list activity
                ((IslamicListVideoAct) activityContext).onBackPressed();
            } else if (activityContext instanceof IslamicFavouriteAct) {
                ((IslamicFavouriteAct) activityContext).onBackPressed();
            }
        }
    }

    /**
     * One filter instance is created lazily and reused for every query.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new VideoFilter();
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so a filtered result shrinks the row count while ad rows are
        // suppressed.
        return videos.size();
    }

    /**
     * All four views are looked up once per holder; adText is the ad label that promo rows reveal
     * in place of the title.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,adText;
        ImageView imageVideoView;
        RelativeLayout imageRelativeLayout;

        MyViewHolder(View itemView) {
            super(itemView);
            imageRelativeLayout = itemView.findViewById(R.id.image_relative);
            title = itemView.findViewById(R.id.title_video);
            imageVideoView = itemView.findViewById(R.id.image_video);
            adText = itemView.findViewById(R.id.listadtext);
        }
    }
    /**
     * Points videos back at the full list reference, which turns ad rows back on, and redraws
     * every row.
     */
    public void refresh() {
        this.videos = allVideos;
        notifyDataSetChanged();
    }


    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the main
     * thread, so videos is only swapped on the main thread.
     */
    private class VideoFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            // Matching is a case-insensitive substring test on the title as it is shown. A null or
            // empty query returns the full list itself, not a copy.
            if (charSequence != null && charSequence.length() > 0) {
                List<IslamicVideopojo> videoModels = new ArrayList<>();

                for (int i = 0; i < allVideos.size(); i++) {

                    // Both sides are upper-cased, so the query "eid" matches a title "Eid
                    // Mubarak"; the original order of allVideos is kept.
                    if (StringEscapeUtils.unescapeJava(allVideos.get(i).getTitle()).replace("/", " ").toUpperCase().contains(charSequence.toString().toUpperCase())) {
                        videoModels.add(allVideos.get(i));
                    }
                }
                // An empty match list yields count 0 and an empty list, so the adapter shows no
                // rows.
                filterResults.count = videoModels.size();
                filterResults.values = videoModels;
            } else {
                filterResults.count = allVideos.size();
                filterResults.values = allVideos;
            }
            return filterResults;

        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Ad-row positions index the full list, so getItemViewType shows no ad rows while a
            // filtered list is shown.
            videos = (List<IslamicVideopojo>) filterResults.values;
            // Every row is redrawn, because the new list can differ in length and order from the
            // old one.
            notifyDataSetChanged();
        }
    }



}
