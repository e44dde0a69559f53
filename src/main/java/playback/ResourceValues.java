/*
 * Holds one static int and no methods. A new process starts it at 0.
 */
package playback;

/**
 * Values shared between screens. sessionId is the audio session of the song MusicPlayer last
 * started; EqualizerFragment reads it, and 0 means none yet.
 */
public class ResourceValues {

    public static int sessionId;
}
