/*
 * Holds eight int equalizer values and does no range checks, so any limits come from the code that
 * fills it. EqualizerState.currentPreset holds one of these between the equalizer panel and
 * EqualizerFragment.
 */
package audio;

/**
 * One set of equalizer values: the preset index, loudness gain, reverb preset, bass strength and
 * the first four band levels.
 */
public class EqualizerPreset {

    /**
     * preset is an index, so it only has meaning against the preset list it was taken from.
     */
    private int preset;
    private int loudness;
    private int reverb;
    private int bass;
    private int band1;
    private int band2;
    private int band3;
    private int band4;

    public int getPreset() {
        return preset;
    }

    public void setPreset(int preset) {
        this.preset = preset;
    }

    public int getLoudness() {
        return loudness;
    }

    public void setLoudness(int loudness) {
        this.loudness = loudness;
    }

    public int getReverb() {
        return reverb;
    }

    public void setReverb(int reverb) {
        this.reverb = reverb;
    }

    public int getBass() {
        return bass;
    }

    public void setBass(int bass) {
        this.bass = bass;
    }

    public void setBand1(int band1) {
        this.band1 = band1;
    }

    public void setBand2(int band2) {
        this.band2 = band2;
    }

    public void setBand3(int band3) {
        this.band3 = band3;
    }

    public void setBand4(int band4) {
        this.band4 = band4;
    }
}
