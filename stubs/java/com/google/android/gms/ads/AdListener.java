// Stand-in for Google Mobile Ads' AdListener: every callback does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The load failed. */
    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** The ad loaded. */
    public void onAdLoaded() {
    }

    /** The ad was closed. */
    public void onAdClosed() {
    }

    /** The ad was opened. */
    public void onAdOpened() {
    }
}
