// Stand-in for the com.bullhead.equalizer library's equalizer dialog (library not served).
package com.bullhead.equalizer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * The equalizer panel in a dialog, under its title, in the colours given to the builder.
 */
public class DialogEqualizerFragment extends DialogFragment {

    private int audioSessionId;
    private int titleRes;
    private int accentColor;
    private int textColor;
    private int backgroundColor;
    private int titleBackgroundColor;
    private int selectedColor;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(requireContext());
        title.setText(titleRes);
        title.setTextColor(textColor);
        title.setBackgroundColor(titleBackgroundColor);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        root.addView(new EqualizerPanel(requireContext(), audioSessionId, accentColor, textColor,
                backgroundColor, selectedColor));
        return root;
    }

    public static class Builder {

        private final DialogEqualizerFragment dialog = new DialogEqualizerFragment();

        public Builder setAudioSessionId(int audioSessionId) {
            dialog.audioSessionId = audioSessionId;
            return this;
        }

        public Builder title(int titleRes) {
            dialog.titleRes = titleRes;
            return this;
        }

        public Builder themeColor(int backgroundColor) {
            dialog.backgroundColor = backgroundColor;
            return this;
        }

        public Builder textColor(int textColor) {
            dialog.textColor = textColor;
            return this;
        }

        /** Accent colour of the controls. */
        public Builder setAccentColor(int accentColor) {
            dialog.accentColor = accentColor;
            return this;
        }

        public Builder darkColor(int titleBackgroundColor) {
            dialog.titleBackgroundColor = titleBackgroundColor;
            return this;
        }

        /** Background of the chosen preset. */
        public Builder accentAlpha(int selectedColor) {
            dialog.selectedColor = selectedColor;
            return this;
        }

        public DialogEqualizerFragment build() {
            return dialog;
        }
    }
}
