/*
 * Builds the home screen: a two-column grid of video categories read from the application's JSON
 * data, with full-width ad rows mixed in, plus a navigation drawer, a banner ad and a prompt for
 * notification-listener access. onCreate sets up the banner, the dialog, permissions and ads, then
 * runs loadCategories to fill the static itemsList and adPositions before the adapter and span
 * lookup are built, so the grid starts with finished lists. The JSON keys for each category come
 * from native methods. getAddCustomAds copies the file list of a hidden folder on external storage
 * into two parallel static lists. Back presses close the drawer or end in a rate dialog whose
 * refusal closes the whole task.
 */
package com.pribera.ramadanvideostatus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.pribera.ramadanvideostatus.Adapter.IslamicRvAlbumsAdapter;
import com.pribera.ramadanvideostatus.adhelper.IslamicBannerLifeCycle;
import com.pribera.ramadanvideostatus.adhelper.IslamicBannerLoader;
import com.pribera.ramadanvideostatus.adhelper.IslamicMyAdsIds;
import com.pribera.ramadanvideostatus.app.IslamicMyApp;
import com.pribera.ramadanvideostatus.helper.IslamicMyUtilHelper;
import com.pribera.ramadanvideostatus.pojo.IslamicVideoCategorypojo;
import com.pribera.ramadanvideostatus.service.IslamicVideoNotificationService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class IslamicMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    
    
    static {
        // Runs once when the class initializes; the four native methods below need the library
        // loaded before any call, and a missing library makes loading throw UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }
    
    /**
     * Its result is used as the JSON key for a category's id in loadCategories.
     */
    public native String stringcatid();
    
    public native String stringcatname();
    
    public native String stringimageurl();
    
    /**
     * Its result is the key of the field that decides whether a category is listed; the same value
     * is stored as the category's fourth field.
     */
    public native String ads();
    
     
    /**
     * Static, so it outlives any one instance; onCreate clears it before refilling. Real
     * categories and blank placeholder entries for ad rows share this list, in display order.
     */
    public static List<IslamicVideoCategorypojo> itemsList = new ArrayList<>();
    public static SharedPreferences sharedPreferences;
    private AlertDialog notificationAccessDialog;
    public static boolean call = false;
    /**
     * call and value are shared static flags that this screen resets to false and 0 on every
     * resume and on destroy.
     */
    public static int value = 0;
    /**
     * Computed once, when the class loads.
     */
    public static String customads = Environment.getExternalStorageDirectory() + "/appovideostatus" + "/" + ".customads";
    /**
     * customadimagepaths and customadimages stay index-aligned: entry i of each is the absolute
     * path and the bare file name of the same file.
     */
    public static List<String> customadimagepaths = new ArrayList<>();
    public static List<String> customadimages = new ArrayList<>();
    /**
     * After the first ad row, one more ad row follows every this many categories.
     */
    private int itemsPerAdBlock = 10;
    /**
     * Returns the pixel size of 1 dp, rounded; a density of 2.75 gives Math.round(2.75) = 3 px. It
     * sets the grid spacing.
     */
    private int dpToPx() {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, r.getDisplayMetrics()));
    }

    IslamicMyApp app;

    RecyclerView recyclerMain;
    RelativeLayout bannerLayout;
    /**
     * Adapter positions of the ad rows in itemsList, filled by loadCategories and passed to the
     * adapter.
     */
    List<Integer> adPositions=new ArrayList<>();

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a NullPointerException is caught here; it shows a toast and closes the screen.
        try {
            setContentView(R.layout.islamicvideoactivity_main);
            sharedPreferences=getSharedPreferences("Defaults",MODE_PRIVATE);

            bannerLayout=findViewById(R.id.rl_banner_main);
            // The banner is built only when a network is available, but bannerLayout is always set
            // so the lifecycle calls below receive the view.
            if (IslamicMyUtilHelper.isNetworkOn(this)) IslamicBannerLoader.build(this,bannerLayout);
            app= (IslamicMyApp) getApplicationContext();
            AlertDialog.Builder dialog=new AlertDialog.Builder(this);
            View notif_lay=getLayoutInflater().inflate(R.layout.islamicvideo_notification,null);
            dialog.setView(notif_lay);
            // Not cancelable, so only the two buttons close the dialog.
            dialog.setCancelable(false);
            Button btn_notification_alert_allow=notif_lay.findViewById(R.id.btn_notification_alert_allow);
            Button btn_notification_alert_cancel=notif_lay.findViewById(R.id.btn_notification_alert_cancel);
            TextView tv_notification_alert_text=notif_lay.findViewById(R.id.tv_notification_alert_text);
            tv_notification_alert_text.setText(getString(R.string.app_name)+" "+getString(R.string.notification_dialog));

            btn_notification_alert_allow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notificationAccessDialog.dismiss();
                    // Opens the system page for notification-listener access;
                    // checkNotificationAccess checks the outcome when the screen resumes.
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                }
            });

            btn_notification_alert_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notificationAccessDialog.dismiss();
                }
            });
            // Created here but shown only from checkNotificationAccess, which onResume calls after
            // onCreate, so the field is set before the buttons can use it.
            notificationAccessDialog=dialog.create();

            // The result arrives in onRequestPermissionsResult under request code 1.
            checkPermissions(this);
            MobileAds.initialize(getApplicationContext(), IslamicMyAdsIds.getInstance().getAppId());
            // Runs at once; if storage access is not granted yet, it runs again after the grant.
            getAddCustomAds();
            Toolbar toolbar = findViewById(R.id.toolbar1);
            setSupportActionBar(toolbar);
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            recyclerMain=findViewById(R.id.recycler_main);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // The list is static, so without this a second instance would append a duplicate set
            // of categories.
            itemsList.clear();

                loadCategories();

            IslamicRvAlbumsAdapter adapter=new IslamicRvAlbumsAdapter(this, itemsList,adPositions);
            GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);
            // Ad rows take both columns; every category cell takes one.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Set the span size for the ad view to the full span count
                    return (adapter.getItemViewType(position) == IslamicRvAlbumsAdapter.TYPE_AD) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
            recyclerMain.setLayoutManager(gridLayoutManager);
            // Spacing is 1 dp in pixels, with outer edges included.
            recyclerMain.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(), true));
            recyclerMain.setItemAnimator(new DefaultItemAnimator());
            // Sized to the item count at this point, after loadCategories has added categories and
            // ad rows.
            recyclerMain.setItemViewCacheSize(adapter.getItemCount());
            recyclerMain.setAdapter(adapter);
        }catch (NullPointerException e){
            Toast.makeText(app, "Check your connection", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    private void loadCategories() {
        // With no data, both lists stay empty and the grid shows nothing.
        if (app.getData()!=null){
            // item_appear_count1 counts toward the first ad after 2 categories, item_appear_count2
            // toward later ads every itemsPerAdBlock categories, and total_count tracks list
            // positions. Trace: categories fill 0 and 1, total_count is 2, and the first ad goes
            // at 2 without counting itself; the next ten categories fill 3 to 12, then
            // ++total_count puts the next ad at 13, then the next at 24.
            int item_appear_count1=0,item_appear_count2=0,total_count=0;
            boolean isStart=true;
        for (int i = 0; i < app.getData().length(); i++) {
          // Load ad every nth item

            try {

                JSONObject json=app.getData().getJSONObject(i);
                // Entries with any other value are skipped and do not count toward ad spacing; a
                // missing key throws JSONException and skips the entry through the catch below.
                if (json.getString(ads()).equals("yes")||json.getString(ads()).equals("null")){
                    itemsList.add(new IslamicVideoCategorypojo(json.getString(stringcatid()), json.getString(stringcatname()), json.getString(stringimageurl()), json.getString(ads())));
                    // The name is split on the literal "**" and the last part, trimmed, is
                    // appended to IslamicMySplashActivity.categoryadappname; a name without "**"
                    // is used whole. That list gets "" for each ad row, so it stays index-aligned
                    // with itemsList.
                    String[] split = (json.getString(stringcatname()).split(Pattern.quote("**")));
                    IslamicMySplashActivity.categoryadappname.add(split[split.length-1].trim());
                item_appear_count1++;
                item_appear_count2++;
                total_count++;
                if (isStart) {
                    if (item_appear_count1 == 2) {
                        item_appear_count1 = 0;
                        item_appear_count2 = 0;
                        adPositions.add(total_count);
                        // A category with all empty fields stands for the ad row at this position.
                        itemsList.add(new IslamicVideoCategorypojo("", "", "", ""));
                        IslamicMySplashActivity.categoryadappname.add("");
                        isStart=false;
                    }
                } else {
                    if (item_appear_count2 == itemsPerAdBlock) {
                        adPositions.add(++total_count);
                        item_appear_count2 = 0;
                        itemsList.add(new IslamicVideoCategorypojo("", "", "", ""));
                        IslamicMySplashActivity.categoryadappname.add("");
                    }
                }
            }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        }
    }


    public void simpleAlert(View view) {
    }

        /**
         * getEnabledListenerPackages lists the packages holding listener access. Without it the
         * dialog is shown; with it the notification service is started. Since onResume calls this,
         * it runs again after returning from settings.
         */
        public void checkNotificationAccess(){
          if (!NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName()))
               notificationAccessDialog.show();
          else startService(new Intent(this, IslamicVideoNotificationService.class));
    }




    public void checkPermissions(Activity activity) {
        // Only the storage permission is checked, but the request also asks for network state; the
        // grant check reads only the first result.
        boolean permission = (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!permission) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE}, 1);
        }
    }

    /**
     * Static, so it can be called without an instance; both lists are cleared first so repeated
     * calls do not duplicate entries.
     */
    public static void getAddCustomAds() {

        try {
            customadimagepaths.clear();
            customadimages.clear();

            String appFolder = Environment.getExternalStorageDirectory() + "/appovideostatus";
            File appDir = new File(appFolder);
            File customAdsDir = new File(customads);
            // mkdir creates only one level, so the app folder is made before the hidden folder
            // inside it.
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            if (!customAdsDir.exists()) {
                customAdsDir.mkdir();
            }
            if (customAdsDir.isDirectory()) {

                // listFiles returns null on an I/O error; the resulting NullPointerException is
                // caught below and the lists stay empty.
                File[] fileList = customAdsDir.listFiles();
                if (fileList.length > 0) {

                    for (File file : fileList) {
                        customadimagepaths.add(file.getAbsolutePath());
                        // The last path segment is the bare file name.
                        String[] nameParts=file.getAbsolutePath().split(Pattern.quote("/"));
                        customadimages.add(nameParts[nameParts.length-1]);

                    }
                }
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // With the drawer closed, back never leaves directly; the choices in the rate dialog
            // decide.
            rateDialog();
        }

    }


    @Override
    protected void onDestroy() {
        call = false;
        value = 0;
        IslamicBannerLifeCycle.onDestroy(bannerLayout);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        IslamicBannerLifeCycle.onPause(bannerLayout);
        super.onPause();
    }

    @Override

    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        // Each drawer item opens another screen, a share sheet or the store page; the drawer is
        // closed afterwards and true marks the item as handled.
        if (id == R.id.nav_privacy) {
            intent = new Intent(IslamicMainActivity.this, IslamicPrivacyPolicyAct.class);
            startActivity(intent);
        } else if (id == R.id.nav_camera) {

            intent = new Intent(IslamicMainActivity.this, IslamicFavouriteAct.class);
            startActivity(intent);
        } else if (id == R.id.nav_gallery) {
            intent = new Intent(IslamicMainActivity.this, IslamicDownloadedVid.class);
            startActivity(intent);
        } else if (id == R.id.nav_share) {

            try {
                Resources res = getResources();
                // The app name is looked up by resource name at runtime.
                CharSequence appName =
                        res.getText(res.getIdentifier("app_name", "string", getPackageName()));

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Download Islamic Video Status App on Play Store : " + appName + "\nat:\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            } catch (Exception e) {
                Toast.makeText(app, "Unable to share app right now", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.nav_more) {

            intent = new Intent(IslamicMainActivity.this, IslamicMoreAppAct.class);
            startActivity(intent);
        } else if (id == R.id.nav_send) {
            try {
                // The market URI needs a store app; when none can handle it, the web page for the
                // same package opens instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }

        }


        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

    public void rateDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage("Thanks for using the application. If You Like " + getString(R.string.app_name) + " App Please Rate Us! " + "Your feedback is important for us!");
        alertDialog.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        alertDialog.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Stops the notification service and finishes every activity in this task; the
                    // catch path does the same.
                    stopService(new Intent(IslamicMainActivity.this, IslamicVideoNotificationService.class));
                    finishAffinity();

                } catch (Exception e) {
                    stopService(new Intent(IslamicMainActivity.this, IslamicVideoNotificationService.class));
                    finishAffinity();
                }
            }
        });
        alertDialog.create();
        alertDialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty result array means the request was interrupted, so nothing happens.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission accepted", Toast.LENGTH_LONG).show();
                    // The folders and custom ad lists are built again now that storage can be written.
                    getAddCustomAds();
                }
                return;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IslamicBannerLifeCycle.onResume(bannerLayout);
        call = false;
        value = 0;
        // Asks for listener access each time the home screen returns, until it is granted.
        checkNotificationAccess();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Adds spacing around grid cells so that outer and inner gaps come out equal. With spanCount
     * 2, spacing 3 and edges included, integer division gives column 0 left 3 and right 1 and
     * column 1 left 2 and right 3, so the middle gap is 1 + 2 = 3 like the outer edges.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view); // item position
            // The column is the cell's span index, so full-width ad rows don't shift the cells after
            // them.
            int column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex(); // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first spanCount positions get top spacing; each cell below is spaced by
                // the bottom spacing of the cell above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, column 0 gets left 0 and right 3 - 3/2 = 2 and column 1 gets left
                // 1 and right 0 (spacing 3), so only the inner gap of 3 remains; rows after the
                // first get top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}
