/*
 * Robolectric tests of the equalizer tab in NewMainActivity: it shows for the player's audio
 * session, it restores and saves the settings stored as JSON under the "equalizer" preference, it
 * shows a notice when nothing has played, and it opens a dialog from the menu. Static state in
 * MusicPlayer, ResourceValues and EqualizerState is shared across tests, so reset() clears it both
 * before and after each one. Each test that needs a session calls playSong() before the activity
 * starts, then opens tab 3 and inspects eqFrame.
 */
package app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.telvadex.djceksoundbrewogaudio.NewMainActivity;
import com.telvadex.djceksoundbrewogaudio.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.resources.drawable.MusicPlayer;
import app.resources.drawable.Song;
import audio.EqualizerState;
import backend.AppStart;
import model.EqualizerSettings;
import playback.ResourceValues;

@RunWith(RobolectricTestRunner.class)
public class EqualizerFragmentTest {

    NewMainActivity activity;

    /**
     * Run on both sides so that neither a leftover singleton player nor saved equalizer fields
     * from another test class can change the outcome.
     */
    @Before
    @After
    public void reset() {
        MusicPlayer.instance = null;
        ResourceValues.sessionId = 0;
        clearEqualizerState();
    }

    static void clearEqualizerState() {
        // Zeroing these static fields lets a later check pass only if the values were loaded again
        // from the preferences.
        EqualizerState.bass = EqualizerState.preset = EqualizerState.loudness = EqualizerState.reverb = 0;
        EqualizerState.currentPreset = null;
    }

    void playSong() {
        // This gives every data source a 60 s length so the shadow MediaPlayer can prepare it. It
        // has to be set before play().
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Song song = new Song();
        song.setPath("/sdcard/a.mp3");
        song.setDuration("60000");
        MusicPlayer.getInstance(RuntimeEnvironment.getApplication()).play(song);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    FrameLayout openEqualizerTab() {
        // Index 3 is the equalizer tab. Drain the looper so the fragment transaction has committed
        // before eqFrame is read.
        activity.bottomBar.getChildAt(3).performClick();
        idle();
        return activity.findViewById(R.id.eqFrame);
    }

    /**
     * Walks the view tree depth-first and collects SeekBars in layout order. Other leaf views are
     * ignored.
     */
    static List<SeekBar> seekBars(View view, List<SeekBar> found) {
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                seekBars(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    static SeekBar bassBar(FrameLayout eqFrame) {
        List<SeekBar> bars = seekBars(eqFrame, new ArrayList<>());
        // The bass bar is taken to be the last SeekBar in layout order. If the panel's layout
        // changes order, this choice changes with it.
        return bars.get(bars.size() - 1);
    }

    @Test
    public void panelShowsForThePlayersSession() {
        playSong();
        int session = MusicPlayer.getInstance(RuntimeEnvironment.getApplication()).mediaPlayer.getAudioSessionId();
        activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        FrameLayout eqFrame = openEqualizerTab();
        assertEquals(1, eqFrame.getChildCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.eqFrame) instanceof com.bullhead.equalizer.EqualizerFragment);
        // The session id is read from the static field of this package's EqualizerFragment. The
        // fragment inside eqFrame is the library's class.
        assertEquals(session, EqualizerFragment.audioSessionId);
    }

    @Test
    public void aChangeIsSavedWhenTheTabStopsAndAppliedWhenItOpens() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The JSON is stored before the activity starts, so opening the tab must load it. commit()
        // writes it at once.
        prefs.edit().putString("equalizer", "{\"preset\":1,\"loudness\":300,\"reverb\":2,\"bass\":100}").commit();
        playSong();
        activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        SeekBar bass = bassBar(openEqualizerTab());
        assertEquals(100, bass.getProgress());
        // One D-pad step raises the bar by its key increment, so the new value must be above 100.
        bass.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        int changed = bass.getProgress();
        assertTrue(changed > 100);

        // Switching to tab 0 stops the equalizer fragment. That is when the settings are expected
        // to be written back.
        activity.bottomBar.getChildAt(0).performClick();
        idle();
        EqualizerSettings saved = new Gson().fromJson(prefs.getString("equalizer", null), EqualizerSettings.class);
        assertEquals(changed, saved.bass);
        assertEquals(1, saved.preset);
        assertEquals(300, saved.loudness);
        assertEquals(2, saved.reverb);

        // With the static state cleared, the values checked next can only come from the JSON saved
        // a moment ago.
        clearEqualizerState();
        assertEquals(changed, bassBar(openEqualizerTab()).getProgress());
        assertEquals(1, EqualizerState.preset);
        assertEquals(300, EqualizerState.loudness);
        assertEquals(2, EqualizerState.reverb);
    }

    @Test
    public void withNothingPlayedANoticeShowsAndThePanelStaysOut() {
        activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Without a played song there is no session, so no fragment is added and eqFrame stays
        // empty.
        assertEquals(0, openEqualizerTab().getChildCount());
        Dialog notice = ShadowDialog.getLatestDialog();
        StringBuilder texts = new StringBuilder();
        // The dialog's texts are gathered from its whole decor view, so the check does not depend
        // on which view holds the message.
        AppStart.collectTexts(notice.getWindow().getDecorView(), texts);
        assertTrue(texts.toString().contains("[Putar Lagu Terlebih Dahulu Untuk Mengakses Equalizer]"));
    }

    @Test
    public void menuItemOpensTheEqualizerDialog() {
        playSong();
        activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        openEqualizerTab();
        Toolbar actionBar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        // The item is triggered through the toolbar's menu, and the result is only shown after
        // idle() commits the "eq" DialogFragment.
        assertTrue(actionBar.getMenu().performIdentifierAction(R.id.itemEqDialog, 0));
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("eq");
        assertTrue(dialog.getDialog().isShowing());
    }
}
