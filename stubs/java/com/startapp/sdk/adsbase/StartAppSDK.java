// Stand-in for the StartApp SDK entry point: no ad network here, so its settings have nothing to act on.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId) {
    }

    public static void setUserConsent(Context context, String type, long timestamp, boolean enabled) {
    }

    public static void enableReturnAds(boolean enabled) {
    }
}
