/*
 * Backs a song list with two lists. songs is the full set and shownSongs is what the rows show.
 * The filter builds a new shownSongs from songs on each query, and setSongs resets both lists to
 * the same list. Both lists hold the same Song objects, so playback marks set through updateSong
 * appear in filtered rows too. Row clicks reach the one registered OnSongClickListener.
 */
package app.adapter;

import android.content.Context;
import android.media.session.PlaybackState;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.telvadex.djceksoundbrewogaudio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.resources.drawable.Song;

/**
 * The rows of a song list: title, artist, and a mark on the song that plays or is paused. The
 * filter shows the songs whose title or artist holds the query, case ignored.
 */
public class SongAdapter extends BaseAdapter implements Filterable {

    public interface OnSongClickListener {
        void onSongClick(Song song);
    }

    public Context context;
    public List<Song> songs;
    /**
     * This starts as the same list object as songs, and it is replaced, never changed in place,
     * when a filter result arrives.
     */
    public List<Song> shownSongs;
    public OnSongClickListener onSongClickListener;

    public SongAdapter(Context context, List<Song> songs) {
        this.context = context;
        this.songs = songs;
        this.shownSongs = songs;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
        // Any filter in effect is dropped. All of the new songs show until the next query.
        this.shownSongs = songs;
        notifyDataSetChanged();
    }

    /** Gives the listed entry of this song the song's playback state and redraws the rows. */
    public void updateSong(Song song) {
        for (Song listed : songs) {
            // Matching goes through Song.equals, so a different object with the same path also
            // gets the state.
            if (listed.equals(song)) {
                listed.setPlaybackState(song.getPlaybackState());
            }
        }
        notifyDataSetChanged();
    }

    public void setOnSongClickListener(OnSongClickListener listener) {
        onSongClickListener = listener;
    }

    @Override
    public int getCount() {
        return shownSongs.size();
    }

    @Override
    public Song getItem(int position) {
        return shownSongs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids change when the filter changes the shown list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Every field below is set again, so nothing from its
        // last song is left over.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.song_row, parent, false);
        Song song = getItem(position);
        ((TextView) row.findViewById(R.id.song_title)).setText(song.getTitle());
        ((TextView) row.findViewById(R.id.song_artist)).setText(song.getArtist());
        TextView mark = row.findViewById(R.id.song_mark);
        int state = song.getPlaybackState();
        mark.setVisibility(state == PlaybackState.STATE_PLAYING
                || state == PlaybackState.STATE_PAUSED ? View.VISIBLE : View.GONE);
        // The text is set even when the mark is hidden. Any state other than PLAYING shows the
        // paused text, and that only matters while the mark is visible.
        mark.setText(state == PlaybackState.STATE_PLAYING ? R.string.playing : R.string.paused);
        // The listener is read at click time, so a listener set after the rows were drawn still
        // gets the clicks.
        row.setOnClickListener(v -> {
            if (onSongClickListener != null) {
                onSongClickListener.onSongClick(song);
            }
        });
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // The query and the values are lower-cased with Locale.ROOT on both sides, so
                // matching does not change with the device language. A null query counts as empty.
                String text = query == null ? "" : query.toString().toLowerCase(Locale.ROOT);
                List<Song> found = new ArrayList<>();
                for (Song song : songs) {
                    // An empty query matches every song, so clearing the search shows the full
                    // list again.
                    if (text.isEmpty() || contains(song.getTitle(), text)
                            || contains(song.getArtist(), text)) {
                        found.add(song);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence query, FilterResults results) {
                // Only shownSongs changes, and the full songs list stays as it is for later
                // queries.
                shownSongs = (List<Song>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public static boolean contains(String value, String query) {
        // A null title or artist never matches. The query must already be lower case, as
        // performFiltering makes it.
        return value != null && value.toLowerCase(Locale.ROOT).contains(query);
    }
}
