// Stand-in for the update checker library's update description (library not served).
package com.github.javiersantos.appupdater.objects;

import java.net.URL;

public class Update {

    private final int latestVersionCode;
    private final String releaseNotes;
    private final URL url;

    public Update(int latestVersionCode, String releaseNotes, URL url) {
        this.latestVersionCode = latestVersionCode;
        this.releaseNotes = releaseNotes;
        this.url = url;
    }

    /** The latest version code. */
    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    /** The release notes. */
    public String getReleaseNotes() {
        return releaseNotes;
    }

    /** Where the new build is downloaded from. */
    public URL getUrlToDownload() {
        return url;
    }
}
