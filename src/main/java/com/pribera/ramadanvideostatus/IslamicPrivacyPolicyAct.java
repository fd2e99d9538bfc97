/*
 * Shows the privacy policy bundled as an HTML asset in a WebView, with a close button that
 * finishes the activity; any failure during setup shows a toast and finishes instead.
 */
package com.pribera.ramadanvideostatus;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class IslamicPrivacyPolicyAct extends AppCompatActivity {

    WebView webView;
    ImageView closeButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.islamicvideoactivity_privacy);
            webView = findViewById(R.id.webview);
            closeButton =  findViewById(R.id.closepolicy);
            webView.loadUrl("file:///android_asset/islamicvideoprivacypolicy.html");
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
