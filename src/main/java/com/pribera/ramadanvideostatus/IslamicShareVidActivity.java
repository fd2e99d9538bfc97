/*
 * Plays a chosen video on screen and shares it as a downloaded file. onCreate reads the item
 * handed over through setitem and builds the local file path from it. It marks the favorite state
 * from the database and resolves the page link with YouTubeExtractor into a stream URL, which the
 * VideoView plays and which replaces videoUrl. A share click either shares a file already in the
 * download folder or starts VideoDownloadTask, whose onPostExecute calls shareall or shareVideo
 * depending on shareToAll. Native ads are tried as a chain, Facebook then AdMob then a custom
 * image ad, beside a banner, and orientation changes switch full screen while progressState
 * remembers the progress bar's visibility.
 */
package com.pribera.ramadanvideostatus;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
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

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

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
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pribera.ramadanvideostatus.Database.IslamicVideoDatabaseitem;
import com.pribera.ramadanvideostatus.adhelper.IslamicBannerLifeCycle;
import com.pribera.ramadanvideostatus.adhelper.IslamicBannerLoader;
import com.pribera.ramadanvideostatus.adhelper.IslamicMyAdsIds;
import com.pribera.ramadanvideostatus.app.IslamicMyApp;
import com.pribera.ramadanvideostatus.helper.IslamicMyUtilHelper;
import com.pribera.ramadanvideostatus.holder.IslamicUnifiedNativeAdViewHolder;
import com.pribera.ramadanvideostatus.pojo.IslamicVideoImagePojo;
import com.pribera.ramadanvideostatus.pojo.IslamicVideopojo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

public class IslamicShareVidActivity extends AppCompatActivity {

    VideoView videoView;
    TextView titleText, adText;
    RelativeLayout shareAdLayout, videoLayout, bannerLayout, nativeAdContainer;
    /**
     * Target of the download and the file given to both share intents; its name alone decides
     * whether the video counts as already downloaded.
     */
    File videoFile;
    /**
     * A single-use AsyncTask; the share handlers replace it with a new one once its status reaches
     * FINISHED.
     */
    VideoDownloadTask downloadTask;
    IslamicMyApp myApp;
    ProgressDialog progressDialog;
    /**
     * Names of the entries in the download folder, rebuilt from scratch by each share click just
     * before the lookup.
     */
    ArrayList<String> downloadedFiles;
    /**
     * videoUrl starts as the prelink string resource followed by link, and becomes the extracted
     * stream URL once extraction picks a format with a non-null URL.
     */
    String link, videoUrl;
    private String title;
    /**
     * shareToAll picks the chooser (true) or the com.whatsapp target (false) when a download ends;
     * notInFavorites is true while the link is not stored in the favorites database.
     */
    Boolean shareToAll, notInFavorites = true;
    NumberProgressBar progressBar;
    ImageButton whatsappButton, favoriteButton, shareButton;
    /**
     * Static, so setitem can hand the item over before the activity exists; every instance reads
     * whichever item was set last.
     */
    static IslamicVideopojo videoItem;
    IslamicVideoDatabaseitem database;
    // 4 while the download progress bar is shown, 5 while it is hidden
    int progressState = 5;

    /**
     * Must run before the activity starts, because onCreate dereferences videoItem; a null item
     * makes onCreate throw NullPointerException, which it turns into a toast and a back press.
     */
    public static void setitem(IslamicVideopojo item) {
        videoItem = item;
    }

