// Stand-in for Google Mobile Ads' InterstitialAd: no ad server here, so every load ends with no fill and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** No ad server is asked, so the unit id is not needed. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: the failure reaches the listener set by the time the main thread runs it. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(new LoadAdError());
                }
            }
        });
    }

    /** Whether an ad is loaded: never, here. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad if one is loaded; none ever is. */
    public void show() {
    }
}
