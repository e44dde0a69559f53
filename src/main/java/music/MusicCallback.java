/*
 * Callback that receives either a loaded song list or a no-songs signal.
 */
package music;

import java.util.List;

import app.resources.drawable.Song;

public interface MusicCallback {
    void onLoaded(List<Song> songs);

    void onEmpty();
}
