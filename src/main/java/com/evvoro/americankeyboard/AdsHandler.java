/*
 * Application subclass that, when the process starts, publishes itself through the static
 * instance, loads AppSettings, starts KeyboardSetService and begins loading one interstitial ad.
 * Activities then call it to show banners and interstitials. The single interstitialAd field is
 * shared state: showInterstitial shows it if it has loaded, otherwise replaces it with a fresh ad
 * and starts loading. A call made before the ad is ready therefore only prepares the next call.
 */
package com.evvoro.americankeyboard;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.cheetahl.keyboard.emoji.theme.info.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

public class AdsHandler extends Application {

    /**
     * Set in onCreate, which runs before any activity is created, so activities reach the ad
     * helper through this reference; it is null until then.
     */
    public static AdsHandler instance;
    private InterstitialAd interstitialAd;

    /**
     * Builds a new interstitial from the ad unit id in string resources and attaches
     * InterstitialReloadListener. It stores the ad in the field as well as returning it.
     */
    private InterstitialAd createInterstitial() {
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.full_screen));
        this.interstitialAd.setAdListener(new InterstitialReloadListener(this));
        return this.interstitialAd;
    }

    /**
     * Requires interstitialAd to be non-null; every caller creates it first.
     */
    final void loadInterstitial() {
        this.interstitialAd.loadAd();

    }

    /**
     * Adds a new banner to the container on each call, even with no network. Offline, the
     * container is hidden and the banner never loads.
     */
    public void showBanner(LinearLayout adView) {
        AdView banner = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        adView.addView(banner);

        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
            banner.loadAd();
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void showInterstitial() {
        try {
            if (interstitialAd != null) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    interstitialAd = createInterstitial();
                    loadInterstitial();
                }
            } else {
                interstitialAd = createInterstitial();
                loadInterstitial();
            }
        } catch (Exception e) {
            Log.e("adshandler", e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppSettings.loadSettings(this);
        startService(new Intent(this, KeyboardSetService.class));
        this.interstitialAd = createInterstitial();
        loadInterstitial();
    }

}
