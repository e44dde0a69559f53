/*
 * Holds only static fields, so every screen in the process sees the same values, and none of them
 * outlive the process unless something saves them.
 */
package audio;

/**
 * The equalizer values shared by the fragments and the equalizer panel. currentPreset holds what
 * the panel last changed; EqualizerFragment saves it when it stops.
 */
public class EqualizerState {

    public static boolean enabled;
    public static boolean active;
    public static int preset;
    public static int loudness;
    public static int reverb;
    public static int bass;
    public static int band1;
    public static int band2;
    public static int band3;
    public static int band4;
    public static EqualizerPreset currentPreset;
}
