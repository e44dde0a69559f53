/*
 * Drives a music player screen. It fetches a remote song list into a list view and shows the
 * chosen song's title, album, art and times both in a collapsed bottom bar and in an expandable
 * sliding panel. Play, pause, skip and seek actions go to the shared MusicPlayer. onCreateView
 * wires the views, loads saved equalizer bands into EqualizerState, gets the player and starts the
 * song load; the load callback hands the new list to the player and restores any song that is
 * already playing. Between onStart and onStop the fragment is the player's PlaybackListener, and
 * those callbacks refresh the slider, time labels, play button and the adapter's copy of the
 * current song.
 */
package app.music;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import com.telvadex.djceksoundbrewogaudio.NewMainActivity;
import com.telvadex.djceksoundbrewogaudio.R;
import com.telvadex.djceksoundbrewogaudio.widgets.LineProgress;
import com.telvadex.djceksoundbrewogaudio.widgets.PlayPauseView;
import com.telvadex.djceksoundbrewogaudio.widgets.Slider;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import audio.EqualizerPreset;
import audio.EqualizerState;
import app.adapter.SongAdapter;
import app.resources.drawable.DebugLog;
import app.resources.drawable.MusicPlayer;
import app.resources.drawable.PlaybackListener;
import app.resources.drawable.Song;
import model.EqualizerSettings;
import music.MusicCallback;
import music.MusicLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the song list's click target, the click handler for the transport buttons, and the
 * player's listener. The views it updates are bound in onCreateView, so callbacks assume that
 * method has run.
 */
public class MusicFragment2 extends Fragment implements PlaybackListener, View.OnClickListener, Slider.OnValueChangedListener {

    public Context context;
    public ListView musicList;
    /**
     * Static, so it is shared by every instance, and each onCreateView replaces it with a fresh
     * adapter over an empty list.
     */
    public static SongAdapter songAdapter;
    /**
     * Starts empty and is replaced, not filled, when the remote load succeeds, so the player must
     * be handed the new list again.
     */
    public List<Song> songs = new ArrayList<>();
    /**
     * Shows a progress bar while an album image loads and fades an image in only the first time
     * its URI finishes loading.
     */
    public static class LoadingListener extends SimpleImageLoadingListener {

