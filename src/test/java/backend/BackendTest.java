/*
 * Robolectric tests of the app against a local BackendServer. The splash screen must store the ad
 * settings and move on after at least 3 s, the online tab must list the backend's songs and load a
 * tapped song's cover, and both screens must report the lost connection when no server runs.
 * Answers from Volley and the image loader arrive on the main looper, so waitFor drains it until a
 * condition holds or 20 s of wall time pass. Each test stops its server in a finally block, so a
 * failed assert leaves no server running into the next test.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvadex.djceksoundbrewogaudio.NewMainActivity;
import com.telvadex.djceksoundbrewogaudio.R;
import com.telvadex.djceksoundbrewogaudio.SplashScreen;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import ads.AdPrefs;
import app.music.MusicFragment2;
import app.resources.drawable.MusicPlayer;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        MusicPlayer.instance = null;
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Idles the main looper, where Volley's and the image loader's answers arrive, until done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, because the network work runs on real threads.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static Intent startSplash() throws InterruptedException {
        long start = System.currentTimeMillis();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // This blocks for up to 20 s until the splash starts its next activity, and gives back
        // that intent.
        Intent next = AppStart.waitForNextActivity(splash, 20_000);
        assertNotNull(next);
        // The splash must stay on screen for at least 3000 ms, even when the backend answers at
        // once.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        return next;
    }

    /** A backend that serves only the given file under audio/. */
    BackendServer serve(String name, String json) throws Exception {
        // Each call gets a new temporary folder, with only audio/<name> inside, as the server's
        // data root.
        File data = folder.newFolder();
        new File(data, "audio").mkdir();
        Files.write(new File(data, "audio/" + name).toPath(), json.getBytes());
        return BackendServer.start(data);
    }

    static String rowTitle(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.song_title)).getText().toString();
    }

    @Test
    public void splashStoresTheBackendsAdSettingsAndGoesOn() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.DATA);
        try {
            startSplash();
            Context app = RuntimeEnvironment.getApplication();
            assertEquals("admob-banner-unit", AdPrefs.getAdConfig(app, "banner"));
            // The keys, including "intersial", are the ones the splash stores.
            assertEquals("admob-interstitial-unit", AdPrefs.getAdConfig(app, "intersial"));
            assertEquals("startapp-app-id", AdPrefs.getAdConfig(app, "startapp"));
            assertEquals("admob", AdPrefs.getAdConfig(app, "actived"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void onlineTabListsTheBackendsSongsAndShowsATappedSongsCover() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.DATA);
        try {
            NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
            ListView list = main.findViewById(R.id.musicList);
            waitFor(() -> list.getChildCount() == 3);
            assertEquals("Midnight Drive", rowTitle(list, 0));
            assertEquals("Bass Horizon", rowTitle(list, 1));
            assertEquals("Sound Check", rowTitle(list, 2));

            String cover = "https://files.example/audio/covers/online2.png";
            // Clearing the set first means the wait below can only be met by the load that this
            // tap starts.
            MusicFragment2.LoadingListener.loadedImageUris.clear();
            list.getChildAt(1).performClick();
            assertEquals("Bass Horizon", ((TextView) main.findViewById(R.id.text_songName)).getText().toString());
            // the cover was fetched from the backend and decoded
            waitFor(() -> MusicFragment2.LoadingListener.loadedImageUris.contains(cover));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void withTheServerDownSplashAndOnlineTabSayNotConnections() throws Exception {
        startSplash();
        assertEquals("Not Connections", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor(() -> ShadowToast.showedToast("Not Connections"));
        ListView list = main.findViewById(R.id.musicList);
        // The adapter stays empty, and the player panel stays hidden, because no song was ever
        // chosen.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.sliding_layout).getVisibility());
    }

    @Test
    public void splashGoesOnWhenAnAdEntryLacksAKey() throws Exception {
        BackendServer backend = serve("ads.json", "{\"adsparse\": [{\"id\": \"1\"}]}");
        try {
            // The test passes only if the splash still starts its next activity despite the entry
            // with only an id.
            startSplash();
        } finally {
            backend.stop();
        }
    }

    @Test
    public void onlineSongsOfUnknownLengthPlayAndCountTheirTime() throws Exception {
        BackendServer backend = serve("musicv2.json", "{\"music\": ["
                + "{\"title\": \"No Length\", \"source\": \"https://files.example/a.wav\", \"duration\": \"\"},"
                + "{\"title\": \"Zero Length\", \"source\": \"https://files.example/b.wav\", \"duration\": \"0\"}]}");
        try {
            NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
            ListView list = main.findViewById(R.id.musicList);
            waitFor(() -> list.getChildCount() == 2);
            list.getChildAt(0).performClick();
            assertEquals("No Length", ((TextView) main.findViewById(R.id.text_songName)).getText().toString());

            list.getChildAt(1).performClick();
            // 1500 ms of playback shows as 00:01, because the elapsed time is rounded down to
            // whole seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals("00:01", ((TextView) main.findViewById(R.id.slidepanel_time_progress)).getText().toString());
            // A stored duration of "0" gives no total, so the line bar stays at 0 while the time
            // label still counts.
            assertEquals(0, ((ProgressBar) main.findViewById(R.id.lineProgress)).getProgress());
        } finally {
            backend.stop();
        }
    }
}
