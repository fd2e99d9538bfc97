/*
 * Keeps a JSONArray that other components can share through getData and setData, and on start
 * calls AudienceNetworkInitializeHelper.initialize with the application context.
 */
package com.pribera.ramadanvideostatus.app;

import android.app.Application;

import com.pribera.ramadanvideostatus.adhelper.AudienceNetworkInitializeHelper;

import org.json.JSONArray;

public class IslamicMyApp extends Application {
    JSONArray data;

    public JSONArray getData() {
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AudienceNetworkInitializeHelper.initialize(getApplicationContext());
    }
}
