/*
 * Switches a text view between two looks. showPlay and showPause each set both the text and the
 * background, so the last call decides the look and no state is kept between calls.
 */
package com.telvadex.djceksoundbrewogaudio.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.telvadex.djceksoundbrewogaudio.R;

/**
 * Placeholder play/pause button: a solid square with the word of the action a tap takes, "Play"
 * on one colour while paused, "Pause" on another while playing.
 */
public class PlayPauseView extends AppCompatTextView {

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(ContextCompat.getColor(context, R.color.textColor));
        // Clickable from the start, so it takes presses and clicks like a button.
        setClickable(true);
        // A new view starts in the play look, which suits nothing playing yet.
        showPlay();
    }

    public void showPlay() {
        setText(R.string.play);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.playColor));
    }

    public void showPause() {
        setText(R.string.pause);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pauseColor));
    }
}
