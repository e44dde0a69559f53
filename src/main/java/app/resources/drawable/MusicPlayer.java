/*
 * Wraps a single MediaPlayer that is rebuilt for every song: play releases the old one, sets the
 * source and prepares it asynchronously, and onPrepared starts it. Every state change goes through
 * setState, which tells the listener and, when enabled, posts a notification on each start. While
 * playing, progressTask reports the position to the listener every second on the main-thread
 * handler. next and previous walk the playlist by Song equality, and autoNext chains songs from
 * onCompletion.
 */
package app.resources.drawable;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.telvadex.djceksoundbrewogaudio.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import playback.ResourceValues;

/**
 * The one player of the app. A song's path is an http(s) URL, a device file path starting with
 * "/", or else the name of a bundled asset. One listener at a time, the last one added, hears
 * about the playback.
 */
public class MusicPlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final String CHANNEL_ID = "player";
    public static final int NOTIFICATION_ID = 1;

    public static MusicPlayer instance;

    /** A PlaybackState code: 6 while preparing, 3 playing, 2 paused, 1 stopped. */
    public int playbackState = PlaybackState.STATE_NONE;

    public Context context;
    public MediaPlayer mediaPlayer;
    public List<Song> playlist = new ArrayList<>();
    public Song currentSong;
    public PlaybackListener listener;
    public boolean autoNext, notificationEnabled;
    public PendingIntent contentIntent;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This task reposts itself every second until removeCallbacks stops it. pause, onCompletion
     * and release all remove it, so ticks run only while a song plays.
     */
    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            notifyProgress();
            handler.postDelayed(this, 1000);
        }
    };

    public MusicPlayer(Context context) {
        this.context = context;
    }

    public static synchronized MusicPlayer getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the shared instance never holds on to an
            // Activity.
            instance = new MusicPlayer(context.getApplicationContext());
        }
        return instance;
    }

    public void setPlaylist(List<Song> playlist) {
        // The list is kept by reference. next and previous find the current song in it with
        // indexOf, which relies on Song.equals.
        this.playlist = playlist;
    }

    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    public void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
        // Disabling cancels the shown notification at once. Enabling shows nothing until the next
        // change to PLAYING.
        if (!enabled) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(NOTIFICATION_ID);
        }
    }

    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    public void addListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Forgets the listener once it has stopped. A fragment that is leaving calls this after the
     * next one has started and registered, and that one stays.
     */
    public void removeListener() {
        // The listener is kept only when it is a LifecycleOwner that is at least STARTED. Any
        // other listener is dropped.
        if (!(listener instanceof LifecycleOwner)
                || !((LifecycleOwner) listener).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            listener = null;
        }
    }

    public boolean isPlaying() {
        return playbackState == PlaybackState.STATE_PLAYING;
    }

    public Song getCurrentSong() {
        return currentSong;
    }

    /** Plays the song from its start; the paused current song goes on where it stopped. */
    public void play(Song song) {
        // Any other song, or this song in any state other than paused, starts over on a fresh
        // player below.
        if (song.equals(currentSong) && playbackState == PlaybackState.STATE_PAUSED) {
            resume();
            return;
        }
        // The old player is freed and its progress ticks stop before the new one is made, so two
        // players never run at once.
        release();
        currentSong = song;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // While in BUFFERING, seekTo and notifyProgress do nothing until onPrepared starts the
        // player.
        setState(PlaybackState.STATE_BUFFERING);
        if (listener != null) {
            listener.onSongChanged(playbackState, song);
        }
        try {
            String path = song.getPath();
            // Absolute paths and http(s) URLs go to setDataSource directly. Anything else is
            // opened from the assets, where a missing name throws IOException into the catch
            // below.
            if (path.startsWith("/") || path.startsWith("http://") || path.startsWith("https://")) {
                mediaPlayer.setDataSource(path);
            } else {
                AssetFileDescriptor fd = context.getAssets().openFd(path);
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                // The descriptor may be closed as soon as setDataSource returns, because the
                // player has already taken what it needs.
                fd.close();
            }
            // This returns at once, and onPrepared starts playback later.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the player is dropped and the state goes to STOPPED. The listener has had
            // onSongChanged but never gets onSongPrepared.
            release();
            setState(PlaybackState.STATE_STOPPED);
        }
    }

    public void pause() {
        // Only a playing song can pause, so a call while buffering or stopped does nothing.
        if (isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTask);
            setState(PlaybackState.STATE_PAUSED);
        }
    }

    /** Goes on from a pause, or again from the end of a song that completed. */
    public void resume() {
        // After onError or a failed play, mediaPlayer is null, so resume does nothing until play
        // is called again.
        if (mediaPlayer != null && (playbackState == PlaybackState.STATE_PAUSED
                || playbackState == PlaybackState.STATE_STOPPED)) {
            start();
        }
    }

    public void seekTo(int position) {
        // Seeks are ignored until the player is prepared.
        if (mediaPlayer != null && playbackState != PlaybackState.STATE_BUFFERING) {
            mediaPlayer.seekTo(position);
        }
    }

    public void notifyProgress() {
        if (listener != null && mediaPlayer != null && playbackState != PlaybackState.STATE_BUFFERING) {
            listener.onProgressChanged(mediaPlayer.getCurrentPosition());
        }
    }

    /** The song after the current one, the first after the last. */
    public void next() {
        if (!playlist.isEmpty()) {
            // indexOf returns -1 when the current song is not in the list, which gives index 0.
            // Example: with 3 songs and the current at index 2, (2 + 1) % 3 = 0, the first song.
            play(playlist.get((playlist.indexOf(currentSong) + 1) % playlist.size()));
        }
    }

    /** The song before the current one, the last before the first. */
    public void previous() {
        if (!playlist.isEmpty()) {
            int index = playlist.indexOf(currentSong);
            // Both index 0 and -1 (not found) pick the last song. Example: with 3 songs, index 0
            // gives 2.
            play(playlist.get(index <= 0 ? playlist.size() - 1 : index - 1));
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // start sets PLAYING first, so onSongPrepared receives that state.
        start();
        if (listener != null) {
            listener.onSongPrepared(playbackState, currentSong);
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // The ticks stop and the state is STOPPED before the listener calls. next runs only after
        // both callbacks have been made.
        handler.removeCallbacks(progressTask);
        setState(PlaybackState.STATE_STOPPED);
        if (listener != null) {
            listener.onSongCompleted(playbackState, currentSong);
            listener.onPlaybackReset();
        }
        if (autoNext) {
            next();
        }
    }

    /** A song that cannot play stops there, instead of completing into the next one. */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        release();
        setState(PlaybackState.STATE_STOPPED);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    public void start() {
        mediaPlayer.start();
        // Every start overwrites the shared session id with this player's, including a resume.
        ResourceValues.sessionId = mediaPlayer.getAudioSessionId();
        setState(PlaybackState.STATE_PLAYING);
        // The first progress report is posted at once and then repeats every second.
        handler.post(progressTask);
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setState(int state) {
        playbackState = state;
        if (listener != null) {
            listener.onPlaybackStateChanged(state);
        }
        // The notification is rebuilt on every change to PLAYING, so it follows the current song
        // after each play or resume.
        if (state == PlaybackState.STATE_PLAYING && notificationEnabled) {
            showNotification();
        }
    }

    public void showNotification() {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later a notification needs a channel. Creating a channel that already
            // exists does not add a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.player_channel), NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_music_library)
                .setContentTitle(currentSong.getTitle())
                .setContentText(currentSong.getArtist())
                .setContentIntent(contentIntent)
                .build());
    }
}