    /**
     * Scales by the horizontal physical dpi over the 160 baseline, then rounds; e.g. 10 dp at xdpi
     * 441 gives 10 × 2.756 = 27.56, rounded to 28 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float px = dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }



    /**
     * Appends the name of each entry in the RamadanVideoStatusV4 folder on external storage to
     * downloadedFiles, so the caller must set downloadedFiles to a list first. A missing folder,
     * or a listing that is null or empty, adds nothing. Any NullPointerException in the scan shows
     * a toast instead of propagating.
     */
    public void getFromSdcard() {
        try {
            File dir = new File(Environment.getExternalStorageDirectory().getPath(), "RamadanVideoStatusV4");
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        downloadedFiles.add(file.getName());
                    }
                }
            }
        } catch (NullPointerException ignored) {
            Toast.makeText(myApp, "Unable to share right now", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * super runs first, then a running download is cancelled; cancel(true) interrupts the worker,
     * and onCancelled then deletes the partial file and releases the wake lock. A task still
     * PENDING is left alone, as it never started.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadTask.cancel(true);
        }
    }

    /**
     * Switches between a portrait layout, with buttons, ad areas and a 200dp video, and a
     * landscape layout where only the video shows. progressState carries the bar's visibility
     * across the switch: landscape records VISIBLE as 4 and INVISIBLE as 5 before hiding the bar
     * with GONE, and portrait restores from that value. Any exception is printed, and the layout
     * stays as far as it got.
     */
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        try {
            // Full screen is cleared in portrait and set in landscape.
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.whatsappButton.setVisibility(View.VISIBLE);
                this.favoriteButton.setVisibility(View.VISIBLE);
                this.shareButton.setVisibility(View.VISIBLE);
                this.shareAdLayout.setVisibility(View.VISIBLE);
                this.bannerLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The video area is 200dp high in portrait. In landscape it takes the full display
                // size.
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.0f, getResources().getDisplayMetrics());
                this.videoLayout.setLayoutParams(layoutParams);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // 5 means the bar was INVISIBLE before landscape; any other value, in practice 4,
                // shows it again.
                if (this.progressState == 5) {
                    this.progressBar.setVisibility(View.INVISIBLE);
                } else {
                    this.progressBar.setVisibility(View.VISIBLE);
                }
            } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.whatsappButton.setVisibility(View.GONE);
                this.favoriteButton.setVisibility(View.GONE);
                this.shareButton.setVisibility(View.GONE);
                this.shareAdLayout.setVisibility(View.GONE);
                this.bannerLayout.setVisibility(View.GONE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.height = displayMetrics.heightPixels;
                layoutParams.width = displayMetrics.widthPixels;
                this.videoLayout.setLayoutParams(layoutParams);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // If the bar is already GONE, as on a second landscape change in a row, neither
                // branch matches and progressState keeps its earlier value.
                if (this.progressBar.getVisibility() == View.VISIBLE) {
                    this.progressState = 4;
                } else if (this.progressBar.getVisibility() == View.INVISIBLE) {
                    this.progressState = 5;
                }
                this.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"InvalidWakeLockTag", "WrongViewCast", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try {

            setContentView(R.layout.islamicvideoactivity_share);

            nativeAdContainer = findViewById(R.id.downloadfbnative);
            bannerLayout = findViewById(R.id.rl_banner_share);

            // The banner is built only when the network is on, but the lifecycle calls in onPause,
            // onResume and onDestroy receive bannerLayout either way.
            if (IslamicMyUtilHelper.isNetworkOn(this)) {
                IslamicBannerLoader.build(this, bannerLayout);
            }


            shareAdLayout = findViewById(R.id.shareadlayout);
            videoLayout = findViewById(R.id.layout);
            videoView = findViewById(R.id.videoView);
            adText = findViewById(R.id.tv_adTxt_nativeDown);
            shareButton = findViewById(R.id.floatingActionButton3);
            whatsappButton = findViewById(R.id.floatingActionButton);
            favoriteButton = findViewById(R.id.floatingActionButton2);
            titleText = findViewById(R.id.textView2);
            progressBar = findViewById(R.id.number_progress_bar);
            myApp = (IslamicMyApp) getApplicationContext();

            // Not cancelable, so it stays until the player is prepared or fails; the extractor's
            // onPreExecute shows it again.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Video Loading...");
            progressDialog.setCancelable(false);
            downloadTask = new VideoDownloadTask(this);
            // Slashes are removed so the title cannot add path segments to the file name; a null
            // videoItem throws here and ends in the NullPointerException catch below.
            title = videoItem.getTitle().replace("/", "");
            link = videoItem.getLink();
            // The name is the title, a fixed separator and the link with slashes removed; e.g.
            // title Eid and link ab/cd give Eid**^^**abcd.mp4 inside RamadanVideoStatusV4.
            this.videoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/RamadanVideoStatusV4/" + title + "**^^**" + link.replace("/", "") + ".mp4");
            // The folder that getFromSdcard lists and the download writes into; it is created
            // below if missing, before any download can start.
            File downloadDir = new File(Environment.getExternalStorageDirectory().getPath(), "RamadanVideoStatusV4");
            database = new IslamicVideoDatabaseitem(this);
            // Linear scan of the favorites by link, stopping at the first match; getAll is called
            // again on each iteration.
            for (int i = 0; i < database.getAll().size(); i++) {
                if (database.getAll().get(i).getLink().equals(videoItem.getLink())) {
                    notInFavorites = false;
                    break;
                }
            }
            if (!notInFavorites) {
                favoriteButton.setImageResource(R.drawable.selfav);
            }

            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            // Java escape sequences in the title are decoded for display only; the file name keeps
            // the raw title.
            titleText.setText(StringEscapeUtils.unescapeJava(title));
            progressDialog.show();
            // If extraction never replaces videoUrl, this page URL is what a later download
            // requests.
            videoUrl = getString(R.string.prelink).concat(link);
            extractVideoUrl(videoUrl);





            // Checks by file name whether the video is already in the folder. If so it shares at
            // once through the chooser; otherwise it downloads first and onPostExecute shares. The
            // com.whatsapp button is disabled meanwhile, and onResume or a failed download enables
            // it again.
            shareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        progressBar.setVisibility(View.VISIBLE);
                        progressState = 4;
                        shareToAll = true;
                        whatsappButton.setEnabled(false);
                        // A fresh list on each click, so files added or deleted since the last
                        // click are seen.
                        downloadedFiles = new ArrayList<>();
                        getFromSdcard();
                        // Only names are compared, so any file with this name counts as
                        // downloaded, whatever its size.
                        if (downloadedFiles.contains(videoFile.getName())) {
                            progressBar.setVisibility(View.INVISIBLE);
                            shareall();
                        } else {
                            // An AsyncTask runs only once, so a finished one (a failed download)
                            // is replaced. Pressing a share button again while a download runs
                            // makes execute throw IllegalStateException, which the catch below
                            // swallows, and that download goes on.
                            if (downloadTask.getStatus() == AsyncTask.Status.FINISHED) downloadTask = new VideoDownloadTask(IslamicShareVidActivity.this);
                            downloadTask.execute(videoUrl);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Toggles the favorite state. The scan sets notInFavorites to false when the link is
            // stored. A missing item is then added and shown with selfav, and a stored one is
            // deleted and shown with fav. The scan never sets the flag back to true, so the
            // removal branch resets it itself.
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    int i = 0;
                    while (true) {
                        if (i >= database.getAll().size()) {
                            break;
                        } else if (database.getAll().get(i).getLink().equals(videoItem.getLink())) {
                            notInFavorites = false;
                            break;
                        } else {
                            i++;
                        }
                    }
                    if (notInFavorites) {
                        favoriteButton.setImageResource(R.drawable.selfav);
                        database.addFavourite(videoItem);
                        Toast.makeText(IslamicShareVidActivity.this, "Added to favorites list.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    database.deleteitem(videoItem);
                    favoriteButton.setImageResource(R.drawable.fav);
                    notInFavorites = true;
                    Toast.makeText(IslamicShareVidActivity.this, "Removed from favorites list.", Toast.LENGTH_SHORT).show();
                }
            });

            // Same flow as the share button, but with shareToAll false, so the file goes to
            // shareVideo and the com.whatsapp package.
            whatsappButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        progressBar.setVisibility(View.VISIBLE);
                        progressState = 4;
                        shareToAll = false;
                        whatsappButton.setEnabled(false);
                        downloadedFiles = new ArrayList<>();
                        getFromSdcard();
                        if (downloadedFiles.contains(videoFile.getName())) {
                            progressBar.setVisibility(View.INVISIBLE);
                            shareVideo();
                        } else {
                            if (downloadTask.getStatus() == AsyncTask.Status.FINISHED) downloadTask = new VideoDownloadTask(IslamicShareVidActivity.this);
                            downloadTask.execute(videoUrl);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The Facebook native ad starts the ad chain; when no Facebook id is set, no native ad
            // of any kind is requested here.
            if (IslamicMyAdsIds.getInstance().getFbNative() != null) {
                loadFbNativeAd();
            }
        } catch (NullPointerException ignored) {
            Toast.makeText(myApp, "Something Wrong", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the static flags that a custom ad click sets (call true, value 2), tears down the
        // banner, then suspends the VideoView, which releases its player.
        IslamicMainActivity.call = false;
        IslamicMainActivity.value = 0;
        IslamicBannerLifeCycle.onDestroy(bannerLayout);
        super.onDestroy();
        videoView.suspend();
    }

    @Override
    protected void onPause() {
        // The banner is paused before super and the video after it.
        IslamicBannerLifeCycle.onPause(bannerLayout);
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        // Clears the custom-ad click flags when the user comes back and resumes the video and
        // banner. It also enables the com.whatsapp button again, even if a download is still
        // running.
        super.onResume();
        IslamicMainActivity.call = false;
        IslamicMainActivity.value = 0;
        videoView.resume();
        IslamicBannerLifeCycle.onResume(bannerLayout);

        whatsappButton.setEnabled(true);
    }

    @SuppressLint("StaticFieldLeak")
    private class VideoDownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private PowerManager.WakeLock wakeLock;

        VideoDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        @SuppressLint("WrongThread")
        protected String doInBackground(String... urls) {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            int contentLength;
            try {
                // Only urls[0] is used.
                connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.connect();
                // Any first answer other than 200 is treated as a redirect, and its Location
                // header is followed. The loop ends on the first answer that is not 302, and that
                // answer's body is read whatever its code. A missing Location header makes new URL
                // throw, which ends as an error string.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    int responseCode;
                    // follow redirects while the server answers 302
                    do {
                        URL url = new URL(connection.getHeaderField("Location"));
                        connection.disconnect();
                        connection = (HttpURLConnection) url.openConnection();
                        connection.connect();
                        responseCode = connection.getResponseCode();
                    } while (responseCode == HttpURLConnection.HTTP_MOVED_TEMP);
                }
                // -1 when the server sends no length; progress is then never published, but the
                // file is still written.
                contentLength = connection.getContentLength();
                inputStream = connection.getInputStream();
                fileOutputStream = new FileOutputStream(videoFile);
                byte[] buffer = new byte[4096];
                long downloaded = 0;
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    } else if (isCancelled()) {
                        inputStream.close();
                        try {
                            fileOutputStream.close();
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException ignored) {
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                        return null;
                    } else {
                        downloaded += read;
                        if (contentLength > 0) {
                            // Long arithmetic keeps the product from overflowing int: 30,000,000
                            // of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50, and
                            // 3,000,000,000 is beyond the int range of about 2.1 billion.
                            publishProgress((int) (downloaded * 100 / contentLength));
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                }
                // Normal end: the streams are closed and the connection dropped, and null tells
                // onPostExecute the download succeeded.
                try {
                    fileOutputStream.close();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ignored) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
                return null;
            } catch (Exception e) {
                String exc = e.toString();
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ignored) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
                return exc;
            } catch (Throwable th) {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ignored) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
                throw th;
            }
        }

        @Override
        protected void onCancelled(String result) {
            super.onCancelled(result);
            // Removes the partial file after a cancel, so the next share attempt does not treat it
            // as complete, and releases the wake lock that onPostExecute would have released.
            videoFile.delete();
            wakeLock.release();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setMax(100);
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String error) {
            wakeLock.release();
            if (error != null) {
                Toast.makeText(context, "Download error: " + error, Toast.LENGTH_LONG).show();
                videoFile.delete();
                progressBar.setProgress(0);
                whatsappButton.setEnabled(true);
                return;
            }
            // This scans the saved file, so it is added to the media library. The callback does
            // nothing.
            MediaScannerConnection.scanFile(IslamicShareVidActivity.this, new String[]{videoFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                public void onScanCompleted(String path, Uri uri) {
                }
            });
            // Each click sets shareToAll before calling execute, so a click on the other button
            // during a download changes which target this completion uses.
            if (shareToAll) {
                shareall();
            } else {
                shareVideo();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("pre", "preexicuted");
            Toast.makeText(IslamicShareVidActivity.this, "Please wait until end of process...", Toast.LENGTH_LONG).show();
            wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, VideoDownloadTask.class.getName());
            wakeLock.acquire(600000);
        }
    }

    /**
     * Sends videoFile through a FileProvider content URI straight to the com.whatsapp package, but
     * only when that package has a launch intent; otherwise it shows a toast. Any exception in
     * building or starting the intent ends in the same kind of toast, so no failure reaches the
     * caller.
     */
    public void shareVideo() {

        try {
            try {
                // The authority must match the FileProvider declared by the app, or getUriForFile
                // throws and the toast below is shown. The read grant lets the receiving app read
                // the file.
                Uri uriForFile = FileProvider.getUriForFile(this, "com.pribera.ramadanvideostatus.provider", videoFile);
                // getLaunchIntentForPackage returns null when the package is not installed, which
                // routes to the not-installed toast.
                if (getPackageManager().getLaunchIntentForPackage("com.whatsapp") != null) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.setPackage("com.whatsapp");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                    startActivity(intent);
                } else {
                    Toast.makeText(myApp, "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
                }
            } catch (IllegalStateException ignored) {
                Toast.makeText(myApp, "Whatsapp not installed", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
            Toast.makeText(myApp, "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same URI and read grant as shareVideo, but wraps the intent in a chooser titled
     * Share To, so the user picks any app that accepts video.
     */
    public void shareall() {
        try {
            try {
                Uri uriForFile = FileProvider.getUriForFile(this, "com.pribera.ramadanvideostatus.provider", videoFile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                startActivity(Intent.createChooser(intent, "Share To"));
            } catch (IllegalStateException ignored) {
                Toast.makeText(myApp, "Unable to share right now", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
            Toast.makeText(myApp, "Unable to share right now", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void extractVideoUrl(String pageUrl) {
        @SuppressLint("StaticFieldLeak") YouTubeExtractor extractor = new YouTubeExtractor(this) {
            public void onExtractionComplete(SparseArray<YtFile> sparseArray, final VideoMeta videoMeta) {
                try {
                    // A null array means extraction produced nothing; the screen closes.
                    if (sparseArray == null) {
                        Toast.makeText(myApp, "Video not available", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    // Formats are found by searching the array's string form for the itag key; 22
                    // is tried first and 18 second. If the chosen entry's URL is null, videoUrl
                    // keeps its earlier value and playback is still attempted with it.
                    if (sparseArray.toString().toLowerCase().contains("itag=22")) {
                        if (sparseArray.get(22).getUrl() != null) {
                            videoUrl = sparseArray.get(22).getUrl();
                        }
                    } else if (sparseArray.toString().toLowerCase().contains("itag=18")) {
                        if (sparseArray.get(18).getUrl() != null) {
                            videoUrl = sparseArray.get(18).getUrl();
                        }
                    } else {
                        Toast.makeText(myApp, "Video not available", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    // Passing false leaves the rewind and fast-forward buttons out of the
                    // controller.
                    MediaController mediaController = new MediaController(IslamicShareVidActivity.this, false);
                    videoView.setVideoPath(videoUrl);
                    videoView.setMediaController(mediaController);
                    // Calling start before the player is prepared marks playback as wanted;
                    // onPrepared also starts the player and dismisses the loading dialog.
                    videoView.start();
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                            progressDialog.dismiss();
                        }
                    });
                    // A playback error dismisses the dialog and closes the screen; returning true
                    // marks the error handled, so the VideoView shows no error dialog of its own.
                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                            try {
                                progressDialog.dismiss();
                                finish();
                                return true;
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                                return true;
                            }
                        }
                    });
                } catch (NullPointerException ignored) {
                    Toast.makeText(myApp, "Video not available", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.show();
            }
        };
        extractor.extract(pageUrl, true, false);
    }

    /**
     * First step of the native ad chain. It inflates the shared holder, loads a Facebook native ad
     * and, once the ad's media has downloaded, fills the holder and adds it to the container. On
     * error it moves on to AdMob only if holder.isError is still true, and onLoggingImpression
     * clears that flag once an impression has been logged.
     */
    private void loadFbNativeAd() {
        final IslamicUnifiedNativeAdViewHolder holder = new IslamicUnifiedNativeAdViewHolder(LayoutInflater.from(this).inflate(R.layout.islamicraw_item_admob, null));
        final com.facebook.ads.NativeAd fbNativeAd = new com.facebook.ads.NativeAd(this, IslamicMyAdsIds.getInstance().getFbNative());
        fbNativeAd.loadAd(fbNativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            public void onAdClicked(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
                if (holder.isError) {
                    loadAdMobNative(holder);
                }
            }

            public void onAdLoaded(Ad ad) {
                // The identity check confirms the callback belongs to this request before media is
                // downloaded; onMediaDownloaded then fills the view.
                if (fbNativeAd == ad) {
                    fbNativeAd.downloadMedia();
                }
            }

            public void onLoggingImpression(Ad ad) {
                holder.isError = false;
            }

            public void onMediaDownloaded(Ad ad) {
                populateFbNativeAdView(holder, fbNativeAd);
            }
        }).build());
    }

    /**
     * Second step: with an AdMob id set, it loads a unified native ad, fills the same holder and
     * adds its itemView to the container, and a load failure moves on to showCustomAd. With no
     * AdMob id, the chain stops here.
     */
    private void loadAdMobNative(final IslamicUnifiedNativeAdViewHolder holder) {
        if (IslamicMyAdsIds.getInstance().getAdMobNative() != null) {
            new AdLoader.Builder(holder.getAdView().getContext(), IslamicMyAdsIds.getInstance().getAdMobNative()).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    populateAdMobView(unifiedNativeAd, holder);
                    nativeAdContainer.addView(holder.itemView);
                }
            }).withAdListener(new AdListener() {

                public void onAdFailedToLoad(int i) {
                    showCustomAd(holder);
                }
            }).build().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows the AdMob view and hides the Facebook layout and both placeholder texts. Headline,
     * body and call to action are always filled. Icon and advertiser are optional and are hidden
     * when absent, the icon with GONE and the advertiser with INVISIBLE, which keeps its space.
     * setNativeAd runs last, after every asset view is filled.
     */
    private void populateAdMobView(UnifiedNativeAd unifiedNativeAd, IslamicUnifiedNativeAdViewHolder holder) {
        holder.getAdView().setVisibility(View.VISIBLE);
        holder.nativeAdLayout.setVisibility(View.GONE);
        holder.mTvAdTxCont.setVisibility(View.GONE);
        adText.setVisibility(View.GONE);
        unifiedNativeAd.getExtras();
        UnifiedNativeAdView adView = holder.getAdView();
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        com.google.android.gms.ads.formats.NativeAd.Image icon = unifiedNativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Last step: shows the first entry of the splash screen's image ad list in the holder's custom
     * area, and a click on it opens that entry's store page. With a null list the custom area is
     * hidden; an IllegalArgumentException hides the whole ad view.
     */
    private void showCustomAd(IslamicUnifiedNativeAdViewHolder holder) {
        try {
            holder.nativeAdLayout.setVisibility(View.GONE);

            IslamicMainActivity.getAddCustomAds();

            if (IslamicMySplashActivity.imagePojos != null && IslamicMySplashActivity.imagePojos.size() != 0) {
                adText.setVisibility(View.GONE);
                final IslamicVideoImagePojo pojo = IslamicMySplashActivity.imagePojos.get(0);
                nativeAdContainer.addView(holder.itemView);
                holder.mCustomCont.setVisibility(View.VISIBLE);
                // The last path segment of the image URL serves as the cache file name; e.g.
                // a/b/ad1.png gives ad1.png.
                final String[] urlParts = pojo.getAdimage().split(Pattern.quote("/"));
                // Glide's memory and disk caches are skipped, because the app keeps its own file
                // copy.
                // If that name is already in the local cache list, the image loads from the cache
                // folder. Otherwise it loads from the URL and is written to the cache under the
                // same name.
                if (IslamicMainActivity.customadimages.contains(urlParts[urlParts.length - 1])) {
                    // customads is the local cache folder, and a name listed in customadimages is
                    // loaded from that folder by path.
                    final String imagePath = IslamicMainActivity.customads + "/" + urlParts[urlParts.length - 1];
                    try {
                        Glide.with(holder.getAdView().getContext())
                                .setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                                .load(imagePath)
                                .addListener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Once the image is shown, the ad label appears and the
                                        // placeholder text is hidden; returning false lets Glide
                                        // set the drawable on the view itself.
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
                        Glide.with(holder.getAdView().getContext())
                                .setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                                .load(pojo.getAdimage())
                                .addListener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                        // Same label change as the cached branch, and afterwards
                                        // the bitmap is written to the cache folder, so a later
                                        // call finds it by name.
                                        holder.mTvAd.setVisibility(View.VISIBLE);
                                        holder.mTvAdTxCont.setVisibility(View.GONE);
                                        // Only a bitmap is cached; any other drawable,
                                        // such as an animated GIF, is shown uncached.
                                        if (!(resource instanceof BitmapDrawable)) return false;
                                        Bitmap image = ((BitmapDrawable) resource).getBitmap();
                                        FileOutputStream out = null;
                                        // cache the downloaded ad image for later offline use
                                        try {
                                            out = new FileOutputStream(IslamicMainActivity.customads + "/" + urlParts[urlParts.length - 1]);
                                            // The format is picked by a substring of the name: jpg
                                            // or jpeg gives JPEG, any other name PNG.
                                            if (urlParts[urlParts.length - 1].toLowerCase().contains("jpg")
                                                    || urlParts[urlParts.length - 1].toLowerCase().contains("jpeg")) {
                                                // Quality 100 is the highest JPEG setting; PNG is
                                                // lossless and ignores this value.
                                                image.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                            } else {
                                                image.compress(Bitmap.CompressFormat.PNG, 100, out);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            try {
                                                if (out != null) {
                                                    out.close();
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        return false;
                                    }
                                }).into(holder.mImageView);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                // A click sets the static flags to call true and value 2, which onResume and
                // onDestroy reset, and opens the store page for the entry's package name.
                holder.mCustomCont.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IslamicMainActivity.call = true;
                        IslamicMainActivity.value = 2;
                        holder.getAdView().getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pojo.getAdpkg())));
                    }
                });
                return;
            }

            // With an empty but non-null list, the custom area keeps whatever visibility it had
            // before.
            if (IslamicMySplashActivity.imagePojos == null) {
                holder.mCustomCont.setVisibility(View.GONE);
            }
        } catch (IllegalArgumentException exception) {
            holder.getAdView().setVisibility(View.GONE);
        }
    }


    /**
     * Fills the Facebook layout, hides the AdMob view and adds the holder to the container.
     * adChoicesContainer is cleared before the AdOptionsView goes in at index 0, so the holder
     * keeps one options view. registerViewForInteraction makes only the icon, media and
     * call-to-action views clickable, and passes the media and icon views on for the ad's images.
     */
    private void populateFbNativeAdView(IslamicUnifiedNativeAdViewHolder holder, com.facebook.ads.NativeAd nativeAd) {
        holder.nativeAdLayout.setVisibility(View.VISIBLE);
        holder.adChoicesContainer.removeAllViews();
        holder.getAdView().setVisibility(View.GONE);
        holder.mTvAdTxCont.setVisibility(View.GONE);
        adText.setVisibility(View.GONE);
        nativeAdContainer.addView(holder.itemView);
        holder.tvAdTitle.setText(nativeAd.getAdvertiserName());
        holder.tvAdBody.setText(nativeAd.getAdBodyText());
        holder.tvAdSponsoredLabel.setText(R.string.sponsored);
        holder.tvAdSocialContext.setText(nativeAd.getAdSocialContext());
        holder.btnAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        holder.btnAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        AdOptionsView adOptionsView = new AdOptionsView(holder.getAdView().getContext(), nativeAd, holder.nativeAdLayout);
        holder.adChoicesContainer.addView(adOptionsView, 0);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.ivAdIcon);
        clickableViews.add(holder.mvAdMedia);
        clickableViews.add(holder.btnAdCallToAction);
        nativeAd.registerViewForInteraction(holder.nativeAdLayout, holder.mvAdMedia, holder.ivAdIcon, clickableViews);
    }
}
