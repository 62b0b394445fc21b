/*
 * Stand-in for the ad SDK's InterstitialAd (the real SDK is an ad service and is not rebuilt
 * here): every request loads a blank ad at once, so isLoaded() is true after loadAd and the
 * listener hears onAdLoaded afterwards on the main thread. show() opens and closes it straight
 * away: the listener hears onAdOpened, then onAdClosed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (adListener == null) return;
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
