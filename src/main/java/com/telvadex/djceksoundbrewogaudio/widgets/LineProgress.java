/*
 * Fixes the maximum at 100 in the constructor, so setLineProgress takes a percentage directly, and
 * ProgressBar clamps anything outside 0 to 100.
 */
package com.telvadex.djceksoundbrewogaudio.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A thin horizontal bar filled to a percentage. */
public class LineProgress extends ProgressBar {

    public LineProgress(Context context, AttributeSet attrs) {
        // The style attribute gives the horizontal bar look in place of the default spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setLineProgress(int percent) {
        setProgress(percent);
    }
}
