// Stand-in for Google Mobile Ads' MobileAds: there is no ad SDK here, so initialisation only reports that it finished.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** Reports completion once, on the main thread, after this call returns. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    /** The request configuration has nothing to change when no ad server is asked. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
