/*
 * Connects the current playback session to an equalizer library's UI. onCreateView copies
 * ResourceValues.sessionId into the static audioSessionId, loads the preferences JSON under
 * "equalizer" into the static EqualizerState, then either places the library's embedded panel in
 * eqFrame or, when the id is not positive, shows a notice asking the user to play a song first.
 * EqualizerState is shared with AboutFragment, which loads the same key, and saveEqualizerSettings
 * writes currentPreset back under it, so loading and saving form a round trip through default
 * SharedPreferences.
 */
package app.music;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import ads.AdManager;
import ads.AdPrefs;
import model.EqualizerSettings;
import audio.EqualizerPreset;
import audio.EqualizerState;
import playback.ResourceValues;

/**
 * Hosts the equalizer panel for the current playback session, an interstitial ad, and a menu entry
 * for the equalizer dialog. It saves the preset back to preferences from onStop.
 */
public class EqualizerFragment extends Fragment {

    public FrameLayout equalizerFrame;
    /**
     * Static, so it persists across instances and is also read by showEqualizerDialog; it stays 0
     * until a view has been created.
     */
    public static int audioSessionId;
    public LinearLayout adContainer;

    public static EqualizerFragment newInstance() {
        return new EqualizerFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Same load as AboutFragment's: parses the stored JSON, or "{}" when absent, publishes its
     * values and a matching EqualizerPreset through EqualizerState, and sets enabled and active
     * each time.
     */
    public final void applyEqualizerSettings() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Gson jsonHelper = new Gson();
        String jsonSettings = sharedPreferences.getString("equalizer", "{}");
        EqualizerSettings settings = jsonHelper.fromJson(jsonSettings, EqualizerSettings.class);
        EqualizerPreset preset = new EqualizerPreset();
        preset.setPreset(settings.preset);
        preset.setLoudness(settings.loudness);
        preset.setReverb(settings.reverb);
        preset.setBass(settings.bass);
        EqualizerState.enabled = true;
        EqualizerState.active = true;
        EqualizerState.preset = settings.preset;
        EqualizerState.loudness = settings.loudness;
        EqualizerState.reverb = settings.reverb;
        EqualizerState.bass = settings.bass;
        EqualizerState.currentPreset = preset;
    }

    /**
     * Takes the values from EqualizerState.currentPreset rather than the separate static fields,
     * so what that preset object holds is what gets stored. When currentPreset is null nothing is
     * written and any earlier JSON stays. apply() writes asynchronously, so onStop does not wait
     * on disk.
     */
    public final void saveEqualizerSettings() {
        if (EqualizerState.currentPreset != null) {
            EqualizerSettings settings = new EqualizerSettings();
            settings.preset = EqualizerState.currentPreset.getPreset();
            settings.loudness = EqualizerState.currentPreset.getLoudness();
            settings.reverb = EqualizerState.currentPreset.getReverb();
            settings.bass = EqualizerState.currentPreset.getBass();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            Gson jsonHelper = new Gson();
            sharedPreferences.edit().putString("equalizer", jsonHelper.toJson(settings)).apply();
        }
    }

