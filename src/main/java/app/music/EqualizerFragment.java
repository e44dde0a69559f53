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

import androidx.fragment.app.Fragment;

import ads.AdManager;
import ads.AdPrefs;
import compat.ContextColors;
import model.EqualizerSettings;
import json.JsonHelper;
import audio.EqualizerPreset;
import audio.EqualizerState;
import playback.ResourceValues;

/**
 * Hosts the equalizer panel for the current playback session, an interstitial ad, and a menu entry
 * for the equalizer dialog. It saves the preset back to preferences from J0.
 */
public class EqualizerFragment extends Fragment {

    public FrameLayout equalizerFrame;
    /**
     * Static, so all instances share it. It is copied from ResourceValues.sessionId when the view
     * is built. Values of 0 or less are treated as no session yet.
     */
    public static int audioSessionId;
    public LinearLayout adContainer;

    public static EqualizerFragment newInstance() {
        return new EqualizerFragment();
    }

    @Override
    public void B0() {
        super.B0();
    }

    /**
     * Same loading as in AboutFragment. A missing key parses "{}", and enabled and active are
     * always set to true.
     */
    public final void applyEqualizerSettings() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(p());
        JsonHelper jsonHelper = new JsonHelper();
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
     * Writes currentPreset back under the "equalizer" key that applyEqualizerSettings reads.
     * Nothing happens while currentPreset is null. apply() stores the value asynchronously.
     */
    public final void saveEqualizerSettings() {
        if (EqualizerState.currentPreset != null) {
            EqualizerSettings settings = new EqualizerSettings();
            settings.preset = EqualizerState.currentPreset.getPreset();
            settings.loudness = EqualizerState.currentPreset.getLoudness();
            settings.reverb = EqualizerState.currentPreset.getReverb();
            settings.bass = EqualizerState.currentPreset.getBass();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(p());
            JsonHelper jsonHelper = new JsonHelper();
            sharedPreferences.edit().putString("equalizer", jsonHelper.toJson(settings)).apply();
        }
    }

    /**
     * Opens the dialog with fragment tag "eq". It is built the same way whatever the session id
     * is.
     */
    public final void showEqualizerDialog() {
        if (audioSessionId > 0) {
            com.bullhead.equalizer.a_2.f2()
                    .e(audioSessionId)
                    .h(com.karumi.dexter.R.string.app_name)
                    .g(ContextColors.getColor(p(), com.telvadex.djceksoundbrewogaudio.R.color.primaryColor))
                    .f(ContextColors.getColor(p(), com.telvadex.djceksoundbrewogaudio.R.color.textColor))
                    .a(ContextColors.getColor(p(), com.telvadex.djceksoundbrewogaudio.R.color.playingCardColor))
                    .c(ContextColors.getColor(p(), com.telvadex.djceksoundbrewogaudio.R.color.primaryDarkColor))
                    .d(ContextColors.getColor(p(), com.telvadex.djceksoundbrewogaudio.R.color.md_red_500_50))
                    .b()
                    .M1(p().p(), "eq");
        } else {
            com.bullhead.equalizer.a_2.f2()
                    .e(audioSessionId)
                    .h(com.karumi.dexter.R.string.app_name)
                    .g(ContextColors.getColor(p(), com.telvadex.djceksoundbrewogaudio.R.color.primaryColor))
                    .f(ContextColors.getColor(p(), com.telvadex.djceksoundbrewogaudio.R.color.textColor))
                    .a(ContextColors.getColor(p(), com.telvadex.djceksoundbrewogaudio.R.color.playingCardColor))
                    .c(ContextColors.getColor(p(), com.telvadex.djceksoundbrewogaudio.R.color.primaryDarkColor))
                    .d(ContextColors.getColor(p(), com.telvadex.djceksoundbrewogaudio.R.color.md_red_500_50))
                    .b()
                    .M1(p().p(), "eq");
        }
    }


    @Override
    public void G0() {
        super.G0();
    }

    @Override
    public void J0() {
        super.J0();
        // Simpan pengaturan equalizer
        saveEqualizerSettings();
    }

    @Override
    public void h0(Context context) {
        super.h0(context);
    }

    @Override
    public void k0(Bundle savedInstanceState) {
        super.k0(savedInstanceState);
    }

    @Override
    public void n0(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.telvadex.djceksoundbrewogaudio.R.menu.main_eq, menu);
        super.n0(menu, inflater);
    }

    @Override
    public View o0(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                com.telvadex.djceksoundbrewogaudio.R.layout.fragment_wallpaper, container,
                false);

        // Called on the UI thread, this runs at once and the check below sees the new id. From
        // another thread it is queued, and the check may read the previous value.
        p().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                audioSessionId = ResourceValues.sessionId;
            }
        });

        adContainer = rootView.findViewById(com.telvadex.djceksoundbrewogaudio.R.id.lvads);
        equalizerFrame = rootView.findViewById(com.telvadex.djceksoundbrewogaudio.R.id.eqFrame);

        // menampilkan iklan interstial
        AdManager.showInterstitial(AdPrefs.getAdConfig(w(), "intersial"), w(), adContainer, equalizerFrame);

        // Memuat pengaturan equalizer
        applyEqualizerSettings();

        Log.d("RESPONKUEQ", String.valueOf(audioSessionId));

        // Only a positive session id puts the panel into eqFrame. Otherwise the user gets a notice
        // asking to play a song first.
        if (audioSessionId > 0){

            final com.bullhead.equalizer.b_2 equalizerFragment = com.bullhead.equalizer.b_2.D1()
                    .b(Color.parseColor("#DA0018"))
                    .d(false)
                    .c(audioSessionId)
                    .a();
            p().p().i()
                    .q(com.telvadex.djceksoundbrewogaudio.R.id.eqFrame, equalizerFragment)
                    .i();

        }else{

            androidx.appcompat.app.a_2.a_3 builder = new androidx.appcompat.app.a_2.a_3(p());
            builder.g("Putar Lagu Terlebih Dahulu Untuk Mengakses Equalizer")
                    .l("Notifikasi");
            builder.d(false);
            // The button only dismisses the notice, and eqFrame stays empty.
            builder.j("Mulai", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            androidx.appcompat.app.a_2 dialog = builder.a();
            dialog.show();

        }

        return rootView;

    }


    @Override
    public void s0() {
        super.s0();
    }

    @Override
    public boolean z0(MenuItem item) {
        // Only itemEqDialog is handled here. Every other item goes to super.
        if (item.getItemId() == com.telvadex.djceksoundbrewogaudio.R.id.itemEqDialog) {
            showEqualizerDialog();
            return true;
        }
        return super.z0(item);
    }

}
