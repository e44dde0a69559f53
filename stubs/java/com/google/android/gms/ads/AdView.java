// Stand-in for Google Mobile Ads' AdView: no ad server here, so it shows a placeholder strip and every load ends with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }

    /** No ad server is asked: the strip only shows which unit it stands for. */
    public void setAdUnitId(String adUnitId) {
        setText("Ad " + adUnitId);
    }

    public void setAdSize(AdSize size) {
        // Only a minimum width, converted from dp to pixels, is set; the real AdView also takes
        // its height from the ad size.
        setMinimumWidth((int) (size.width * getResources().getDisplayMetrics().density));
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
}
