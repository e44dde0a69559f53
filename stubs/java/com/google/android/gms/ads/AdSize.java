// Stand-in for Google Mobile Ads' AdSize: only the adaptive banner width, in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
