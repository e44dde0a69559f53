/*
 * Holds one song's text fields and its playback mark as public fields. equals and hashCode use
 * only path, so a song can be found in a list or a hash set by path alone, whatever its other
 * fields hold.
 */
package app.resources.drawable;

import android.text.TextUtils;

/**
 * One song of a list, as MusicLoader reads it. Duration holds whole seconds as text. Two songs
 * are equal when they play from the same path, so a song loaded again still matches.
 */
public class Song {

    /**
     * These fields are public and unchecked. Any of them may be null, and SongAdapter's search
     * skips a null title or artist.
     */
    public String id, path, title, artist, album, genre, duration, site, source, image;
    /** An android.media.session.PlaybackState code, set by the fragments for the list row. */
    public int playbackState;

    public void setId(String id) { this.id = id; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getArtist() { return artist; }

    public void setArtist(String artist) { this.artist = artist; }

    public String getAlbum() { return album; }

    public void setAlbum(String album) { this.album = album; }

    public void setGenre(String genre) { this.genre = genre; }

    public String getDuration() { return duration; }

    public void setDuration(String duration) { this.duration = duration; }

    public void setSite(String site) { this.site = site; }

    public void setSource(String source) { this.source = source; }

    /**
     * The album art is whatever was stored through setImage.
     */
    public String getAlbumArt() { return image; }

    public void setImage(String image) { this.image = image; }

    public int getPlaybackState() { return playbackState; }

    public void setPlaybackState(int playbackState) { this.playbackState = playbackState; }

    @Override
    public boolean equals(Object other) {
        // TextUtils.equals treats two nulls as equal, so any two songs without a path are equal.
        return other instanceof Song && TextUtils.equals(path, ((Song) other).path);
    }

    @Override
    public int hashCode() {
        // This agrees with equals: a null path hashes to 0, like any other song without a path.
        return path == null ? 0 : path.hashCode();
    }
}
