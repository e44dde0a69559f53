/*
 * Robolectric tests of how the app's ad layer reacts to the stored ad configuration, connectivity
 * and daily limits. Each test writes the ad settings through AdPrefs, starts NewMainActivity,
 * drains the main looper with idle(), and then checks the banner container, the interstitial count
 * and which equalizer views are visible. Opening the equalizer tab is the trigger for an
 * interstitial, so assertNoAdShown runs that step itself. Because the tests change the static
 * AppConstants limits, they are copied when the test is built and put back after each test.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.startapp.sdk.ads.banner.Banner;
import com.telvadex.djceksoundbrewogaudio.MyApplication;
import com.telvadex.djceksoundbrewogaudio.NewMainActivity;
import com.telvadex.djceksoundbrewogaudio.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * JUnit makes a new instance for every test, so these initialisers capture the limits as they
     * stand before that test changes them.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final String bannerLimit = AppConstants.bannerLimit;
    private final String interstitialLimit = AppConstants.interstitialLimit;

    @After
    public void restoreLimits() {
        // The limits are static, so without this a lowered limit would leak into every later test
        // in the same JVM.
        AppConstants.bannerLimit = bannerLimit;
        AppConstants.interstitialLimit = interstitialLimit;
    }

    static void idle() {
        // Runs every task already posted to the main looper, such as SDK callbacks and fragment
        // transactions, so the asserts see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static NewMainActivity startMain() {
        // setup() takes the activity through create, start and resume before the posted work is
        // drained.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Taps the equalizer tab of the bottom bar. */
    static void openEqualizer(NewMainActivity main) {
        ((ViewGroup) main.findViewById(R.id.smoothBottomBar)).getChildAt(3).performClick();
        // Index 3 is the equalizer tab. The click is handled through posted work, so the looper
        // must be drained before any view is checked.
        idle();
    }

    @Test
    public void appStartsThroughMyApplication() {
        assertTrue(ctx instanceof MyApplication);
        ConsentInformation consent = ConsentInformation.getInstance(ctx);
        // Resetting to UNKNOWN first means the check below can pass only if something run during
        // idle() sets the status.
        consent.setConsentStatus(ConsentStatus.UNKNOWN);
        idle();
        // set when the ads SDK reports its start
        assertEquals(ConsentStatus.PERSONALIZED, consent.getConsentStatus());
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void mainScreenBannerFollowsTheStoredNetwork() {
        // Each mode starts a fresh activity, because the banner is chosen when the activity
        // starts. "other" checks that any value other than admob or free falls through to the
        // startapp banner.
        for (String mode : new String[] {"admob", "startapp", "other", "free"}) {
            AdPrefs.saveAdConfig(ctx, "banner-unit", "interstitial-unit", "s", mode);
            FrameLayout banner = startMain().findViewById(R.id.ad_view_container);
            if (mode.equals("free")) {
                assertEquals(0, banner.getChildCount());
            } else if (mode.equals("admob")) {
                assertTrue(banner.getChildAt(0) instanceof AdView);
                assertEquals("Ad banner-unit", ((TextView) banner.getChildAt(0)).getText().toString());
            } else {
                assertTrue(mode, banner.getChildAt(0) instanceof Banner);
            }
        }
    }

    @Test
    public void equalizerTabShowsTheEqualizerAfterTheInterstitialInEveryMode() {
        // One activity is reused, so the expected counts build on each other: admob adds 0,
        // startapp raises it to "1", and free adds nothing, leaving "1".
        NewMainActivity main = startMain();
        // admob counts only a loaded ad (none here); startapp counts the attempt
        String[][] modes = {{"admob", "0"}, {"startapp", "1"}, {"free", "1"}};
        for (String[] mode : modes) {
            AdPrefs.saveAdConfig(ctx, "b", "i", "s", mode[0]);
            openEqualizer(main);
            // GONE for lvads together with a shown eqFrame means the interstitial step finished,
            // or was skipped, and then handed over to the equalizer.
            assertEquals(mode[0], View.GONE, main.findViewById(R.id.lvads).getVisibility());
            assertEquals(mode[0], View.VISIBLE, main.findViewById(R.id.eqFrame).getVisibility());
            // The count is stored and compared as a String, not a number.
            assertEquals(mode[0], mode[1], AdPrefs.getInterstitialCount(ctx));
        }
    }

    static void assertNoAdShown(NewMainActivity main) {
        // The count is read before the tab is opened, so the final check proves that opening the
        // equalizer requested no interstitial.
        String interstitials = AdPrefs.getInterstitialCount(main);
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.ad_view_container)).getChildCount());
        openEqualizer(main);
        // lvads stays VISIBLE here, unlike the GONE seen after a normal interstitial pass.
        assertEquals(View.VISIBLE, main.findViewById(R.id.lvads).getVisibility());
        assertEquals(interstitials, AdPrefs.getInterstitialCount(main));
    }

    @Test
    public void withoutNetworkOnlyAToastShowsAndNoAdIsRequested() {
        AdPrefs.saveAdConfig(ctx, "b", "i", "s", "startapp");
        // Clearing the active network before the activity starts makes its connectivity check fail
        // from the first frame.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NewMainActivity main = startMain();
        assertTrue(ShadowToast.showedToast("Koneksi Labil"));
        assertNoAdShown(main);
    }

    @Test
    public void bannerAndInterstitialStopAtTodaysLimit() {
        AppConstants.bannerLimit = "1";
        AppConstants.interstitialLimit = "1";
        // Today's counts already equal the limit of 1, so both ad kinds are at their cap before
        // the activity starts.
        AdPrefs.addBannerCount(ctx, "1");
        AdPrefs.addInterstitialCount(ctx, "1");
        AdPrefs.saveAdConfig(ctx, "b", "i", "s", "startapp");
        NewMainActivity main = startMain();
        assertNoAdShown(main);
        // No toast shows that the ads were left out because of the limits and not because of a
        // connectivity failure.
        assertFalse(ShadowToast.showedToast("Koneksi Labil"));
    }
}
