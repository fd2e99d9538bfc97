/*
 * Shows the videos stored in the local favourites database in a one-column list with ad slots and
 * a search box. onResume resets two IslamicMainActivity fields and calls loadFavourites, so
 * changes made on other screens appear on return. When the splash screen has between ads,
 * loadFavourites inserts blank IslamicVideopojo placeholders at ad positions, then wraps
 * IslamicRvVideoAdapter in an ad helper with interval 9. The search view filters through adapter,
 * and closing the search or pressing back calls refresh on it. adapter stays null until the first
 * non-empty load, and the search callbacks allow for that.
 */
package com.pribera.ramadanvideostatus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.pribera.ramadanvideostatus.Adapter.IslamicAdHelperAdapter;
import com.pribera.ramadanvideostatus.Adapter.IslamicRvVideoAdapter;
import com.pribera.ramadanvideostatus.Database.IslamicVideoDatabaseitem;
import com.pribera.ramadanvideostatus.adhelper.IslamicBannerLifeCycle;
import com.pribera.ramadanvideostatus.adhelper.IslamicBannerLoader;
import com.pribera.ramadanvideostatus.helper.IslamicMyUtilHelper;
import com.pribera.ramadanvideostatus.pojo.IslamicVideopojo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class IslamicFavouriteAct extends AppCompatActivity {


    /**
     * Static placeholder indexes that outlive the activity; each rebuild appends to it and nothing
     * here clears it.
     */
    public static List<Integer> positionadsFavorite = new ArrayList<>();
    RecyclerView recyclerView;
    MaterialSearchView searchView;
    RelativeLayout bannerLayout;
    IslamicRvVideoAdapter adapter;
    List<IslamicVideopojo> videos = new ArrayList<>();
    /**
     * Database count at the last rebuild; resetting it to 0 forces a rebuild on the next non-empty
     * load.
     */
    private int lastCount = 0;
    IslamicAdHelperAdapter adHelperAdapter;

    /**
     * Runs on every resume. It rebuilds the adapter only when the database count differs from the
     * last count it saw. An empty result shows a toast and clears any list shown before.
     */
    public void loadFavourites() {
        try {
            videos = new IslamicVideoDatabaseitem(this).getAll();
            if (videos.isEmpty()) {
                Toast.makeText(this, "No video available.", Toast.LENGTH_LONG).show();
                lastCount = 0;
                recyclerView.setAdapter(null);
            } else if (lastCount != videos.size()) {
                // Set before placeholders are inserted, so the comparison is always between raw
                // database counts, never list sizes that include placeholders.
                lastCount = videos.size();

                if (IslamicMySplashActivity.betweenads != null && IslamicMySplashActivity.betweenads.size() != 0) {

                    // Insert empty placeholder items at the ad positions
                    int noOfAds = videos.size() / 8;
                    int total = videos.size() + noOfAds;
                    int i = 5;
                    // Same pattern as the other lists. With 20 favourites, placeholders go in at 4
                    // and 13, nine apart; fewer than five favourites get none.
                    for (int u = 0; u < total; u++) {

                        if (u % 4 == 0 && (u % 8) != 0 && u != 4) {
                            i = i + 8;
                            if (i < videos.size()) {

                                positionadsFavorite.add(i);
                                videos.add(i, new IslamicVideopojo("", "", "", ""));
                                i++;
                            }
                        } else if (u == 4) {
                            positionadsFavorite.add(4);
                            videos.add(4, new IslamicVideopojo("", "", "", ""));
                        }
                    }
                }

                // Each rebuild creates a new adapter and ad helper over the list that now includes
                // placeholders.
                adapter = new IslamicRvVideoAdapter(this, videos);
                adapter.notifyDataSetChanged();
                adHelperAdapter = IslamicAdHelperAdapter.Builder.with(adapter, this)
                        .adItemInterval(9)
                        .build();


                // A cache as large as the item count keeps every row's view rather than recycling
                // it.
                recyclerView.setItemViewCacheSize(adHelperAdapter.getItemCount());
                recyclerView.setAdapter(adHelperAdapter);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With search open, back only closes the search. refresh runs when the adapter's count
        // differs from the full list, which includes placeholders.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
            if (adapter != null && adapter.getItemCount() != videos.size()) {
                adapter.refresh();
            }

        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.islamicvideoactivity_fav);

            setSupportActionBar(findViewById(R.id.toolbar));
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

            bannerLayout = findViewById(R.id.rl_banner_fav);
            if (IslamicMyUtilHelper.isNetworkOn(this))
                IslamicBannerLoader.build(this, bannerLayout);


            recyclerView = findViewById(R.id.recycler_fav);

            searchView = findViewById(R.id.search_view);


            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
            recyclerView.setLayoutManager(gridLayoutManager);


            searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {

                    try {
                        // adapter is null until favourites load; the resulting
                        // NullPointerException becomes a false return instead of a crash.
                        adapter.getFilter().filter(newText);

                    } catch (NullPointerException e) {
                        return false;
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Unlike the change callback, this checks for null directly, and it hides the
                    // keyboard either way.
                    if (adapter != null) {
                        adapter.getFilter().filter(query);
                    }
                    searchView.hideKeyboard(searchView);
                    return true;
                }
            });

            searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
                @Override
                public void onSearchViewShown() {

                }

                @Override
                public void onSearchViewClosed() {

                    if (adapter != null) {
                        adapter.refresh();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "Some error occur", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.islamicvideomenu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Binds the search view to the toolbar's search item, so tapping the item opens the
        // search.
        searchView.setMenuItem(item);
        return true;
    }


    @Override
    protected void onDestroy() {

        // Resets the same IslamicMainActivity fields as onResume.
        IslamicMainActivity.call = false;
        IslamicMainActivity.value = 0;
        super.onDestroy();
        IslamicBannerLifeCycle.onDestroy(bannerLayout);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        IslamicMainActivity.call = false;
        IslamicMainActivity.value = 0;
        // Reloading on every resume also covers the first display, since onResume always follows
        // onCreate.
        loadFavourites();
        IslamicBannerLifeCycle.onResume(bannerLayout);
    }

    @Override
    protected void onPause() {
        IslamicBannerLifeCycle.onPause(bannerLayout);
        super.onPause();
    }

}
