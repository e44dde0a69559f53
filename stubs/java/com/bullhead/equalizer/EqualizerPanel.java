// Stand-in for the com.bullhead.equalizer library's panel (library not served): band, preset and bass controls.
package com.bullhead.equalizer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import audio.EqualizerPreset;
import audio.EqualizerState;

/**
 * Opens the equalizer, bass, reverb and loudness effects on a session, applies EqualizerState to
 * them, and shows a SeekBar per band, a button per preset and a bass SeekBar. Each change goes to
 * the effects, to EqualizerState and to EqualizerState.currentPreset. The effects are kept while
 * the session stays the same, so the sound stays as set after the panel closes.
 */
class EqualizerPanel extends LinearLayout {

    private static final int MAX_BASS = 1000;

    private static int openSession;
    private static Equalizer equalizer;
    private static BassBoost bassBoost;
    private static PresetReverb presetReverb;
    private static LoudnessEnhancer loudnessEnhancer;

    private final int textColor;
    private final int selectedColor;
    private final ColorStateList accent;
    private final SeekBar[] bandBars;
    private final Button[] presetButtons;

    EqualizerPanel(Context context, int audioSessionId, int accentColor, int textColor,
                   int backgroundColor, int selectedColor) {
        super(context);
        this.textColor = textColor;
        this.selectedColor = selectedColor;
        this.accent = ColorStateList.valueOf(accentColor);
        setOrientation(VERTICAL);
        setBackgroundColor(backgroundColor);
        openEffects(audioSessionId);
        applyState();

        short bands = equalizer.getNumberOfBands();
        final short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];
        bandBars = new SeekBar[bands];
        for (short b = 0; b < bands; b++) {
            final short band = b;
            addLabel(equalizer.getCenterFreq(band) / 1000 + " Hz");
            bandBars[b] = addSeekBar(maxLevel - minLevel, bandLevel(band) - minLevel,
                    new Change() {
                        @Override
                        public void changed(int progress) {
                            equalizer.setBandLevel(band, (short) (minLevel + progress));
                            storeBand(band, minLevel + progress);
                        }
                    });
        }

        presetButtons = new Button[equalizer.getNumberOfPresets()];
        if (presetButtons.length > 0) {
            LinearLayout row = new LinearLayout(context);
            for (short p = 0; p < presetButtons.length; p++) {
                final short preset = p;
                presetButtons[p] = new Button(context);
                presetButtons[p].setText(equalizer.getPresetName(preset));
                presetButtons[p].setTextColor(textColor);
                presetButtons[p].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choosePreset(preset);
                    }
                });
                row.addView(presetButtons[p]);
            }
            HorizontalScrollView scroll = new HorizontalScrollView(context);
            scroll.addView(row);
            addView(scroll);
            showSelectedPreset(EqualizerState.preset);
        }

        addLabel("Bass");
        addSeekBar(MAX_BASS, EqualizerState.bass, new Change() {
            @Override
            public void changed(int progress) {
                bassBoost.setStrength((short) progress);
                EqualizerState.bass = progress;
                currentPreset().setBass(progress);
            }
        });
    }

    private static void openEffects(int audioSessionId) {
        if (equalizer != null && openSession == audioSessionId) {
            return;
        }
        if (equalizer != null) {
            equalizer.release();
            bassBoost.release();
            presetReverb.release();
            loudnessEnhancer.release();
        }
        openSession = audioSessionId;
        equalizer = new Equalizer(0, audioSessionId);
        bassBoost = new BassBoost(0, audioSessionId);
        presetReverb = new PresetReverb(0, audioSessionId);
        loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
    }

    /** Band levels are applied over the preset where they were set (not 0). */
    private static void applyState() {
        if (EqualizerState.preset >= 0 && EqualizerState.preset < equalizer.getNumberOfPresets()) {
            equalizer.usePreset((short) EqualizerState.preset);
        }
        int[] levels = {EqualizerState.band1, EqualizerState.band2, EqualizerState.band3, EqualizerState.band4};
        for (short b = 0; b < levels.length && b < equalizer.getNumberOfBands(); b++) {
            if (levels[b] != 0) {
                equalizer.setBandLevel(b, (short) levels[b]);
            }
        }
        bassBoost.setStrength((short) EqualizerState.bass);
        presetReverb.setPreset((short) EqualizerState.reverb);
        loudnessEnhancer.setTargetGain(EqualizerState.loudness);
        equalizer.setEnabled(EqualizerState.enabled);
        bassBoost.setEnabled(EqualizerState.enabled);
        presetReverb.setEnabled(EqualizerState.enabled);
        loudnessEnhancer.setEnabled(EqualizerState.enabled);
    }

    private void choosePreset(short preset) {
        equalizer.usePreset(preset);
        EqualizerState.preset = preset;
        currentPreset().setPreset(preset);
        short minLevel = equalizer.getBandLevelRange()[0];
        for (short b = 0; b < bandBars.length; b++) {
            int level = bandLevel(b);
            bandBars[b].setProgress(level - minLevel);
            storeBand(b, level);
        }
        showSelectedPreset(preset);
    }

    /** Robolectric's effect shadow throws for a band level never set; such a band reads 0. */
    private static int bandLevel(short band) {
        try {
            return equalizer.getBandLevel(band);
        } catch (ArrayIndexOutOfBoundsException e) {
            return 0;
        }
    }

    private void showSelectedPreset(int preset) {
        for (int p = 0; p < presetButtons.length; p++) {
            presetButtons[p].setBackgroundColor(p == preset ? selectedColor : Color.TRANSPARENT);
        }
    }

    /** Only the first four bands have a place in EqualizerState. */
    private static void storeBand(int band, int level) {
        EqualizerPreset current = currentPreset();
        if (band == 0) {
            EqualizerState.band1 = level;
            current.setBand1(level);
        } else if (band == 1) {
            EqualizerState.band2 = level;
            current.setBand2(level);
        } else if (band == 2) {
            EqualizerState.band3 = level;
            current.setBand3(level);
        } else if (band == 3) {
            EqualizerState.band4 = level;
            current.setBand4(level);
        }
    }

    private static EqualizerPreset currentPreset() {
        if (EqualizerState.currentPreset == null) {
            EqualizerState.currentPreset = new EqualizerPreset();
        }
        return EqualizerState.currentPreset;
    }

    private void addLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(textColor);
        addView(label);
    }

    private SeekBar addSeekBar(int max, int progress, final Change change) {
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(max);
        bar.setProgress(progress);
        bar.setProgressTintList(accent);
        bar.setThumbTintList(accent);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    change.changed(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(bar);
        return bar;
    }

    private interface Change {
        void changed(int progress);
    }
}
