/*
 * Follows a first run from SplashScreen through the three pages of IntrolActivity to
 * NewMainActivity, then starts the splash again and expects it to go straight to NewMainActivity.
 * startSplash runs the main looper for up to 20 s until the splash starts another activity, and
 * nextScreen reads the class that Intent targets. The two splash starts share the app's stored
 * state, and the Intro value read from AdPrefs after the last click is asserted before the second
 * start.
 */
package com.telvadex.djceksoundbrewogaudio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.AdPrefs;
import backend.AppStart;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    static String nextScreen(Intent intent) {
        // If the splash starts nothing within the time, waitForNextActivity returns null and this
        // line throws a NullPointerException, so the test fails here rather than at an assertion.
        return intent.getComponent().getClassName();
    }

    static Intent startSplash() throws InterruptedException {
        return AppStart.waitForNextActivity(Robolectric.buildActivity(SplashScreen.class).setup().get(), 20_000);
    }

    @Test
    public void firstStartWalksTheIntroToTheMainScreenAndLaterStartsSkipIt() throws Exception {
        Intent next = startSplash();
        assertEquals(IntrolActivity.class.getName(), nextScreen(next));

        IntrolActivity intro = Robolectric.buildActivity(IntrolActivity.class, next).setup().get();
        ViewPager pager = intro.findViewById(R.id.pagerIntroSlider);
        TabLayout dots = intro.findViewById(R.id.tabs);
        Button button = intro.findViewById(R.id.button);
        assertEquals(3, dots.getTabCount());
        // Only pages 0 and 1 are stepped through; the main looper is run after each click so that
        // anything the click posted has run before the pager's page is read.
        for (int page = 0; page < 2; page++) {
            assertEquals(page, dots.getSelectedTabPosition());
            assertEquals("Next", button.getText().toString());
            button.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page + 1, pager.getCurrentItem());
        }
        assertEquals(2, dots.getSelectedTabPosition());
        assertEquals(intro.getString(R.string.get_started), button.getText().toString());

        // No looper run follows this click, so the stored Intro value and the started activity
        // must already be in place when performClick returns.
        button.performClick();
        assertEquals("1", AdPrefs.getIntroValue(intro));
        assertEquals(NewMainActivity.class.getName(), nextScreen(shadowOf(intro).getNextStartedActivity()));

        assertEquals(NewMainActivity.class.getName(), nextScreen(startSplash()));
    }
}
