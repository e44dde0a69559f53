/*
 * Keeps ad state in private SharedPreferences files: daily banner and interstitial counters, an
 * intro value, and the ad network config. Each counter file stores "waktu", the yyyyMMdd date of
 * the last write, and "nilai", the count as a string. Reads return "0" unless that date is today,
 * so counts restart each day. The static prefs field is reassigned by every method to the file it
 * opens.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPrefs {
		    /**
		     * Holds only the file opened by the most recent call; each method reassigns it before
		     * use.
		     */
		    public static SharedPreferences prefs;

		    /**
		     * Despite its name, this file holds the banner counter, while interstitialPrefsKey
		     * names the interstitial one.
		     */
		    public static String interstitialPrefsName = "settingadsbanner";
		    public static String interstitialPrefsKey= "settingadsintersial";
		   
		    public static String getBannerCount(Context ctx){

		        prefs = ctx.getSharedPreferences(interstitialPrefsName, ctx.MODE_PRIVATE);

		        String value = "0";

		        String currentDate = DateUtil.getCurrentDate();
		        // The "0" default never equals a yyyyMMdd date, so a never-written file reads as
		        // zero.
		        String date = prefs.getString("waktu","0");

		        if(currentDate.equals(date))
		            value = prefs.getString("nilai","0");

		        return value;
		    }
		    public static String getInterstitialCount(Context ctx){

		        prefs = ctx.getSharedPreferences(interstitialPrefsKey, ctx.MODE_PRIVATE);

		        String value = "0";

		        String currentDate = DateUtil.getCurrentDate();
		        String date = prefs.getString("waktu","0");

		        if(currentDate.equals(date))
		            value = prefs.getString("nilai","0");

		        return value;
		    }

		    /**
		     * Reads today's count, adds nilai, and writes both with today's date, so the first add
		     * on a new day overwrites the old total. For example, a stored 5 from an earlier day
		     * plus "1" becomes 1. Non-numeric input throws NumberFormatException.
		     */
		    public static void addBannerCount(Context ctx,String nilai){

		       int value = Integer.parseInt(nilai) + Integer.parseInt(getBannerCount(ctx));

		        prefs = ctx.getSharedPreferences(interstitialPrefsName, ctx.MODE_PRIVATE);
		        SharedPreferences.Editor editor = prefs.edit();
		        editor.putString("waktu", DateUtil.getCurrentDate());
		        editor.putString("nilai", String.valueOf(value));
		        // apply updates the in-memory values at once and writes to disk in the background.
		        editor.apply();
		    }
		    public static void addInterstitialCount(Context ctx,String nilai){

		  	       int value = Integer.parseInt(nilai) + Integer.parseInt(getInterstitialCount(ctx));

		  	        prefs = ctx.getSharedPreferences(interstitialPrefsKey, ctx.MODE_PRIVATE);
		  	        SharedPreferences.Editor editor = prefs.edit();
		  	        editor.putString("waktu", DateUtil.getCurrentDate());
		  	        editor.putString("nilai", String.valueOf(value));
		  	        editor.apply();
		  	    }

		    public static void setIntroValue(Context ctx,String value){

		        prefs = ctx.getSharedPreferences("INTROL", ctx.MODE_PRIVATE);
		        SharedPreferences.Editor editor = prefs.edit();
		        editor.putString("nilai", value);
		        editor.apply();
		    }

		    /**
		     * Returns "" for an unknown key and "0" for a known key never saved.
		     */
		    public static String getAdConfig(Context ctx,String key){

		        prefs = ctx.getSharedPreferences("ADS_CONFIG", ctx.MODE_PRIVATE);

		        String value = "";

		        if(key.equals("banner")){
		            value = prefs.getString("banner","0");
		        }

		        if(key.equals("intersial")){
		            value = prefs.getString("intersial","0");
		        }

		        if(key.equals("startapp")){
		            value = prefs.getString("startapp","0");
		        }
		        
		        // "actived" is the key AdManager reads to choose the ad network.
		        if(key.equals("actived")){
		            value = prefs.getString("actived","0");
		        }

		        return value;
		    }
			 public static String getIntroValue(Context ctx){

						        prefs = ctx.getSharedPreferences("INTROL", ctx.MODE_PRIVATE);

						        return prefs.getString("nilai","0");

						    }

		    /**
		     * String.valueOf on a null argument stores the text "null", which AdManager treats as
		     * an unknown network.
		     */
		    public static void saveAdConfig(Context ctx,String banner,String intersial,String startapp,String active){

		        prefs = ctx.getSharedPreferences("ADS_CONFIG", ctx.MODE_PRIVATE);
		        SharedPreferences.Editor editor = prefs.edit();

		        editor.putString("banner",String.valueOf(banner));
		        editor.putString("intersial",String.valueOf(intersial));
		         editor.putString("startapp",String.valueOf(startapp));
		        editor.putString("actived",String.valueOf(active));
		        editor.apply();
		    }
		}
