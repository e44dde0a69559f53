/*
 * Offsets a SeekBar so its progress always starts at 0. The stored min is subtracted when a max or
 * value goes in and added back when a user position comes out.
 */
package com.telvadex.djceksoundbrewogaudio.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar whose listener hears only the positions the user picks, not those set by setValue.
 * The minimum is kept here, as SeekBar has its own only from API 26.
 */
public class Slider extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnValueChangedListener {
        void onSeekRequested(int value);
    }

    public int min;
    public OnValueChangedListener onValueChangedListener;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slider is its own change listener. Calling setOnSeekBarChangeListener from outside
        // would replace it and stop onSeekRequested.
        setOnSeekBarChangeListener(this);
    }

    @Override
    public void setMin(int min) {
        // The min is stored here and not passed to SeekBar, and setMax uses it, so call setMin
        // before setMax.
        this.min = min;
    }

    @Override
    public synchronized void setMax(int max) {
        // Example: min 10 and max 50 give a bar range of 40. setValue(30) moves it to 20, and a
        // user pick at 20 reports 30.
        super.setMax(max - min);
    }

    public void setValue(int value) {
        setProgress(value - min);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        onValueChangedListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && onValueChangedListener != null) {
            // Changes made by setValue arrive with fromUser false and are dropped.
            onValueChangedListener.onSeekRequested(progress + min);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
