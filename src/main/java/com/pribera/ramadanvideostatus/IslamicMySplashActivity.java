/*
 * Sends one Volley GET to the address the native configurl() returns, and parses the body before
 * starting IslamicMainActivity only when a response arrives; the error listener skips parsing.
 * Both listeners stop the queue before doing anything else. parsing fills the application object,
 * the IslamicMyAdsIds singleton and the static ad lists, which other screens read after this
 * activity has finished.
 */
package com.pribera.ramadanvideostatus;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pribera.ramadanvideostatus.adhelper.IslamicMyAdsIds;
import com.pribera.ramadanvideostatus.app.IslamicMyApp;
import com.pribera.ramadanvideostatus.helper.IslamicMyUtilHelper;
import com.pribera.ramadanvideostatus.pojo.IslamicVideoImagePojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: loads the app's config from the backend into IslamicMyApp, IslamicMyAdsIds and the
 * static lists below, then opens the home screen. Without a connection, or when the request
 * fails, the home screen opens all the same.
 */
public class IslamicMySplashActivity extends AppCompatActivity {

    static {
        // Runs when the class loads, before onCreate, so configurl() has its native body; if
        // loading fails, UnsatisfiedLinkError is thrown and the class cannot be used.
        System.loadLibrary("native-lib");
    }

    /**
     * The package part of each shown category's name; IslamicMainActivity fills it.
     */
    public static List<String> categoryadappname = new ArrayList<>();
    /**
     * In-house ads shown in native-ad rows, and in-house ads shown in list placeholders.
     */
    public static List<IslamicVideoImagePojo> imagePojos = new ArrayList<>();
    public static List<IslamicVideoImagePojo> betweenads = new ArrayList<>();

    public native String configurl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This only checks for a connected network; an unreachable backend still ends in the error
        // listener.
        if (IslamicMyUtilHelper.isNetworkOn(this)) {
            fetchConfig();
        } else {
            openHome();
        }
    }

    private void fetchConfig() {
        final RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, configurl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        // The queue serves this one request, so stopping it here ends its worker
                        // threads.
                        queue.stop();
                        // Parsing comes before openHome so the ids and lists are set before the
                        // home screen is started.
                        parsing(data);
                        openHome();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                openHome();
            }
        });
        queue.add(stringRequest);
    }

    public void parsing(String data) {
        try {
            // A malformed body already throws here; the cast on the next line requires the
            // manifest's application class to be IslamicMyApp.
            JSONObject obj = new JSONObject(data);
            ((IslamicMyApp) getApplicationContext()).setData(obj.getJSONArray("data"));
            IslamicMyAdsIds ids = IslamicMyAdsIds.getInstance();
            // Each getString throws JSONException on a missing key, which ends the parse there. If
            // "fbbanner" were missing, data, appid, banner and both AdMob ids would stay set, and
            // the rest would keep their old values.
            ids.setAppId(obj.getString("appid"));
            ids.setBannerId(obj.getString("banner"));
            ids.setAdMobInter(obj.getString("admobinter"));
            ids.setAdMobNative(obj.getString("admobnative"));
            ids.setFbBanner(obj.getString("fbbanner"));
            ids.setFbInter(obj.getString("fbinter"));
            ids.setFbNative(obj.getString("fbnative"));
            ids.setUpdateUrl(obj.getString("updateurl"));
            ids.setMoreUrl(obj.getString("moreurl"));
            // Assigns new list objects rather than filling the old ones; both lists stay as they
            // were if any earlier step throws.
            imagePojos = readAds(obj.getJSONArray("imageads"));
            betweenads = readAds(obj.getJSONArray("betweenads"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one pojo per element, in array order. An empty array gives an empty list, and an
     * element lacking "image" or "package" throws, which aborts the whole parse.
     */
    private List<IslamicVideoImagePojo> readAds(JSONArray array) throws JSONException {
        List<IslamicVideoImagePojo> ads = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject ad = array.getJSONObject(i);
            ads.add(new IslamicVideoImagePojo(ad.getString("image"), ad.getString("package")));
        }
        return ads;
    }

    private void openHome() {
        startActivity(new Intent(this, IslamicMainActivity.class));
        // Removes the splash from the back stack; tests wait for isFinishing to know the launch is
        // done.
        finish();
    }
}
