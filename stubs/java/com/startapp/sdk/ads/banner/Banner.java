// Stand-in for StartApp's Banner: no ad network here, so it is a placeholder strip.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {

    public Banner(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }
}
