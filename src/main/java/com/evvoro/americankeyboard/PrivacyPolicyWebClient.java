/*
 * WebView client for PrivacyPolicyActivity. It dismisses the activity's progress dialog when a
 * page finishes and shows load errors as a toast. It keeps http and https links inside the WebView
 * and hands any other scheme to an external app.
 */
package com.evvoro.americankeyboard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class PrivacyPolicyWebClient extends WebViewClient {

    private final PrivacyPolicyActivity activity;

    PrivacyPolicyWebClient(PrivacyPolicyActivity privacyActivity) {
        this.activity = privacyActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Checked because onPageFinished can run more than once, for several pages or redirects.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {

        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            // Returning false lets the WebView load the link itself.
            return false;
        }

        // Otherwise allow the OS to handle it; with no app for the scheme the page stays as it is
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        return true;
    }

}
