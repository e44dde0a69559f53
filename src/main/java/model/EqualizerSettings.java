/*
 * Public int fields with no methods, one for each value that EqualizerPreset holds.
 */
package model;

/**
 * The equalizer values stored as JSON under the "equalizer" preference key.
 */
public class EqualizerSettings {

    public int preset;
    public int loudness;
    public int reverb;
    public int bass;
    public int band1;
    public int band2;
    public int band3;
    public int band4;
}
