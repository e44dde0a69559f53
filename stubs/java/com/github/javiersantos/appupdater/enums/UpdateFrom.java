// Stand-in for the update checker library's source format (library not served).
package com.github.javiersantos.appupdater.enums;

/**
 * Only JSON here; AppUpdater's UpdateFrom also offers GOOGLE_PLAY, GITHUB, AMAZON, FDROID and XML.
 */
public enum UpdateFrom {
    JSON
}
