// Stand-in for the com.bullhead.equalizer library's equalizer fragment (library not served).
package com.bullhead.equalizer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

/**
 * The equalizer panel as a fragment to put into a container, with an optional back button that
 * removes it.
 */
public class EqualizerFragment extends Fragment {

    private int accentColor;
    private boolean showBackButton;
    private int audioSessionId;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (showBackButton) {
            Button back = new Button(requireContext());
            back.setText("Back");
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getParentFragmentManager().beginTransaction().remove(EqualizerFragment.this).commit();
                }
            });
            root.addView(back);
        }
        root.addView(new EqualizerPanel(requireContext(), audioSessionId, accentColor, Color.BLACK,
                Color.WHITE, Color.LTGRAY));
        return root;
    }

    public static class Builder {

        private final EqualizerFragment fragment = new EqualizerFragment();

        /** Accent colour of the controls. */
        public Builder setAccentColor(int accentColor) {
            fragment.accentColor = accentColor;
            return this;
        }

        /** Whether a back button that removes the panel is shown. */
        public Builder setShowBackButton(boolean showBackButton) {
            fragment.showBackButton = showBackButton;
            return this;
        }

        public Builder setAudioSessionId(int audioSessionId) {
            fragment.audioSessionId = audioSessionId;
            return this;
        }

        public EqualizerFragment build() {
            return fragment;
        }
    }
}
