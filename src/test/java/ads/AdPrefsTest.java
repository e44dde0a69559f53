/*
 * Tests AdPrefs counters stored in shared preferences. It seeds both preference files with a stale
 * "waktu" value and a count of 7 under "nilai". It then expects both counts to read 0, to restart
 * at 1 when added to, and to grow separately.
 */
package ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)

public class AdPrefsTest {

    @Test
    public void countsFromAnotherDayReadAsZeroAndRestartFromOne() {
        Context ctx = RuntimeEnvironment.getApplication();
        // commit writes to the preference files before returning, so the reads below see the
        // seeded values.
        for (String file : new String[] {AdPrefs.interstitialPrefsName, AdPrefs.interstitialPrefsKey}) {
            ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                    .putString("waktu", "20000101").putString("nilai", "7").commit();
        }
        // The counts are compared as strings, because AdPrefs returns them as text.
        assertEquals("0", AdPrefs.getBannerCount(ctx));
        assertEquals("0", AdPrefs.getInterstitialCount(ctx));

        AdPrefs.addBannerCount(ctx, "1");
        AdPrefs.addInterstitialCount(ctx, "1");
        assertEquals("1", AdPrefs.getBannerCount(ctx));
        assertEquals("1", AdPrefs.getInterstitialCount(ctx));

        AdPrefs.addBannerCount(ctx, "1");
        // Only the banner count was added to, so it reaches 2 while the interstitial count stays
        // 1, which shows the two counts are kept apart.
        assertEquals("2", AdPrefs.getBannerCount(ctx));
        assertEquals("1", AdPrefs.getInterstitialCount(ctx));
    }
}
