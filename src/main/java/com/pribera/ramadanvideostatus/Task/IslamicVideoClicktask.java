/*
 * Reports a click in the background. It builds a JSON body with a fixed name and the given title
 * and type, then posts it with Volley to the URL returned by the native method adclickurl.
 * doInBackground only enqueues the request and returns, so the post completes later on Volley's
 * own threads.
 */
package com.pribera.ramadanvideostatus.Task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class IslamicVideoClicktask extends AsyncTask<Void, Void, Void> {
    private String title;
    private int type;
    private Context context;


    public IslamicVideoClicktask(String link, String title, int type, Context context) {
        this.title = title;
        this.type = type;
        this.context = context;
    }


    @Override
    protected Void doInBackground(Void... voids) {
        final JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("name", "Islamic_Video");
            jsonBody.put("title", title);
            jsonBody.put("type", type);
            // Each run builds its own request queue from the given context and stops it once the
            // report is answered, so its threads end.
            final RequestQueue requestQueue = Volley.newRequestQueue(context);
            String clickUrl = adclickurl();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, clickUrl, jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    requestQueue.stop();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                }
            });

            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    static {
        // Loads the native library when the class is first initialized, which has to happen before
        // adclickurl can be called.
        System.loadLibrary("native-lib");
    }

    /**
     * Implemented in native code; its result is used unchanged as the POST target.
     */
    public native String adclickurl();
}
