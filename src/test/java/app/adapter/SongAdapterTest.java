/*
 * Robolectric test of SongAdapter's filter over a fixed list of three songs. The filter runs in
 * the background and publishes on the main looper, so the helper polls until its listener fires
 * and then reads the adapter's visible count.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.drawable.Song;

@RunWith(RobolectricTestRunner.class)

public class SongAdapterTest {

    Application context = RuntimeEnvironment.getApplication();

    static Song song(String path, String title, String artist) {
        Song song = new Song();
        song.setPath(path);
        song.setTitle(title);
        song.setArtist(artist);
        return song;
    }

    /**
     * This initialiser must stay below the context field, because fields are set in the order they
     * are written.
     */
    SongAdapter adapter = new SongAdapter(context, Arrays.asList(
            song("1", "Remix Koplo", "DJ Brewog"), song("2", "Slow Bass", "Cek Sound"), song("3", "Jedag", "dj remix")));

    int filter(String query) throws InterruptedException {
        // The value -1 marks "not finished yet". The listener overwrites it with the result count
        // once filtering publishes.
        int[] count = {-1};
        adapter.getFilter().filter(query, n -> count[0] = n);
        // The wait is at most 500 rounds of 10 ms, about 5 s. Each round drains the main looper,
        // where the results are delivered.
        for (int i = 0; i < 500 && count[0] < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The adapter's count after publishing is returned, not the listener's value, so the test
        // checks what the list would actually show.
        return adapter.getCount();
    }

    @Test
    public void filterMatchesTitleOrArtistIgnoringCaseAndEmptyShowsAll() throws InterruptedException {
        // "REMIX" matches the title "Remix Koplo" and the artist "dj remix" of "Jedag", so 2 rows
        // remain, in their original order.
        assertEquals(2, filter("REMIX"));
        assertEquals("Remix Koplo", adapter.getItem(0).getTitle());
        assertEquals("Jedag", adapter.getItem(1).getTitle());
        assertEquals(3, filter(""));
    }
}
