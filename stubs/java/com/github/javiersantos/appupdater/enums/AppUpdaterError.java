// Stand-in for the update checker library's error (library not served).
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError {
    /** The update file could not be fetched. */
    NETWORK_NOT_AVAILABLE,
    /** The update file is not the expected JSON. */
    JSON_ERROR
}
