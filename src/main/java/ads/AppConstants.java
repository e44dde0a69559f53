/*
 * Holds daily ad limits as strings, parsed by AdManager before requests.
 */
package ads;

public class AppConstants {
	public static String interstitialLimit = "1000000";
	public static String bannerLimit = "1000000";
    public static String appCode = "YOUR_APP_ID";
    }
