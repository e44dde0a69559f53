/*
 * Shows the asset song list, a sliding player panel with a collapsed bottom bar, and drives the
 * shared MusicPlayer. onCreateView binds the views and builds the adapter and image options. It
 * then creates the player and starts the asset load; when songs arrive, the player is configured
 * again with the loaded list and a song that is already playing is shown. Player callbacks flow
 * through bindSong, updateProgress and onPlaybackStateChanged, which keep the panel and bottom bar
 * in step, while the buttons and slider send requests back to the player. currentSong is shared
 * state: bindSong, updateProgress and restorePlaybackState write it, and play/pause reads it.
 */
package app.music;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.SongAdapter;
import app.resources.drawable.DebugLog;
import app.resources.drawable.MusicPlayer;
import app.resources.drawable.PlaybackListener;
import app.resources.drawable.Song;

import com.telvadex.djceksoundbrewogaudio.NewMainActivity;
import com.telvadex.djceksoundbrewogaudio.R;
import com.telvadex.djceksoundbrewogaudio.widgets.LineProgress;
import com.telvadex.djceksoundbrewogaudio.widgets.PlayPauseView;
import com.telvadex.djceksoundbrewogaudio.widgets.Slider;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import music.MusicCallback;
import music.MusicLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MusicFragment extends Fragment implements PlaybackListener, View.OnClickListener, Slider.OnValueChangedListener {

    /**
     * Set from getActivity in onCreateView and null before that; the player, the content intent
     * and the loader all use it.
     */
    public Context context;
    public ShimmerFrameLayout shimmerLayout;

    /* ---------- Views ---------- */
    public ImageView backwardButton, forwardButton;
    public PlayPauseView playPauseButton;
    public RelativeLayout playPauseLayout;

    public TextView songNameText, songAlbumText;
    public TextView bottomSongNameText, bottomSongAlbumText;

    public TextView progressTimeText, totalTimeText;
    public TextView bottomProgressTimeText, bottomTotalTimeText;

    public ImageView albumArtBlur, albumArt, bottomAlbumArt;

    public Slider progressSlider;
    public LineProgress lineProgress;

    public ListView songListView;
    /**
     * Static, so each call to onCreateView replaces the one adapter that every instance of this
     * fragment sees.
     */
    public static SongAdapter songAdapter;

    /* ---------- Player ---------- */
    public MusicPlayer player;
    public Song currentSong;
    /**
     * Starts empty and is replaced by the loaded list in onLoaded, so the first createPlayer call
     * in onCreateView hands the player this empty list.
     */
    public List<Song> songs = new ArrayList<>();

    /* ---------- Sliding ---------- */
    public SlidingUpPanelLayout slidingLayout;
    public RelativeLayout bottomView;
    public boolean panelExpanded;

    /* ---------- Image Loader ---------- */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions displayOptions;
    /**
     * One listener serves all three cover views, and they load the same URL.
     */
    public ImageLoadingListener imageListener = new FadeInImageListener();

    /* ================= FADE-IN LISTENER ================= */

    public static class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * This list is static, so a URL is passed to FadeInBitmapDisplayer.animate only once for all listeners and
         * fragments. Entries are only ever added, so it grows by one per distinct cover URL. The
         * synchronized wrapper guards each single call, not the contains-then-add pair.
         */
        public static final List<String> animatedUrls =
                Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            setProgressBarHidden(view, true);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            setProgressBarHidden(view, false);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap skips the fade but still hides the progress bar.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Only the first completed load of each URL fades in. Because the three cover
                // views request the same URL, normally only the first of them to finish is
                // animated.
                if (!animatedUrls.contains(imageUri)) {
                    FadeInBitmapDisplayer.animate(imageView, 1000);
                    animatedUrls.add(imageUri);
                }
            }
            setProgressBarHidden(view, true);
        }
    }

    /**
     * The view must be an ImageView whose parent holds R.id.pg. A missing parent or a wrong view
     * type is caught and logged. True hides the bar and false shows it, so onLoadingFailed and onLoadingComplete hide it and
     * only onLoadingStarted shows it.
     */
    public static void setProgressBarHidden(View view, boolean finished) {
        try {
            View parent = (View) ((ImageView) view).getParent();
            ProgressBar progressBar = parent.findViewById(R.id.pg);
            if (progressBar != null) {
                progressBar.setVisibility(finished ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ================= LIFECYCLE ================= */

    public static MusicFragment newInstance() {
        // Sets no arguments, so everything the fragment needs comes from onCreateView.
        return new MusicFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The null check allows for this running before onCreateView has created the player.
            // This listener is removed again in onStop and onDestroy.
            if (player != null) {
                player.addListener(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        // The listener is dropped before super.onStop, so the player holds it only between onStart
        // and onStop.
        try {
            if (player != null) {
                player.removeListener();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_music, container, false);
        context = getActivity();

        /* ---------- Bind Views ---------- */
        shimmerLayout = view.findViewById(R.id.shimmer_view_container);

        playPauseButton = view.findViewById(R.id.btn_play);
        albumArtBlur = view.findViewById(R.id.image_songAlbumArtBlur);
        albumArt = view.findViewById(R.id.image_songAlbumArt);
        bottomAlbumArt = view.findViewById(R.id.img_bottom_albArt);

        backwardButton = view.findViewById(R.id.btn_backward);
        forwardButton = view.findViewById(R.id.btn_forward);

        progressSlider = view.findViewById(R.id.audio_progress_control);
        playPauseLayout = view.findViewById(R.id.pgPlayPauseLayout);
        lineProgress = view.findViewById(R.id.lineProgress);

        progressTimeText = view.findViewById(R.id.slidepanel_time_progress);
        totalTimeText = view.findViewById(R.id.slidepanel_time_total);

        bottomProgressTimeText = view.findViewById(R.id.slidepanel_time_progress_bottom);
        bottomTotalTimeText = view.findViewById(R.id.slidepanel_time_total_bottom);

        // All three buttons route to onClick, which picks the action by view id.
        backwardButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        // Swallows clicks while the loading overlay is shown
        playPauseLayout.setOnClickListener(view1 -> {

        });

        // The play icon stays until the player reports a state through onPlaybackStateChanged.
        playPauseButton.showPlay();
        applyColorFilter(backwardButton);
        applyColorFilter(forwardButton);

        /* ---------- Song Info ---------- */
        songNameText = view.findViewById(R.id.text_songName);
        songAlbumText = view.findViewById(R.id.text_songAlb);

        bottomSongNameText = view.findViewById(R.id.txt_bottom_SongName);
        bottomSongAlbumText = view.findViewById(R.id.txt_bottom_SongAlb);

        /* ---------- Sliding Panel ---------- */
        slidingLayout = view.findViewById(R.id.sliding_layout);
        bottomView = view.findViewById(R.id.slideBottomView);

        bottomView.setVisibility(View.VISIBLE);
        // Tapping the collapsed bar opens the full panel.
        bottomView.setOnClickListener(v ->
                slidingLayout.setPanelState(PanelState.EXPANDED));

        /* ---------- Slider ---------- */
        progressSlider.setMax(0);
        progressSlider.setOnValueChangedListener(this);

        slidingLayout.addPanelSlideListener(new PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // An offset of 0 means collapsed, so the bar is shown. An offset at 1 or beyond
                // means expanded, so the bar is hidden. Offsets strictly between, such as 0.5,
                // change nothing, so the bar keeps its state while the panel is being dragged.
                if (slideOffset == 0.0f) {
                    panelExpanded = false;
                    bottomView.setVisibility(View.VISIBLE);
                } else if (!(slideOffset > 0.0f && slideOffset < 1.0f)) {
                    panelExpanded = true;
                    bottomView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                // Only EXPANDED sets true; any other state, including states reached mid-drag,
                // counts as not expanded.
                switch (newState) {
                    case EXPANDED:
                        panelExpanded = true;
                        break;
                    case COLLAPSED:
                        panelExpanded = false;
                        break;
                    default:
                        panelExpanded = false;
                        break;
                }
            }
        });

        /* ---------- Song List ---------- */
        songListView = view.findViewById(R.id.musicList);
        // Starts empty; loadSongs fills it once the asset songs arrive.
        songAdapter = new SongAdapter(context, new ArrayList<>());
        songAdapter.setOnSongClickListener(new SongAdapter.OnSongClickListener() {
            @Override
            public void onSongClick(Song song) {
                // Plays the tapped song and binds it to the panel at once.
                playSong(song);
            }
        });
        songListView.setAdapter(songAdapter);

        /* ---------- Image Options ---------- */
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_music_library)
                .showImageForEmptyUri(R.drawable.ic_music_library)
                .showImageOnFail(R.drawable.ic_music_library)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Creating the player here means it exists by onStart, which registers this fragment with
        // it. loadSongs later calls createPlayer again with the loaded list.
        createPlayer();
        loadSongs();
        return view;

    }

    /* ================= HELPERS ================= */

    public final void applyColorFilter(ImageView imageView) {
        try {
            // A black filter tints the arrow icons; any exception, for example from a null view,
            // is caught and logged.
            imageView.setColorFilter(Color.BLACK);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only while the player is playing. It takes the player's current song, copies the
     * player's state into it, then binds and highlights it; a paused song is not restored here.
     */
    public final void restorePlaybackState() {
        if (player.isPlaying()) {
            currentSong = player.getCurrentSong();
            if (currentSong != null) {
                currentSong.setPlaybackState(player.playbackState);
                bindSong(currentSong);
                highlightSong(currentSong);
            }

        }
    }

    /* ================= PLAYER ================= */

    public final void createPlayer() {
        // getInstance returns the shared player, so calling this again reconfigures that same
        // player, including its playlist.
        player = MusicPlayer.getInstance(context);
        player.setNotificationEnabled(true);
        player.setPlaylist(songs);
        player.setAutoNext(true);
        player.setContentIntent(buildOpenPlayerIntent());

    }

    public final PendingIntent buildOpenPlayerIntent() {
        // Builds the content intent handed to the player; it starts NewMainActivity with the
        // action openplayer.
        Intent intent = new Intent(context, NewMainActivity.class);
        intent.setAction("openplayer");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    public final void loadSongs() {
        // The panel stays hidden and the shimmer placeholder runs until the loader answers.
        slidingLayout.setVisibility(View.GONE);
        shimmerLayout.startShimmer();

        MusicLoader.loadAssetSongs(context, new MusicCallback() {
            @Override
            public void onLoaded(List<Song> list) {
                // The loaded list replaces songs, and the next createPlayer call passes that list
                // to the player in place of the empty one from onCreateView.
                songs = list;
                songAdapter.setSongs(list);

                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                slidingLayout.setVisibility(View.VISIBLE);

                // Re-run so the player gets the loaded playlist, and restorePlaybackState then
                // needs that player.
                createPlayer();
                restorePlaybackState();
            }

            @Override
            public void onEmpty() {
                // With no songs, the shimmer keeps running and the panel stays hidden.
                shimmerLayout.startShimmer();
                slidingLayout.setVisibility(View.GONE);

            }
        });
    }

    /* ================= CONTROLS ================= */

    public final void updateSongDisplay(Song song) {
        songNameText.setText(song.getTitle());
        songAlbumText.setText(song.getAlbum());

        bottomSongNameText.setText(song.getTitle());
        bottomSongAlbumText.setText(song.getAlbum());

        String assetPath = "assets://" + song.getAlbumArt();

        // All three views receive the same URL, so after the first load the memory and disk caches
        // serve the others.
        imageLoader.displayImage(assetPath, albumArtBlur, displayOptions, imageListener);
        imageLoader.displayImage(assetPath, albumArt, displayOptions, imageListener);
        imageLoader.displayImage(assetPath, bottomAlbumArt, displayOptions, imageListener);
    }

    public final void highlightSong(Song song) {
        songAdapter.updateSong(song);
    }

    /**
     * The view is cast to PlayPauseView; onClick calls this only for btn_play. The icon switches
     * at once, and onPlaybackStateChanged sets it again when the player reports.
     */
    public final void togglePlayPause(View view) {
        if (player.isPlaying()) {
            player.pause();
            ((PlayPauseView) view).showPlay();
        } else {
            // Resumes or starts currentSong, which is non-null here because onClick checks it.
            player.play(currentSong);
            ((PlayPauseView) view).showPause();
        }
    }

    public final void playSong(Song song) {
        if (player != null) {
            // The song is bound right away rather than waiting for onSongPrepared, which binds it
            // again.
            player.play(song);
            bindSong(song);
        }
    }

    public final void updateTotalTime() {
        try {
            // The duration is whole seconds, so "245" formats as 4:05. A non-numeric duration is
            // caught and leaves both labels as they were.
            String total = DateUtils.formatElapsedTime(
                    Long.parseLong(currentSong.getDuration()));
            bottomTotalTimeText.setText(total);
            totalTimeText.setText(total);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * position is in milliseconds.
     */
    public final void updateProgress(int position) {
        try {
            // Shown when there is no current song or when position equals the parsed duration.
            String time = "00.00";
            int timeLeft = 0;

            // Refreshing from the player means currentSong follows the player on every progress
            // tick.
            currentSong = player.getCurrentSong();
            if (currentSong != null &&
                    position != Long.parseLong(currentSong.getDuration())) {

                time = DateUtils.formatElapsedTime(position / 1000);
                long total = Long.parseLong(currentSong.getDuration());
                // Percent elapsed in whole numbers. For example, position 61500 with duration
                // "245" gives 61 seconds, shown as 1:01, and (61*100)/245 = 24. The total > 0
                // check keeps a zero duration from dividing by zero.
                timeLeft = total > 0 ? (int) (((position / 1000) * 100) / total) : 0;
            }

            bottomProgressTimeText.setText(time);
            progressTimeText.setText(time);
            lineProgress.setLineProgress(timeLeft);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /* ================= UI BIND ================= */

    public final void bindSong(Song song) {
        this.currentSong = song;
        // The value is reset to 0 before the range changes, so the thumb starts at the beginning
        // of the new song.
        progressSlider.setValue(0);
        progressSlider.setMin(0);
        // The slider works in milliseconds while getDuration holds whole seconds, so 245 becomes a
        // maximum of 245000. A non-numeric duration is caught and leaves the maximum as it was.
        try {
            progressSlider.setMax(Integer.valueOf(song.getDuration()) * 1000);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Shows 0:00 and an empty line. Because updateProgress reloads currentSong from the
        // player, currentSong after this call is the player's current song, not necessarily the
        // argument.
        updateProgress(0);
        updateTotalTime();
        updateSongDisplay(song);
    }

    /* ================= CALLBACKS ================= */

    @Override
    public void onSongChanged(int index, Song song) {
        // Rebinds the panel and marks the new song in the list.
        bindSong(song);
        highlightSong(song);
    }

    @Override
    public void onSeekRequested(int position) {
        // The value comes from the slider, so given bindSong's maximum it is in milliseconds. The
        // player is asked to notify progress after seeking.
        player.seekTo(position);
        player.notifyProgress();
    }

    @Override
    public void onPlaybackReset() {
        // Uses the same "00.00" text that updateProgress shows by default.
        bottomTotalTimeText.setText("00.00");
        totalTimeText.setText("00.00");
        bottomProgressTimeText.setText("00.00");
        progressTimeText.setText("00.00");
        lineProgress.setLineProgress(0);
        progressSlider.setValue(0);
    }

    @Override
    public void onProgressChanged(int position) {
        // The slider and the labels both take the player's millisecond position.
        progressSlider.setValue(position);
        updateProgress(position);
    }

    @Override
    public void onSongPrepared(int index, Song song) {
        // Rebinding resets the slider to 0 and refreshes the texts and covers for the prepared
        // song.
        bindSong(song);
    }

    @Override
    public void onSongCompleted(int index, Song song) {
        // Also rebinds on completion, so the slider and labels reset for the song the player
        // reports.
        bindSong(song);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        DebugLog.log("updatePlaybackState: ", state + "");
        // The song's state copies playing and paused from the player, but buffering and stopped
        // reset it to none. Each branch re-highlights the song so the list reflects the change.
        switch (state) {
            case PlaybackState.STATE_PLAYING:
                // The overlay is hidden for playing, paused and stopped, and shown only while
                // buffering; it swallows clicks on the controls while visible.
                playPauseLayout.setVisibility(View.INVISIBLE);
                playPauseButton.showPause();

                if (currentSong != null) {
                    currentSong.setPlaybackState(PlaybackState.STATE_PLAYING);
                    highlightSong(currentSong);
                }
                break;
            case PlaybackState.STATE_PAUSED:
                playPauseLayout.setVisibility(View.INVISIBLE);
                playPauseButton.showPlay();

                if (currentSong != null) {
                    currentSong.setPlaybackState(PlaybackState.STATE_PAUSED);
                    highlightSong(currentSong);
                }
                break;
            case PlaybackState.STATE_BUFFERING:
                // Show the loading overlay
                playPauseLayout.setVisibility(View.VISIBLE);

                if (currentSong != null) {
                    currentSong.setPlaybackState(PlaybackState.STATE_NONE);
                    highlightSong(currentSong);
                }
                break;
            case PlaybackState.STATE_STOPPED:
                playPauseLayout.setVisibility(View.INVISIBLE);
                playPauseButton.showPlay();
                // Only the stopped state resets the slider besides updating the button.
                progressSlider.setValue(0);

                if (currentSong != null) {
                    currentSong.setPlaybackState(PlaybackState.STATE_NONE);
                    highlightSong(currentSong);
                }
                break;
            // Leaves the button and overlay as they are and only updates the song's state.
            case PlaybackState.STATE_NONE:
                if (currentSong != null) {
                    currentSong.setPlaybackState(PlaybackState.STATE_NONE);
                    highlightSong(currentSong);
                }
                break;
            // Other states, such as an error, change nothing.
            default:
                break;
        }

    }

    /* ================= UI ACTIONS ================= */

    @Override
    public void onClick(View view) {
        // Backward and forward go straight to the player; the playlist set by createPlayer decides
        // which song follows.
        switch (view.getId()) {
            case R.id.btn_backward:
                player.previous();
                break;
            case R.id.btn_forward:
                player.next();
                break;
            case R.id.btn_play:
                // Play is ignored until a song has been bound, since togglePlayPause plays
                // currentSong.
                if (currentSong != null) {
                    togglePlayPause(view);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (player != null) {
                // The listener is removed again here, as in onStop, before the fragment is
                // destroyed.
                player.removeListener();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
