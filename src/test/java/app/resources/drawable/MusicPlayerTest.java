/*
 * Robolectric test of MusicPlayer's playlist stepping. It uses a fresh singleton per test and a
 * three-song playlist, one song with a URL path, and checks that next and previous wrap at both
 * ends and that a song is found in the playlist by its path.
 */
package app.resources.drawable;

import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)

public class MusicPlayerTest {

    Song a = song("/sdcard/a.mp3", "A"), b = song("https://files.example/b.mp3", "B"), c = song("/sdcard/c.mp3", "C");
    MusicPlayer player;

    static Song song(String path, String title) {
        Song song = new Song();
        song.setPath(path);
        song.setTitle(title);
        return song;
    }

    @Before
    public void setUp() {
        // Each data source gets a 3 s length so the shadow player can prepare it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Clearing the static instance makes getInstance build a new player, with no song or
        // playlist left from an earlier test.
        MusicPlayer.instance = null;
        player = MusicPlayer.getInstance(RuntimeEnvironment.getApplication());
        player.setPlaylist(Arrays.asList(a, b, c));
    }

    @Test
    public void nextAndPreviousWalkThePlaylistAndWrap() {
        // From b, next gives c, a second next wraps to a, and previous wraps back to c.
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
}
