/*
 * Shows the splash layout with the action bar hidden and turns off the StartApp return and splash
 * ads. It then passes this activity to MusicLoader.loadAds.
 */
package com.telvadex.djceksoundbrewogaudio;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import music.MusicLoader;

public class SplashScreen extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_splash_screen);


    	StartAppSDK.enableReturnAds(false);
        StartAppAd.disableSplash();

          MusicLoader.loadAds(this);

    }

}
