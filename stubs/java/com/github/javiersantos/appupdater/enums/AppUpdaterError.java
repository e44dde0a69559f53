// Stand-in for the update checker library's error (library not served).
package o2;

public enum a_2 {
    /** The update file could not be fetched. */
    NETWORK_NOT_AVAILABLE,
    /** The update file is not the expected JSON. */
    JSON_ERROR
}
