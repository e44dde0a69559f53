package com.telvadex.djceksoundbrewogaudio;

import android.os.Bundle;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import music.MusicLoader;

public class SplashScreen extends d.b_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        y().k();

        setContentView(R.layout.activity_splash_screen);


    	// Return ads and the splash are disabled before MusicLoader.loadAds runs for this
    	// activity.
    	StartAppSDK.enableReturnAds(false);
        StartAppAd.disableSplash();

          MusicLoader.loadAds(this);

    }

}
