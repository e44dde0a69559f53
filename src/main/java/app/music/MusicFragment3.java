/*
 * Shows the device's songs in a list with a sliding player panel, and keeps that panel in step
 * with the MusicPlayer from MusicPlayer.getInstance. onCreateView binds the views and builds the
 * image options, then calls initPlayer and loadSongs. The loader's callback fills the adapter,
 * passes the list to the player and picks up a song that is already playing. Player callbacks flow
 * through setCurrentSong, updateProgress and notifySongChanged to refresh the expanded panel, the
 * bottom bar and the list rows. currentSong is shared state, written both by user taps and by
 * player callbacks.
 */
package app.music;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.session.PlaybackState;
import android.os.Build;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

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

import app.adapter.SongAdapter;
import app.resources.drawable.DebugLog;
import app.resources.drawable.MusicPlayer;
import app.resources.drawable.PlaybackListener;
import app.resources.drawable.Song;
import music.MusicCallback;
import music.MusicLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the player's listener and as the click handler for the play, forward and backward
 * buttons.
 */
public class MusicFragment3 extends Fragment implements PlaybackListener, View.OnClickListener, Slider.OnValueChangedListener {

    public ShimmerFrameLayout shimmerContainer;

    public ListView musicList;
    /**
     * Static, so the loader callback and notifySongChanged reach the adapter made by the latest
     * onCreateView, which replaces it each time.
     */
    public static SongAdapter songAdapter;

    public ImageView albumArtImage, albumArtBlurImage;
    public TextView progressTimeText, totalTimeText, bottomProgressTimeText, bottomTotalTimeText;
    public SlidingUpPanelLayout slidingPanel;
    public RelativeLayout bottomView;
    public ImageView bottomAlbumArtImage;
    public RelativeLayout playPauseLayout;
    public PlayPauseView playPauseButton;
    public ImageView backwardButton, forwardButton;
    public Slider progressSlider;
    public LineProgress lineProgress;
    public TextView songNameText, songAlbumText, bottomSongNameText, bottomSongAlbumText;
    public MusicPlayer player;
    /**
     * Starts empty and is replaced by the loaded list. initPlayer hands whichever list is held at
     * that moment to the player.
     */
    public List<Song> songs = new ArrayList<>();

    /**
     * Null until a song is set. The play button does nothing while it is null.
     */
    public Song currentSong;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One listener instance serves all three album-art views, so they share its fade-in
     * bookkeeping.
     */
    public ImageLoadingListener imageLoadingListener = new ImageLoadListener();
    public DisplayImageOptions displayOptions;

    /**
     * Written by both panel callbacks: true only once the panel reaches full expansion.
     */
    public boolean isPanelExpanded;

    /**
     * Set to the hosting activity in onCreateView. initPlayer, createContentIntent and the loader
     * all read it, so they must run after that assignment.
     */
    public Context context;

    public static MusicFragment3 newInstance() {
        return new MusicFragment3();
    }

    public MusicFragment3() {
        // Required empty public constructor
    }

