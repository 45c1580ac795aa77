package com.evvoro.americankeyboard;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;

/**
 * Interstitial listener: once the ad is closed the next one starts loading.
 */
class InterstitialReloadListener implements InterstitialAdListener {
    final AdsHandler handler;

    InterstitialReloadListener(AdsHandler adsHandler) {
        this.handler = adsHandler;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        this.handler.loadInterstitial();
    }
}
