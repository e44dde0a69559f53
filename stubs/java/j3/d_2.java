// Stand-in for Google Mobile Ads' AdSize: only the adaptive banner width, in dp.
package j3;

import android.content.Context;

public class d_2 {
    final int width;

    private d_2(int width) {
        this.width = width;
    }

    public static d_2 a(Context context, int width) {
        return new d_2(width);
    }
}