    /**
     * Called when the loader finds no songs. Below Android M it does nothing. Request code 7 goes
     * to the activity, so the grant result is delivered there, not to this fragment.
     */
    public void requestStoragePermission() {

        // First checking if the android version is marshmallow or newer
        // because runtime permission is needed only if the user is having
        // android M or greater version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Check if the permission is already available.
            if (getActivity().checkSelfPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {

                // Checking if user has denied this permission before or not
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    // Show an explanation to the user
                    // After the user sees the explanation, try requesting the permission again.

                    // Show the permission request
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("Ini Akan Berfungsi Untuk Memutar Lagu Dari SDCARD Kamu");
                    builder.setTitle("Izinkan Aplikasi Mengakses Memori");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Prompt the user once explanation has been shown
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    7);

                        }
                    });
                    // Cancel only dismisses the dialog. No request is made, and the list stays
                    // empty behind the running shimmer.
                    builder.setNegativeButton("Cancel", null);
                    builder.create().show();

                } else {

                    // Just request the permission
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            7);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try{
            if(player != null){
                // Registers this fragment for player callbacks. It is paired with removeListener
                // in onStop and onDestroy, and a failure is printed rather than thrown.
                player.addListener(this);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        try{
            if(player != null) {
                // removeListener takes no argument, so it detaches whatever listener the player
                // holds.
                player.removeListener();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Paints the icon solid black. Any failure, such as a null view, is printed instead of thrown.
     */
    public final void setImageTint(ImageView iv){
        try{
            iv.setColorFilter(Color.BLACK);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only when the player is already playing does this adopt its song and copy the player's
     * playbackState onto it before redrawing. Otherwise currentSong is left as it was. player must
     * be non-null, so this runs after initPlayer.
     */
    public final void syncCurrentSong() {
        if (player.isPlaying()) {
            currentSong = player.getCurrentSong();

            if (currentSong != null) {
                currentSong.setPlaybackState(player.playbackState);
                setCurrentSong(currentSong);
                notifySongChanged(currentSong);
            }
        }
    }

    /**
     * Runs twice per view: from onCreateView with the still-empty list, then from the loader
     * callback with the loaded list. Each call sets the playlist, auto-next and content intent
     * again on the same instance.
     */
    public final void initPlayer() {

        player = MusicPlayer.getInstance(context);
        player.setNotificationEnabled(true);


        player.setPlaylist(songs);
        player.setAutoNext(true);
        player.setContentIntent(createContentIntent());

    }

    // Intent that reopens the player screen
    public final PendingIntent createContentIntent() {
        // The "openplayer" action lets the activity tell this launch apart.
        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task when the notification reopens it.
        Intent openUI = new Intent(context, NewMainActivity.class);
        openUI.setAction("openplayer");
        openUI.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 0, openUI, 0);
    }

    /**
     * Hides the panel and runs the shimmer until the loader calls back. The panel is only shown
     * again in onLoaded.
     */
    public final void loadSongs() {
        slidingPanel.setVisibility(View.GONE);
        shimmerContainer.startShimmer();

        MusicLoader.loadDeviceSongs(context, new MusicCallback() {
            @Override
            public void onEmpty() {
                // With nothing found, the shimmer keeps running and the panel stays hidden while
                // storage permission is requested.
                shimmerContainer.startShimmer();
                slidingPanel.setVisibility(View.GONE);
                requestStoragePermission();
            }

            @Override
            public void onLoaded(List<Song> data) {
                // The same list object goes to the field, the adapter and, through initPlayer, the
                // player.
                songs = data;
                songAdapter.setSongs(data);
                shimmerContainer.stopShimmer();

                shimmerContainer.setVisibility(View.GONE);
                slidingPanel.setVisibility(View.VISIBLE);

                // initPlayer must come first, because syncCurrentSong reads the player's state and
                // song.
                initPlayer();
                syncCurrentSong();
            }
        });

    }

    /**
     * Fades each album-art URI in the first time it finishes loading. It also toggles the spinner
     * beside the image.
     */
    public static class ImageLoadListener extends SimpleImageLoadingListener {
        /**
         * Static and synchronized, so the record of faded URIs is shared by every instance and
         * outlives any one fragment.
         */
        public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // loaded=false makes the sibling spinner visible while the image loads.
            setLoadingIndicator(view, false);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // bindSongInfo loads the same URI into three views. The first view to complete
                // gets the fade and records the URI, so the other two appear without animation.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {

                    // The fade lasts 1000 ms.
                    FadeInBitmapDisplayer.animate(imageView, (int) 1000);
                    displayedImages.add(imageUri);
                }
            }
            setLoadingIndicator(view, true);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            setLoadingIndicator(view, true);
        }

    }

    /**
     * Finds a ProgressBar with id pg among the image's parent view and hides it once loading has
     * ended. A view that is not an ImageView, has no parent or lacks pg is skipped or printed,
     * never thrown.
     */
    public static void setLoadingIndicator(View view, boolean loaded) {
        try {
            ImageView v = (ImageView) view;
            View parenView = (View) v.getParent();
            ProgressBar pgView = parenView.findViewById(R.id.pg);
            if (pgView != null) {
                pgView.setVisibility(loaded ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void bindSongInfo(Song song) {

        songNameText.setText(song.getTitle());
        songAlbumText.setText(song.getAlbum());
        bottomSongNameText.setText(song.getTitle());
        bottomSongAlbumText.setText(song.getAlbum());
        imageLoader.displayImage("assets://" + song.getAlbumArt(),
                albumArtBlurImage,
                displayOptions,
                imageLoadingListener);
        imageLoader.displayImage("assets://" + song.getAlbumArt(),
                albumArtImage,
                displayOptions,
                imageLoadingListener);
        imageLoader.displayImage("assets://" + song.getAlbumArt(),
                bottomAlbumArtImage,
                displayOptions,
                imageLoadingListener);
    }

    /**
     * Lets the adapter redraw the row for this song, for example to show its new playback state.
     */
    public final void notifySongChanged(Song song) {

        songAdapter.updateSong(song);
    }

    /**
     * Decides from the player's state, not from the button's look. When not playing it calls
     * play(currentSong), so leaving a pause goes through play, not resume. v must be a
     * PlayPauseView; onClick passes btn_play.
     */
    public final void togglePlayback(View v){
        if (player.isPlaying()) {
            player.pause();
            PlayPauseView pp = (PlayPauseView) v;
            pp.showPlay();
        } else {
            player.play(currentSong);
            PlayPauseView pp = (PlayPauseView) v;
            pp.showPause();
        }
    }

    /**
     * Sets the panel right away instead of waiting for onSongChanged or onSongPrepared, which set
     * it again later. It does nothing before initPlayer.
     */
    public final void playSong(Song song) {
        if (player != null) {
            player.play(song);
            setCurrentSong(song);
        }
    }

    /**
     * Duration is a string of seconds, e.g. "245" formats as "04:05" on both labels. A non-numeric
     * duration is printed and leaves the labels as they were.
     */
    public final void updateTotalTime() {
        try {
            CharSequence time = DateUtils.formatElapsedTime(Long.parseLong(currentSong.getDuration()));
            bottomTotalTimeText.setText(time);
            totalTimeText.setText(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * pos is in milliseconds and the duration in seconds. With pos 90000 and duration "180",
     * seconds is 90, progress is 90*100/180 = 50, and the label reads "01:30".
     */
    public final void updateProgress(int pos) {
        try {

            int progress = 0;
            CharSequence time = "00.00";
            // Re-reads the song from the player on every call. After setCurrentSong(song) runs,
            // currentSong therefore holds the player's song, which may differ from the argument.
            currentSong = player.getCurrentSong();
             if(currentSong != null) {
                 // When pos equals the parsed duration number, the "00.00" label and zero progress
                 // are kept.
                 if (pos != Long.parseLong(currentSong.getDuration())) {
                     time = DateUtils.formatElapsedTime(pos / 1000);
                     int seconds = pos / 1000;
                     Long total = Long.parseLong(currentSong.getDuration());
                     // The total > 0 guard keeps a duration of "0" from dividing by zero; progress
                     // stays 0.
                     progress = total > 0 ? (int) ((seconds * 100) / total) : 0;
                 }
             }
            bottomProgressTimeText.setText(time);
            progressTimeText.setText(time);
            lineProgress.setLineProgress(progress);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters. The slider is reset before its max changes, then progress and total time use
     * the refreshed currentSong, and the text and art come last from the argument.
     */
    public final void setCurrentSong(Song song) {
        currentSong = song;
        progressSlider.setValue(0);
        progressSlider.setMin(0);
        // The slider works in milliseconds. A duration of "180" gives a max of 180000. A
        // non-numeric duration is caught and leaves the max as it was.
        try {
            progressSlider.setMax(Integer.valueOf(song.getDuration()) * 1000);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        updateProgress(0);
        updateTotalTime();
        bindSongInfo(song);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is assigned here, before any helper that needs it runs.
        View view = inflater.inflate(R.layout.activity_music, container, false);
        context = getActivity();
        shimmerContainer = view.findViewById(R.id.shimmer_view_container);

        playPauseButton = view.findViewById(R.id.btn_play);
        albumArtBlurImage = view.findViewById(R.id.image_songAlbumArtBlur);
        albumArtImage = view.findViewById(R.id.image_songAlbumArt);
        bottomAlbumArtImage = view.findViewById(R.id.img_bottom_albArt);

        backwardButton = view.findViewById(R.id.btn_backward);
        forwardButton = view.findViewById(R.id.btn_forward);
        progressSlider = view.findViewById(R.id.audio_progress_control);
        playPauseLayout = view.findViewById(R.id.pgPlayPauseLayout);
        lineProgress = view.findViewById(R.id.lineProgress);
        progressTimeText = view.findViewById(R.id.slidepanel_time_progress);
        totalTimeText = view.findViewById(R.id.slidepanel_time_total);
        bottomProgressTimeText = view.findViewById(R.id.slidepanel_time_progress_bottom);
        bottomTotalTimeText = view.findViewById(R.id.slidepanel_time_total_bottom);

        backwardButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);

        // Swallows clicks while the loading overlay is shown
        playPauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });



        // The button starts in the play state until a playback state arrives.
        playPauseButton.showPlay();

        setImageTint(backwardButton);
        setImageTint(forwardButton);

        songNameText = view.findViewById(R.id.text_songName);
        songAlbumText = view.findViewById(R.id.text_songAlb);
        bottomSongNameText = view.findViewById(R.id.txt_bottom_SongName);
        bottomSongAlbumText = view.findViewById(R.id.txt_bottom_SongAlb);

        slidingPanel = view.findViewById(R.id.sliding_layout);
        bottomView = view.findViewById(R.id.slideBottomView);
        // The bottom bar starts visible, and tapping it expands the panel.
        bottomView.setVisibility(View.VISIBLE);
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });

        // Max stays 0 until setCurrentSong sets it from a song's duration.
        progressSlider.setMax(0);
        progressSlider.setOnValueChangedListener(this);
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Offset 0 (collapsed) shows the bottom bar. Offsets strictly between 0 and 1
                // change nothing. Any other value, such as 1 when fully open, hides the bar and
                // marks the panel expanded.
                if (slideOffset == 0.0f) {
                    isPanelExpanded = false;
                    bottomView.setVisibility(View.VISIBLE);
                } else if (slideOffset > 0.0f && slideOffset < 1.0f) {
                } else {
                    isPanelExpanded = true;
                    bottomView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Every state other than EXPANDED, including anchored or dragging, counts as not
                // expanded.
                switch (newState) {
                    case EXPANDED:
                        isPanelExpanded = true;
                        break;
                    case COLLAPSED:
                        isPanelExpanded = false;
                        break;
                    default:
                        isPanelExpanded = false;
                        break;
                }
            }
        });

        musicList = view.findViewById(R.id.musicList);
        // A fresh adapter with an empty list is stored in the static field. onLoaded later fills
        // it.
        musicList.setAdapter(songAdapter = new SongAdapter(context, new ArrayList<Song>()));

        songAdapter.setOnSongClickListener(new SongAdapter.OnSongClickListener() {
            @Override
            public void onSongClick(Song song) {
                playSong(song);
            }
        });

        // 2131230828 is the placeholder drawable resource
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(2131230828)
                .showImageForEmptyUri(2131230828)
                .showImageOnFail(2131230828)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Creating the player here means it is non-null by the time onStart registers the
        // listener, since onStart follows onCreateView.
        initPlayer();
        loadSongs();

        return view;
    }

    @Override
    public void onClick(View v) {

        // Forward and backward go straight to the player, which then reports the new song through
        // onSongChanged.
        switch (v.getId()){
            case R.id.btn_play:
                if(currentSong != null){
                  togglePlayback(v);
                }
                break;
            case R.id.btn_forward:
            player.next();
                break;
            case R.id.btn_backward:
                player.previous();
                break;
            default:break;
        }
    }

    /**
     * Redraws the panel and then the song's row in the list.
     */
    @Override
    public void onSongChanged(int s, Song song) {
        setCurrentSong(song);
        notifySongChanged(song);

    }

    @Override
    public void onSeekRequested(int msec) {
        player.seekTo(msec);
        player.resume();
    }

    /**
     * Clears all four time labels and both progress displays. The slider's max is left unchanged.
     */
    @Override
    public void onPlaybackReset() {
        bottomTotalTimeText.setText("00.00");
        totalTimeText.setText("00.00");
        bottomProgressTimeText.setText("00.00");
        progressTimeText.setText("00.00");
        lineProgress.setLineProgress(0);
        progressSlider.setValue(0);
    }

    @Override
    public void onProgressChanged(int p) {
        progressSlider.setValue(p);
        updateProgress(p);
    }

    @Override
    public void onSongPrepared(int s, Song song) {
        setCurrentSong(song);
    }


    @Override
    public void onDestroy() {
        try{
            if(player != null) {
                player.removeListener();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onSongCompleted(int s, Song song) {
        setCurrentSong(song);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Only buffering and stopped reset the song's state to none; paused and playing copy the
        // incoming code onto it.
        DebugLog.log("updatePlaybackState: ", state+"");
        // State codes are defined by the player
        switch (state) {
            // STATE_NONE updates only the list row and leaves the button and overlay as they were.
            case PlaybackState.STATE_NONE:
                if (currentSong != null) {
                    currentSong.setPlaybackState(PlaybackState.STATE_NONE);
                    notifySongChanged(currentSong);
                }
                break;
            case PlaybackState.STATE_STOPPED:
                // Hides the buffering overlay so the play button can be tapped again.
                playPauseLayout.setVisibility(View.INVISIBLE);
                playPauseButton.showPlay();
                // Only stopped also moves the slider back to the start.
                progressSlider.setValue(0);
                if (currentSong != null) {
                    currentSong.setPlaybackState(PlaybackState.STATE_NONE);
                    notifySongChanged(currentSong);
                }
                break;
            case PlaybackState.STATE_PAUSED:
                playPauseLayout.setVisibility(View.INVISIBLE);
                playPauseButton.showPlay();
                if (currentSong != null) {
                    currentSong.setPlaybackState(PlaybackState.STATE_PAUSED);
                    notifySongChanged(currentSong);
                }
                break;
            case PlaybackState.STATE_PLAYING:
                playPauseLayout.setVisibility(View.INVISIBLE);
                playPauseButton.showPause();
                if (currentSong != null) {
                    currentSong.setPlaybackState(PlaybackState.STATE_PLAYING);
                    notifySongChanged(currentSong);
                }
                break;
            // Buffering leaves the play button's icon as it was.
            case PlaybackState.STATE_BUFFERING:
                // Buffering is the only state that shows the overlay. Its empty click listener then
                // blocks the play button underneath. Stopped, paused and playing hide it again.
                playPauseLayout.setVisibility(View.VISIBLE);
                if (currentSong != null) {
                    currentSong.setPlaybackState(PlaybackState.STATE_NONE);
                    notifySongChanged(currentSong);
                }
                break;
            default:
                break;
        }
    }


}
