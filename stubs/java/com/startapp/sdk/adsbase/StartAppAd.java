// Stand-in for StartApp's StartAppAd: no ad network here, so every showAd ends with the ad not displayed.
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    /** There is no splash ad to show here. */
    public static void disableSplash() {
    }

    public void showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(this);
    }
}
