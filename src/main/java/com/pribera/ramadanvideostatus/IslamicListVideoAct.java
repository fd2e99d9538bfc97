/*
 * Loads the videos of one subcategory from a server and lists them with ad slots and search.
 * onCreate reads the title extra, shows it capitalised, stores it in
 * IslamicMainActivity.sharedPreferences and uses the raw value as subcategory. When online it
 * calls fetchVideos, whose POST takes its address, field names, category value and auth header
 * from the native methods. The response goes to parsing, which turns each entry into an
 * IslamicVideopojo, inserts blank placeholders at ad positions and attaches a fresh adapter
 * wrapped in an ad helper with interval 9. progressDialog is shown at the start of onCreate and
 * dismissed when the device is offline, when the request fails or when parsing runs.
 */
package com.pribera.ramadanvideostatus;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.pribera.ramadanvideostatus.Adapter.IslamicAdHelperAdapter;
import com.pribera.ramadanvideostatus.Adapter.IslamicRvVideoAdapter;
import com.pribera.ramadanvideostatus.adhelper.IslamicBannerLifeCycle;
import com.pribera.ramadanvideostatus.adhelper.IslamicBannerLoader;
import com.pribera.ramadanvideostatus.app.IslamicMyApp;
import com.pribera.ramadanvideostatus.helper.IslamicMyUtilHelper;
import com.pribera.ramadanvideostatus.pojo.IslamicVideopojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IslamicListVideoAct extends AppCompatActivity {

    /**
     * Static placeholder indexes; parsing appends to it and nothing here clears it.
     */
    public static List<Integer> positionads = new ArrayList<>();
    public static int imgpog = 0;
    IslamicMyApp app;
    TextView titleView;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    MaterialSearchView searchView;
    RelativeLayout bannerLayout;
    IslamicRvVideoAdapter adapter;
    /**
     * Filled by parsing with server entries in response order, with placeholders inserted among
     * them.
     */
    List<IslamicVideopojo> videos = new ArrayList<>();
    /**
     * Raw title extra, sent as the value of the subcategory field.
     */
    String subcategory = "";

    /**
     * Not cancelable, so the user cannot dismiss it while the request is pending; only the code
     * paths in this class dismiss it.
     */
    private void buildProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
    }


    /**
     * Runs the single POST. Volley sends the getParams map as form fields, adds the getHeaders map
     * to the request and delivers both callbacks on the main thread, so parsing can touch views
     * directly.
     */
    private void fetchVideos() {
        // The queue is stopped once its one request is answered, so its threads end.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        requestQueue.stop();
                        parsing(data);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();

                // Two fields: cat() names the field that holds catkey(), and subcat() names the
                // field that holds the screen title.
                map.put(cat(), catkey());
                map.put(subcat(), subcategory);

                return map;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // auth() gives the header name and authkey() its value.
                headers.put(auth(), authkey());
                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }


    static {
        // Loads native-lib, which supplies the six native methods below; the static block runs
        // before any of them can be called.
        System.loadLibrary("native-lib");
    }


    private boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();

    }

    /**
     * onCreate's catch calls this, possibly before searchView is assigned. The resulting
     * NullPointerException falls through to the default back handling.
     */
    @Override
    public void onBackPressed() {
        try {
            if (searchView.isSearchOpen()) {
                searchView.closeSearch();
                if (adapter != null) {
                    // refresh is skipped when the adapter already reports as many items as the
                    // full list, placeholders included.
                    if (adapter.getItemCount() != videos.size()) {
                        adapter.refresh();
                    }
                }
            } else {
                finish();
                super.onBackPressed();
            }
        } catch (NullPointerException e) {
            super.onBackPressed();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.islamicvideoactivity_videolist);
            buildProgressDialog();
            progressDialog.show();
            setSupportActionBar(findViewById(R.id.toolbar));
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

            bannerLayout = findViewById(R.id.rl_banner_list);
            if (IslamicMyUtilHelper.isNetworkOn(this))
                IslamicBannerLoader.build(this, bannerLayout);


            titleView = findViewById(R.id.title_bar);
            recyclerView = findViewById(R.id.videolist);

            searchView = findViewById(R.id.search_view);

            app = (IslamicMyApp) getApplicationContext();

            videos = new ArrayList<>();
            // getExtras must be non-null; otherwise requireNonNull throws and the catch below
            // closes the screen. WordUtils.capitalize upper-cases the first letter of each
            // space-separated word, so "eid special" becomes "Eid Special".
            titleView.setText(WordUtils.capitalize(Objects.requireNonNull(getIntent().getExtras()).getString("title")));

            // Stores the uncapitalised title under "title" in IslamicMainActivity's shared
            // preferences; apply writes the change asynchronously.
            IslamicMainActivity.sharedPreferences.edit().putString("title"
                    , Objects.requireNonNull(getIntent().getExtras()).getString("title")).apply();

            subcategory = getIntent().getStringExtra("title");
            // When offline the activity finishes, but the search listeners below are still
            // registered before onCreate returns.
            if (isNetworkConnected()) {
                fetchVideos();

            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(this, "Check your internet connection", Toast.LENGTH_LONG).show();
                finish();

            }

            searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {

                    try {
                        // A NullPointerException here means there is no adapter yet, because the
                        // request is pending or failed, and it yields false.
                        adapter.getFilter().filter(newText);

                    } catch (NullPointerException e) {
                        return false;
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    try {
                        adapter.getFilter().filter(query);
                        searchView.hideKeyboard(searchView);

                    } catch (NullPointerException e) {
                        return false;
                    }

                    return true;
                }
            });

            searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
                @Override
                public void onSearchViewShown() {

                }

                @Override
                public void onSearchViewClosed() {

                    try {
                        adapter.refresh();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (NullPointerException | NoSuchMethodError e) {
            Toast.makeText(app, "Some error occur", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.islamicvideomenu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }


    /**
     * The adapter is rebuilt even when data is null or the JSON is bad, and the dialog is dismissed
     * in every case.
     */
    public void parsing(String data) {
        if (data != null) {
            try {

                JSONObject obj = new JSONObject(data);
                JSONArray videoArray = obj.getJSONArray("data");

                // Each entry needs video_id, video_time and video_title, and the thumbnail link is
                // preImagelink, then the id, then postImagelink. A missing key throws
                // JSONException, which ends the loop and keeps the entries added so far. The
                // placeholder step is then skipped, since it sits in the same try.
                for (int i = 0; i < videoArray.length(); i++) {

                    JSONObject j = videoArray.getJSONObject(i);

                    IslamicVideopojo video = new IslamicVideopojo(j.getString("video_id"), j.getString("video_time"), j.getString("video_title"),
                            getString(R.string.preImagelink) + j.getString("video_id") + getString(R.string.postImagelink));

                    videos.add(video);

                }


                if (IslamicMySplashActivity.betweenads != null && IslamicMySplashActivity.betweenads.size() != 0) {

                    // Insert empty placeholder items at the ad positions
                    int noOfAds = videos.size() / 8;
                    int total = videos.size() + noOfAds;
                    int i = 5;
                    // With 20 videos, placeholders land at 4 and 13, nine apart to match
                    // adItemInterval(9); fewer than five videos get none.
                    for (int u = 0; u < total; u++) {

                        if (u % 4 == 0 && (u % 8) != 0 && u != 4) {
                            i = i + 8;
                            if (i < videos.size()) {

                                positionads.add(i);
                                videos.add(i, new IslamicVideopojo("", "", "", ""));
                                i++;
                            }
                        } else if (u == 4) {
                            positionads.add(4);
                            videos.add(4, new IslamicVideopojo("", "", "", ""));
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached whether or not the response parsed, so the dialog closes here in both cases.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The layout manager and adapter are set here rather than in onCreate, so the list has no
        // adapter until a response arrives.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new IslamicRvVideoAdapter(this, videos);
        IslamicAdHelperAdapter adHelperAdapter = IslamicAdHelperAdapter.Builder.with(adapter, this)
                .adItemInterval(9)
                .build();


        // A cache as large as the item count keeps every row's view alive rather than recycling
        // it.
        recyclerView.setItemViewCacheSize(adHelperAdapter.getItemCount());
        recyclerView.setAdapter(adHelperAdapter);

        adHelperAdapter.notifyDataSetChanged();
    }

    /**
     * Address that fetchVideos posts to.
     */
    public native String url();

    /**
     * Value of the header named by auth().
     */
    public native String authkey();

    public native String auth();

    /**
     * Value sent in the field named by cat().
     */
    public native String catkey();

    public native String cat();

    /**
     * Name of the field that carries subcategory.
     */
    public native String subcat();

    @Override
    protected void onDestroy() {

        // Resets the same two IslamicMainActivity fields as onResume, before the banner is
        // destroyed.
        IslamicMainActivity.call = false;
        IslamicMainActivity.value = 0;
        IslamicBannerLifeCycle.onDestroy(bannerLayout);
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        IslamicBannerLifeCycle.onPause(bannerLayout);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        IslamicBannerLifeCycle.onResume(bannerLayout);
        IslamicMainActivity.call = false;
        IslamicMainActivity.value = 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
