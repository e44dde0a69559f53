// Stand-in for Google Mobile Ads' InterstitialAd: no ad server here, so every load ends with no fill and nothing is shown.
package j3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i_2 {
    private a_2 listener;

    public i_2(Context context) {
    }

    /** No ad server is asked, so the unit id is not needed. */
    public void f(String adUnitId) {
    }

    public void d(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad: the failure reaches the listener set by the time the main thread runs it. */
    public void c(c_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.I(new com.google.android.gms.ads.d_2());
                }
            }
        });
    }

    /** Whether an ad is loaded: never, here. */
    public boolean b() {
        return false;
    }

    /** Shows the ad if one is loaded; none ever is. */
    public void i() {
    }
}
