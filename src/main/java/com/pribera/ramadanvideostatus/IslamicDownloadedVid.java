/*
 * Lists the entries of the RamadanVideoStatusV4 folder on external storage, sorted by path, in a
 * one-column list with ad slots. onCreate builds the banner when online and fills videoPaths
 * through getFromSdcard. When the splash screen loaded between ads, it inserts empty-string
 * placeholders at ad positions, then wraps the list adapter in an ad helper with an interval of 9.
 * The lifecycle callbacks pass pause, resume and destroy on to the banner and reset
 * IslamicMainActivity.call and value.
 */
package com.pribera.ramadanvideostatus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribera.ramadanvideostatus.Adapter.IslamicAdHelperAdapter;
import com.pribera.ramadanvideostatus.Adapter.IslamicRvDownloadsAdapter;
import com.pribera.ramadanvideostatus.adhelper.IslamicBannerLifeCycle;
import com.pribera.ramadanvideostatus.adhelper.IslamicBannerLoader;
import com.pribera.ramadanvideostatus.app.IslamicMyApp;
import com.pribera.ramadanvideostatus.helper.IslamicMyUtilHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class IslamicDownloadedVid extends AppCompatActivity {


    /**
     * Static list of placeholder indexes. It outlives the activity, and this class only appends to
     * it.
     */
    public static List<Integer> positionadsDownload = new ArrayList<>();
    public static int imgpos = 0;
    ArrayList<String> videoPaths;

    IslamicMyApp app;
    RecyclerView recyclerView;
    RelativeLayout bannerLayout;

    /**
     * Adds every entry of the folder as an absolute path, files and subfolders alike. A missing
     * folder leaves the list empty with no message. An empty folder finishes the activity, but
     * onCreate still carries on building the list.
     */
    public void getFromSdcard() {
        File downloadDir = new File(Environment.getExternalStorageDirectory(), "RamadanVideoStatusV4");
        if (downloadDir.isDirectory()) {
            File[] videoFiles = downloadDir.listFiles();
            if (videoFiles.length > 0) {
                for (File videoFile : videoFiles) {
                    videoPaths.add(videoFile.getAbsolutePath());
                }
            } else {
                finish();
                Toast.makeText(getApplicationContext(), "No Video Available", Toast.LENGTH_LONG).show();
            }
        }
        // All paths share the same folder prefix, so this orders them by entry name.
        Collections.sort(videoPaths);
    }

    @SuppressLint({"NewApi", "WrongConstant"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.islamicvideocontent_main);
            Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.islamicvideoactionbar);


            bannerLayout = findViewById(R.id.rl_banner_main);
            if (IslamicMyUtilHelper.isNetworkOn(this))
                IslamicBannerLoader.build(this, bannerLayout);


            app = (IslamicMyApp) getApplicationContext();
            videoPaths = new ArrayList<>();
            recyclerView = findViewById(R.id.recycler_main);

            getFromSdcard();

            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
            recyclerView.setLayoutManager(gridLayoutManager);

            if (IslamicMySplashActivity.betweenads != null && IslamicMySplashActivity.betweenads.size() != 0) {

                // Insert empty placeholder entries at the ad positions
                int noOfAds = videoPaths.size() / 8;
                int total = videoPaths.size() + noOfAds;
                int i = 5;
                // Worked example with 20 paths: total is 22. u = 4 inserts at 4 (size 21), and u =
                // 12 moves i from 5 to 13 and inserts there (size 22). u = 20 would give 22, which
                // is not below the size, so nothing is added. Placeholders land at 4, 13, 22 and
                // so on, nine apart to match adItemInterval(9). Four or fewer paths never reach u
                // = 4 and get none.
                for (int u = 0; u < total; u++) {

                    if (u % 4 == 0 && (u % 8) != 0 && u != 4) {
                        i = i + 8;
                        if (i < videoPaths.size()) {

                            positionadsDownload.add(i);
                            videoPaths.add(i, "");
                            i++;
                        }
                    } else if (u == 4) {
                        positionadsDownload.add(4);
                        videoPaths.add(4, "");
                    }
                }

            }
            IslamicAdHelperAdapter islamicAdHelperAdapter = IslamicAdHelperAdapter.Builder.with(new IslamicRvDownloadsAdapter(this,
                    videoPaths), IslamicDownloadedVid.this)
                    .adItemInterval(9)
                    .build();

            // A cache as large as the item count keeps every row's view instead of recycling it.
            recyclerView.setItemViewCacheSize(islamicAdHelperAdapter.getItemCount());
            recyclerView.setAdapter(islamicAdHelperAdapter);


        } catch (Exception e) {
            Toast.makeText(app, "Some error occurs", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onDestroy() {
        // The same two IslamicMainActivity fields are also reset in onResume.
        IslamicMainActivity.call = false;
        IslamicMainActivity.value = 0;
        IslamicBannerLifeCycle.onDestroy(bannerLayout);
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        IslamicBannerLifeCycle.onPause(bannerLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();

        IslamicBannerLifeCycle.onResume(bannerLayout);
        IslamicMainActivity.call = false;
        IslamicMainActivity.value = 0;
    }


}
