/*
 * Fetches update text from a remote address and, when the answer parses into a version and at
 * least three parts, shows a dialog whose button opens a store listing. onCreate checks
 * connectivity and starts updatetask, whose background step only queues a Volley GET. The response
 * callback stores the body in response; parse then fills updateInfo and version, which the shape
 * check and popup both read. These three fields are the state shared by the callback, parse and
 * popup, so they must be set in that order.
 */
package com.pribera.ramadanvideostatus;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pribera.ramadanvideostatus.adhelper.IslamicMyAdsIds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an update dialog built from a remote response. The dialog appears only after the request
 * succeeds with an answer of the expected shape; otherwise a toast is shown and the activity
 * closes.
 */
public class IslamicAppUpdateAct extends AppCompatActivity {


    /**
     * Text after the first ':' of the first part. It stays null until parse succeeds, and that
     * null is how onResponse tells that the answer had the wrong shape.
     */
    String version;
    /**
     * Parts of the first data entry, split on four literal asterisks. Index 1 becomes the button
     * label and index 2 the package whose store page the button opens.
     */
    String[] updateInfo;
    /**
     * Raw body of the response; parse reads it, so onResponse sets it first.
     */
    String response="";

    static {
        // Loads native-lib when the class is first initialized.
        System.loadLibrary("native-lib");
    }

    /**
     * True only when an active network exists and reports itself connected; a null active network
     * counts as offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();

    }


    @SuppressLint("StaticFieldLeak")
    public class updatetask extends AsyncTask<Void, Void, Void> {

        /**
         * Only builds and queues the request, so this returns at once. Volley performs the network
         * call itself and delivers both callbacks on the main thread, which is why they can show
         * toasts and dialogs.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // The queue is stopped once its one request is answered, so its threads end.
            final RequestQueue requestQueue = Volley.newRequestQueue(IslamicAppUpdateAct.this);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, IslamicMyAdsIds.getInstance().getUpdateUrl(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String data) {
                            requestQueue.stop();
                            response = data;
                            // parse must run before popup, because popup reads updateInfo and
                            // version, which parse fills in only from an answer of that shape.
                            parse();
                            // version is checked first because parse assigns it only after
                            // updateInfo, so a non-null version means updateInfo is set. A length
                            // above 2 guarantees the indexes 1 and 2 that popup reads.
                            if (version != null && updateInfo.length > 2) {
                                popup();
                            } else {
                                Toast.makeText(IslamicAppUpdateAct.this, "Please try again", Toast.LENGTH_SHORT).show();
                                finish();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    Toast.makeText(IslamicAppUpdateAct.this, "Please try again", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            requestQueue.add(stringRequest);
            return null;
        }

        /**
         * Runs right after the request is queued and before any answer arrives, so it never sees
         * the result.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }


    public void parse() {

        try {
            JSONObject obj = new JSONObject(response);

            JSONArray dataArray = obj.getJSONArray("data");
            // Example: a first entry "v:2.0****Get it****a.b" splits into "v:2.0", "Get it" and
            // "a.b", and version then becomes "2.0".
            updateInfo = dataArray.getString(0).split("\\*\\*\\*\\*");
            // A first part without ':' leaves version null, as an answer that is not this JSON does.
            version = updateInfo[0].split(":")[1];

        } catch (JSONException | ArrayIndexOutOfBoundsException e) {
            // Failures are only logged; onResponse detects them through version still being null.
            e.printStackTrace();
        }

    }


    public void popup() {

        AlertDialog.Builder builder = new AlertDialog.Builder(IslamicAppUpdateAct.this);

        LayoutInflater inflater = LayoutInflater.from(IslamicAppUpdateAct.this);
        // Inflated with no parent because the dialog gives the layout its parent through setView
        // below.
        @SuppressLint("InflateParams") View dialoglayout = inflater.inflate(R.layout.islamicvideocustomalert, null);


        final Button button = dialoglayout.findViewById(R.id.button);
        TextView textView = dialoglayout.findViewById(R.id.textView);

        button.setText(updateInfo[1]);

        // The button does not dismiss the dialog either, so once shown it stays until the activity
        // itself goes away.
        builder.setCancelable(false);
        textView.setText(version);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String appPackageName = updateInfo[2];
                // The market scheme targets an installed store app; if no activity handles it, the
                // catch retries with the store's web address for the same package.
                final Uri uri = Uri.parse("market://details?id=" + appPackageName);
                final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(rateAppIntent);

                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });

        builder.setView(dialoglayout);
        builder.show();

        //show alert dialog
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception from the connectivity check is treated the same as having no connection.
        try {
            if (isNetworkConnected()) {
                new updatetask().execute();
            } else {
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
