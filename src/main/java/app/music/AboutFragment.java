/*
 * Builds an about screen with three image buttons: share sends a plain-text message naming the app
 * through a chooser, while rate and like both open this app's store listing and fall back to a web
 * page when nothing handles the market scheme. While building its view it also reads the saved
 * equalizer JSON from default preferences into the static EqualizerState, so opening this screen
 * switches the equalizer on with the stored values. The image fields and their listeners are only
 * set up in onCreateView.
 */
package app.music;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import model.EqualizerSettings;
import audio.EqualizerPreset;
import audio.EqualizerState;

public class AboutFragment extends Fragment {

    /**
     * Assigned from the inflated layout in onCreateView; null until then.
     */
    public ImageView rateImage;
    public ImageView likeImage;
    public ImageView shareImage;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    /**
     * Parses the JSON stored under "equalizer" into EqualizerSettings, copies preset, loudness,
     * reverb and bass into a new EqualizerPreset, and publishes both the raw values and that
     * preset through EqualizerState's static fields. With nothing saved, the default "{}" parses
     * to an object whose fields keep their default values.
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
        // enabled and active are set true on every call, whatever was saved.
        EqualizerState.enabled = true;
        EqualizerState.active = true;
        EqualizerState.preset = settings.preset;
        EqualizerState.loudness = settings.loudness;
        EqualizerState.reverb = settings.reverb;
        EqualizerState.bass = settings.bass;
        EqualizerState.currentPreset = preset;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(
                com.telvadex.djceksoundbrewogaudio.R.layout.fragment_about, container,
                false);

        // Runs on each view creation, so returning to this screen reloads the stored values into
        // the shared state.
        applyEqualizerSettings();

        likeImage = rootView.findViewById(com.telvadex.djceksoundbrewogaudio.R.id.imglike);
        shareImage = rootView.findViewById(com.telvadex.djceksoundbrewogaudio.R.id.imgshare);
        rateImage = rootView.findViewById(com.telvadex.djceksoundbrewogaudio.R.id.imgrate);

        // mengatur manajemen event tombol share
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure while building or starting the share intent is caught and ignored,
                // so a tap may simply do nothing.
                try {
                    // ACTION_SEND with text/plain reaches any app that accepts plain text, and the
                    // chooser shows a picker even if the user has set a default.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT,
                            getString(com.telvadex.djceksoundbrewogaudio.R.string.app_name));
                    String shareMessage = getString(com.telvadex.djceksoundbrewogaudio.R.string.app_name)
                            + "https://play.google.com/store/apps/details?id=com.example.musicplayer\n\n";
                    share.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(share,
                            "Choose one"));
                } catch (Exception e) {
                }
            }
        });

        // manajemen event tombol rate
        rateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name makes the link point at this app's own listing; the market
                // scheme only resolves when a store app is installed.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY drops the store screen from the back stack once the user leaves it,
                // and MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task rather than on
                // top of this one.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // Reached when no activity handles the market scheme; the same listing is
                    // opened over http instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
            }
        });

        // mengatur tombol like
        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same behavior as the rate button: this app's listing, with the same web
                // fallback.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
            }
        });

        return rootView;

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


}
