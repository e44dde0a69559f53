// Stand-in for the update checker library's update description (library not served).
package q2;

import java.net.URL;

public class b_2 {

    private final int latestVersionCode;
    private final String releaseNotes;
    private final URL url;

    public b_2(int latestVersionCode, String releaseNotes, URL url) {
        this.latestVersionCode = latestVersionCode;
        this.releaseNotes = releaseNotes;
        this.url = url;
    }

    /** The latest version code. */
    public int b() {
        return latestVersionCode;
    }

    /** The release notes. */
    public String c() {
        return releaseNotes;
    }

    /** Where the new build is downloaded from. */
    public URL d() {
        return url;
    }
}
