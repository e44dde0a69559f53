/*
 * Robolectric tests of the song tabs in NewMainActivity and their sliding player panel. They cover
 * the list rows, their playing or paused marks, play, pause, next and previous, seeking with the
 * slider, moving on to the next song, the SD-card filter and search. Tab 1 lists bundled assets,
 * and tab 2 queries a fake media store that is set up as a content provider. Loading runs off the
 * main thread, so waitFor both sleeps and advances the main looper's clock. Advancing the clock
 * also moves playback on, which is why progress is read back from the slider and not assumed.
 */
package app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvadex.djceksoundbrewogaudio.NewMainActivity;
import com.telvadex.djceksoundbrewogaudio.R;
import com.telvadex.djceksoundbrewogaudio.widgets.Slider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.resources.drawable.MusicPlayer;
import app.resources.drawable.Song;
import music.MusicCallback;
import music.MusicLoader;
import playback.ResourceValues;

@RunWith(RobolectricTestRunner.class)
public class PlayerTabsTest {

    /** The device's media store: _ID, ARTIST, TITLE, DATA, DISPLAY_NAME, DURATION (ms). */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row values are positional, so the loader is assumed to ask for exactly these six
            // columns in this order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // 101000 ms and 100999 ms sit on either side of the 100 s cut-off the SD-card test
            // expects: 101 s is listed and 100.999 s is not.
            cursor.addRow(new Object[] {"1", "Sd Crew", "Long Enough", "/sdcard/Music/a.mp3", "a.mp3", "101000"});
            cursor.addRow(new Object[] {"2", "Sd Crew", "Too Short", "/sdcard/Music/b.mp3", "b.mp3", "100999"});
            cursor.addRow(new Object[] {"3", "Other Band", "Night Drive", "/sdcard/Music/c.mp3", "c.mp3", "240000"});
            // A null duration checks that a song with no length is dropped and does not break the
            // query.
            cursor.addRow(new Object[] {"4", "Other Band", "No Length", "/sdcard/Music/d.mp3", "d.mp3", null});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    NewMainActivity activity;
    View tab;

    @Before
    public void setUp() {
        MusicPlayer.instance = null;
        ResourceValues.sessionId = 0;
        // Every data source reports 60 s, whatever length is stored with the song.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The permission is granted before the activity starts, so the SD-card tab can query the
        // media store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Releasing the player stops its playback and timers from carrying over into the next
        // test.
        if (MusicPlayer.instance != null) {
            MusicPlayer.instance.release();
            MusicPlayer.instance = null;
        }
    }

