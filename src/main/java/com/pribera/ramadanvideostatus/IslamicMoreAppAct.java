/*
 * Shows a grid of other apps whose list comes from a remote URL and opens each one's store page
 * when tapped, with a banner and an interstitial ad shown on leaving. onCreate sets up the banner,
 * the Google Mobile Ads interstitial (replaced by a Facebook Audience Network interstitial if it
 * fails to load) and a progress dialog, then runs getdata. getdata queues a Volley GET and sets
 * the adapter on moreApps at once; the response arrives later, parse appends to moreApps, and the
 * adapter is notified. Back shows whichever interstitial is loaded, and closing it finishes the
 * screen.
 */
package com.pribera.ramadanvideostatus;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.pribera.ramadanvideostatus.Adapter.IslamicRvMoreAdapter;
import com.pribera.ramadanvideostatus.adhelper.IslamicBannerLifeCycle;
import com.pribera.ramadanvideostatus.adhelper.IslamicBannerLoader;
import com.pribera.ramadanvideostatus.adhelper.IslamicMyAdsIds;
import com.pribera.ramadanvideostatus.app.IslamicMyApp;
import com.pribera.ramadanvideostatus.helper.IslamicMyUtilHelper;
import com.pribera.ramadanvideostatus.pojo.IslamicVideoappdatapojo;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IslamicMoreAppAct extends AppCompatActivity {

    
    static {
        // Loads the native library when this class initializes.
        System.loadLibrary("native-lib");
    }
    
    private RelativeLayout bannerLayout;
    GridView moreGrid;

    ProgressDialog progressDialog;
    IslamicMyApp myApp;

    /**
     * Created only after the first interstitial fails to load.
     */
    private InterstitialAd fbInterstitialAd;

    private
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    ArrayList<IslamicVideoappdatapojo> moreApps;
    String jsonResponse;

    /**
     * Builds and loads the fallback interstitial. Dismissing it closes the progress dialog,
     * destroys the ad and finishes the screen. A load error leaves the ad unloaded, so back press
     * falls through to the normal behavior.
     */
    private void loadFbInterstitial() {
        
                fbInterstitialAd = new InterstitialAd(this,
                        IslamicMyAdsIds.getInstance().getFbInter());
                fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                                if (fbInterstitialAd != null) {
                                    fbInterstitialAd.destroy();
                                }
                                finish();
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }
                        }).build());
            }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.islamicvideoactivity_more);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

            bannerLayout = findViewById(R.id.rl_banner_more);
            if (IslamicMyUtilHelper.isNetworkOn(this)) 
            IslamicBannerLoader.build(this, bannerLayout);

            myApp = (IslamicMyApp) getApplicationContext();

            // Without an ad unit ID, adMobInterstitial stays null and back press skips it.
            if (IslamicMyAdsIds.getInstance().getAdMobInter() != null) {
                
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                adMobInterstitial.setAdUnitId(IslamicMyAdsIds.getInstance().getAdMobInter());
                AdRequest request = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(request);

                adMobInterstitial.setAdListener(new AdListener() {


                    // Leaving the ad leaves the screen too, because the ad is shown only from back
                    // press.
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        loadFbInterstitial();
                    }

                });
            }
            moreApps = new ArrayList<>();
            moreGrid = findViewById(R.id.more_grid);
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            // onPreExecute shows the progress dialog on the main thread before the request is
            // queued.
            new getdata().execute();

            moreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The position indexes moreApps directly, the same list the adapter was given.
                    IslamicVideoappdatapojo more = moreApps.get(position);
                    String packageid = more.getPckgid();
                    Uri uri = Uri.parse("market://details?id=" + packageid);
                    Intent homeIntent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(homeIntent);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageid));
                        startActivity(intent);

                    }
                }

            });
        }catch (Exception e){
            Toast.makeText(myApp, "Some error occur Please try again", Toast.LENGTH_SHORT).show();
            finish();
        }


    }

    /**
     * Expects data[0] to hold entries split by "^^", each with fields name**photo**package. An
     * entry with fewer than three fields is skipped.
     */
    public void parse() {
        try {
            JSONObject root = new JSONObject(jsonResponse);
            JSONArray array = root.getJSONArray("data");
            // Only the first element of data is read. "A**a.png**com.x^^B**b.png**com.y" gives two
            // entries, and a trailing "^^" adds none because split drops trailing empty strings.
            String array_string = array.getString(0);
            String[] apps = array_string.split(Pattern.quote("^^"));
            for (String app : apps) {
                String[] infos = app.split(Pattern.quote("**"));
                if (infos.length < 3) continue;
                String name = infos[0];
                String photo = infos[1];
                String package_id = infos[2];
                IslamicVideoappdatapojo more = new IslamicVideoappdatapojo(name, photo, package_id);
                moreApps.add(more);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On malformed JSON, entries already added stay in moreApps.
            Toast.makeText(IslamicMoreAppAct.this, "Some error occur Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * doInBackground only queues the request and returns at once; Volley does the network work on
     * its own threads and delivers results on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class getdata extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // A new queue is made for each run and stopped in whichever listener answers.
            final RequestQueue queue = Volley.newRequestQueue(IslamicMoreAppAct.this);

            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    
                    
                    (IslamicMyAdsIds.getInstance().getMoreUrl()),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Runs later, on the main thread. parse adds to moreApps after the
                            // adapter was already set, so the adapter is told of the change. The
                            // queue is stopped once its one request is answered.
                            queue.stop();
                            jsonResponse = response;
                            parse();
                            if (moreGrid.getAdapter() != null) ((IslamicRvMoreAdapter) moreGrid.getAdapter()).notifyDataSetChanged();

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();
                    Toast.makeText(IslamicMoreAppAct.this, "Some error occur Please try again", Toast.LENGTH_SHORT).show();
                }
            });
            queue.add(stringRequest);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter gets moreApps itself; items parsed later are announced by the response.
            IslamicRvMoreAdapter adapter = new IslamicRvMoreAdapter(IslamicMoreAppAct.this, moreApps);
            moreGrid.setAdapter(adapter);
            // The dialog closes 2 seconds after the adapter is set, whether or not the response
            // has arrived.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            }, 2000);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IslamicBannerLifeCycle.onDestroy(bannerLayout);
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
    }

    @Override
    public void onBackPressed() {
        // The first interstitial is tried first, then the fallback if it is loaded and still
        // valid; with neither, back behaves as usual.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();

        } else {
            if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded() && !fbInterstitialAd.isAdInvalidated()) {
                fbInterstitialAd.show();
            } else {
                super.onBackPressed();
            }
        }
    }
}
