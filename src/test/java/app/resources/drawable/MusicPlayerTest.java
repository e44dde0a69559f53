package app.resources.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import playback.ResourceValues;

@RunWith(RobolectricTestRunner.class)

public class MusicPlayerTest {

    Context context = RuntimeEnvironment.getApplication();
    Song a = song("/sdcard/a.mp3", "A"), b = song("https://files.example/b.mp3", "B"), c = song("/sdcard/c.mp3", "C");
    MusicPlayer player;
    List<String> events = new ArrayList<>();

    static Song song(String path, String title) {
        Song song = new Song();
        song.setPath(path);
        song.setTitle(title);
        return song;
    }

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MusicPlayer.instance = null;
        ResourceValues.sessionId = 0;
        player = MusicPlayer.getInstance(context);
        player.setPlaylist(Arrays.asList(a, b, c));
        player.addListener(new PlaybackListener() {
            public void onSongChanged(int state, Song song) { events.add("changed " + state + " " + song.getTitle()); }
            public void onSongPrepared(int state, Song song) { events.add("prepared " + state + " " + song.getTitle()); }
            public void onSongCompleted(int state, Song song) { events.add("completed " + state + " " + song.getTitle()); }
            public void onPlaybackStateChanged(int state) { events.add("state " + state); }
            public void onProgressChanged(int position) { events.add("progress " + position); }
            public void onPlaybackReset() { events.add("reset"); }
        });
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void nextAndPreviousWalkThePlaylistAndWrap() {
        player.play(b);
        player.next();
        assertSame(c, player.getCurrentSong());
        player.next();
        assertSame(a, player.getCurrentSong());
        player.previous();
        assertSame(c, player.getCurrentSong());
        // a song of an earlier load, found by its path
        player.play(song("/sdcard/a.mp3", "A again"));
        player.next();
        assertSame(b, player.getCurrentSong());
    }

    @Test
    public void playReportsStatesProgressAndSessionThenPausesAndResumes() {
        PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(), 0);
        player.setNotificationEnabled(true);
        player.setContentIntent(intent);
        player.play(a);
        assertEquals(Arrays.asList("state 6", "changed 6 A"), events);
        assertFalse(player.isPlaying());
        idle(0);
        assertTrue(player.isPlaying());
        assertEquals(Arrays.asList("state 3", "prepared 3 A", "progress 0"), events.subList(2, 5));
        assertEquals(player.mediaPlayer.getAudioSessionId(), ResourceValues.sessionId);
        assertTrue(ResourceValues.sessionId > 0);
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(MusicPlayer.NOTIFICATION_ID);
        assertEquals("A", shadowOf(shown).getContentTitle());
        assertSame(intent, shown.contentIntent);
        idle(1000);
        assertEquals("progress 1000", events.get(5));

        events.clear();
        player.pause();
        idle(2000);
        assertEquals(Arrays.asList("state 2"), events);
        player.play(a);
        assertEquals(Arrays.asList("state 2", "state 3"), events);
        assertEquals(1000, player.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void completedSongGoesOnToTheNextOnlyWithAutoNext() {
        player.play(c);
        idle(3000);
        assertTrue(events.containsAll(Arrays.asList("state 1", "completed 1 C", "reset")));
        assertSame(c, player.getCurrentSong());
        assertFalse(player.isPlaying());

        player.setAutoNext(true);
        player.play(b);
        idle(3000);
        assertSame(c, player.getCurrentSong());
        idle(0);
        assertTrue(player.isPlaying());
    }
}
