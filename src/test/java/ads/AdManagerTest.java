package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)

public class AdManagerTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final String bannerLimit = AppConstants.bannerLimit;
    private final String interstitialLimit = AppConstants.interstitialLimit;

    @After
    public void restoreLimits() {
        AppConstants.bannerLimit = bannerLimit;
        AppConstants.interstitialLimit = interstitialLimit;
    }

    private void disconnect() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void interstitialEndsWithAdsHiddenAndEqualizerShownInEveryMode() {
        String[][] modes = {{"admob", "0"}, {"startapp", "1"}, {"free", "1"}};
        for (String[] mode : modes) {
            AdPrefs.saveAdConfig(ctx, "b", "i", "s", mode[0]);
            LinearLayout lvads = new LinearLayout(ctx);
            FrameLayout eqFrame = new FrameLayout(ctx);
            eqFrame.setVisibility(View.GONE);

            AdManager.showInterstitial("unit", ctx, lvads, eqFrame);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(mode[0], View.GONE, lvads.getVisibility());
            assertEquals(mode[0], View.VISIBLE, eqFrame.getVisibility());
            // admob counts only a loaded ad; startapp counts the attempt
            assertEquals(mode[0], mode[1], AdPrefs.getInterstitialCount(ctx));
        }
    }

    @Test
    public void interstitialStopsAtTodaysLimit() {
        AppConstants.interstitialLimit = "1";
        AdPrefs.addInterstitialCount(ctx, "1");
        AdPrefs.saveAdConfig(ctx, "b", "i", "s", "free");
        LinearLayout lvads = new LinearLayout(ctx);
        FrameLayout eqFrame = new FrameLayout(ctx);
        eqFrame.setVisibility(View.GONE);

        AdManager.showInterstitial("unit", ctx, lvads, eqFrame);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, lvads.getVisibility());
        assertEquals(View.GONE, eqFrame.getVisibility());
    }

    @Test
    public void withoutNetworkOnlyAToastIsShownUntilTheLimit() {
        disconnect();
        FrameLayout adLayout = new FrameLayout(ctx);
        AdManager.initBanner("unit", null, adLayout, ctx);
        assertEquals("Koneksi Labil", ShadowToast.getTextOfLatestToast());
        assertEquals(0, adLayout.getChildCount());

        ShadowToast.reset();
        AppConstants.bannerLimit = "1";
        AdPrefs.addBannerCount(ctx, "1");
        AdManager.initBanner("unit", null, adLayout, ctx);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
