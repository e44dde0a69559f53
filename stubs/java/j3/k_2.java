// Stand-in for Google Mobile Ads' MobileAds: there is no ad SDK here, so initialisation only reports that it finished.
package j3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class k_2 {

    /** Reports completion once, on the main thread, after this call returns. */
    public static void a(Context context, final p3.c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new p3.b_2());
            }
        });
    }

    /** The request configuration has nothing to change when no ad server is asked. */
    public static void b(n_2 configuration) {
    }
}
