/*
 * Declares the callbacks MusicPlayer makes. Each is guarded by a null check on the player's single
 * listener.
 */
package app.resources.drawable;

/**
 * What MusicPlayer reports to the screen that listens. States are
 * android.media.session.PlaybackState codes.
 */
public interface PlaybackListener {

    void onSongChanged(int state, Song song);

    void onSongPrepared(int state, Song song);

    void onSongCompleted(int state, Song song);

    void onPlaybackStateChanged(int state);

    /** Position of the playing song in milliseconds. */
    void onProgressChanged(int position);

    /**
     * Called only from onCompletion, right after onSongCompleted.
     */
    void onPlaybackReset();
}
