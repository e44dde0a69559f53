/*
 * Runs once per process before any activity. It starts the Mobile Ads SDK, whose completion
 * callback sets the consent status, and then the StartApp SDK with the code from AppConstants and
 * a consent record stamped with the current time. It also sets up the shared Universal Image
 * Loader and the app-wide default night mode.
 */
package com.telvadex.djceksoundbrewogaudio;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.startapp.sdk.adsbase.StartAppSDK;

import ads.AppConstants;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {

	/**
	 * Sets up the singleton ImageLoader with one cached bitmap size per image in memory, disk
	 * files named by MD5 and capped at 50 * 1024 * 1024 = 52,428,800 bytes, and the newest queued
	 * task served first. init must run before any ImageLoader display call.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.threadPriority(3);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024);
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		ImageLoader.getInstance().init(config.build());

	}


    @Override
    public void onCreate() {
        super.onCreate();

    	MobileAds.initialize(this, new OnInitializationCompleteListener() {
    	    @Override
    	    public void onInitializationComplete(InitializationStatus initializationStatus) {
    	    	  ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
    	          // This runs only when the callback fires, so the status is set after initialize(...)
    	          // reports back.
    	          consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
    	    }
    	});
    	
    	StartAppSDK.init(this,  AppConstants.appCode);
    	// The timestamp is taken again at every process start, and the last argument passes the
    	// consent flag as true.
    	StartAppSDK.setUserConsent (this,
    	        "pas",
    	        System.currentTimeMillis(),
    	        true); 
    	initImageLoader(getApplicationContext());
    	AppCompatDelegate.setDefaultNightMode(1);

    }

}
