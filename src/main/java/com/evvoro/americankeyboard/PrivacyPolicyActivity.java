/*
 * Opens a WebView on the privacy policy page bundled in assets and shows a progress dialog while
 * it loads.
 */
package com.evvoro.americankeyboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;

import com.cheetahl.keyboard.emoji.theme.info.R;

/**
 * Shows the privacy policy page shipped in assets. PrivacyPolicyWebClient closes progressDialog
 * once the page has loaded.
 */
public class PrivacyPolicyActivity extends Activity {

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView webView = (WebView) findViewById(R.id.webview);
        // The last two arguments make the dialog indeterminate and cancelable, so the user can
        // dismiss it with back before the page finishes.
        progressDialog = ProgressDialog.show(this, null, "Loading...", true, true);
        // The client is set before loadUrl so that it receives this page's load events.
        webView.setWebViewClient(new PrivacyPolicyWebClient(this));
        webView.loadUrl("file:///android_asset/privacy_policy.html");
    }
}