        /**
         * Shared by all listener instances and never cleared. bindSongInfo loads one URI into
         * three views, so only the first of them to finish fades in, and the other two appear
         * without the fade.
         */
        public static final List<String> loadedImageUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            // A failed or empty result skips the fade but still reaches the progress-bar hide
            // below.
            if (loadedImage != null) {
                ImageView imageView = ((ImageView) view);
                boolean firstDisplay = !loadedImageUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 1000);
                    loadedImageUris.add(imageUri);
                }
            }
            // Runs whether or not a bitmap arrived, so the progress bar never stays visible after
            // loading ends.
            setProgressBarHidden(view, true);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            setProgressBarHidden(view, false);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            setProgressBarHidden(view, true);
        }
    }

    // Hides the progress bar beside the image when hidden is true, shows it otherwise.
    public static void setProgressBarHidden(View view, boolean hidden) {
        try {
            // The bar is looked up among the image's siblings through its parent. A view that is
            // not an ImageView, or that has no parent, throws here, and the exception is printed
            // and ignored.
            ProgressBar pg = ((View) ((ImageView) view).getParent()).findViewById(R.id.pg);
            if (pg != null)
                pg.setVisibility(hidden ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DisplayImageOptions displayOptions;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public PlayPauseView playPauseView;
    /**
     * One listener instance serves all three album art views.
     */
    public ImageLoadingListener imageLoadListener = new LoadingListener();
    public LineProgress lineProgress;
    public ShimmerFrameLayout shimmerLayout;
    public ImageView backwardButton, forwardButton;
    public ImageView albumArt, albumArtBlur, bottomAlbumArt;
    public TextView bottomSongName, songNameView, bottomSongAlbum, songAlbumView, progressTime, totalTime, bottomProgressTime, bottomTotalTime;
    public RelativeLayout slideBottomView, playPauseLayout;
    public Slider progressSlider;

    public MusicPlayer playbackService;
    public SlidingUpPanelLayout slidingLayout;
    /**
     * Kept in step with the sliding panel by the listener in onCreateView: true only when the
     * panel is fully expanded.
     */
    public boolean isPanelExpanded;

    public MusicFragment2() { }

    public static MusicFragment2 newInstance() {
        MusicFragment2 fragment = new MusicFragment2();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_music, container, false);
        context = getActivity();
        shimmerLayout = rootView.findViewById(R.id.shimmer_view_container);
        playPauseView = rootView.findViewById(R.id.btn_play);
        albumArtBlur = rootView.findViewById(R.id.image_songAlbumArtBlur);
        albumArt = rootView.findViewById(R.id.image_songAlbumArt);
        bottomAlbumArt = rootView.findViewById(R.id.img_bottom_albArt);
        backwardButton = rootView.findViewById(R.id.btn_backward);
        forwardButton = rootView.findViewById(R.id.btn_forward);
        progressSlider = rootView.findViewById(R.id.audio_progress_control);
        playPauseLayout = rootView.findViewById(R.id.pgPlayPauseLayout);
        lineProgress = rootView.findViewById(R.id.lineProgress);
        progressTime = rootView.findViewById(R.id.slidepanel_time_progress);
        totalTime = rootView.findViewById(R.id.slidepanel_time_total);
        bottomProgressTime = rootView.findViewById(R.id.slidepanel_time_progress_bottom);
        bottomTotalTime = rootView.findViewById(R.id.slidepanel_time_total_bottom);

        backwardButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        // While this overlay is visible during buffering, the empty handler absorbs taps so they
        // do not reach the controls beneath it.
        playPauseLayout.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                 //Disable click event.
            }
        } );

        playPauseView.showPlay();

        // Runs on each view creation, so EqualizerState reflects the stored bands before any song
        // is played.
        loadEqualizerSettings();

        tintImageView(backwardButton);
        tintImageView(forwardButton);

        songNameView = rootView.findViewById(R.id.text_songName);
        songAlbumView = rootView.findViewById(R.id.text_songAlb);
        bottomSongName = rootView.findViewById(R.id.txt_bottom_SongName);
        bottomSongAlbum = rootView.findViewById(R.id.txt_bottom_SongAlb);
        slidingLayout = rootView.findViewById(R.id.sliding_layout);
        slideBottomView = rootView.findViewById(R.id.slideBottomView);
        // The bottom bar starts visible because the panel starts collapsed. Tapping it expands the
        // panel, and the slide listener then hides it.
        slideBottomView.setVisibility(View.VISIBLE);
        slideBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });

        // A max of 0 keeps the slider empty until setCurrentSong sets a max from a song's
        // duration.
        progressSlider.setMax(0);
        progressSlider.setOnValueChangedListener(this);

        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // An offset of 0 means fully collapsed, so the mini bar shows. Offsets between 0
                // and 1 are mid-animation and change nothing. Any other offset, such as 1, is
                // treated as expanded and hides the mini bar.
                if (slideOffset == 0) {
                    isPanelExpanded = false;
                    slideBottomView.setVisibility(View.VISIBLE);
                } else if (slideOffset > 0 && slideOffset < 1) { //Animated
                } else {
                    isPanelExpanded = true;
                    slideBottomView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Only EXPANDED counts as expanded. Every other state, such as anchored, hidden or
                // dragging, sets the flag to false.
                switch (newState) {
                    case COLLAPSED:
                        isPanelExpanded = false;
                        break;
                    case EXPANDED:
                        isPanelExpanded = true;
                        break;
                    default:
                        isPanelExpanded = false;
                        break;
                }
            }
        });

        musicList = rootView.findViewById(R.id.musicList);
        // The adapter starts empty and is filled by loadSongs. A row tap goes straight to
        // playSong.
        songAdapter = new SongAdapter(context, new ArrayList<Song>());
        songAdapter.setOnSongClickListener(new SongAdapter.OnSongClickListener() {
            @Override
            public void onSongClick(Song song) {
                playSong(song);
            }
        });
        musicList.setAdapter(songAdapter);



        // The same value is shown while loading, for an empty URI and on failure. Bitmaps are
        // cached in memory and on disk, and RGB_565 uses half the bytes per pixel of ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(2131230828)
                .showImageForEmptyUri(2131230828)
                .showImageOnFail(2131230828)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        // The player is fetched here, before onStart, so playbackService is non-null when onStart
        // registers the listener. loadSongs comes last because its callback uses the adapter and
        // views set up above.
        initPlaybackService();
        loadSongs();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is registered in onStart and removed in onStop and onDestroy, so callbacks arrive only
        // between those calls.
        try {
            if (playbackService != null) {
                playbackService.addListener(MusicFragment2.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        // The listener is removed before super.onStop so no playback callback touches views during
        // teardown.
        try {
            if (playbackService != null) {
                playbackService.removeListener();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    public final void tintImageView(ImageView imageView) {
        try {
            imageView.setColorFilter(Color.BLACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Null until a song is played, restored or reported by the player. onClick ignores the play
     * button while it is null.
     */
    public Song currentSong;

    /**
     * Resyncs the screen with the player after the fragment is rebuilt. Nothing happens unless the
     * player reports that it is playing.
     */
    public final void restorePlayback() {

        if (playbackService.isPlaying()) {
            currentSong = playbackService.getCurrentSong();
            if (currentSong != null) {
                // Copies the player's state onto the song before saveSongState so its list row
                // shows the same state.
                currentSong.setPlaybackState(playbackService.playbackState);
                setCurrentSong(currentSong);
                saveSongState(currentSong);
            }
        }
    }


    /**
     * Called twice: once from onCreateView with the still-empty list, and again after loading so
     * the player holds the loaded list. Auto-next lets the player advance through that list by
     * itself.
     */
    public final void initPlaybackService() {
        playbackService = MusicPlayer.getInstance(context);
        playbackService.setNotificationEnabled(true);
        playbackService.setPlaylist(songs);
        playbackService.setAutoNext(true);
        playbackService.setContentIntent(createContentIntent());
    }

    /**
     * Builds the intent handed to the player as its content intent. It opens NewMainActivity with
     * the action "openplayer".
     */
    public final PendingIntent createContentIntent() {
        Intent openUI = new Intent(context, NewMainActivity.class);
        openUI.setAction("openplayer");
        // setFlags replaces any flags the intent had, leaving only CLEAR_TASK.
        openUI.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 0, openUI, 0);
    }


    /**
     * Reads the "equalizer" preference as JSON. With nothing stored, the default "{}" gives an
     * EqualizerSettings with default field values, and those are copied into both the preset and
     * the static EqualizerState.
     */
    public final void loadEqualizerSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        Gson gson = new Gson();
        EqualizerSettings settings = gson.fromJson(
                prefs.getString("equalizer", "{}"), EqualizerSettings.class);

        EqualizerPreset preset = new EqualizerPreset();
        preset.setBand1(settings.band1);
        preset.setBand2(settings.band2);
        preset.setBand3(settings.band3);
        preset.setBand4(settings.band4);

        // The equalizer is marked enabled and active whatever was stored.
        EqualizerState.enabled = true;
        EqualizerState.active = true;
        EqualizerState.band1 = settings.band1;
        EqualizerState.band2 = settings.band2;
        EqualizerState.band3 = settings.band3;
        EqualizerState.band4 = settings.band4;
        EqualizerState.currentPreset = preset;
    }

    public final void loadSongs() {

        // The panel stays hidden and the shimmer placeholder runs until songs arrive. An empty
        // result keeps it that way.
        slidingLayout.setVisibility(View.GONE);
        shimmerLayout.startShimmer();
        MusicLoader.loadRemoteSongs(context, new MusicCallback() {
            @Override
            public void onEmpty() {
                shimmerLayout.startShimmer();
                slidingLayout.setVisibility(View.GONE);
            }
            @Override
            public void onLoaded(List<Song> songs) {
                // Replaces the field rather than copying into it, which is why initPlaybackService
                // is called again below.
                MusicFragment2.this.songs = songs;

                songAdapter.setSongs(songs);

                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);

                slidingLayout.setVisibility(View.VISIBLE);

                // Order matters: the player gets the new playlist before restorePlayback asks it
                // for the current song.
                initPlaybackService();
                restorePlayback();
            }
        });
    }

    /**
     * Fills both the collapsed bar and the expanded panel, and starts three image loads of the
     * same album art URI.
     */
    public final void bindSongInfo(Song song) {
        songNameView.setText(song.getTitle());
        songAlbumView.setText(song.getAlbum());
        bottomSongName.setText(song.getTitle());
        bottomSongAlbum.setText(song.getAlbum());
        imageLoader.displayImage(song.getAlbumArt(), albumArtBlur, displayOptions, imageLoadListener);
        imageLoader.displayImage(song.getAlbumArt(), albumArt, displayOptions, imageLoadListener);
        imageLoader.displayImage(song.getAlbumArt(), bottomAlbumArt, displayOptions, imageLoadListener);
    }

    public final void saveSongState(Song song) {
        songAdapter.updateSong(song);
    }

    /**
     * Chooses the action from the player's state rather than from the icon. The icon is switched
     * at once, and onPlaybackStateChanged sets it again when the player reports its new state.
     */
    public final void togglePlayPause(View view) {

        if (playbackService.isPlaying()) {
            playbackService.pause();
            ((PlayPauseView) view).showPlay();
        } else {
            // Plays currentSong, which onClick has already checked is non-null.
            playbackService.play(currentSong);
            ((PlayPauseView) view).showPause();
        }
    }

    /**
     * Does nothing before initPlaybackService has set the player.
     */
    public final void playSong(Song song) {
        if (playbackService != null) {
            playbackService.play(song);
            setCurrentSong(song);
        }
    }


    @Override
    public void onClick(View view) {
        // Views with other ids fall through unhandled. Skip buttons only call the player, and no
        // view is updated here.
        switch (view.getId()) {
            case R.id.btn_play:
                if (currentSong != null)
                    togglePlayPause(view);
                break;
            case R.id.btn_backward:
                playbackService.previous();
                break;
            case R.id.btn_forward:
                playbackService.next();
                break;
        }
    }

    /**
     * Shows the song's duration, read as whole seconds, in both panels. A non-numeric duration is
     * printed and the labels keep their old text.
     */
    public final void updateTotalTime() {
        try {
            Long ml = Long.parseLong(currentSong.getDuration());
            // formatElapsedTime takes seconds: a duration of "215" gives "03:35".
            String totalTimeString = DateUtils.formatElapsedTime(ml);
            bottomTotalTime.setText(totalTimeString);
            totalTime.setText(totalTimeString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a millisecond position into a time label and a percentage for the line progress
     * bar, using the duration in seconds.
     */
    public final void updateProgress(int progress) {
        try {
            String progressString = "00.00";
            int ratio = 0;

            // currentSong is overwritten here with the player's song on every call, including the
            // call from setCurrentSong, so updateTotalTime, which runs next, reads the player's
            // song.
            currentSong = playbackService.getCurrentSong();
            // When there is no song, or progress equals the duration value, the label keeps
            // "00.00" and the ratio stays 0.
            if (currentSong != null && progress != Long.parseLong(currentSong.getDuration())) {
                progressString = (String) DateUtils.formatElapsedTime(progress / 1000);
                Long ml = Long.parseLong(currentSong.getDuration());
                // Worked example: progress 43000 ms and duration "215" give 43 * 100 / 215 = 20
                // percent. Integer division drops the remainder, and a zero duration gives 0
                // instead of dividing.
                ratio = ml > 0 ? (int) ((progress / 1000) * 100 / ml) : 0;
            }

            bottomProgressTime.setText(progressString);
            progressTime.setText(progressString);
            lineProgress.setLineProgress(ratio);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the slider and labels for a new song and then binds its text and art. It is called
     * for a user pick, a restore, and the player's changed, prepared and completed callbacks.
     */
    public final void setCurrentSong(Song song) {
        currentSong = song;
        progressSlider.setValue(0);
        progressSlider.setMin(0);
        // The slider works in milliseconds, so a duration of "215" seconds sets max to 215000.
        // This must match the units that onProgressChanged and onSeekRequested pass. A
        // non-numeric duration is caught and leaves the max as it was.
        try {
            progressSlider.setMax(Integer.valueOf(song.getDuration())*1000);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Runs before updateTotalTime because it refreshes currentSong from the player.
        updateProgress(0);
        updateTotalTime();
        bindSongInfo(song);
    }

    /**
     * Rebinds the screen and pushes the song into the adapter so its row reflects the change.
     */
    @Override
    public void onSongChanged(int playbackState, Song song) {
        this.setCurrentSong(song);
        this.saveSongState(song);
    }

    /**
     * progress is in the slider's millisecond units. Playback resumes after the seek.
     */
    @Override
    public void onSeekRequested(int progress) {
        playbackService.seekTo(progress);
        // Called after every seek, so seeking also restarts playback.
        playbackService.resume();
    }

    /**
     * Clears both panels' labels and progress displays. The slider's max is left as it was.
     */
    @Override
    public void onPlaybackReset() {
        bottomTotalTime.setText("00.00");
        totalTime.setText("00.00");

        bottomProgressTime.setText("00.00");
        progressTime.setText("00.00");

        lineProgress.setLineProgress(0);
        // Only the slider's value is reset here, not its max.
        progressSlider.setValue(0);
    }

    /**
     * The slider and labels both take the millisecond position, matching the max set in
     * setCurrentSong.
     */
    @Override
    public void onProgressChanged(int progress) {
        progressSlider.setValue(progress);
        updateProgress(progress);
    }

    /**
     * Prepared and completed songs are rebound the same way as a change, which also resets the
     * slider to 0.
     */
    @Override
    public void onSongPrepared(int state, Song song) {
        setCurrentSong(song);
    }

    /**
     * Rebinds the given song, so the slider returns to 0 when playback completes.
     */
    @Override
    public void onSongCompleted(int state, Song song) {
        setCurrentSong(song);
    }

    /**
     * Maps player states onto the overlay and play button, and records the matching state on the
     * current song through the adapter.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        DebugLog.log("updatePlaybackState: ", state + "");
        // States not listed here are ignored.
        switch (state) {
            // While buffering, the overlay blocks the button and the song's row is marked
            // STATE_NONE, not playing.
            case PlaybackState.STATE_BUFFERING:
                playPauseLayout.setVisibility(View.VISIBLE);

                if (currentSong != null) {
                    currentSong.setPlaybackState(PlaybackState.STATE_NONE);
                    saveSongState(currentSong);
                }
                break;
            case PlaybackState.STATE_PLAYING:
                playPauseLayout.setVisibility(View.INVISIBLE);
                playPauseView.showPause();

                if (currentSong != null) {
                    currentSong.setPlaybackState(PlaybackState.STATE_PLAYING);
                    saveSongState(currentSong);
                }
                break;
            case PlaybackState.STATE_PAUSED:
                playPauseLayout.setVisibility(View.INVISIBLE);
                playPauseView.showPlay();
                if (currentSong != null) {
                    currentSong.setPlaybackState(PlaybackState.STATE_PAUSED);
                    saveSongState(currentSong);
                }
                break;
            case PlaybackState.STATE_STOPPED:
                playPauseLayout.setVisibility(View.INVISIBLE);
                playPauseView.showPlay();

                // Stopping also rewinds the slider.
                progressSlider.setValue(0);
                if (currentSong != null) {
                    currentSong.setPlaybackState(PlaybackState.STATE_NONE);
                    saveSongState(currentSong);
                }
                break;
            case PlaybackState.STATE_NONE:
                if (currentSong != null) {
                    currentSong.setPlaybackState(PlaybackState.STATE_NONE);
                    saveSongState(currentSong);
                }
                break;

        }
    }

    /**
     * Tries to remove the listener again, as onStop does, so no callback reaches the fragment
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        try {
            if (playbackService != null) {
                // Any failure from a repeated removal is caught and printed.
                playbackService.removeListener();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();


    }

}