    /**
     * Builds the library dialog for audioSessionId, themed from the app's color resources, and
     * shows it through the activity's fragment manager under the tag "eq"; the same dialog is
     * built whichever way the check goes, so a non-positive id is passed through unchanged.
     */
    public final void showEqualizerDialog() {
        if (audioSessionId > 0) {
            com.bullhead.equalizer.DialogEqualizerFragment.newBuilder()
                    .setAudioSessionId(audioSessionId)
                    .title(com.telvadex.djceksoundbrewogaudio.R.string.app_name)
                    .themeColor(ContextCompat.getColor(getActivity(), com.telvadex.djceksoundbrewogaudio.R.color.primaryColor))
                    .textColor(ContextCompat.getColor(getActivity(), com.telvadex.djceksoundbrewogaudio.R.color.textColor))
                    .setAccentColor(ContextCompat.getColor(getActivity(), com.telvadex.djceksoundbrewogaudio.R.color.playingCardColor))
                    .darkColor(ContextCompat.getColor(getActivity(), com.telvadex.djceksoundbrewogaudio.R.color.primaryDarkColor))
                    .accentAlpha(ContextCompat.getColor(getActivity(), com.telvadex.djceksoundbrewogaudio.R.color.md_red_500_50))
                    .build()
                    .show(getActivity().getSupportFragmentManager(), "eq");
        } else {
            com.bullhead.equalizer.DialogEqualizerFragment.newBuilder()
                    .setAudioSessionId(audioSessionId)
                    .title(com.telvadex.djceksoundbrewogaudio.R.string.app_name)
                    .themeColor(ContextCompat.getColor(getActivity(), com.telvadex.djceksoundbrewogaudio.R.color.primaryColor))
                    .textColor(ContextCompat.getColor(getActivity(), com.telvadex.djceksoundbrewogaudio.R.color.textColor))
                    .setAccentColor(ContextCompat.getColor(getActivity(), com.telvadex.djceksoundbrewogaudio.R.color.playingCardColor))
                    .darkColor(ContextCompat.getColor(getActivity(), com.telvadex.djceksoundbrewogaudio.R.color.primaryDarkColor))
                    .accentAlpha(ContextCompat.getColor(getActivity(), com.telvadex.djceksoundbrewogaudio.R.color.md_red_500_50))
                    .build()
                    .show(getActivity().getSupportFragmentManager(), "eq");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Runs each time the fragment stops being visible, so the stored JSON follows
        // EqualizerState as it is when the user leaves.
        super.onStop();
        // Simpan pengaturan equalizer
        saveEqualizerSettings();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the dialog menu item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.telvadex.djceksoundbrewogaudio.R.menu.main_eq, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                com.telvadex.djceksoundbrewogaudio.R.layout.fragment_wallpaper, container,
                false);

        // onCreateView already runs on the UI thread, where runOnUiThread executes the action
        // immediately, so audioSessionId holds ResourceValues.sessionId by the time it is logged
        // and checked below.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                audioSessionId = ResourceValues.sessionId;
            }
        });

        // Both views are looked up before the interstitial call below, which receives them along
        // with the ad config.
        adContainer = rootView.findViewById(com.telvadex.djceksoundbrewogaudio.R.id.lvads);
        equalizerFrame = rootView.findViewById(com.telvadex.djceksoundbrewogaudio.R.id.eqFrame);

        // menampilkan iklan interstial
        AdManager.showInterstitial(AdPrefs.getAdConfig(getContext(), "intersial"), getContext(), adContainer, equalizerFrame);

        // Memuat pengaturan equalizer
        applyEqualizerSettings();

        Log.d("RESPONKUEQ", String.valueOf(audioSessionId));

        // Only a positive session id opens the embedded panel; for example 0 takes the else branch
        // and shows the notice instead.
        if (audioSessionId > 0){

            final com.bullhead.equalizer.EqualizerFragment equalizerFragment = com.bullhead.equalizer.EqualizerFragment.newBuilder()
                    .setAccentColor(Color.parseColor("#DA0018"))
                    .setShowBackButton(false)
                    .setAudioSessionId(audioSessionId)
                    .build();
            // Uses the activity's fragment manager, not the child manager, so the panel is owned
            // by the activity and replaces whatever that manager last put in eqFrame.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(com.telvadex.djceksoundbrewogaudio.R.id.eqFrame, equalizerFragment)
                    .commit();

        }else{

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Putar Lagu Terlebih Dahulu Untuk Mengakses Equalizer")
                    .setTitle("Notifikasi");
            // Back presses and outside taps cannot close it; the only button just dismisses it,
            // and no panel is added.
            builder.setCancelable(false);
            builder.setPositiveButton("Mulai", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();

        }

        return rootView;

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles only the dialog item from main_eq; any other id goes to super, which for
        // Fragment returns false so the activity can handle it.
        if (item.getItemId() == com.telvadex.djceksoundbrewogaudio.R.id.itemEqDialog) {
            showEqualizerDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