    static void idle(long millis) {
        // Advances the looper clock by this many milliseconds and runs every task that falls due,
        // including the playback progress updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // There are at most 250 rounds, each advancing the clock 20 ms and sleeping 20 ms, so
        // about 5 s of both. The final assert fails the test if done still does not hold.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps tab `index` of the bottom bar and waits for its song list. */
    void openTab(int index) throws InterruptedException {
        ((ViewGroup) activity.findViewById(R.id.smoothBottomBar)).getChildAt(index).performClick();
        idle(0);
        // The tab's view is taken from whatever fragment now sits in frame_layout. Later lookups
        // search only inside it.
        tab = activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView();
        waitFor(() -> list().getChildCount() > 0);
    }

    ListView list() {
        // Every call advances the clock by 20 ms, so reading the list also moves playback forward
        // slightly.
        idle(20);
        return tab.findViewById(R.id.musicList);
    }

    String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /** Each row as the user reads it: title, and the mark where one shows. */
    List<String> rows() {
        ListView list = list();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView mark = list.getChildAt(i).findViewById(R.id.song_mark);
            // The mark is added only when visible, which gives rows such as "Gentle Rain Playing"
            // or "Morning Beat Paused".
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.song_title)).getText()
                    + (mark.getVisibility() == View.VISIBLE ? " " + mark.getText() : ""));
        }
        return rows;
    }

    Slider slider() {
        return tab.findViewById(R.id.audio_progress_control);
    }

    void tap(int id) {
        tab.findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void offlineTabListsItsSongsAndATapPlaysOneInThePanel() throws InterruptedException {
        openTab(1);
        assertEquals(List.of("Gentle Rain", "Morning Beat", "Deep Groove"), rows());

        list().getChildAt(0).performClick();
        idle(0);
        // the song is a bundled asset, opened through the asset file descriptor
        assertTrue(MusicPlayer.instance.isPlaying());
        assertEquals(List.of("Gentle Rain Playing", "Morning Beat", "Deep Groove"), rows());
        assertEquals("Gentle Rain", text(R.id.text_songName));
        assertEquals("Offline Set", text(R.id.text_songAlb));
        assertEquals("Gentle Rain", text(R.id.txt_bottom_SongName));
        // The total comes from the song's own length of 2:56, not from the 60 s that the shadow
        // player reports.
        assertEquals("02:56", text(R.id.slidepanel_time_total));
        assertEquals("Pause", text(R.id.btn_play));
        Notification shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(MusicPlayer.NOTIFICATION_ID);
        assertEquals("Gentle Rain", shadowOf(shown).getContentTitle());
        // The player's session id is published to ResourceValues, where the equalizer reads it.
        assertEquals(MusicPlayer.instance.mediaPlayer.getAudioSessionId(), ResourceValues.sessionId);

        // the clock also runs while views animate, so the progress is read off the slider
        int before = slider().getProgress();
        idle(2000);
        // Advancing the clock by 2000 ms must move the slider by at least that much.
        assertTrue(slider().getProgress() >= before + 2000);
        // formatElapsedTime takes whole seconds, so the milliseconds are divided by 1000 and
        // rounded down.
        String time = DateUtils.formatElapsedTime(slider().getProgress() / 1000);
        assertEquals(time, text(R.id.slidepanel_time_progress));
        assertEquals(time, text(R.id.slidepanel_time_progress_bottom));
        assertTrue(((ProgressBar) tab.findViewById(R.id.lineProgress)).getProgress() > 0);
        // the cover from the song's asset replaces the 48 px placeholder
        ImageView cover = tab.findViewById(R.id.image_songAlbumArt);
        waitFor(() -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 64);
    }

    @Test
    public void playPauseNextPreviousAndTheSliderSteerThePlayer() throws InterruptedException {
        openTab(1);
        list().getChildAt(1).performClick();
        // The 1500 ms run gives a position above zero, so resuming can be told apart from
        // restarting.
        idle(1500);
        tap(R.id.btn_play);
        assertFalse(MusicPlayer.instance.isPlaying());
        assertEquals("Play", text(R.id.btn_play));
        assertEquals(List.of("Gentle Rain", "Morning Beat Paused", "Deep Groove"), rows());
        String time = text(R.id.slidepanel_time_progress);
        idle(3000);
        // While paused, 3000 ms of clock time must leave the time label unchanged.
        assertEquals(time, text(R.id.slidepanel_time_progress));
        tap(R.id.btn_play);
        assertTrue(MusicPlayer.instance.isPlaying());
        // it goes on where it stopped, not from the start
        assertNotEquals("00:00", text(R.id.slidepanel_time_progress));
        assertEquals("Pause", text(R.id.btn_play));
        assertEquals(List.of("Gentle Rain", "Morning Beat Playing", "Deep Groove"), rows());

        // D-pad right moves the slider a twentieth of 221 s, as a finger would
        int before = slider().getProgress();
        slider().onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle(1000);
        // A twentieth of 221 000 ms is 11 050 ms. The extra second of idling can only push the
        // progress further.
        assertTrue(slider().getProgress() >= before + 221_000 / 20);
        assertEquals(DateUtils.formatElapsedTime(slider().getProgress() / 1000), text(R.id.slidepanel_time_progress));

        // Forward from Morning Beat goes to Deep Groove. The two taps back then go through Morning
        // Beat to Gentle Rain.
        tap(R.id.btn_forward);
        assertEquals("Deep Groove", text(R.id.text_songName));
        assertEquals(List.of("Gentle Rain", "Morning Beat", "Deep Groove Playing"), rows());
        tap(R.id.btn_backward);
        tap(R.id.btn_backward);
        assertEquals("Gentle Rain", text(R.id.text_songName));
        assertTrue(MusicPlayer.instance.isPlaying());
    }

    @Test
    public void theNextSongFollowsWhenOneCompletes() throws InterruptedException {
        openTab(1);
        list().getChildAt(0).performClick();
        // The shadow length is 60 s, so 60.5 s of clock time passes the completion point, and the
        // next song starts.
        idle(60_500);
        assertEquals("Morning Beat", text(R.id.text_songName));
        // Morning Beat's stored 221 s shows as 03:41, even though the player reports 60 s.
        assertEquals("03:41", text(R.id.slidepanel_time_total));
        assertEquals(List.of("Gentle Rain", "Morning Beat Playing", "Deep Groove"), rows());
    }

    @Test
    public void offlineSongsWhoseAssetCannotBeReadAreReportedEmpty() throws InterruptedException {
        // the framework's own assets hold no music.json
        Context noAsset = new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return AssetManager.getSystem();
            }
        };
        List<String> results = new ArrayList<>();
        MusicLoader.loadAssetSongs(noAsset, new MusicCallback() {
            @Override
            public void onLoaded(List<Song> songs) {
                results.add("loaded");
            }

            @Override
            public void onEmpty() {
                results.add("empty");
            }
        });
        waitFor(() -> !results.isEmpty());
        // Exactly one callback fires, and it is onEmpty, not onLoaded with an empty list.
        assertEquals(List.of("empty"), results);
    }

    @Test
    public void sdCardTabListsDeviceSongsLongerThan100Seconds() throws InterruptedException {
        // The fake store is registered under the "media" authority that the media store uses.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        openTab(2);
        assertEquals(List.of("Long Enough", "Night Drive"), rows());
    }

    @Test
    public void searchNarrowsTheCurrentTabsList() throws InterruptedException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        openTab(1);
        activity.findViewById(R.id.aksi_cari).performClick();
        idle(0);
        TextView box = activity.findViewById(androidx.appcompat.R.id.search_src_text);
        // Matching ignores case: "BEAT" finds only Morning Beat among the offline songs.
        box.setText("BEAT");
        waitFor(() -> list().getChildCount() == 1);
        assertEquals(List.of("Morning Beat"), rows());

        openTab(2);
        // The same search box is reused after switching tabs. "other band" matches two artists'
        // rows, but No Length is dropped for its missing duration, so 1 row remains.
        box.setText("other band");
        waitFor(() -> list().getChildCount() == 1);
        assertEquals(List.of("Night Drive"), rows());
    }
}
